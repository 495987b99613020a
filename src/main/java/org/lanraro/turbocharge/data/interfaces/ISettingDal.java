/*
 * Data-access contract for SettingTable rows: load them all, fetch one by key, and insert or
 * update a row.
 */
package org.lanraro.turbocharge.data.interfaces;

import java.util.List;

import org.lanraro.turbocharge.data.entity.SettingTable;

public interface ISettingDal {
    List<SettingTable> loadAll();

    SettingTable get(String key);

    void insert(SettingTable settingTable);

    void update(SettingTable settingTable);
}
