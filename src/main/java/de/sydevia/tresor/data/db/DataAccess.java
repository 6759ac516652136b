/*
 * Wraps a greenDAO session over the writable database to load, delete and save entities. Each save
 * then loads the row again by its key and returns the result of that load to the caller.
 */
package de.sydevia.tresor.data.db;

import de.sydevia.tresor.data.db.entities.BaseEntity;
import de.sydevia.tresor.data.db.entities.DaoMaster;
import de.sydevia.tresor.data.db.entities.DaoSession;

public class DataAccess {
  private final DaoMaster daoMaster;
  private final DaoSession daoSession;

  public DataAccess(DatabaseHelper helper) {
    daoMaster = new DaoMaster(helper.getWritableDatabase());
    daoSession = daoMaster.newSession();
  }

  public <T extends BaseEntity> T find(Class<T> type, long id) {
    return daoSession.load(type, id);
  }

  public <T extends BaseEntity> void delete(T entity) {
    daoSession.delete(entity);
  }

  /**
   * Returns what the session loads for the key it reports for the saved row.
   */
  public <T extends BaseEntity> T insertOrReplace(T entity) {
    Long id = daoSession.insertOrReplace(entity);
    return find((Class<T>) entity.getClass(), id);
  }

  /**
   * An entity without an id is inserted and receives a key; an entity with an id is updated. In
   * both cases the row is then loaded by that key.
   */
  public <T extends BaseEntity> T merge(T entity) {
    Long id = entity.getId();
    if (id == null) {
      id = daoSession.insertOrReplace(entity);
    } else {
      daoSession.update(entity);
    }
    return find((Class<T>) entity.getClass(), id);
  }
}
