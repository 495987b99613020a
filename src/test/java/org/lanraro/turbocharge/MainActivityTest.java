/*
 * Drives the home screen under Robolectric. Each test seeds cards or settings through the same
 * managers the app uses, builds MainActivity with start(), and acts through clicks, touch events
 * or permission callbacks. It then checks views, stored data, started intents or log lines. Every
 * start cuts the network and then runs the main looper for two seconds, and idle() runs it again
 * after each action that scrolls or saves, so assertions see settled state.
 */
package org.lanraro.turbocharge;

import static android.Manifest.permission.CALL_PHONE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanraro.turbocharge.business.component.AppSettingManager;
import org.lanraro.turbocharge.business.component.CardManager;
import org.lanraro.turbocharge.business.component.SettingManager;
import org.lanraro.turbocharge.cross_cutting.common.MyApplication;
import org.lanraro.turbocharge.cross_cutting.dto.Card;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    // Both pass the Luhn check.
    private static final String CARD_A = "6037990000000006";
    private static final String CARD_B = "6104330000000003";
    /**
     * Views that are visible with two cards stored and invisible with none; the first two tests
     * check these same four ids in both states.
     */
    private static final int[] SHOWN_WITH_TWO_CARDS =
            {R.id.recycler_view, R.id.txtChangeCartTitle, R.id.rightArrow, R.id.leftArrow};

    /**
     * Robolectric builds a fresh application for each test, and the no-card test relies on storage
     * starting empty under it.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    // Job 1
    @Test
    public void twoSavedCardsAreShownWithTheDefaultFirstAndBothArrows() {
        // CARD_B is saved second yet made the default through its generated id, so seeing it first
        // proves the default wins over save order.
        save(CARD_A);
        settings().setDefaultCardId(save(CARD_B).getId());
        MainActivity main = start().get();
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertTrue(cardInView(main).endsWith(CARD_B));
        for (int id : SHOWN_WITH_TWO_CARDS) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
    }

    // Job 1
    @Test
    public void withNoCardTheCarouselAndItsTitleAreHiddenAndTheStoreCodeIsFilled() {
        MainActivity main = start().get();
        for (int id : SHOWN_WITH_TWO_CARDS) {
            assertEquals(View.INVISIBLE, main.findViewById(id).getVisibility());
        }
        assertEquals(main.getString(R.string.store_code), settings().getStoreCode());
    }

    // Job 3
    @Test
    public void chargeWithoutCallPermissionAsksForItAndDialsOnTheGrant() {
        save(CARD_A);
        shadowOf(app).denyPermissions(CALL_PHONE);
        MainActivity main = start().get();
        main.findViewById(R.id.chargeMeBtn).performClick();
        // Drains every intent the click started, so a call queued behind other intents would still
        // fail the test.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_CALL, started.getAction()); // only the permission request
        }
        PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{CALL_PHONE}, request.requestedPermissions);

        // Robolectric does not deliver a permission result by itself: the grant is set on the
        // shadow first, so a permission check made inside the callback also passes, and then the
        // callback is invoked with the request's own code.
        shadowOf(app).grantPermissions(CALL_PHONE);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(ussd(CARD_A), dialled(main));
    }

    // Jobs 5 and 3: the next card comes into view, charge dials it and it opens the next start.
    @Test
    public void rightArrowBringsTheNextCardWhichChargeDialsAndShowsFirstNextTime() {
        save(CARD_A);
        save(CARD_B);
        shadowOf(app).grantPermissions(CALL_PHONE);
        MainActivity main = start().get();
        main.findViewById(R.id.rightArrow).performClick();
        // The arrow scrolls the carousel; idling lets the scroll settle so the card at the left
        // edge is the new one.
        idle();
        assertTrue(cardInView(main).endsWith(CARD_B));
        main.findViewById(R.id.chargeMeBtn).performClick();
        assertEquals(ussd(CARD_B), dialled(main));

        // A second activity in the same application reads the same storage, so the card just
        // dialled must be the one it shows first.
        assertTrue(cardInView(start().get()).endsWith(CARD_B));
    }

    // Job 5
    @Test
    public void leftArrowDoesNothingOnTheFirstCard() {
        save(CARD_A);
        save(CARD_B);
        MainActivity main = start().get();
        main.findViewById(R.id.leftArrow).performClick();
        idle();
        assertTrue(cardInView(main).endsWith(CARD_A));
        // A swipe toward the previous card, as a fast fling and as a slow drag, moves nothing.
        for (long millis : new long[]{30, 3000}) {
            // Each swipe moves from x 20 to 200, toward the previous card; at 30 ms the five
            // events fall 0, 7, 15, 22 and 30 ms after the down, and at 3000 ms they are 750 ms
            // apart.
            swipeRight(main, millis);
            assertTrue(cardInView(main).endsWith(CARD_A));
        }
    }

    // Job 4. The dialog opens only while no card is stored and closes once one is saved, so its
    // "already saved" error cannot be reached from here.
    @Test
    public void chargeWithNoCardRefusesAnInvalidNumberThenSavesAndDialsAValidOne() {
        shadowOf(app).grantPermissions(CALL_PHONE);
        MainActivity main = start().get();
        main.findViewById(R.id.chargeMeBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Views are looked up on the dialog, not the activity, because the card field and its
        // buttons live in the dialog's own layout.
        EditText field = dialog.findViewById(R.id.ediCartNumber);

        type(field, "6037990000000007"); // fails the Luhn check
        dialog.findViewById(R.id.btnAddCardPurchase).performClick();
        idle();
        assertEquals(main.getString(R.string.error_card_is_not_valid),
                ((TextView) dialog.findViewById(R.id.txtError)).getText().toString());
        assertTrue(dialog.isShowing());
        // A refused number must leave storage untouched, not only keep the dialog open with its
        // error.
        assertTrue(cards().getAllCards().isEmpty());

        // Clearing first matters because type() appends to whatever the field already holds.
        field.getText().clear();
        type(field, CARD_A);
        dialog.findViewById(R.id.btnAddCardPurchase).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(CARD_A, cards().getAllCards().get(0).getNumber());
        assertEquals(ussd(CARD_A), dialled(main));
    }

    // Job 13: MyApplication and MainActivity each start crash reporting; each resume sends a
    // screen view.
    @Test
    public void crashReportingStartsAndEachResumeSendsAScreenView() {
        ActivityController<MainActivity> controller = start();
        // Counts cover every matching line since the test began, so the pause and resume must
        // raise the screen-view count by exactly one.
        assertEquals(2, logged("Fabric", "started com.crashlytics.sdk.android:crashlytics"));
        assertEquals(1, logged("GoogleAnalytics", "hit screenview screen Image~MainActivity"));
        controller.pause().resume();
        assertEquals(2, logged("GoogleAnalytics", "hit screenview screen Image~MainActivity"));
    }

    private ActivityController<MainActivity> start() {
        // No network: the update check makes no ping and no request.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // setup() takes the activity through create to resume and makes it visible before it is
        // returned.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    private static void idle() {
        // Advances the paused main looper's clock by two seconds, running every task due in that
        // time, delayed posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private CardManager cards() {
        // A new manager over the application's shared DAO session, so it sees the same rows the
        // activity reads and writes.
        return new CardManager(app.getDaoSession());
    }

    private Card save(String number) {
        return cards().addCard(number);
    }

    private AppSettingManager settings() {
        return new AppSettingManager(new SettingManager(app.getSettingDal()));
    }

    /**
     * Asserts that the carousel's first child sits at x 0, so it is the card fully in view, and
     * returns its title; callers use endsWith because the number ends that text.
     */
    private static String cardInView(MainActivity main) {
        RecyclerView carousel = (RecyclerView) main.findViewById(R.id.recycler_view);
        View first = carousel.getChildAt(0);
        assertEquals(0, first.getLeft());
        return ((TextView) first.findViewById(R.id.txtBankTitle)).getText().toString();
    }

    private static String ussd(String card) {
        // With an amount of 2000, the USSD helper places it where this string has 500; %23 is the
        // percent-encoded '#' as the data Uri prints it.
        return "tel:*100*4*12*500*" + card + "*fa*107%23";
    }

    private static String dialled(MainActivity main) {
        // Takes the next started intent off the queue and fails unless it is a call, so each use
        // consumes one intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, intent.getAction());
        return intent.getData().toString();
    }

    private static void swipeRight(MainActivity main, long millis) {
        View carousel = main.findViewById(R.id.recycler_view);
        long start = SystemClock.uptimeMillis();
        for (int step = 0; step <= 4; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // x runs 20, 80, 140, 200 and stays 200 for the up event, while y stays 50; event
            // times split millis into four steps with integer division.
            MotionEvent event = MotionEvent.obtain(start, start + millis * step / 4, action, 20 + 60 * Math.min(step, 3), 50, 0);
            carousel.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    private static void type(EditText field, String digits) {
        // Appends one character at a time so the field's listeners see separate edits, as typing
        // produces, rather than one bulk change.
        for (char c : digits.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    private static long logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(text)).count();
    }
}
