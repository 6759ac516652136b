/*
 * Defines the migration from version 0 to 1. It creates the EULA table with one seeded row, and
 * the REST file-system user configuration table, whose columns other than the key are all NOT
 * NULL.
 */
package de.sydevia.tresor.data.db;

import org.greenrobot.greendao.database.Database;

class InitialMigration extends Migration {
  public InitialMigration() {
    super(0, 1);
  }

  private void createEulaTable(Database db) {
    SchemaBuilders.tableFor("EULA_ENTITY")
        .addIdColumn()
        .addBooleanColumn("ACCEPTED")
        .createTable(db)
    ;
    // Seeds row 1 with ACCEPTED false so the EULA row exists from the first open. A second insert
    // of key 1 would make insertOrThrow fail.
    SchemaBuilders.valuesFor("EULA_ENTITY")
        .put("_id", 1)
        .put("ACCEPTED", false)
        .insert(db)
    ;
  }

  private void createRestFsUserConfigurationTable(Database db) {
    SchemaBuilders.tableFor("REST_FS_USER_CONFIGURATION_ENTITY")
        .addIdColumn()
        .addTextColumn("USERNAME")
        .addTextColumn("REST_FS_BASE_URL")
        .addTextColumn("ROOT_URI")
        .addTextColumn("TRASH_URI")
        .addTextColumn("ACCESS_TOKEN")
        .addTextColumn("REFRESH_TOKEN")
        .addIntegerColumn("ACCESS_TOKEN_EXPIRES_AT")
        .createTable(db)
    ;
  }

  /**
   * The two tables are created in this order; oldVersion is not read here.
   */
  @Override
  protected void apply(Database db, int oldVersion) {
    createEulaTable(db);
    createRestFsUserConfigurationTable(db);
  }
}
