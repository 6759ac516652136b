/*
 * Runs a list of migrations in list order as one step, spanning the first entry's from version to
 * the last entry's to version.
 */
package de.sydevia.tresor.data.db;

import java.util.List;

import org.greenrobot.greendao.database.Database;

class MigrationChain extends Migration {
  private final List<Migration> migrations;

  /**
   * Needs a non-empty list, because both ends of the list are read here.
   */
  public MigrationChain(List<Migration> migrations) {
    super(migrations.get(0).from(), migrations.get(migrations.size() - 1).to());
    this.migrations = migrations;
  }

  @Override
  protected void apply(Database db, int oldVersion) {
    // Every step receives the same oldVersion that the chain was given.
    for (Migration migration : migrations) {
      migration.execute(db, oldVersion);
    }
  }
}
