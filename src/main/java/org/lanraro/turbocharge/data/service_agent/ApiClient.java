package org.lanraro.turbocharge.data.service_agent;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for ApiInterface. The Java system property api.base.url, when set,
 * takes the place of UrlHelper's base URL. Callbacks run on the main thread, as on a device.
 */
public class ApiClient {

    public static Retrofit getClient() {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", UrlHelper.getBaseLanraroUrl()))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread::post)
                .build();
    }
}
