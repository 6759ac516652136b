/*
 * Finds the migrations that lead from one schema version to another. Migrations are grouped by
 * from version with the largest to version first, a depth-first search with backtracking builds
 * the path, and findPath wraps that path in a MigrationChain. The only registered migration is the
 * initial one.
 */
package de.sydevia.tresor.data.db;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MigrationPathFinder {
  private final Map<Integer, List<Migration>> migrationsByVersion;

  public MigrationPathFinder(InitialMigration initialMigration) {
    migrationsByVersion = groupByVersion(
        initialMigration
    );
  }
  private Map<Integer, List<Migration>> groupByVersion(Migration...migrations) {
    Map<Integer, List<Migration>> retval = new HashMap<Integer, List<Migration>>();
    for (Migration migration : migrations) {
      if (!retval.containsKey(migration.from())) {
        retval.put(migration.from(), new ArrayList<Migration>());
      }
      retval.get(migration.from()).add(migration);
    }
    for (List<Migration> sorted : retval.values()) {
      Collections.sort(sorted, reverseOrder());
    }
    return retval;
  }

  /**
   * Depth-first search: each step is appended, then removed again if no route continues from its
   * end, and steps that pass toVersion are skipped. Example: 0 to 1 appends (0,1), then 1 equals 1
   * and the method returns true.
   */
  private boolean canReach(List<Migration> path, int fromVersion, int toVersion) {
    if (fromVersion == toVersion) {
      return true;
    }

    List<Migration> candidates = migrationsByVersion.get(fromVersion);
    if (candidates == null) {
      return false;
    }

    for (Migration candidate : candidates) {
      if (candidate.to() > toVersion) {
        continue;
      }

      path.add(candidate);
      if (canReach(path, candidate.to(), toVersion)) {
        return true;
      }
      path.remove(path.size() - 1);
    }
    return false;
  }

  private static Comparator<Migration> reverseOrder() {
    return new Comparator<Migration>() {
      @Override
      public int compare(Migration lhs, Migration rhs) {
        return rhs.compareVersions(lhs);
      }
    };
  }

  /**
   * Throws IllegalStateException when no route exists.
   */
  public Migration findPath(int fromVersion, int toVersion) {
    List<Migration> path = new ArrayList<Migration>(10);
    if (!canReach(path, fromVersion, toVersion)) {
      throw new IllegalStateException(String.format("No upgrade path from %d to %d", fromVersion, toVersion));
    }
    return new MigrationChain(path);
  }
}
