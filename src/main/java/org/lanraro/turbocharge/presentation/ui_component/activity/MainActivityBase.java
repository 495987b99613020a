/*
 * Runs the main screen: a horizontal, snapping card carousel, a charge button that dials USSD for
 * the selected card, and update, push-message and analytics setup. onCreate first migrates old
 * card data into the DAO session if any exists, then builds appSettingManager, which the card
 * sort, store code and update retry rely on. _cards is ordered so that the stored default card
 * comes first. The card that is charged becomes the new default, so the next reload shows it
 * first. The carousel's scroll listener, setScrollStatus and the arrow clicks share
 * _isScrolledAutomatically and the direction counter, so one manual gesture moves at most one
 * card. Screens that change cards (CardListActivity, the add-and-purchase dialog) lead back to
 * initialCardsList.
 */
package org.lanraro.turbocharge.presentation.ui_component.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import org.lanraro.turbocharge.R;
import org.lanraro.turbocharge.SupportActivity;
import org.lanraro.turbocharge.business.component.AppSettingManager;
import org.lanraro.turbocharge.business.component.CardManager;
import org.lanraro.turbocharge.business.component.PermissionManager;
import org.lanraro.turbocharge.business.component.SettingManager;
import org.lanraro.turbocharge.business.component.StorageTransferManager;
import org.lanraro.turbocharge.cross_cutting.common.CalendarHelper;
import org.lanraro.turbocharge.cross_cutting.common.MyApplication;
import org.lanraro.turbocharge.cross_cutting.common.Tag;
import org.lanraro.turbocharge.cross_cutting.dto.Card;
import org.lanraro.turbocharge.cross_cutting.dto.GcmPushNotificationMessage;
import org.lanraro.turbocharge.data.access_component.CardDataSource;
import org.lanraro.turbocharge.presentation.ui_component.interfaces.IMainActivity;
import org.lanraro.turbocharge.presentation.ui_component.userControl.IRANSansButton;
import org.lanraro.turbocharge.presentation.ui_component.userControl.MaterialIconTextView;
import org.lanraro.turbocharge.presentation.ui_component.userControl.SmoothLinearLayoutManager;
import org.lanraro.turbocharge.presentation.ui_process_component.adapter.CardAdapterHorizontal;
import org.lanraro.turbocharge.presentation.ui_process_component.common.GcmRegistrationIntentService;
import org.lanraro.turbocharge.presentation.ui_process_component.common.PermissionHelper;
import org.lanraro.turbocharge.presentation.ui_process_component.common.UpdateModel;
import org.lanraro.turbocharge.presentation.ui_process_component.common.UssdHelper;
import org.lanraro.turbocharge.presentation.ui_process_component.dialog.AddCardAndPurchaseDialog;
import org.lanraro.turbocharge.presentation.ui_process_component.dialog.NotificationMessageDialog;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class MainActivityBase extends AppCompatActivity implements View.OnClickListener, IMainActivity {

    protected AppSettingManager appSettingManager;

    /**
     * Created in checkUpdate during onCreate; the update callbacks, the permission result and the
     * download receiver all use this one instance.
     */
    public UpdateModel _updateModel;
    protected ArrayList<Card> _cards;
    protected RecyclerView _reRecyclerView;

    private SmoothLinearLayoutManager _smoothLinearLayoutManager;
    /**
     * Scroll state from the previous onScrollStateChanged, used to spot a drag that ended straight
     * in idle without settling.
     */
    int oldState;
    /**
     * Request code for CardListActivity, matched in onActivityResult.
     */
    private int ACTIVITY_CARD_LIST_IDENTIFIER = 1001;
    /**
     * Sum of dx since the last scroll-state change; its sign gives the gesture direction.
     */
    int _recyclerViewDirectionCounter = 0;
    /**
     * True for a short while after a programmatic scroll, so the snap logic does not react to its
     * own scrolling.
     */
    boolean _isScrolledAutomatically = false;
    private Tracker _googleAnalyticsTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);

        // Migration runs before appSettingManager and the card list are built, so moved cards and
        // settings are already in the new store when the list loads.
        StorageTransferManager storageTransferManager = new StorageTransferManager(PreferenceManager.getDefaultSharedPreferences(this));
        if (storageTransferManager.isOldDataExist(new CardDataSource(this))) {
            storageTransferManager.transformOldData(new CardDataSource(this), ((MyApplication) getApplication()).getDaoSession(), new SettingManager(((MyApplication) getApplication()).getSettingDal()));
        }

        appSettingManager = new AppSettingManager(new SettingManager(((MyApplication) getApplication()).getSettingDal()));
        startPulsator();
        // Extras from the launching intent may carry a push message to show at startup.
        getNotificationMessage(getIntent().getExtras());
        registerGcm();
        setViews();
        setGoogleAnalyticsTracker();
        setButtonSize();
        checkStoreCode();
        // An update-check failure is only logged, so it never stops the activity from starting.
        try {
            checkNewVersion();
        } catch (Exception ex) {
            Log.i(Tag.UPDATE_PROCESS, ex.getMessage());
        }
    }

    /**
     * An empty stored store code is replaced by the one from the string resources.
     */
    private void checkStoreCode() {
        if (appSettingManager.getStoreCode().equals("")) {
            appSettingManager.setStoreCode(getString(R.string.store_code));
        }
    }

    private void checkNewVersion() throws Exception {
        checkUpdate();
    }

    /**
     * Reads the finished download's id, or -1 when the extra is missing, and passes it to the
     * update model.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            _updateModel.installApp(referenceId);
        }
    };

    private void checkUpdate() {
        _updateModel = new UpdateModel();
        _updateModel.checkNewVersionIsAvailable(this);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Registered here and unregistered in onDestroy, so the pair spans the activity's
        // lifetime.
        registerReceiver(downloadReceiver, filter);
    }

    /**
     * Makes the charge button square and sized from screen height using integer division; for a
     * height of 1920, w is 192*2 = 384, and each side is 384 + 384/3 = 512 pixels.
     */
    private void setButtonSize() {
        IRANSansButton button = (IRANSansButton) findViewById(R.id.chargeMeBtn);
        int h = getScreenHeight();

        int w = h / 10 * 2;

        FrameLayout.LayoutParams mParams;
        mParams = (FrameLayout.LayoutParams) button
                .getLayoutParams();
        mParams.width = h / 10 * 2 + w / 3;
        mParams.height = h / 10 * 2 + w / 3;
        button.setLayoutParams(mParams);
    }

    protected void setViews() {
        setViewOnClickListener();
        initialCardsList();
    }

    protected void setGoogleAnalyticsTracker() {
        try {
            MyApplication application = (MyApplication) getApplication();
            _googleAnalyticsTracker = application.getDefaultTracker();
        } catch (Exception e) {
            Log.d(Tag.GOOGLE_ANALYTICS_TRACKER_TAG, e.getMessage());
        }
    }

    protected void startPulsator() {
        PulsatorLayout pulsator = (PulsatorLayout) findViewById(R.id.pulsator);
        pulsator.start();
    }

    /**
     * An empty list hides the change-card title and the carousel; INVISIBLE keeps their layout
     * space, so the screen does not shift.
     */
    protected void setRecyclerViewVisibility() {
        if (_cards.size() == 0) {
            findViewById(R.id.txtChangeCartTitle).setVisibility(View.INVISIBLE);
            _reRecyclerView.setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.txtChangeCartTitle).setVisibility(View.VISIBLE);
            _reRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Arrows show only when there are at least two cards to move between.
     */
    protected void setArrowsVisibility() {
        MaterialIconTextView rightArrow = (MaterialIconTextView) findViewById(R.id.rightArrow);
        MaterialIconTextView leftArrow = (MaterialIconTextView) findViewById(R.id.leftArrow);
        if (_cards.size() > 1) {
            rightArrow.setVisibility(View.VISIBLE);
            leftArrow.setVisibility(View.VISIBLE);
        } else {
            rightArrow.setVisibility(View.INVISIBLE);
            leftArrow.setVisibility(View.INVISIBLE);
        }
    }

    protected CardAdapterHorizontal getAdapter() {
        return new CardAdapterHorizontal(this, _cards);
    }

    /**
     * Each call makes a new adapter over the current _cards and a new layout manager, so index
     * lookups always see the list from the last reload.
     */
    protected void initialRecyclerView() {
        _reRecyclerView.setAdapter(getAdapter());
        _smoothLinearLayoutManager = new SmoothLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        _reRecyclerView.setLayoutManager(_smoothLinearLayoutManager);
        // The list is set up again after each reload, so the earlier scroll listener goes first.
        _reRecyclerView.clearOnScrollListeners();
        _reRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.i(Tag.RECYCLER_VIEW_SCROLL, "New state: " + newState + " Old state" + oldState);
                // A settling state or a drag ending in idle counts as the end of a manual gesture;
                // the counter is then reset on every state change, so only one gesture's dx is
                // ever summed.
                synchronized (this) {
                    // Snap one card in the direction of a manual fling or drag
                    if ((newState == RecyclerView.SCROLL_STATE_SETTLING
                            || (newState == RecyclerView.SCROLL_STATE_IDLE && oldState == RecyclerView.SCROLL_STATE_DRAGGING))
                            && !_isScrolledAutomatically
                            && _cards.size() != 0) {
                        // A counter of zero means nothing moved, so nothing snaps. Going right
                        // means first visible +1. Going left means the first visible card itself,
                        // which is the one partly scrolled off the start.
                        if (_recyclerViewDirectionCounter > 0) {
                            goOneItemToRight();
                        } else  if(_recyclerViewDirectionCounter < 0){
                            goOneItemToLeft();
                        }
                        setScrollStatus();
                    }
                    _recyclerViewDirectionCounter = 0;
                }
                oldState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Positive dx means content moved toward later items, so drags of +12 and +30 give
                // 42 and a snap to the right.
                _recyclerViewDirectionCounter = _recyclerViewDirectionCounter + dx;
            }
        });
    }

    /**
     * Reloads cards from the database, puts the default first, then updates visibility and
     * rebuilds the carousel; setRecyclerViewVisibility and setArrowsVisibility need _cards set
     * first.
     */
    protected void initialCardsList() {
        _reRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        _cards = getSortedCards(new CardManager(((MyApplication) getApplication()).getDaoSession()).getAllCards(), appSettingManager.getDefaultCardId());
        setRecyclerViewVisibility();
        setArrowsVisibility();
        initialRecyclerView();
    }

    /**
     * Scrolls to the card after the first visible one, which is the one partly in view on the
     * trailing side.
     */
    protected void goOneItemToRight() {
        _reRecyclerView.smoothScrollToPosition(_smoothLinearLayoutManager.findFirstVisibleItemPosition() + 1);
    }

    protected void goOneItemToLeft() {
        _reRecyclerView.smoothScrollToPosition(_smoothLinearLayoutManager.findFirstVisibleItemPosition());
    }

    /**
     * Sets the flag, then clears it 50 ms later on the main thread's Handler; snap checks that run
     * in that window are skipped.
     */
    protected void setScrollStatus() {
        _isScrolledAutomatically = true;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                _isScrolledAutomatically = false;
            }
        }, 50);
    }

    /**
     * Returns the default display's height in pixels, as used for the button size.
     */
    protected int getScreenHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenHeight = size.y;
        return screenHeight;
    }

    /**
     * Shows a push message only when the bundle has a NotificationMessage entry; a missing bundle
     * or key does nothing.
     */
    protected void getNotificationMessage(Bundle bundle) {
        if (bundle != null && bundle.containsKey("NotificationMessage")) {
            GcmPushNotificationMessage message = (GcmPushNotificationMessage) bundle.getSerializable("NotificationMessage");
            NotificationMessageDialog notificationMessageDialog = new NotificationMessageDialog(this, message);
            notificationMessageDialog.show();
        }
    }

    /**
     * Any failure while starting the registration service is logged and swallowed.
     */
    protected void registerGcm() {
        try {
            registerGCMToken();
        } catch (Exception e) {
            Log.e(Tag.GCM_TAG, e.getMessage());
        }
    }

    protected void setViewOnClickListener() {
        findViewById(R.id.chargeMeBtn).setOnClickListener(this);
        findViewById(R.id.txtChangeCartTitle).setOnClickListener(this);
        findViewById(R.id.fab).setOnClickListener(this);
        findViewById(R.id.rightArrow).setOnClickListener(this);
        findViewById(R.id.leftArrow).setOnClickListener(this);
    }

    protected void registerGCMToken() throws Exception {
        Log.w(Tag.GCM_TAG, "Start to call service from MainActivity");
        Intent intent = new Intent(this, GcmRegistrationIntentService.class);
        startService(intent);
    }

    /**
     * Both arrows call setScrollStatus before scrolling so the listener does not add a snap of its
     * own; left moves only when the first visible position is above 0.
     */
    @Override
    public void onClick(View v) {
        Intent intentCardListActivity;
        switch (v.getId()) {
            case R.id.leftArrow:
                if (_smoothLinearLayoutManager.findFirstVisibleItemPosition() > 0) {
                    setScrollStatus();
                    _reRecyclerView.smoothScrollToPosition(_smoothLinearLayoutManager.findFirstVisibleItemPosition() - 1);
                }
                break;
            case R.id.rightArrow:
                setScrollStatus();
                _reRecyclerView.smoothScrollToPosition(_smoothLinearLayoutManager.findFirstVisibleItemPosition() + 1);
                break;
            case R.id.txtChangeCartTitle:

                intentCardListActivity = new Intent(MainActivityBase.this, CardListActivity.class);
                startActivityForResult(intentCardListActivity, ACTIVITY_CARD_LIST_IDENTIFIER);
                break;
            case R.id.chargeMeBtn:
                chargeMe();
                break;
            case R.id.fab:
                Intent intent = new Intent(MainActivityBase.this, SupportActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Reloads for the card-list request code whatever resultCode is, so edits made there always
     * show up.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ACTIVITY_CARD_LIST_IDENTIFIER) {
            initialCardsList();
        }
    }

    /**
     * After the reload, the first card is the stored default when it is present, otherwise the
     * first one from getAllCards; that card is dialed.
     */
    @Override
    public void onCardAddedWithPurchase() {
        initialCardsList();
        callUssd(_cards.get(0));
    }

    @Override
    protected void onDestroy() {
        // Registered by checkUpdate in onCreate.
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    /**
     * Sends a screen view on each resume, but only if the tracker was obtained in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (_googleAnalyticsTracker != null) {
            _googleAnalyticsTracker.setScreenName("Image~" + "MainActivity");
            _googleAnalyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * Checks the database rather than _cards; with no cards it offers to add one and purchase,
     * otherwise it dials the selected card.
     */
    protected void chargeMe() {
        CardManager cardManager = new CardManager(((MyApplication) getApplication()).getDaoSession());
        ArrayList<Card> cardsList = cardManager.getAllCards();
        if (cardsList.size() == 0) {
            AddCardAndPurchaseDialog addCardAndPurchaseDialog = new AddCardAndPurchaseDialog(this);
            addCardAndPurchaseDialog.show();
        } else {
            callUssd(getSelectedCard());
        }
    }

    /**
     * The selected card is the first visible carousel item, which after a snap is the card fully
     * in view.
     */
    protected Card getSelectedCard() {
        Log.i(Tag.CARD_LIST_HORIZONTAL, "First Card visible position:" + _smoothLinearLayoutManager.findFirstVisibleItemPosition());
        return _cards.get(_smoothLinearLayoutManager.findFirstVisibleItemPosition());
    }

    /**
     * Swaps the matching card into index 0 within the same list rather than shifting the others;
     * ids [5, 7, 9] with default 9 become [9, 7, 5]. With no match, the order is unchanged.
     */
    private ArrayList<Card> getSortedCards(ArrayList<Card> cards, long defaultCardId) {
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).getId() == defaultCardId) {
                Card c = cards.get(0);
                cards.set(0, cards.get(i));
                cards.set(i, c);
            }
        }
        return cards;
    }

    /**
     * Saving the dialed card as the default puts it first on the next initialCardsList.
     */
    protected void callUssd(Card card) {
        UssdHelper ussdHelper = new UssdHelper(this);
        ussdHelper.call(card.getNumber());
        appSettingManager.setDefaultCardId(card.getId());
    }

    @Override
    public void onUpdateRequestGranted(String downloadUrl) {
        // UpdateModel keeps the URL, asks for the storage permission when needed (then
        // onRequestPermissionsResult starts the download through it) and keeps the download id
        // that the receiver registered by checkUpdate hands to installApp.
        _updateModel.onUpdateConfirmed(downloadUrl);
    }

    @Override
    public void onUpdateRequestRejected() {
        // The retry date is stored as CalendarHelper.getNextWeekDate(), in the MM/dd/yyyy form
        // that UpdateModel reads.
        appSettingManager.setRetryUpdateDate(CalendarHelper.getNextWeekDate());
    }


    /**
     * A granted storage permission starts the pending update download; a granted call permission
     * retries dialing the currently selected card.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        if (requestCode == PermissionManager.getStoragePermissionRequestCode()) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    _updateModel.download();
                }
            }
        } else if (requestCode == PermissionManager.getCallPhonePermissionRequestCode()) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callUssd(getSelectedCard());
            }
        }
        if (requestCode == PermissionHelper.WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE) {
        }

    }
}
