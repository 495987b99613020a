/*
 * Registers the GCM token off the main thread: IntentService runs onHandleIntent on a worker
 * thread for each start intent, and that handler builds a GcmRegistrationManager and registers,
 * ignoring the intent's contents.
 */
package org.lanraro.turbocharge.presentation.ui_process_component.common;

import android.app.IntentService;
import android.content.Intent;

import org.lanraro.turbocharge.business.component.GcmRegistrationManager;

public class GcmRegistrationIntentService extends IntentService {

    public GcmRegistrationIntentService() {
        super("");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GcmRegistrationManager gcmRegistrationBll=new GcmRegistrationManager(this);
        gcmRegistrationBll.registerGcmToken();
    }


}
