/*
 * Fluent helpers for migrations. TableBuilder collects column definitions into a CREATE TABLE
 * statement, and ValuesBuilder collects column values for one inserted row. Both run against the
 * raw Android database under greenDAO's wrapper, and nothing reaches the database until
 * createTable or insert is called.
 */
package de.sydevia.tresor.data.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

class SchemaBuilders {
  public static ValuesBuilder valuesFor(String tableName) {
    return new ValuesBuilder(tableName);
  }

  public static TableBuilder tableFor(String tableName) {
    return new TableBuilder(tableName);
  }

  public static class TableBuilder {
    /**
     * BOOLEAN is declared as an INTEGER column because SQLite has no separate boolean type.
     */
    public enum ColumnType {
      INTEGER("INTEGER"),
      BOOLEAN("INTEGER"),
      TEXT("TEXT"),
      ;

      private final String text;

      ColumnType(String text) {
        this.text = text;
      }

      public String getText() {
        return text;
      }
    }

    public enum ColumnConstraint {
      NOT_NULL("NOT NULL"),
      PRIMARY_KEY("PRIMARY KEY"),
      ;
      private final String text;

      ColumnConstraint(String text) {
        this.text = text;
      }

      public String getText() {
        return text;
      }
    }

    private final StringBuilder columns = new StringBuilder();
    private final StringBuilder constraints = new StringBuilder();
    private final String tableName;

    private TableBuilder(String tableName) {
      this.tableName = tableName;
    }

    /**
     * Columns are joined with a comma and no space, and each is written as name, type, then its
     * constraints separated by spaces. Example: addIdColumn followed by
     * addBooleanColumn("ACCEPTED") gives _id INTEGER PRIMARY KEY,ACCEPTED INTEGER NOT NULL.
     */
    public TableBuilder addColumn(String name, ColumnType type, ColumnConstraint... constraints) {
      if (columns.length() > 0) {
        columns.append(',');
      }
      columns.append(name).append(' ').append(type.getText());
      for (ColumnConstraint constraint : constraints) {
        columns.append(' ').append(constraint.getText());
      }
      return this;
    }

    public TableBuilder addTextColumn(String name) {
      addColumn(name, ColumnType.TEXT, ColumnConstraint.NOT_NULL);
      return this;
    }

    public TableBuilder addIntegerColumn(String name) {
      addColumn(name, ColumnType.INTEGER, ColumnConstraint.NOT_NULL);
      return this;
    }

    public TableBuilder addBooleanColumn(String name) {
      addColumn(name, ColumnType.BOOLEAN, ColumnConstraint.NOT_NULL);
      return this;
    }

    /**
     * The table name is double-quoted, but column names are inserted as given. execSQL throws
     * android.database.SQLException if the statement fails, for example when the table already
     * exists.
     */
    public void createTable(Database db) {
      database(db)
          .execSQL(
              String.format(
                  "CREATE TABLE \"%s\" (%s%s)",
                  tableName,
                  columns,
                  constraints
              )
          );
    }

    /**
     * Declaring _id as INTEGER PRIMARY KEY makes it SQLite's row key, so an insert that omits it
     * is given one.
     */
    public TableBuilder addIdColumn() {
      addColumn("_id", ColumnType.INTEGER, ColumnConstraint.PRIMARY_KEY);
      return this;
    }
  }

  public static class ValuesBuilder {
    private final ContentValues values = new ContentValues();
    private final String tableName;

    private ValuesBuilder(String tableName) {
      this.tableName = tableName;
    }

    public ValuesBuilder put(String columnName, Boolean value) {
      values.put(columnName, value);
      return this;
    }

    public ValuesBuilder put(String columnName, Integer value) {
      values.put(columnName, value);
      return this;
    }

    /**
     * insertOrThrow raises android.database.SQLException on failure, such as a duplicate key,
     * instead of returning -1.
     */
    public void insert(Database db) {
      database(db).insertOrThrow(
          tableName,
          null,
          values
      );
    }
  }

  /**
   * Requires the greenDAO Database to wrap a plain Android SQLiteDatabase; anything else throws
   * ClassCastException.
   */
  private static SQLiteDatabase database(Database db) {
    return (SQLiteDatabase) db.getRawDatabase();
  }
}
