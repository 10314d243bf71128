/*
 * Unchecked exception whose message names the method called with no view attached.
 */
package br.com.ixdevan.sdk.core.exception;

public class MvpViewNotAttachedException extends RuntimeException {

    public MvpViewNotAttachedException(String callMethodName) {
        super("View not attached to " + callMethodName);
    }
}
