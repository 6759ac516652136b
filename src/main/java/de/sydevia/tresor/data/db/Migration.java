/*
 * Base for one schema step from one version to another. Subclasses supply apply, and execute logs
 * the step before running it. Steps sort by from version, then by to version.
 */
package de.sydevia.tresor.data.db;

import util.log.Log2;
import org.greenrobot.greendao.database.Database;


abstract class Migration implements Comparable {
  private final int fromVersion;
  private final int toVersion;

  protected Migration(int fromVersion, int toVersion) {
    this.fromVersion = fromVersion;
    this.toVersion = toVersion;
  }

  /**
   * Example: (0,1) against (0,2) gives 0 for the from versions, then 1 - 2 = -1, so (0,1) sorts
   * first.
   */
  public int compareVersions(Migration other) {
    int cmp = fromVersion - other.fromVersion;
    if (cmp != 0) {
      return cmp;
    }
    return toVersion - other.toVersion;
  }

  protected abstract void apply(Database db, int oldVersion);

  public final void execute(Database db, int oldVersion) {
    Log2.tag("DatabaseUpgrade").info(
        "Running "
        + getClass().getSimpleName()
        + " ("
        + fromVersion
        + " -> "
        + toVersion
        + ")"
    );
    apply(db, oldVersion);
  }

  /**
   * Throws ClassCastException when given anything other than a Migration.
   */
  @Override
  public int compareTo(Object another) {
    return compareVersions((Migration) another);
  }

  public int from() {
    return fromVersion;
  }

  public int to() {
    return toVersion;
  }
}
