/*
 * Wraps two Google Play services calls around a stored Context. One checks whether Play services
 * are usable on the device. The other asks InstanceID for a messaging token scoped to the app's
 * configured sender id. GcmRegistrationManager runs the availability check before it fetches a
 * token.
 */
package org.lanraro.turbocharge.business.common;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import org.lanraro.turbocharge.R;

public class GoogleApiHelper {
    Context _context;
    public GoogleApiHelper(Context context) {
        _context = context;
    }

    public boolean isGoogleApiAvailable(){
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(_context);
        return (result == ConnectionResult.SUCCESS);
    }

    /**
     * Any failure from InstanceID reaches the caller as an exception. GcmRegistrationManager
     * catches it, logs it and carries on with a null token.
     */
    public String getNewToken() throws Exception{
        InstanceID instanceID = InstanceID.getInstance(_context);
        String newToken = instanceID.getToken(_context.getString(R.string.gcm_defaultSenderId),
                                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
        return newToken;
    }
}
