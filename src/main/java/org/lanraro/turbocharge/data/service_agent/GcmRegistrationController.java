/*
 * Sends a notification token registration to the server and routes the asynchronous result to a
 * GcmRegistrationManager, which reports to a GcmSendTokenInterface listener. setGCMTokenInterface
 * must be called before a response can arrive, because it stores the listener and also creates the
 * manager that onResponse and onFailure use. The constructor's context feeds both the manager and
 * the app version lookup.
 */
package org.lanraro.turbocharge.data.service_agent;

import android.content.Context;

import org.lanraro.turbocharge.business.component.GcmRegistrationManager;
import org.lanraro.turbocharge.data.entity.NotificationRegistrationRequest;
import org.lanraro.turbocharge.data.entity.NotificationRegistrationResponse;
import org.lanraro.turbocharge.data.interfaces.ApiInterface;
import org.lanraro.turbocharge.data.interfaces.GcmSendTokenInterface;
import org.lanraro.turbocharge.presentation.ui_process_component.common.PackageNameHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GcmRegistrationController implements Callback<NotificationRegistrationResponse> {


    private GcmSendTokenInterface _gcmSendTokenInterface;
    private Context _context;
    GcmRegistrationManager _gcmRegistrationManager;

    public GcmRegistrationController(Context context) {
        _context = context;
    }


    public void setGCMTokenInterface(GcmSendTokenInterface gcmSendTokenInterface) {
        _gcmSendTokenInterface = gcmSendTokenInterface;
        // The manager is created here rather than in the constructor, so without this call both
        // callbacks would dereference a null _gcmRegistrationManager.
        _gcmRegistrationManager = new GcmRegistrationManager(_context);
    }

    public void sendGCMToken(String currentGcmToken,String newGcmToken) {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        // The first constructor argument is passed as null. The request carries the installed
        // app's version code along with the current token and its replacement.
        NotificationRegistrationRequest gcmBaseRequest = new NotificationRegistrationRequest(null,new PackageNameHelper(_context).getAppVersionCode(), currentGcmToken, newGcmToken);
        Call<NotificationRegistrationResponse> call = apiService.saveGCMToken(gcmBaseRequest);

        call.enqueue(this);
    }


    @Override
    public void onResponse(Call<NotificationRegistrationResponse> call, Response<NotificationRegistrationResponse> response) {
        _gcmRegistrationManager.processResponse(response,_gcmSendTokenInterface);
    }

    @Override
    public void onFailure(Call<NotificationRegistrationResponse> call, Throwable t) {
        _gcmRegistrationManager.processFailure(t,_gcmSendTokenInterface);
    }
}
