/*
 * Holds one DAO per entity for a single session. The constructor copies each DAO configuration
 * from the master's map, gives the copy its own identity scope and builds the DAO on it. It then
 * registers each DAO under its entity class, so that the session's generic insert, load and delete
 * calls can find it.
 */
package de.sydevia.tresor.data.db.entities;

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

    private final DaoConfig eulaEntityDaoConfig;
    private final DaoConfig restFsUserConfigurationEntityDaoConfig;

    private final EulaEntityDao eulaEntityDao;
    private final RestFsUserConfigurationEntityDao restFsUserConfigurationEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope out of the configuration shared in the
        // master's map; the map must contain EulaEntityDao, or get returns null and this line
        // throws.
        eulaEntityDaoConfig = daoConfigMap.get(EulaEntityDao.class).clone();
        eulaEntityDaoConfig.initIdentityScope(type);

        restFsUserConfigurationEntityDaoConfig = daoConfigMap.get(RestFsUserConfigurationEntityDao.class).clone();
        restFsUserConfigurationEntityDaoConfig.initIdentityScope(type);

        eulaEntityDao = new EulaEntityDao(eulaEntityDaoConfig, this);
        restFsUserConfigurationEntityDao = new RestFsUserConfigurationEntityDao(restFsUserConfigurationEntityDaoConfig, this);

        registerDao(EulaEntity.class, eulaEntityDao);
        registerDao(RestFsUserConfigurationEntity.class, restFsUserConfigurationEntityDao);
    }

    public EulaEntityDao getEulaEntityDao() {
        return eulaEntityDao;
    }

    public RestFsUserConfigurationEntityDao getRestFsUserConfigurationEntityDao() {
        return restFsUserConfigurationEntityDao;
    }
}
