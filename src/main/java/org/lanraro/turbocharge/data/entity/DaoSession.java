/*
 * Builds the greenDAO session that holds the DAOs for the card and setting tables. The constructor
 * clones each table's DaoConfig from the shared map before giving the clone its own identity
 * scope, so this session's cache leaves the map's configs untouched. Each DAO is then registered
 * against its entity class, and clear empties both identity scopes.
 */
package org.lanraro.turbocharge.data.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

	private final DaoConfig cardTableDaoConfig;
	private final DaoConfig settingTableDaoConfig;

	private final CardTableDao cardTableDao;
	private final SettingTableDao settingTableDao;

	public DaoSession(Database db, IdentityScopeType type,
			Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);

		// If the map has no entry for CardTableDao, get returns null and the clone call then
		// throws.
		cardTableDaoConfig = daoConfigMap.get(CardTableDao.class).clone();
		cardTableDaoConfig.initIdentityScope(type);

		settingTableDaoConfig = daoConfigMap.get(SettingTableDao.class).clone();
		settingTableDaoConfig.initIdentityScope(type);

		cardTableDao = new CardTableDao(cardTableDaoConfig, this);
		settingTableDao = new SettingTableDao(settingTableDaoConfig, this);

		registerDao(CardTable.class, cardTableDao);
		registerDao(SettingTable.class, settingTableDao);
	}

	public void clear() {
		cardTableDaoConfig.clearIdentityScope();
		settingTableDaoConfig.clearIdentityScope();
	}

	public CardTableDao getCardTableDao() {
		return cardTableDao;
	}

	public SettingTableDao getSettingTableDao() {
		return settingTableDao;
	}

}
