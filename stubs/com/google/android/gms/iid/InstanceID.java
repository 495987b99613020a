// Stand-in for Google Play services' instance id (a host program on the device, not served here):
// a token made for this app and sender, kept in the app's own data, so the same token comes back
// on each call until the app's data is cleared.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {
    private final Context _context;

    private InstanceID(Context context) {
        _context = context.getApplicationContext();
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        if (authorizedEntity == null || authorizedEntity.isEmpty()) {
            throw new IOException("INVALID_SENDER");
        }
        SharedPreferences store = _context.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE);
        String key = authorizedEntity + "|" + scope;
        String token = store.getString(key, null);
        if (token == null) {
            token = _context.getPackageName() + ":" + authorizedEntity + ":" + UUID.randomUUID();
            store.edit().putString(key, token).commit();
        }
        return token;
    }
}
