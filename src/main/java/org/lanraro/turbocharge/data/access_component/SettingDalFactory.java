/*
 * Picks the ISettingDal implementation that serves settings, going by the public
 * currentSettingRepository field, which starts as GREEN_DAO.
 */
package org.lanraro.turbocharge.data.access_component;

import org.lanraro.turbocharge.data.entity.DaoSession;
import org.lanraro.turbocharge.data.interfaces.ISettingDal;

public class SettingDalFactory {

	public SettingDalFactory() {
	}

	private enum SettingRepository {
		GREEN_DAO, ORM_LITE, SUGAR_ORM
	}

	public SettingRepository currentSettingRepository = SettingRepository.GREEN_DAO;

	/**
	 * Only the GREEN_DAO branch uses the DaoSession; the other two implementations are built
	 * without it.
	 */
	private ISettingDal getSetting(SettingRepository settingRepository,
			DaoSession daoSession) {
		ISettingDal settingDal = null;

		switch (settingRepository) {
		case GREEN_DAO:
			settingDal = new SettingDalGreenDao(daoSession);
			break;
		case ORM_LITE:
			settingDal = new SettingDalOrmLite();
			break;
		case SUGAR_ORM:
			settingDal = new SettingDalSugarOrm();
			break;
		}
		return settingDal;
	}

	/**
	 * Builds a new instance on every call.
	 */
	public ISettingDal getCurrentSettingRepository(DaoSession daoSession) {
		return getSetting(currentSettingRepository, daoSession);
	}
}
