/*
 * Declares the Retrofit endpoints that the service-agent controllers call. Each method returns an
 * unexecuted Call that the caller enqueues. Relative paths resolve against the base URL of the
 * Retrofit instance that creates the interface.
 */
package org.lanraro.turbocharge.data.interfaces;

import org.lanraro.turbocharge.data.entity.GcmBaseResponse;
import org.lanraro.turbocharge.data.entity.NotificationRegistrationRequest;
import org.lanraro.turbocharge.data.entity.NotificationRegistrationResponse;
import org.lanraro.turbocharge.data.entity.NotificationResultRequest;
import org.lanraro.turbocharge.data.entity.UpdateRequestResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {

    @Headers("Content-Typel: application/json")
    @POST("Customer/RegisterNotificationToken")
    Call<NotificationRegistrationResponse> saveGCMToken(@Body NotificationRegistrationRequest notificationRegistrationRequest);

    @Headers("Content-Typel: application/json")
    @GET("version/GetNewVersioinUrl")
    Call<String> GetNewVersioinUrl(@Query("versionCode") String versionCode);

    @Headers("Content-Typel: application/json")
    @GET("version/CheckUpdate")
    Call<UpdateRequestResponse> checkUpdate(@Query("token") String token,@Query("mobileNumber") String mobileNumber,@Query("appVersion") int appVersion,@Query("buildTypeId") int buildTypeId);

    @Headers("Content-Typel: application/json")
    @POST("Customer/SetNotificationStatus")
    Call<GcmBaseResponse> setNotificationStatus(@Body NotificationResultRequest notificationResultRequest);
}
