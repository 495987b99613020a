/*
 * Checks the card number rule and that cards and settings persist through greenDAO. withCheckDigit
 * builds Luhn-valid numbers, so each validity case can change just one thing: the check digit, the
 * length or a non-digit. CardManager is checked for insert order, refused duplicates and delete.
 * SettingManager is checked for overwrite in place.
 */
package org.lanraro.turbocharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanraro.turbocharge.business.common.CardHelper;
import org.lanraro.turbocharge.business.component.CardManager;
import org.lanraro.turbocharge.business.component.SettingManager;
import org.lanraro.turbocharge.cross_cutting.common.MyApplication;
import org.lanraro.turbocharge.cross_cutting.dto.Card;
import org.lanraro.turbocharge.data.entity.SettingTable;
import org.lanraro.turbocharge.data.entity.SettingTableDao;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Test
    public void cardNumberRule() {
        // withCheckDigit yields 3 for this body, so valid is 6037991234567893 and the wrong check
        // digit below is 4.
        String valid = withCheckDigit("603799123456789");
        int check = valid.charAt(15) - '0';
        assertTrue(CardHelper.isCardNumberValid(valid));
        assertFalse(CardHelper.isCardNumberValid(valid.substring(0, 15) + (check + 1) % 10));
        // A leading zero keeps the Luhn sum, so only the length rule refuses these 17 digits.
        assertFalse(CardHelper.isCardNumberValid("0" + valid));
        // Fifteen digits with a correct check digit are refused as well, so both shorter and
        // longer numbers fail.
        assertFalse(CardHelper.isCardNumberValid(withCheckDigit("60379912345678")));
        assertFalse(CardHelper.isCardNumberValid("abcd" + valid.substring(4)));
    }

    @Test
    public void cardsAreStoredInGreenDaoTables() {
        CardManager cards = new CardManager(app().getDaoSession());
        String first = withCheckDigit("603799123456789");
        String second = withCheckDigit("621986000000001");
        Card a = cards.addCard(first);
        Card b = cards.addCard(second);
        assertNotNull(a);
        assertNotNull(b);
        // A second add of the same number returns null and adds no row, as the count of two below
        // shows.
        assertNull(cards.addCard(first));

        ArrayList<Card> all = cards.getAllCards();
        assertEquals(2, all.size());
        // getAllCards returns cards in insertion order.
        assertEquals(a.getId(), all.get(0).getId());
        assertEquals(first, all.get(0).getNumber());
        assertEquals(b.getId(), all.get(1).getId());
        assertEquals(second, all.get(1).getNumber());

        cards.deleteCard(a.getId());
        all = cards.getAllCards();
        assertEquals(1, all.size());
        assertEquals(b.getId(), all.get(0).getId());
    }

    /** The app's setting store comes from SettingDalFactory; its rows must land in greenDAO's table. */
    @Test
    public void settingsAreStoredInGreenDaoTable() {
        SettingManager settings = new SettingManager(app().getSettingDal());
        assertEquals("", settings.getValue("missing"));
        settings.setValue("key", "first");
        settings.setValue("key", "last");
        assertEquals("last", settings.getValue("key"));

        List<SettingTable> rows = app().getDaoSession().getSettingTableDao().queryBuilder()
                .where(SettingTableDao.Properties.Key.eq("key")).list();
        // Two writes to one key leave a single row holding the last value, so setValue updates in
        // place.
        assertEquals(1, rows.size());
        assertEquals("last", rows.get(0).getValue());
    }

    private static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    private static String withCheckDigit(String body) {
        // Walks from the rightmost body digit, doubling it and every second digit after it and
        // subtracting 9 from doubles above 9, because the appended check digit will take the
        // undoubled last place.
        int sum = 0;
        for (int i = 0; i < body.length(); i++) {
            int d = body.charAt(body.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        // For body 603799123456789 the sum is 77, so the digit is (10 - 7) % 10 = 3; the outer %
        // 10 turns a sum ending in 0 into digit 0 rather than 10.
        return body + (10 - sum % 10) % 10;
    }
}
