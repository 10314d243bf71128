/*
 * Subclass that the alarm intent targets. It adds nothing to AbandonedCartReceiver.
 */
package br.com.calvinia.receiver;

public final class AbandonedCartReceiver_
    extends AbandonedCartReceiver
{


}
