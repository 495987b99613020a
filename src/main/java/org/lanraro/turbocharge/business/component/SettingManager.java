/*
 * Key-value setting store over an ISettingDal. Reads give the stored value or an empty string, and
 * writes update the key's row or insert a new one.
 */
package org.lanraro.turbocharge.business.component;

import org.lanraro.turbocharge.data.entity.SettingTable;
import org.lanraro.turbocharge.data.interfaces.ISettingDal;
import org.lanraro.turbocharge.data.interfaces.ISettingManager;

public class SettingManager implements ISettingManager {
    private ISettingDal iSettingDal;

    public SettingManager(ISettingDal iSettingDal) {
        this.iSettingDal = iSettingDal;
    }

    @Override
    public String getValue(String key) {
        SettingTable settingTable = iSettingDal.get(key);
        // A missing key and a stored empty value both come back as "".
        return settingTable == null ? "" : settingTable.getValue();
    }

    @Override
    public void setValue(String key, String value) {
        // Looking the key up first means a repeated write updates the existing row instead of
        // adding another.
        SettingTable settingTable = iSettingDal.get(key);
        if (settingTable == null) {
            iSettingDal.insert(new SettingTable(null, key, value));
        } else {
            settingTable.setValue(value);
            iSettingDal.update(settingTable);
        }
    }
}
