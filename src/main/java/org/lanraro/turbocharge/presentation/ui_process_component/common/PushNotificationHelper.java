/*
 * Receives GCM downstream messages, turns the data bundle into a GcmPushNotificationMessage, and
 * posts it as a system notification that opens MainActivity. After posting, it reports the message
 * id back to the server as delivered, together with the registration token kept in settings.
 * Missing keys fall back to defaults: empty strings for the text fields and 0 for the id. Every
 * notification is posted with id 0, so a new message replaces the one already shown.
 */
package org.lanraro.turbocharge.presentation.ui_process_component.common;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;

import org.lanraro.turbocharge.MainActivity;
import org.lanraro.turbocharge.R;
import org.lanraro.turbocharge.business.component.AppSettingManager;
import org.lanraro.turbocharge.business.component.SettingManager;
import org.lanraro.turbocharge.cross_cutting.common.MyApplication;
import org.lanraro.turbocharge.cross_cutting.dto.GcmPushNotificationMessage;
import org.lanraro.turbocharge.data.service_agent.GcmNotificationStatusController;
import org.lanraro.turbocharge.data.service_agent.ItemResultStatus;

public class PushNotificationHelper extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {

        GcmPushNotificationMessage notif = new GcmPushNotificationMessage();
        // The id is read first so that the delivery report at the end names the same message.
        notif.Id=getNotificationId(data);
        notif.Title=getTitle(data);
        // ShortDescription and Description both take the "message" value; the notification shows
        // ShortDescription, and the whole object reaches MainActivity through the intent extra.
        notif.ShortDescription=getMessage(data);
        notif.Description=getMessage(data);

        sendNotification(notif);

        //set as delivered
        AppSettingManager setting = new AppSettingManager(new SettingManager(((MyApplication)getApplication()).getSettingDal()));
        // The report is sent right after posting, whether or not the user ever taps the
        // notification.
        GcmNotificationStatusController controller = new GcmNotificationStatusController();
        // The stored registration token is sent with the message id and the Delivered status.
        controller.setStatus(notif.Id, setting.getGcmRegistrationToken(), ItemResultStatus.Delivered);
    }

    private String getMessage(Bundle data) {

        String message = "";

        if (data != null && data.containsKey("message"))
            message = data.getString("message");

        return message;
    }

    private int getNotificationId(Bundle data) {

        int id = 0;

        if (data != null && data.containsKey("notification_id"))
            id = Integer.valueOf(data.getString("notification_id"));

        return id;
    }

    private String getTitle(Bundle data) {
        String title = "";

        if (data != null && data.containsKey("title"))
            title = data.getString("title");

        return title;
    }

    private void sendNotification(GcmPushNotificationMessage message) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("NotificationMessage", message);

        //to run only one instance of activity
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Decoded from the large_icon drawable each time a message arrives.
        Bitmap LargeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.large_icon);
        int requestCode = 0;
        // The pending intent can fire only once. Tapping opens MainActivity with the message in
        // the "NotificationMessage" extra; FLAG_UPDATE_CURRENT puts the newest message in it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // setAutoCancel removes the notification once it is tapped, and setColor tints it with the
        // app's primary color resource.
        NotificationCompat.Builder noBuilder = new NotificationCompat.Builder(this)
                .setContentTitle(message.Title)
                .setSmallIcon(R.drawable.small_icon)
                .setLargeIcon(LargeIcon)
                .setContentText(message.ShortDescription)
                .setAutoCancel(true).setColor(getResources().getColor(R.color.color_primary))
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        notificationManager.notify(0 /* ID of notification */, noBuilder.build());

    }
}
