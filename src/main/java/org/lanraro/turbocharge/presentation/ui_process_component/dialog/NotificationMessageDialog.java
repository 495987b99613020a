/*
 * Dialog that shows a pushed notification's title and scrollable description and reports the
 * message to the server as seen. The constructor binds the views, fills them, and then sends
 * ItemResultStatus.Seen with the message Id and the stored GCM registration token. This report
 * happens when the dialog is built, before show, so constructing the dialog is enough to mark the
 * message seen. The close text is the only control, and it just dismisses the dialog.
 */
package org.lanraro.turbocharge.presentation.ui_process_component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import org.lanraro.turbocharge.R;
import org.lanraro.turbocharge.business.component.AppSettingManager;
import org.lanraro.turbocharge.business.component.SettingManager;
import org.lanraro.turbocharge.cross_cutting.common.MyApplication;
import org.lanraro.turbocharge.cross_cutting.dto.GcmPushNotificationMessage;
import org.lanraro.turbocharge.data.service_agent.GcmNotificationStatusController;
import org.lanraro.turbocharge.data.service_agent.ItemResultStatus;

public class NotificationMessageDialog extends Dialog {

    TextView _textViewNotificationTitle;
    TextView _textViewNotificationDescription;
    TextView _textViewNotificationClose;

    public NotificationMessageDialog(Context context, GcmPushNotificationMessage gcmPushNotificationMessage) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.content_dialog_notification_message);
        setCanceledOnTouchOutside(false);
        // setViews must run before displayNotificationMessage, because that method writes into the
        // text views setViews looks up.
        setViews();
        getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
        );

        displayNotificationMessage(gcmPushNotificationMessage);

        // Change status of notification
        // Initialize settingManager
        AppSettingManager appSettingManager = new AppSettingManager(
                new SettingManager(((MyApplication) context.getApplicationContext()).getSettingDal())
        );

        new GcmNotificationStatusController().setStatus(
                gcmPushNotificationMessage.Id,
                appSettingManager.getGcmRegistrationToken(),
                ItemResultStatus.Seen
        );
    }

    /**
     * Set view elements
     */
    private void setViews() {
        _textViewNotificationDescription = (TextView) findViewById(R.id.txtNotificationDescription);
        // ScrollingMovementMethod lets a long description be scrolled within its text view.
        _textViewNotificationDescription.setMovementMethod(new ScrollingMovementMethod());

        _textViewNotificationTitle = (TextView) findViewById(R.id.txtNotificationTitle);

        _textViewNotificationClose = (TextView) findViewById(R.id.txtNotificationClose);
        _textViewNotificationClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Shows gcmPushNotificationMessage
     */
    private void displayNotificationMessage(GcmPushNotificationMessage gcmPushNotificationMessage) {
        _textViewNotificationDescription.setText(gcmPushNotificationMessage.Description);
        _textViewNotificationTitle.setText(gcmPushNotificationMessage.Title);
    }
}
