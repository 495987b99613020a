/*
 * Keeps the server's copy of this device's GCM registration token up to date. registerGcmToken
 * checks Play services, fetches a token from Google and compares it with the token stored through
 * AppSettingManager. While the stored sent-flag is false, it hands both tokens to
 * GcmRegistrationController, with itself as the listener. processResponse and processFailure turn
 * a server reply or a request error into one of the three listener callbacks. onTokenSent sets the
 * flag, so later runs with the same token skip the send.
 */
package org.lanraro.turbocharge.business.component;

import android.content.Context;
import android.util.Log;

import org.lanraro.turbocharge.business.common.GoogleApiHelper;
import org.lanraro.turbocharge.cross_cutting.common.MyApplication;
import org.lanraro.turbocharge.cross_cutting.common.Tag;
import org.lanraro.turbocharge.data.entity.NotificationRegistrationResponse;
import org.lanraro.turbocharge.data.interfaces.GcmSendTokenInterface;
import org.lanraro.turbocharge.data.service_agent.GcmRegistrationController;

import retrofit2.Response;

public class GcmRegistrationManager implements GcmSendTokenInterface {

    Context _context;

    public GcmRegistrationManager(Context context) {
        _context = context;
    }

    /********************************************************************************************************************/
    // *******    Registering GCM token on server     *******//
    /********************************************************************************************************************/

    public void processResponse(Response<NotificationRegistrationResponse> response, GcmSendTokenInterface gcmSendTokenInterface) {

        // A null listener makes this method do nothing. A null body and an unsuccessful result
        // both go to onSendTokenFailed. An exception thrown by onTokenSent is also reported there,
        // with its message.
        if(gcmSendTokenInterface != null) {
            NotificationRegistrationResponse sendGCMTokenResponse = response.body();
            if (sendGCMTokenResponse == null) {
                gcmSendTokenInterface.onSendTokenFailed("response body is null");
            } else if (!sendGCMTokenResponse.isResultSuccessful()) {
                gcmSendTokenInterface.onSendTokenFailed("Error: Response code=" + sendGCMTokenResponse.getResultCode());
            } else {
                try {
                    gcmSendTokenInterface.onTokenSent();
                } catch (Exception ex) {
                    gcmSendTokenInterface.onSendTokenFailed(ex.getMessage());
                }
            }
        }
    }

    /**
     * Handles a Throwable rather than a reply by passing its localized message to onRequestFailed.
     * It is ignored when the listener is null.
     */
    public void processFailure(Throwable t, GcmSendTokenInterface gcmSendTokenInterface){

        if(gcmSendTokenInterface != null) {
            gcmSendTokenInterface.onRequestFailed(t.getLocalizedMessage());
        }
    }

    /********************************************************************************************************************/
    // *******     Registering GCM Token on Google Server     **********//
    /********************************************************************************************************************/

    public void registerGcmToken() {

        Log.i(Tag.GCM_TAG, "GcmRegistrationIntentService started");

        // Without Play services nothing is fetched, stored or sent; the method only logs.
        if (! new GoogleApiHelper(_context).isGoogleApiAvailable()){
            Log.i(Tag.GCM_TAG, "Google Play Services is missing.");
        }else {

            // The cast assumes the application object is a MyApplication and throws
            // ClassCastException otherwise.
            MyApplication application = (MyApplication) _context.getApplicationContext();
            SettingManager settingManager = new SettingManager(application.getSettingDal()); // to access Setting table in database
            AppSettingManager appSettingManager = new AppSettingManager(settingManager); // to have public access methods on Setting table in database

            String oldToken = appSettingManager.getGcmRegistrationToken(); // get saved GCM token from database
            // This is null when fetching failed, which counts as unchanged, so the stored token
            // and the flag are left as they are.
            String token = getNewToken();  // get new GCM token from Google

            // oldToken was read before this overwrite, so the send below can still pass the token
            // being replaced.
            if (isNewTokenGenerated(token, oldToken)) {
                Log.i(Tag.GCM_TAG, "GCM Token is changed. GCM Token:" + token);
                appSettingManager.setGcmRegistrationToken(token);
                appSettingManager.setGcmRegistrationTokenSendingStatus(false);
            } else {
                Log.i(Tag.GCM_TAG, "GCM Token is NOT changed.");
                Log.i(Tag.GCM_TAG, "Old Token:" + oldToken);
            }

            // A new token clears the stored flag, so each token is sent until the server accepts
            // it. Once the flag is true, later calls with the same token do not send.
            boolean isGcmRegistrationTokenSent = appSettingManager.isGcmRegistrationTokenSent(); // check if token is sent to server
            if (isGcmRegistrationTokenSent == false) {
                // The stored token goes first and the fresh one second; when the token has not
                // changed, the two are equal. The outcome is not checked here, and the flag only
                // becomes true in onTokenSent.
                sendGCMTokenToServer(oldToken, token); // send token to server
            } else {
                Log.i(Tag.GCM_TAG, "GCM Token is sent.");
            }
        }
    }

    /**
     * True only for a non-empty new token that differs from the stored one. For example, stored
     * abc with new abc gives false, and a null new token gives false.
     */
    private boolean isNewTokenGenerated(String token, String oldToken){
        if ( token != null && !token.equals("") && !oldToken.equals(token)) {
            return true;
        }
        return false;
    }

    /**
     * Swallows any failure after logging it and returns null, so registerGcmToken carries on with
     * the stored token.
     */
    private String getNewToken() {
        String newToken = null;

        try
        {
            Log.i(Tag.GCM_TAG, "Getting new GCM Token.");
            GoogleApiHelper googleApiHelper = new GoogleApiHelper(_context);
            newToken = googleApiHelper.getNewToken();

        } catch (Exception e)
        {
            Log.e(Tag.GCM_TAG, "Registration error:" + e.getMessage());
        }

        return newToken;
    }


    /**
     * Sets this manager as the controller's listener before sending.
     */
    private void sendGCMTokenToServer(String currentGcmToken, String newGcmToken) {
        Log.i(Tag.GCM_TAG, "Sending GCM Token to server");
        GcmRegistrationController gcmRegistrationController = new GcmRegistrationController(_context);
        gcmRegistrationController.setGCMTokenInterface(this);
        gcmRegistrationController.sendGCMToken(currentGcmToken, newGcmToken);
    }

    /********************************************************************************************************************/
    // *******       Interface of Registering GCM token on server      *******//
    /********************************************************************************************************************/

    @Override
    public void onTokenSent(){

        Log.i(Tag.GCM_TAG, "Sending GCM Token is successful.");

        // after successfully sending token to server, updating local database.
        MyApplication application = (MyApplication) _context.getApplicationContext();
        // Builds its own settings access from the application context. Setting the flag to true
        // stops further sends until a different token resets it.
        SettingManager settingManager = new SettingManager(application.getSettingDal()); // to access Setting table in database
        AppSettingManager appSettingManager = new AppSettingManager(settingManager); // to have public access methods on Setting table in database
        appSettingManager.setGcmRegistrationTokenSendingStatus(true);
    }

    @Override
    public void onSendTokenFailed(String errorMessage){
        // Both failure callbacks only log and leave the flag false, so the next registerGcmToken
        // run sends again.
        Log.i(Tag.GCM_TAG, "Sending GCM Token is NOT successful.");
        Log.i(Tag.GCM_TAG, "Error:" + errorMessage);
    }

    @Override
    public void onRequestFailed(String errorMessage){
        Log.i(Tag.GCM_TAG, "Request to send GCM Token is NOT successful.");
        Log.i(Tag.GCM_TAG, "Error:" + errorMessage);
    }
}
