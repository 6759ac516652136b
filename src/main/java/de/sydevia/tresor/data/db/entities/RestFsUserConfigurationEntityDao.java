/*
 * Maps RestFsUserConfigurationEntity to the REST_FS_USER_CONFIGURATION_ENTITY table for greenDAO.
 * Properties fixes eight columns, ordinals 0 to 7, and every method uses that order: the bind
 * index is ordinal + 1 and the cursor column is offset + ordinal. Strings are written and read
 * unchanged, while the expiry Date is stored as epoch milliseconds in ACCESS_TOKEN_EXPIRES_AT.
 * After an insert, updateKeyAfterInsert copies the generated row id back into the entity.
 */
package de.sydevia.tresor.data.db.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "REST_FS_USER_CONFIGURATION_ENTITY".
 */
public class RestFsUserConfigurationEntityDao extends AbstractDao<RestFsUserConfigurationEntity, Long> {

    public static final String TABLENAME = "REST_FS_USER_CONFIGURATION_ENTITY";

    /**
     * Properties of entity RestFsUserConfigurationEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Username = new Property(1, String.class, "username", false, "USERNAME");
        public final static Property RestFsBaseUrl = new Property(2, String.class, "restFsBaseUrl", false, "REST_FS_BASE_URL");
        public final static Property RootUri = new Property(3, String.class, "rootUri", false, "ROOT_URI");
        public final static Property TrashUri = new Property(4, String.class, "trashUri", false, "TRASH_URI");
        public final static Property AccessToken = new Property(5, String.class, "accessToken", false, "ACCESS_TOKEN");
        public final static Property RefreshToken = new Property(6, String.class, "refreshToken", false, "REFRESH_TOKEN");
        /**
         * The column name differs from the field name, so queries must use
         * ACCESS_TOKEN_EXPIRES_AT, which this Property supplies.
         */
        public final static Property AccessTokenExpiration = new Property(7, java.util.Date.class, "accessTokenExpiration", false, "ACCESS_TOKEN_EXPIRES_AT");
    }

    public RestFsUserConfigurationEntityDao(DaoConfig config) {
        super(config);
    }

    public RestFsUserConfigurationEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RestFsUserConfigurationEntity entity) {
        // Clearing all bindings first means a null id leaves index 1 as NULL instead of keeping a
        // value from the statement's previous use.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Every string field is bound without a null check, so each must be set before the entity
        // is written.
        stmt.bindString(2, entity.getUsername());
        stmt.bindString(3, entity.getRestFsBaseUrl());
        stmt.bindString(4, entity.getRootUri());
        stmt.bindString(5, entity.getTrashUri());
        stmt.bindString(6, entity.getAccessToken());
        stmt.bindString(7, entity.getRefreshToken());
        // The expiry is bound as getTime(), milliseconds since the epoch, so a null expiry throws
        // NullPointerException here; a Date whose getTime() is 5000 is stored as 5000.
        stmt.bindLong(8, entity.getAccessTokenExpiration().getTime());
    }

    /**
     * Same binding for the raw Android statement; keep it identical to the overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RestFsUserConfigurationEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getUsername());
        stmt.bindString(3, entity.getRestFsBaseUrl());
        stmt.bindString(4, entity.getRootUri());
        stmt.bindString(5, entity.getTrashUri());
        stmt.bindString(6, entity.getAccessToken());
        stmt.bindString(7, entity.getRefreshToken());
        stmt.bindLong(8, entity.getAccessTokenExpiration().getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor; with offset 2, the key
        // is column 2 and the expiry is column 9.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RestFsUserConfigurationEntity readEntity(Cursor cursor, int offset) {
        // Builds the entity from columns offset through offset + 7 in Properties order; the last
        // column is turned back into a Date from its millisecond value, so a stored 5000 reads as
        // new Date(5000).
        RestFsUserConfigurationEntity entity = new RestFsUserConfigurationEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // username
            cursor.getString(offset + 2), // restFsBaseUrl
            cursor.getString(offset + 3), // rootUri
            cursor.getString(offset + 4), // trashUri
            cursor.getString(offset + 5), // accessToken
            cursor.getString(offset + 6), // refreshToken
            new java.util.Date(cursor.getLong(offset + 7)) // accessTokenExpiration
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RestFsUserConfigurationEntity entity, int offset) {
        // Refills an existing instance field by field from the same columns, so callers keep the
        // same object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUsername(cursor.getString(offset + 1));
        entity.setRestFsBaseUrl(cursor.getString(offset + 2));
        entity.setRootUri(cursor.getString(offset + 3));
        entity.setTrashUri(cursor.getString(offset + 4));
        entity.setAccessToken(cursor.getString(offset + 5));
        entity.setRefreshToken(cursor.getString(offset + 6));
        entity.setAccessTokenExpiration(new java.util.Date(cursor.getLong(offset + 7)));
    }

    @Override
    protected final Long updateKeyAfterInsert(RestFsUserConfigurationEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RestFsUserConfigurationEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RestFsUserConfigurationEntity entity) {
        // Unlike getKey, a null entity is not accepted here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
