/*
 * Bundles the customer identity, the app version and the current and new GCM tokens, all set by
 * the constructor. The appVersionCode argument fills the AppVersionId field.
 */
package org.lanraro.turbocharge.data.entity;

public class NotificationRegistrationRequest {
    private IdentityRequest Identity;
    private int AppVersionId;
    private String CurrentToken;
    private String NewToken;

    public NotificationRegistrationRequest(IdentityRequest identity, int appVersionCode,
                                           String currentToken, String newToken) {
        Identity = identity;
        AppVersionId = appVersionCode;
        CurrentToken = currentToken;
        NewToken = newToken;
    }
}
