/*
 * Tests the update check that MainActivity runs at start, under Robolectric, against a local
 * ApiServer that each test starts with its own latest version, minimum supported version and delay
 * in hours. startServer writes the server's data file and sets the api.base.url system property
 * before any activity starts. Each test then waits on MainLooper for either the update dialog or
 * the server's request count. It reads the outcome from the dialog's views, Robolectric's shadows
 * of permission requests and DownloadManager, and the stored retry date. The server is stopped
 * after each test.
 */
package org.lanraro.turbocharge;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;

import apiserver.ApiServer;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.lanraro.turbocharge.business.component.*;
import org.lanraro.turbocharge.cross_cutting.common.MyApplication;
import org.lanraro.turbocharge.presentation.ui_process_component.dialog.UpdateDialog;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

/** Job 10: the update check MainActivity runs at start, against the API server stand-in (the app is 107). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    /**
     * Gives each test a fresh directory for the server data file, deleted when the test ends.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Stays null if a test fails before startServer, which is why stopServer checks it.
     */
    private ApiServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void olderVersionShowsChangeLogAndUpdateDownloadsApkWithStoragePermission() throws Exception {
        // The app is version 107, so latest 108 offers an update and minimum 100 keeps it
        // optional.
        startServer(108, 100, 24);
        MainActivity activity = startMainActivity();
        Dialog dialog = awaitUpdateDialog();
        assertEquals("Version 108 is out.", ((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString());
        RecyclerView changeLog = dialog.findViewById(R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        // Each change-log title and each log line is one child TextView, read in layout order.
        for (int i = 0; i < changeLog.getChildCount(); i++) rows.add(((TextView) changeLog.getChildAt(i)).getText().toString());
        // The data file's two groups, flattened with each title ahead of its logs: New with two
        // logs, then Fixed with one.
        assertEquals(asList("New", "Card list", "Bank logos", "Fixed", "Update dialog"), rows);

        // An earlier update left in Downloads would send the new one to another name than the
        // one the installer is given.
        File earlier = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "turbocharge.apk");
        earlier.getParentFile().mkdirs();
        Files.writeString(earlier.toPath(), "1.0.107");
        dialog.findViewById(R.id.buttonUpdate).performClick();
        assertFalse(dialog.isShowing());
        // Without storage permission, Update requests WRITE_EXTERNAL_STORAGE rather than
        // downloading, so nothing is enqueued yet.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(asList(WRITE_EXTERNAL_STORAGE), asList(asked.requestedPermissions));
        assertEquals(asList(), downloads());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // The result is delivered by hand with the same request code, after the shadow grants the
        // permission.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The server's files route plus the data file's apkFile name. No update.apk is written, so
        // only the enqueued URL is checked, not a download.
        assertEquals(asList(server.baseUrl() + "files/update.apk"), downloads());
        // The older file in Downloads must be removed once the new download is enqueued.
        assertFalse(earlier.exists());
    }

    @Test
    public void latestVersionShowsNoDialog() throws Exception {
        // With 107 not below latest 107, the server answers isAvailable false.
        startServer(107, 100, 24);
        startMainActivity();
        // Waiting for the one request first means the check has finished, so the 3 s without a
        // dialog proves something.
        assertTrue(MainLooper.waitFor(() -> server.requestCount() == 1, 30000));
        assertFalse(MainLooper.waitFor(() -> shownDialog() != null, 3000));
    }

    @Test
    public void forcedUpdateHidesLaterAndIgnoresBack() throws Exception {
        // Minimum 108 is above the app's 107, so the server reports isForced.
        startServer(108, 108, 24);
        startMainActivity();
        Dialog dialog = awaitUpdateDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.buttonLater).getVisibility());
        // Back is sent as a down and up pair, like a real key press, and the dialog must stay
        // shown.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void laterPostponesNextCheckByDelay() throws Exception {
        startServer(108, 100, 5);
        long begin = System.currentTimeMillis();
        startMainActivity();
        Dialog dialog = awaitUpdateDialog();
        // How long the first check took to show the dialog; this is used both in the expected date
        // and as the later wait.
        long checkMillis = System.currentTimeMillis() - begin;
        dialog.findViewById(R.id.buttonLater).performClick();
        assertFalse(dialog.isShowing());
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        String next = new AppSettingManager(new SettingManager(app.getSettingDal())).getRetryUpdateDate();
        long stored = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").parse(next).getTime();
        // Expected retry date is the check time plus 5 hours. For example, a start at 12:00:00
        // with the dialog 2 s later gives 17:00:02. The 60 s tolerance covers the stored format's
        // whole seconds.
        assertEquals(begin + checkMillis + Duration.ofHours(5).toMillis(), stored, 60000);

        // A check at this start would take about as long as the first one did.
        int requests = server.requestCount();
        startMainActivity();
        // A second start within the delay must neither call the server nor show a dialog, watched
        // for 3 s or for the first check's duration if longer.
        assertFalse(MainLooper.waitFor(() -> server.requestCount() > requests || shownDialog() != null, Math.max(checkMillis, 3000)));
    }

    @Test
    public void noConnectionSendsNoRequest() throws Exception {
        startServer(108, 100, 24);
        Context app = RuntimeEnvironment.getApplication();
        // With no active network, the test waits for the Ping log line before checking that zero
        // requests reached the server.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        startMainActivity();
        assertTrue(MainLooper.waitFor(() -> ShadowLog.getLogsForTag("Ping").stream().anyMatch(l -> l.msg.equals("OnInternetNotAvailable")), 30000));
        assertEquals(0, server.requestCount());
        assertNull(shownDialog());
    }

    private void startServer(int latest, int minSupported, int delayHours) throws Exception {
        File data = folder.newFile("server-data.json");
        Files.writeString(data.toPath(), "{'latestVersion': " + latest + ", 'minSupportedVersion': " + minSupported
                + ", 'delay': " + delayHours + ", 'message': 'Version 108 is out.', 'changeLogs': ["
                + "{'title': 'New', 'logs': ['Card list', 'Bank logos']}, {'title': 'Fixed', 'logs': ['Update dialog']}],"
                + " 'apkFile': 'update.apk'}");
        // Port 0 lets the system choose a free port, which baseUrl then reports.
        server = ApiServer.start(0, data);
        System.setProperty("api.base.url", server.baseUrl());
    }

    private static MainActivity startMainActivity() {
        // setup runs the create-to-resume lifecycle, and visible attaches the window so dialogs
        // can show.
        return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    /** The URLs enqueued with DownloadManager. */
    private static List<String> downloads() {
        ShadowDownloadManager manager = shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
        List<String> urls = new ArrayList<>();
        // The shadow numbers requests from 0 in enqueue order, so URLs come back in that order.
        for (int id = 0; id < manager.getRequestCount(); id++) urls.add(shadowOf(manager.getRequest(id)).getUri().toString());
        return urls;
    }

    private static Dialog shownDialog() {
        // Only the latest dialog counts, and a dismissed one is treated as none.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static Dialog awaitUpdateDialog() throws InterruptedException {
        // The check goes over real HTTP to the local server, so up to 30 s is allowed.
        assertTrue(MainLooper.waitFor(() -> shownDialog() instanceof UpdateDialog, 30000));
        return shownDialog();
    }
}
