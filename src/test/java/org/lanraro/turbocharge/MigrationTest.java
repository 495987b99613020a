/*
 * Seeds the old card data source and the default shared preferences with two cards and every
 * setting, then starts the home screen once. It checks that each value now reads back through the
 * new setting store and card tables, and that both old stores are empty. A second start then
 * checks that the moved data is neither duplicated nor overwritten.
 */
package org.lanraro.turbocharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanraro.turbocharge.business.component.AppSettingManager;
import org.lanraro.turbocharge.business.component.CardManager;
import org.lanraro.turbocharge.business.component.SettingManager;
import org.lanraro.turbocharge.business.entity.AmountEntity;
import org.lanraro.turbocharge.cross_cutting.common.MyApplication;
import org.lanraro.turbocharge.cross_cutting.dto.Card;
import org.lanraro.turbocharge.data.access_component.CardDataSource;
import org.lanraro.turbocharge.data.access_component.SharedPreferencesHelper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MigrationTest {

    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @Before
    public void noNetwork() {
        // Cuts the network before each start so only local work runs.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void oldDataMovesAtStartOnce() {
        String first = "6037990000000006";
        String second = "6104330000000003";
        CardDataSource oldCards = new CardDataSource(app);
        oldCards.addCard(new Card(0L, first, "Melli"));
        oldCards.addCard(new Card(0L, second, "Mellat"));
        SharedPreferences oldPrefs = PreferenceManager.getDefaultSharedPreferences(app);
        SharedPreferencesHelper old = new SharedPreferencesHelper(oldPrefs);
        // Each old setter used here has a matching getter checked after the move.
        old.setDefaultCardId(2);
        old.setRetryUpdateDate("03/15/2017");
        old.saveNewGcmRegistrationToken("old-token");
        old.setGcmRegistrationTokenIsSent();
        old.setDefaultAmount(new AmountEntity("2000", "2,000"));

        // setup() runs the activity through resume, so the move at start has finished before the
        // asserts below.
        Robolectric.buildActivity(MainActivity.class).setup();

        AppSettingManager settings = new AppSettingManager(new SettingManager(app.getSettingDal()));
        assertEquals(2, settings.getDefaultCardId());
        assertEquals("03/15/2017", settings.getRetryUpdateDate());
        assertEquals("old-token", settings.getGcmRegistrationToken());
        assertTrue(settings.isGcmRegistrationTokenSent());
        assertEquals("2000", settings.getDefaultAmount());
        // Card numbers must keep their old order, first then second.
        assertEquals(first + "," + second, numbers());
        // Empty old stores are what leave the second start nothing to move again.
        assertTrue(oldCards.getAllCards().isEmpty());
        assertTrue(oldPrefs.getAll().isEmpty());

        // A change made after the move must survive the next start.
        settings.setGcmRegistrationToken("new-token");
        Robolectric.buildActivity(MainActivity.class).setup();

        // Two cards, not four: the second start adds no copies.
        assertEquals(first + "," + second, numbers());
        assertEquals("new-token", settings.getGcmRegistrationToken());
    }

    private String numbers() {
        // Joins numbers in stored order with commas, so one string compare checks count, content
        // and order.
        ArrayList<String> numbers = new ArrayList<>();
        for (Card card : new CardManager(app.getDaoSession()).getAllCards()) {
            numbers.add(card.getNumber());
        }
        return String.join(",", numbers);
    }
}
