/*
 * Callbacks that report the outcome of sending a notification token; GcmRegistrationController
 * hands its listener on to GcmRegistrationManager.
 */
package org.lanraro.turbocharge.data.interfaces;

public interface GcmSendTokenInterface {
    void onTokenSent();
    void onSendTokenFailed(String failureFriendlyMessage);
    void onRequestFailed(String failureFriendlyMessage);
}
