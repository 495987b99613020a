/*
 * Reports a notification's result status back to the server. setStatus builds a
 * NotificationResultRequest and enqueues it. The same instance receives the asynchronous outcome
 * as its own Retrofit callback, which only logs it.
 */
package org.lanraro.turbocharge.data.service_agent;

import android.util.Log;

import org.lanraro.turbocharge.cross_cutting.common.Tag;
import org.lanraro.turbocharge.data.entity.GcmBaseResponse;
import org.lanraro.turbocharge.data.entity.NotificationResultRequest;
import org.lanraro.turbocharge.data.interfaces.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GcmNotificationStatusController implements Callback<GcmBaseResponse> {


    public void setStatus(int requestId, String gcmToken, ItemResultStatus itemResultStatus){
        // A service proxy is created on every call from ApiClient's Retrofit instance.
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        NotificationResultRequest notificationResultRequest = new NotificationResultRequest();
        notificationResultRequest.setRequestId(requestId);
        notificationResultRequest.setGcmToken(gcmToken);
        notificationResultRequest.setItemResultStatus(itemResultStatus);

        Call<GcmBaseResponse> call = apiService.setNotificationStatus(notificationResultRequest);

        // enqueue returns at once, and the outcome arrives later in onResponse or onFailure.
        call.enqueue(this);
    }


    /**
     * Retrofit calls this for any HTTP response, including error status codes. The same message is
     * logged whatever status was sent.
     */
    @Override
    public void onResponse(Call<GcmBaseResponse> call, Response<GcmBaseResponse> response) {
        Log.i(Tag.NOTIFICATION_RESULT,"Result status is updated to delivered");
    }

    @Override
    public void onFailure(Call<GcmBaseResponse> call, Throwable t) {
        Log.i(Tag.NOTIFICATION_RESULT,"Result status delivery update is failed");
    }
}
