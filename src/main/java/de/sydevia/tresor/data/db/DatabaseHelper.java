/*
 * Opens the SQLite database named Tresor through greenDAO's open helper and builds or upgrades its
 * schema by running the path that MigrationPathFinder returns. It turns on foreign keys for
 * writable connections and logs each lifecycle step.
 */
package de.sydevia.tresor.data.db;

import util.log.Log2;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import de.sydevia.tresor.data.db.entities.DaoMaster;

import org.greenrobot.greendao.database.Database;


class DatabaseHelper extends DaoMaster.OpenHelper {

  private final static String DATABASE_NAME = "Tresor";
  private final MigrationPathFinder migrations;

  public DatabaseHelper(Context context, MigrationPathFinder migrationPathFinder) {
    super(context, DATABASE_NAME);
    migrations = migrationPathFinder;
  }

  /**
   * A new database is built by running the path from version 0 to 1, with 0 passed as the old
   * version.
   */
  @Override
  public void onCreate(Database db) {
    Log2.tag("Database").info("Create v1");
    Migration migration = migrations.findPath(0, 1);
    migration.execute(db, 0);
  }

  /**
   * Runs every migration on the path between the two versions. findPath throws
   * IllegalStateException when no path joins them, and that aborts the open.
   */
  @Override
  public void onUpgrade(Database db, int oldVersion, int newVersion) {
    Log2.tag("Database").info("Upgrade v" + oldVersion + " to v" + newVersion);
    Migration migration = migrations.findPath(oldVersion, newVersion);
    migration.execute(db, oldVersion);
  }

  @Override
  public void onConfigure(SQLiteDatabase db) {
    super.onConfigure(db);
    Log2.tag("Database").info("Configure v" + db.getVersion());
    // Android calls onConfigure before onCreate, onUpgrade and onOpen, so the constraints already
    // hold while migrations run. A read-only connection is left unchanged.
    if (!db.isReadOnly()) {
      db.setForeignKeyConstraintsEnabled(true);
    }
  }

  @Override
  public void onOpen(SQLiteDatabase db) {
    super.onOpen(db);
    Log2.tag("Database").info("Open v" + db.getVersion());
  }
}
