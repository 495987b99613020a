/*
 * Shows the support screen: a toolbar, a version label and three buttons. The buttons open the
 * phone dialer with the support number filled in, open a mail chooser with address and subject
 * already set, and start InfoActivity. Toolbar setup runs before initialViews, so the built-in
 * title is already hidden when toolbar_name gets its text.
 */
package org.lanraro.turbocharge.presentation.ui_component.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.lanraro.turbocharge.R;
import org.lanraro.turbocharge.presentation.ui_process_component.common.PackageNameHelper;

public class SupportActivityBase extends AppCompatActivity {
    private Toolbar mToolbar;
    private Button callButton;
    private Button mailButton;
    private Button turboInfoBtn;
    private TextView toolbarName;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come first, because both setup methods look up views from this
        // layout.
        setContentView(R.layout.activity_support);
        setCustomActionBarTitle();
        initialViews();
    }

    private void initialViews() {
        toolbarName=(TextView)findViewById(R.id.toolbar_name);
        toolbarName.setText(R.string.title_activity_support);
        callButton=(Button)findViewById(R.id.supportCallBtn);
        mailButton=(Button)findViewById(R.id.emailSendBtn);
        turboInfoBtn=(Button)findViewById(R.id.turboInfoBtn);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callSupportNumber();
            }
        });
        mailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmail();
            }
        });
        turboInfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SupportActivityBase.this, InfoActivity.class);
                startActivity(intent);
            }
        });

        TextView textViewVersion=(TextView)findViewById(R.id.textViewVersionInfo);
        // The version label gets the app version name from PackageNameHelper.
        textViewVersion.setText(new PackageNameHelper(this).getAppVersionName());
    }

    /**
     * Does nothing when the layout has no toolbar; otherwise the built-in title is hidden and the
     * up arrow shown.
     */
    public void setCustomActionBarTitle() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user places the call, so no
     * call permission is needed here.
     */
    private void callSupportNumber(){
        Intent intent=new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:0210000000"));
        startActivity(intent);
    }

    /**
     * The subject is the resource subject followed by " App Version " and the installed
     * versionName; if the package lookup fails, the bare resource subject is used.
     */
    private void sendEmail(){
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { getString(R.string.support_email_address) });
        String appName=getString(R.string.support_email_subject);
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appName=appName+" App Version " + pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {}

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, appName);

        // A chooser lets the user pick the mail app rather than sending straight to a default
        // handler.
        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }
}
