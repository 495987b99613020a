/*
 * Runs once when the app process starts. It sets up Crashlytics through Fabric, opens the greenDAO
 * database and keeps a DaoSession and a setting data-access object that other code fetches through
 * the getters. The Google Analytics tracker is built lazily on its first request and then reused.
 */
package org.lanraro.turbocharge.cross_cutting.common;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import io.fabric.sdk.android.Fabric;

import org.greenrobot.greendao.database.Database;
import org.lanraro.turbocharge.R;
import org.lanraro.turbocharge.data.access_component.SettingDalFactory;
import org.lanraro.turbocharge.data.access_component.greenDaoHelper.MySQLiteOpenHelper;
import org.lanraro.turbocharge.data.entity.DaoMaster;
import org.lanraro.turbocharge.data.entity.DaoSession;
import org.lanraro.turbocharge.data.interfaces.ISettingDal;

public class MyApplication extends Application {

    private Tracker _googleAnalyticsTracker;

    private DaoSession daoSession;
    private ISettingDal settingDal;

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());

        // The database file name; changing it would open a different, empty database.
        MySQLiteOpenHelper helper = new MySQLiteOpenHelper(this, "turbocharge-db");
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();
        // Built on a second session over the same database, so the setting data access and
        // getDaoSession() do not share one session's entity cache.
        settingDal = new SettingDalFactory().getCurrentSettingRepository(new DaoMaster(db).newSession());
    }

    /**
     * Synchronized so that two threads asking at the same time cannot both build a tracker.
     */
    synchronized public Tracker getDefaultTracker() {
        if (_googleAnalyticsTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            // Sends queued hits every second instead of the default interval.
            analytics.setLocalDispatchPeriod(1);

            analytics.enableAutoActivityReports(this);
            _googleAnalyticsTracker = analytics.newTracker(R.xml.global_tracker);
            _googleAnalyticsTracker.enableAdvertisingIdCollection(true);
            _googleAnalyticsTracker.enableExceptionReporting(true);
        }
        return _googleAnalyticsTracker;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public ISettingDal getSettingDal() {
        return settingDal;
    }
}
