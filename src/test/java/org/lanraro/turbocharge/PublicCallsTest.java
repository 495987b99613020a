/*
 * Calls the home screen's public helpers and callbacks directly and checks the intents, requests
 * and stored dates they produce. Each test starts from a home screen built offline, with the
 * intents of its own start discarded. As a result, started() returns only what the call under test
 * launched.
 */
package org.lanraro.turbocharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import java.text.SimpleDateFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanraro.turbocharge.business.component.AppSettingManager;
import org.lanraro.turbocharge.business.component.SettingManager;
import org.lanraro.turbocharge.business.entity.AmountEntity;
import org.lanraro.turbocharge.cross_cutting.common.MyApplication;
import org.lanraro.turbocharge.presentation.ui_process_component.common.MarketHelper;
import org.lanraro.turbocharge.presentation.ui_process_component.common.UssdHelper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {

    private MainActivity main;

    @Before
    public void startHomeScreen() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without this, intents started during setup would be returned first by started().
        shadowOf(main).clearNextStartedActivities();
    }

    @Test
    public void storeOpenersStartTheirIntents() {
        MarketHelper.openIranApps(main);
        assertView("iranapps://app/org.lanraro.turbocharge.irancell2?a=comment&r=5", started());
        MarketHelper.openMayket(main);
        assertView("myket://comment?id=org.lanraro.turbocharge.irancell2", started());

        // The third opener starts nothing while its store's package is absent; once a package of
        // that name is installed on the shadow package manager, it sends an edit intent bound to
        // that package.
        MarketHelper.openBazaar(main);
        assertNull(started());
        PackageInfo bazaar = new PackageInfo();
        bazaar.packageName = "com.farsitel.bazaar";
        shadowOf(main.getPackageManager()).installPackage(bazaar);
        MarketHelper.openBazaar(main);
        Intent edit = started();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals("com.farsitel.bazaar", edit.getPackage());
        assertEquals("bazaar://details?id=org.lanraro.turbocharge.irancell2", edit.getDataString());
    }

    @Test
    public void ussdCallDialsWithGivenAmount() {
        // The call needs CALL_PHONE, so it is granted before the helper runs.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        String card = "6037990000000006";
        new UssdHelper(main).call(card, new AmountEntity("2000", "2,000"));
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The raw amount "2000" goes into the dial string, not its formatted "2,000" form.
        assertEquals("tel:*100*4*12*2000*" + card + "*fa*107%23", call.getDataString());
    }

    @Test
    public void updateRequestCallsDownloadOrPostponeTheCheckAWeek() throws Exception {
        // Denying storage first makes the update request ask for the permission instead of
        // downloading; the result is then delivered by hand after granting it.
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String url = "http://127.0.0.1:8080/api/V2/files/update.apk";
        main.onUpdateRequestGranted(url);
        PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one download is enqueued, for the exact url passed in.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(url, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        main.onUpdateRequestRejected();
        MyApplication app = (MyApplication) main.getApplication();
        String retry = new AppSettingManager(new SettingManager(app.getSettingDal())).getRetryUpdateDate();
        // UpdateModel reads the date month first.
        long days = (new SimpleDateFormat("MM/dd/yyyy").parse(retry).getTime() - System.currentTimeMillis()) / 86400000;
        assertEquals(6, days);
    }

    private Intent started() {
        // Returns the next started intent, or null when nothing else was started, as the
        // absent-store check expects.
        return shadowOf(main).getNextStartedActivity();
    }

    private static void assertView(String uri, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }
}
