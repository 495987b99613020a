package org.lanraro.turbocharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanraro.turbocharge.business.entity.AmountEntity;
import org.lanraro.turbocharge.presentation.ui_process_component.common.MarketHelper;
import org.lanraro.turbocharge.presentation.ui_process_component.common.UssdHelper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {

    private MainActivity main;

    @Before
    public void startHomeScreen() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities();
    }

    @Test
    public void storeOpenersStartTheirIntents() {
        MarketHelper.openIranApps(main);
        assertView("iranapps://app/org.lanraro.turbocharge.irancell2?a=comment&r=5", started());
        MarketHelper.openMayket(main);
        assertView("myket://comment?id=org.lanraro.turbocharge.irancell2", started());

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
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        String card = "6037990000000006";
        new UssdHelper(main).call(card, new AmountEntity("2000", "2,000"));
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:*100*4*12*2000*" + card + "*fa*107%23", call.getDataString());
    }

    private Intent started() {
        return shadowOf(main).getNextStartedActivity();
    }

    private static void assertView(String uri, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }
}
