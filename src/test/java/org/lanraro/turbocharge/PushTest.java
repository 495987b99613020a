/*
 * Runs push registration and push message handling against a local ApiServer loaded from a JSON
 * data file and reached through the api.base.url system property. The registration IntentService
 * runs on the test thread. Answers from the server's real threads are awaited with
 * MainLooper.waitFor, which keeps the main looper running until a condition holds or a time limit
 * passes. Each test gets its own server, stopped after it, and server.token(), requestCount() and
 * statuses() show what the app sent.
 */
package org.lanraro.turbocharge;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import apiserver.ApiServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.lanraro.turbocharge.business.component.*;
import org.lanraro.turbocharge.cross_cutting.common.*;
import org.lanraro.turbocharge.data.entity.NotificationRegistrationResponse;
import org.lanraro.turbocharge.presentation.ui_process_component.common.*;
import org.lanraro.turbocharge.presentation.ui_process_component.dialog.*;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import retrofit2.Response;

/** Jobs 11 and 12: push registration and push messages, against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        startServer();
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        // Registers the services package as installed on the shadow package manager before each
        // test.
        shadowOf(app.getPackageManager()).installPackage(playServices);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void registrationStoresTokenAndFlagAndNextRunSendsNothing() throws Exception {
        long begin = System.currentTimeMillis();
        runRegistration();
        assertTrue(MainLooper.waitFor(() -> settings().isGcmRegistrationTokenSent(), 30000));
        long runMillis = System.currentTimeMillis() - begin;
        String token = settings().getGcmRegistrationToken();
        assertFalse(token.isEmpty());
        assertEquals(token, server.token());

        // A send at this run would take about as long as the first one did.
        int requests = server.requestCount();
        runRegistration();
        // The wait is two seconds, or as long as the first run took if that was longer: 800 ms
        // gives 2000, 5000 ms gives 5000; false means no new request reached the server.
        assertFalse(MainLooper.waitFor(() -> server.requestCount() > requests, Math.max(runMillis, 2000)));
    }

    @Test
    public void refreshedTokenIsSentAgain() throws Exception {
        runRegistration();
        assertTrue(MainLooper.waitFor(() -> settings().isGcmRegistrationTokenSent(), 30000));
        String first = server.token();

        // Google issues a new token: the instance id stand-in forgets the one it gave.
        app.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE).edit().clear().commit();
        runRegistration();
        // The new token is read right after the run, before any wait, so it is stored while
        // handleIntent runs; only the send is awaited.
        String refreshed = settings().getGcmRegistrationToken();
        assertNotEquals(first, refreshed);
        assertTrue(MainLooper.waitFor(() -> refreshed.equals(server.token()) && settings().isGcmRegistrationTokenSent(), 30000));
    }

    @Test
    public void failedSendLeavesFlagUnsetAndNextRunRetries() throws Exception {
        // With the server down the send fails; the log line marks the point where that failure has
        // been handled.
        server.stop();
        runRegistration();
        assertTrue(MainLooper.waitFor(() -> ShadowLog.getLogsForTag(Tag.GCM_TAG).stream()
                .anyMatch(l -> l.msg.equals("Request to send GCM Token is NOT successful.")), 30000));
        assertFalse(settings().isGcmRegistrationTokenSent());

        // startServer sets the base URL property again for the fresh server, and the next run must
        // send the stored token to it.
        startServer();
        runRegistration();
        assertTrue(MainLooper.waitFor(() -> settings().isGcmRegistrationTokenSent(), 30000));
        assertEquals(settings().getGcmRegistrationToken(), server.token());
    }

    @Test
    public void refusedOrEmptyAnswerLeavesFlagUnset() {
        // processResponse is called directly with a result code of 1 and with an empty body; each
        // must be logged as a failed send, and neither may set the flag.
        GcmRegistrationManager manager = new GcmRegistrationManager(app);
        NotificationRegistrationResponse refused = new NotificationRegistrationResponse();
        refused.setResultCode(1);
        manager.processResponse(Response.success(refused), manager);
        manager.processResponse(Response.success(null), manager);
        assertFalse(settings().isGcmRegistrationTokenSent());
        assertEquals(2, ShadowLog.getLogsForTag(Tag.GCM_TAG).stream()
                .filter(l -> l.msg.equals("Sending GCM Token is NOT successful.")).count());
    }

    @Test
    public void messageNotifiesAndItsIntentShowsDialog() throws Exception {
        runRegistration();
        assertTrue(MainLooper.waitFor(() -> settings().isGcmRegistrationTokenSent(), 30000));

        // The first message must be delivered before the second is pushed, so the two deliveries
        // reach the server in order.
        push("41", "Old news", "Superseded");
        assertTrue(MainLooper.waitFor(() -> server.statuses().contains("41:Delivered"), 30000));
        push("42", "Bonus", "Double charge today");
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // One notification after two messages: the second replaced the first.
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Bonus", shadowOf(notification).getContentTitle().toString());
        assertEquals("Double charge today", shadowOf(notification).getContentText().toString());
        assertTrue(MainLooper.waitFor(() -> server.statuses().contains("42:Delivered"), 30000));

        // Sending the notification's pending intent must start MainActivity; building the activity
        // from that intent is what shows the message dialog.
        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, opened).setup().visible();
        // The update check of this start may show its dialog over it.
        Dialog dialog = shown(NotificationMessageDialog.class);
        assertTrue(dialog.isShowing());
        assertEquals("Bonus", ((TextView) dialog.findViewById(R.id.txtNotificationTitle)).getText().toString());
        assertEquals("Double charge today", ((TextView) dialog.findViewById(R.id.txtNotificationDescription)).getText().toString());
        assertTrue(MainLooper.waitFor(() -> server.statuses().size() == 3, 30000));
        // Opening the second message's notification adds its Seen status after both deliveries.
        assertEquals(asList("41:Delivered", "42:Delivered", "42:Seen"), server.statuses());
        // That update check (the server holds 108) ends with its dialog: nothing is left running.
        assertTrue(MainLooper.waitFor(() -> shown(UpdateDialog.class) != null, 30000));
    }

    private void push(String id, String title, String text) {
        // Builds the intent the push handler reads: notification id, title and message as string
        // extras.
        Intent message = new Intent(app, PushNotificationHelper.class)
                .putExtra("notification_id", id).putExtra("title", title).putExtra("message", text);
        // The service is created and handed one start command, with flags 0 and start id 1.
        Robolectric.buildService(PushNotificationHelper.class, message).create().startCommand(0, 1);
    }

    private void startServer() throws Exception {
        server = ApiServer.start(0, new File("stubs/apiserver/server-data.json"));
        // Port 0 lets the server pick any free port; its base URL is then published as a system
        // property.
        System.setProperty("api.base.url", server.baseUrl());
    }

    /** Runs the service as the host runs an IntentService that the home screen starts. */
    private void runRegistration() {
        // create, handleIntent and destroy run in turn on the test thread, so the service's own
        // work is done when this returns.
        Robolectric.buildIntentService(GcmRegistrationIntentService.class, new Intent(app, GcmRegistrationIntentService.class))
                .create().handleIntent().destroy();
    }

    private static Dialog shown(Class<? extends Dialog> type) {
        // Returns the first shown dialog of the given type, or null; subclasses match too.
        return ShadowDialog.getShownDialogs().stream().filter(type::isInstance).findFirst().orElse(null);
    }

    private AppSettingManager settings() {
        return new AppSettingManager(new SettingManager(((MyApplication) app).getSettingDal()));
    }
}
