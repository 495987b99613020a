package org.lanraro.turbocharge.data.access_component.greenDaoHelper;

import android.content.Context;

import org.lanraro.turbocharge.data.entity.DaoMaster;

/**
 * Opens the greenDAO database; DaoMaster.OpenHelper creates the tables on first use.
 */
public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {

    public MySQLiteOpenHelper(Context context, String name) {
        super(context, name);
    }
}
