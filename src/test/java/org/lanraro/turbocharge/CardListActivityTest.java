/*
 * Checks the card list screen through its real views and the real card store. Each test seeds
 * cards through a CardManager over the application's DaoSession, drives the screen by clicks and
 * typed text, then compares the rows shown with the numbers stored. idle runs the main looper
 * after each step, so dialogs and list updates have taken effect before the asserts.
 */
package org.lanraro.turbocharge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanraro.turbocharge.business.component.CardManager;
import org.lanraro.turbocharge.cross_cutting.common.MyApplication;
import org.lanraro.turbocharge.cross_cutting.dto.Card;
import org.lanraro.turbocharge.presentation.ui_component.activity.CardListActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// Job 6
@RunWith(RobolectricTestRunner.class)
public class CardListActivityTest {
    // Both pass the Luhn check.
    private static final String CARD_A = "6037990000000006";
    /**
     * Its Luhn sum is 20 and CARD_A's is 40, so both are multiples of 10.
     */
    private static final String CARD_B = "6104330000000003";

    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @Test
    public void openedFromTheCarouselTitleAndBackReloadsTheHomeScreen() {
        cards().addCard(CARD_A);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null); // the update check stays off
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // With only one saved card the right arrow is hidden; the end of the test shows it visible
        // once there are two.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.rightArrow).getVisibility());

        main.findViewById(R.id.txtChangeCartTitle).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(CardListActivity.class.getName(), opened.getComponent().getClassName());
        CardListActivity list = Robolectric.buildActivity(CardListActivity.class, opened).setup().get();
        // The toolbar's Up arrow leads to the home screen (the host here does not follow Up itself).
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityIntent(list).getComponent().getClassName());
        add(list, CARD_B);

        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(list.isFinishing());
        // receiveResult passes the list's result code and intent to the home screen's
        // onActivityResult, as the system would once the list has finished; the asserts after it
        // show the home screen reloaded its cards.
        shadowOf(main).receiveResult(opened, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        idle();
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rightArrow).getVisibility());
    }

    @Test
    public void addRefusesInvalidAndSavedNumbersAndAddsAValidOne() {
        cards().addCard(CARD_A);
        CardListActivity list = startList();

        // Differs from CARD_A only in the last digit, which makes its Luhn sum 41 instead of 40,
        // so the number is refused and the dialog stays open with the error.
        Dialog dialog = add(list, "6037990000000007");
        assertTrue(dialog.isShowing());
        assertEquals(list.getString(R.string.error_card_is_not_valid),
                ((TextView) dialog.findViewById(R.id.txtError)).getText().toString());

        // An already saved number is refused with a toast, and the list still has one row.
        add(list, CARD_A);
        assertEquals(list.getString(R.string.error_card_is_exsited), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(CARD_A), shown(list));

        // A valid, new number closes the dialog and appears after CARD_A both on screen and in
        // storage.
        dialog = add(list, CARD_B);
        assertFalse(dialog.isShowing());
        assertEquals(List.of(CARD_A, CARD_B), shown(list));
        assertEquals(List.of(CARD_A, CARD_B), stored());
    }

    @Test
    public void deleteAsksFirstThenRemovesTheCardFromListAndStorage() {
        cards().addCard(CARD_A);
        cards().addCard(CARD_B);
        CardListActivity list = startList();
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recycler_view);

        // The first row is CARD_A; its delete button only opens a confirmation, so storage still
        // has both cards.
        recycler.getChildAt(0).findViewById(R.id.relativeLayoutDelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals(List.of(CARD_A, CARD_B), stored());

        // Only the confirm button deletes, from the screen's list and from storage alike.
        confirm.findViewById(R.id.btnDeletCart).performClick();
        idle();
        assertFalse(confirm.isShowing());
        assertEquals(List.of(CARD_B), shown(list));
        assertEquals(List.of(CARD_B), stored());
    }

    private CardListActivity startList() {
        CardListActivity list = Robolectric.buildActivity(CardListActivity.class).setup().get();
        idle();
        return list;
    }

    /** Opens the add dialog, types the number digit by digit and taps Add. */
    private static Dialog add(Activity list, String number) {
        list.findViewById(R.id.addCartContainer).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.ediCartNumber);
        // Typing one character at a time lets the field's per-keystroke handling, such as the dash
        // grouping, run as it would for a user.
        for (char c : number.toCharArray()) {
            field.append(String.valueOf(c));
        }
        dialog.findViewById(R.id.btnAddCart).performClick();
        idle();
        return dialog;
    }

    /** The card numbers the list's rows show (each row reads "bank number"). */
    private static List<String> shown(Activity list) {
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recycler_view);
        List<String> numbers = new ArrayList<>();
        // Only rows attached to the RecyclerView are read, which covers every card as long as all
        // of them fit on screen.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            String row = ((TextView) recycler.getChildAt(i).findViewById(R.id.txtBankTitle)).getText().toString();
            // Taking the text after the last space leaves just the number, whatever the bank name
            // contains.
            numbers.add(row.substring(row.lastIndexOf(' ') + 1));
        }
        return numbers;
    }

    private CardManager cards() {
        // A fresh manager on the session the app uses, so tests seed and read the store the
        // screens see.
        return new CardManager(app.getDaoSession());
    }

    private List<String> stored() {
        return cards().getAllCards().stream().map(Card::getNumber).collect(Collectors.toList());
    }

    private static void idle() {
        // Advances the main looper a full second, so tasks posted with a delay up to then run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
