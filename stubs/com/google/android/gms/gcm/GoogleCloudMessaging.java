// Stand-in for Google Play services' cloud messaging (a host program on the device, not served
// here): the token scope the app asks for.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
