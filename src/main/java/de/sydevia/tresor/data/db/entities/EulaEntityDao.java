/*
 * Maps EulaEntity to the EULA_ENTITY table for greenDAO. Properties fixes the column order:
 * ordinal 0 is the _id key and ordinal 1 the ACCEPTED flag. The same order drives the bind indices
 * (ordinal + 1) and the cursor reads (offset + ordinal) below. After an insert,
 * updateKeyAfterInsert copies the new row id back into the entity.
 */
package de.sydevia.tresor.data.db.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "EULA_ENTITY".
 */
public class EulaEntityDao extends AbstractDao<EulaEntity, Long> {

    public static final String TABLENAME = "EULA_ENTITY";

    /**
     * Properties of entity EulaEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Accepted = new Property(1, boolean.class, "accepted", false, "ACCEPTED");
    }

    public EulaEntityDao(DaoConfig config) {
        super(config);
    }

    public EulaEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EulaEntity entity) {
        // Clearing first means every index starts as NULL, so a null id leaves index 1 NULL
        // instead of keeping a value from an earlier use of the statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The flag is stored as 1 or 0; readEntity treats any non-zero value as true, so a stored
        // 1 or 2 both read back as accepted.
        stmt.bindLong(2, entity.getAccepted() ? 1L : 0L);
    }

    /**
     * Same binding as the DatabaseStatement overload, for the raw Android statement; the two must
     * stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EulaEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAccepted() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor; with offset 3, the key
        // is column 3 and the flag column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public EulaEntity readEntity(Cursor cursor, int offset) {
        EulaEntity entity = new EulaEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getShort(offset + 1) != 0 // accepted
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, EulaEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccepted(cursor.getShort(offset + 1) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(EulaEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(EulaEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EulaEntity entity) {
        // Unlike getKey, this does not accept a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
