/*
 * Asks the server whether an app update is available and passes any parsed response body to an
 * IUpdatable listener. The request is enqueued, and this instance serves as its own Retrofit
 * callback.
 */
package org.lanraro.turbocharge.data.service_agent;

import org.lanraro.turbocharge.BuildConfig;
import org.lanraro.turbocharge.data.entity.UpdateRequest;
import org.lanraro.turbocharge.data.entity.UpdateRequestResponse;
import org.lanraro.turbocharge.data.interfaces.ApiInterface;
import org.lanraro.turbocharge.presentation.ui_component.interfaces.IUpdatable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateController implements Callback<UpdateRequestResponse> {
    private IUpdatable _iUpdatable;

    public UpdateController(IUpdatable iUpdatable) {
        _iUpdatable = iUpdatable;
    }

    /**
     * buildTypeId is always sent as BuildConfig.ID, and the request runs asynchronously.
     */
    public void checkUpdate(UpdateRequest updateRequest) {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        Call<UpdateRequestResponse> call = apiService.checkUpdate(updateRequest.getToken(), updateRequest.getMobileNumber(), updateRequest.getAppVersion(), BuildConfig.ID);

        call.enqueue(this);
    }


    @Override
    public void onResponse(Call<UpdateRequestResponse> call, Response<UpdateRequestResponse> response) {
        // Retrofit leaves the body null on HTTP error statuses, for example. In that case, and in
        // onFailure, the listener receives no call at all.
        if (response.body()!=null)
            _iUpdatable.onCheckingResultReceived(response.body());
    }

    @Override
    public void onFailure(Call<UpdateRequestResponse> call, Throwable t) {
        call.toString();
    }
}
