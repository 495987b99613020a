/*
 * Dialog that offers an app update described by an UpdateRequestResponse and reports the user's
 * choice through IUpdateConfirmation. The response must be set with setUpdateRequestResponse
 * before show, because show builds the views from it. It sets the message, a flattened change-log
 * list sized to half the screen height, and the two buttons. For a forced update the later button
 * is hidden, update leaves the dialog open and back does nothing, so neither button nor back
 * closes it. Otherwise either button or back closes it.
 */
package org.lanraro.turbocharge.presentation.ui_process_component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.lanraro.turbocharge.R;
import org.lanraro.turbocharge.business.entity.UpdateDescription;
import org.lanraro.turbocharge.data.entity.UpdateRequestResponse;
import org.lanraro.turbocharge.presentation.ui_component.interfaces.IUpdateConfirmation;
import org.lanraro.turbocharge.presentation.ui_process_component.adapter.ChangeLogExpandableListAdapter;

public class UpdateDialog extends Dialog {

    private Context _context;
    private UpdateRequestResponse _updateRequestResponse;
    private IUpdateConfirmation _iUpdateConfirmation;

    public void setUpdateConfirmationInterface(IUpdateConfirmation iUpdateConfirmation) {
        _iUpdateConfirmation = iUpdateConfirmation;
    }

    public void setUpdateRequestResponse(UpdateRequestResponse updateRequestResponse) {
        _updateRequestResponse = updateRequestResponse;
    }

    /**
     * Only the window is set up here, because the content depends on a response that is supplied
     * after construction.
     */
    public UpdateDialog(Context context) {
        super(context);
        _context = context;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.content_dialog_update);
        setCanceledOnTouchOutside(false);
        getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
        );
    }

    /**
     * The views are filled on every show, so a response changed between shows is picked up and the
     * button listeners are replaced.
     */
    @Override
    public void show() {
        setViews();
        super.show();
    }

    /**
     * The context must be an Activity for the display-metrics lookup, and the RecyclerView's
     * layout params must be LinearLayout params for the cast below.
     */
    private void initialListView(UpdateDescription updateDescription) {
        // initial RecyclerView
        RecyclerView recyclerview = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerview.setLayoutManager(new LinearLayoutManager(_context, LinearLayoutManager.VERTICAL, false));
        // set data in list: each change log title, then its entries
        List<ChangeLogExpandableListAdapter.Item> data = new ArrayList<>();
        // Each change log adds one TITLE item followed by one ENTRY item per log line. For
        // example, two logs with two lines and one line give five items: title, entry, entry,
        // title, entry.
        for (UpdateDescription.ChangeLog changeLog : updateDescription.changeLogs) {
            data.add(new ChangeLogExpandableListAdapter.Item(ChangeLogExpandableListAdapter.TITLE, changeLog.title));
            for (String log : changeLog.logs) {
                data.add(new ChangeLogExpandableListAdapter.Item(ChangeLogExpandableListAdapter.ENTRY, log));
            }
        }

        // change height of RecyclerView
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) _context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerview.getLayoutParams();
        // The list takes half the screen height whatever its content, for example 960 pixels on a
        // display 1920 pixels tall.
        params.height = height / 2;
        recyclerview.setLayoutParams(params);

        // set adapter
        recyclerview.setAdapter(new ChangeLogExpandableListAdapter(data));
    }

    private void setViews() {
        // Get update description
        UpdateDescription updateDescription = _updateRequestResponse.getDescription();

        // message
        ((TextView) findViewById(R.id.txtMessage)).setMovementMethod(new ScrollingMovementMethod());

        // AppChangeLogs
        if (updateDescription.changeLogs != null && updateDescription.changeLogs.size() != 0) {
            // With no change logs, the list is never set up and gets no adapter.
            initialListView(updateDescription);
        }

        // Set and check for App new Message
        if (updateDescription.message != null && !updateDescription.message.equals("")) {
            ((TextView) findViewById(R.id.txtMessage)).setText(updateDescription.message);
            // A null or empty message sets the text view to GONE, so it takes no space.
            findViewById(R.id.txtMessage).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.txtMessage).setVisibility(View.GONE);
        }

        // Check for forced update
        if (_updateRequestResponse.isForced()) {
            findViewById(R.id.buttonLater).setVisibility(View.GONE);
        } else {
            findViewById(R.id.buttonLater).setVisibility(View.VISIBLE);
        }

        // Set button actions
        findViewById(R.id.buttonUpdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, a tap still follows the dismiss rule
                // below.
                if (_iUpdateConfirmation != null) {
                    _iUpdateConfirmation.onUpdateConfirmed(_updateRequestResponse.getDownloadUrl());
                }

                // For a forced update the dialog stays open after the download URL is handed on.
                if (!_updateRequestResponse.isForced()) {
                    dismiss();
                }
            }
        });

        // Set button actions
        findViewById(R.id.buttonLater).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_iUpdateConfirmation != null) {
                    // Passes the response's delay to the listener, then always closes the dialog.
                    _iUpdateConfirmation.onUpdatePostponed(_updateRequestResponse.getDelay());
                }
                dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes only a non-forced update; for a forced one the key press does nothing.
        if (!_updateRequestResponse.isForced()) {
            dismiss();
        }
    }
}
