/*
 * Concrete Room database holding a single HistoryModel table. createOpenDelegate gives Room the
 * SQL to create and drop that table at schema version 1, records an identity hash in
 * room_master_table, and checks the live table against the expected columns when the database is
 * opened. The invalidation tracker and clearAllTables name the same single table, and no
 * auto-migrations are registered. historyDao builds one shared DAO on first use, using
 * double-checked locking on a volatile field.
 */
package com.lorsaria.aiessaywriter.datalayers.database;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile so that the unlocked read in historyDao sees either null or a fully constructed DAO.
  private volatile HistoryDao _historyDao;

  @Override
  protected RoomOpenDelegate createOpenDelegate() {
    // Schema version 1; the first hash is the same string that createAllTables writes into
    // room_master_table.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "3fd217fdb02fce30f59c653bbc8a2774", "694989952d52289d60111f2803af82f3") {
      @Override
      public void createAllTables(final SQLiteConnection db) {
        // The id column auto-increments, and grammarEdits is the only column that allows NULL,
        // matching the notNull false flag in onValidateSchema.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `HistoryModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `words` INTEGER NOT NULL, `charCount` INTEGER NOT NULL, `text` TEXT NOT NULL, `timeStamp` INTEGER NOT NULL, `type` TEXT NOT NULL, `grammarEdits` TEXT)");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed key 42 with INSERT OR REPLACE keeps exactly one row holding the identity hash.
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3fd217fdb02fce30f59c653bbc8a2774')");
      }

      @Override
      public void dropAllTables(final SQLiteConnection db) {
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `HistoryModel`");
      }

      @Override
      public void onCreate(final SQLiteConnection db) {
      }

      @Override
      public void onOpen(final SQLiteConnection db) {
        // Sets up table-change tracking on this connection each time the database is opened.
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(final SQLiteConnection db) {
        // Removes Room's full-text-search sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(final SQLiteConnection db) {
      }

      @Override
      public RoomOpenDelegate.ValidationResult onValidateSchema(final SQLiteConnection db) {
        final HashMap<String, TableInfo.Column> _columnsHistoryModel = new HashMap<String, TableInfo.Column>(8);
        // The arguments are name, SQL type, notNull, primary key position (1 for id, 0 for other
        // columns), default value, and where the column comes from.
        _columnsHistoryModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsHistoryModel.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsHistoryModel.put("words", new TableInfo.Column("words", "INTEGER", true, 0, null, 1));
        _columnsHistoryModel.put("charCount", new TableInfo.Column("charCount", "INTEGER", true, 0, null, 1));
        _columnsHistoryModel.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, 1));
        _columnsHistoryModel.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, 1));
        _columnsHistoryModel.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsHistoryModel.put("grammarEdits", new TableInfo.Column("grammarEdits", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistoryModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHistoryModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHistoryModel = new TableInfo("HistoryModel", _columnsHistoryModel, _foreignKeysHistoryModel, _indicesHistoryModel);
        // Reads the table's actual columns, foreign keys and indices from the open database.
        final TableInfo _existingHistoryModel = TableInfo.read(db, "HistoryModel");
        // Any difference in columns, types, nullability or keys returns a failed result with both
        // schemas in the message, which Room treats as a failed migration.
        if (!_infoHistoryModel.equals(_existingHistoryModel)) {
          return new RoomOpenDelegate.ValidationResult(false, "HistoryModel(com.lorsaria.aiessaywriter.datalayers.model.HistoryModel).\n"
                  + " Expected:\n" + _infoHistoryModel + "\n"
                  + " Found:\n" + _existingHistoryModel);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // With no shadow tables or views, only changes to HistoryModel are tracked.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "HistoryModel");
  }

  @Override
  public void clearAllTables() {
    // false tells Room there are no foreign keys to handle while deleting all rows.
    super.performClear(false, "HistoryModel");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO's list is empty, so no type converters have to be supplied when the database is
    // built.
    _typeConvertersMap.put(HistoryDao.class, HistoryDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    // Empty because this database defines no auto-migrations.
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public HistoryDao historyDao() {
    // Fast path: once the DAO exists, no lock is taken.
    if (_historyDao != null) {
      return _historyDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so that concurrent first calls create only one
        // HistoryDao_Impl.
        if(_historyDao == null) {
          _historyDao = new HistoryDao_Impl(this);
        }
        return _historyDao;
      }
    }
  }
}
