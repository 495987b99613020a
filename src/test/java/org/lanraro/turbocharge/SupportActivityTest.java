/*
 * Opens the support screen the way a user does: it clicks the home screen's floating button,
 * captures the started intent and builds SupportActivity from it. It then checks the version text
 * and the intents the screen's buttons start.
 */
package org.lanraro.turbocharge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanraro.turbocharge.presentation.ui_component.activity.InfoActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SupportActivityTest {

    private SupportActivity support;

    @Before
    public void openFromHomeScreen() {
        Context app = RuntimeEnvironment.getApplication();
        // Offline, so the home screen's start does no network work.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric records the started intent instead of launching it, so it is taken off the
        // queue and checked before building the screen.
        main.findViewById(R.id.fab).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SupportActivity.class.getName(), opened.getComponent().getClassName());
        support = Robolectric.buildActivity(SupportActivity.class, opened).setup().get();
    }

    @Test
    public void showsVersion() {
        assertEquals("Version: 1.0.107", text(support, R.id.textViewVersionInfo));
    }

    @Test
    public void callDialsSupportNumber() {
        Intent dial = click(R.id.supportCallBtn);
        // A dial intent, unlike a call, needs no CALL_PHONE grant, and none is given here.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0210000000", dial.getDataString());
    }

    @Test
    public void mailCarriesVersionInSubject() {
        // The mail goes out through a chooser; the send intent itself is the chooser's
        // EXTRA_INTENT.
        Intent chooser = click(R.id.emailSendBtn);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {support.getString(R.string.support_email_address)},
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // Only containment is checked, so the rest of the subject's wording may change.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("1.0.107"));
    }

    @Test
    public void infoButtonOpensInfoScreen() {
        Intent opened = click(R.id.turboInfoBtn);
        assertEquals(InfoActivity.class.getName(), opened.getComponent().getClassName());
        // The info screen is built from the intent the button started, as the system would launch
        // it.
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, opened).setup().visible().get();
        assertEquals(info.getString(R.string.title_activity_info), text(info, R.id.toolbar_name));
        assertEquals(info.getString(R.string.info_text), text(info, R.id.txtInfo));
    }

    private Intent click(int id) {
        // Clicks the view and returns the next intent it started, or null if it started none.
        support.findViewById(id).performClick();
        return shadowOf(support).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
