/*
 * Subclass of ParsePushReceiver that adds no behaviour of its own.
 */
package br.com.calvinia.receiver;

public final class ParsePushReceiver_
    extends ParsePushReceiver
{


}
