/*
 * Implements ISettingDal with empty behaviour: loadAll and get return null, and insert and update
 * have empty bodies, so callers get null back from every read.
 */
package org.lanraro.turbocharge.data.access_component;

import java.util.List;

import org.lanraro.turbocharge.data.entity.SettingTable;
import org.lanraro.turbocharge.data.interfaces.ISettingDal;

public class SettingDalOrmLite implements ISettingDal {


	@Override
	public List<SettingTable> loadAll() {
		return null;
	}

	@Override
	public void insert(SettingTable settingTable) {

	}

	@Override
	public void update(SettingTable settingTable) {

	}

	@Override
	public SettingTable get(String key) {
		return null;
	}
}
