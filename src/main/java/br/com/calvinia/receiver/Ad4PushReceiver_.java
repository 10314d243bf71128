/*
 * Subclass of Ad4PushReceiver that adds no behaviour of its own.
 */
package br.com.calvinia.receiver;

public final class Ad4PushReceiver_
    extends Ad4PushReceiver
{


}
