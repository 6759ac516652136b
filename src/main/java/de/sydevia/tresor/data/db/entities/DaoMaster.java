/*
 * Entry point to the greenDAO schema. Constructing a master registers the EULA and
 * user-configuration DAOs, and each newSession hands those configurations to a new DaoSession.
 * OpenHelper opens the database with SCHEMA_VERSION, the same value that is passed to the base
 * class here, so both follow any schema change together.
 */
package de.sydevia.tresor.data.db.entities;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs. The tables themselves are created by the
 * migrations in data.db.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in greenDAO's Database abstraction and delegates to the
        // other constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(EulaEntityDao.class);
        registerDaoClass(RestFsUserConfigurationEntityDao.class);
    }

    /**
     * The default scope is per session: within one session, loading the same row twice yields the
     * same object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #onCreate(Database)} and {@link #onUpgrade(Database, int, int)} with the schema
     * version of this master.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }
    }
}
