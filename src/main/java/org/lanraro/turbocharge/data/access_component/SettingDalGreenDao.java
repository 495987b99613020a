/*
 * Implements ISettingDal on top of the greenDAO SettingTableDao taken from the session, passing
 * loadAll, insert and update straight through to it.
 */
package org.lanraro.turbocharge.data.access_component;

import java.util.List;

import org.lanraro.turbocharge.data.entity.DaoSession;
import org.lanraro.turbocharge.data.entity.SettingTable;
import org.lanraro.turbocharge.data.entity.SettingTableDao;
import org.lanraro.turbocharge.data.interfaces.ISettingDal;

public class SettingDalGreenDao implements ISettingDal {

	private SettingTableDao settingTableDao;

	public SettingDalGreenDao(DaoSession daoSession) {
		settingTableDao = daoSession.getSettingTableDao();
	}

	@Override
	public List<SettingTable> loadAll() {
		return settingTableDao.loadAll();
	}

	@Override
	public void insert(SettingTable settingTable) {
		settingTableDao.insert(settingTable);
	}

	@Override
	public void update(SettingTable settingTable) {
		settingTableDao.update(settingTable);
	}

	/**
	 * Queries every row with the given key in ascending Id order and returns the first one, so
	 * when a key is duplicated the lowest Id wins; no match gives null.
	 */
	@Override
	public SettingTable get(String key) {

		List<SettingTable> list = settingTableDao.queryBuilder()
				.where(SettingTableDao.Properties.Key.eq(key))
				.orderAsc(SettingTableDao.Properties.Id).list();
		if (list.size() != 0)
			return list.get(0);
		else
			return null;
	}
}
