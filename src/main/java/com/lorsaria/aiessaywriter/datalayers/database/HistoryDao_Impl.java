/*
 * Implements HistoryDao with blocking SQL calls on the Room database. Each method runs inside
 * DBUtil.performBlocking: insert and delete request a writable connection inside a transaction,
 * while getAll requests a read-only connection with no transaction. The insertion adapter is built
 * once in the constructor and binds the HistoryModel getters to the INSERT placeholders in column
 * order. getAll maps each row back through HistoryModel's eight-argument constructor.
 */
package com.lorsaria.aiessaywriter.datalayers.database;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.lorsaria.aiessaywriter.datalayers.model.HistoryModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryDao_Impl implements HistoryDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<HistoryModel> __insertionAdapterOfHistoryModel;

  public HistoryDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistoryModel = new EntityInsertAdapter<HistoryModel>() {
      @Override
      protected String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite assigns the next auto-increment value; for
        // example, if 4 is the highest id used so far, a new model with id 0 is stored as 5. A
        // nonzero id is stored as given, and a duplicate id aborts the insert.
        return "INSERT OR ABORT INTO `HistoryModel` (`id`,`title`,`words`,`charCount`,`text`,`timeStamp`,`type`,`grammarEdits`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement, final HistoryModel entity) {
        // Placeholder indexes 1 to 8 follow the column order in the INSERT statement.
        statement.bindLong(1, entity.getId());
        // A null title, text or type is bound as NULL, which the NOT NULL columns reject, so the
        // insert aborts.
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getTitle());
        }
        statement.bindLong(3, entity.getWords());
        statement.bindLong(4, entity.getCharCount());
        if (entity.getText() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getText());
        }
        statement.bindLong(6, entity.getTimeStamp());
        if (entity.getType() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getType());
        }
        // grammarEdits is the only column where a bound NULL is stored successfully.
        if (entity.getGrammarEdits() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getGrammarEdits());
        }
      }
    };
  }

  @Override
  public long insert(final HistoryModel historyModel) {
    // A null model fails here, before any connection is taken.
    Objects.requireNonNull(historyModel);
    // Returns the rowid of the new row, which equals id because id is the INTEGER PRIMARY KEY.
    return DBUtil.performBlocking(__db, false, true, connection -> __insertionAdapterOfHistoryModel.insertAndReturnId(connection, historyModel));
  }

  @Override
  public List<HistoryModel> getAll() {
    // Sorted by highest id first; with auto-assigned ids this lists the newest entries first.
    final String _sql = "SELECT * FROM HistoryModel ORDER BY id DESC";
    return DBUtil.performBlocking(__db, true, false, connection -> {
      final SQLiteStatement _stmt = connection.prepare(_sql);
      try {
        // Column positions are looked up by name once before the loop, and a missing column
        // throws.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfWords = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "words");
        final int _columnIndexOfCharCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "charCount");
        final int _columnIndexOfText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text");
        final int _columnIndexOfTimeStamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeStamp");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfGrammarEdits = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "grammarEdits");
        final List<HistoryModel> _result = new ArrayList<HistoryModel>();
        while (_stmt.step()) {
          final int _tmpId;
          // Narrowed from long to int; an id above the int range would wrap around.
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final int _tmpWords;
          _tmpWords = (int) (_stmt.getLong(_columnIndexOfWords));
          final int _tmpCharCount;
          _tmpCharCount = (int) (_stmt.getLong(_columnIndexOfCharCount));
          final String _tmpText;
          if (_stmt.isNull(_columnIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _stmt.getText(_columnIndexOfText);
          }
          final long _tmpTimeStamp;
          // timeStamp is kept as a full long, unlike the int fields.
          _tmpTimeStamp = _stmt.getLong(_columnIndexOfTimeStamp);
          final String _tmpType;
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType);
          }
          final String _tmpGrammarEdits;
          if (_stmt.isNull(_columnIndexOfGrammarEdits)) {
            _tmpGrammarEdits = null;
          } else {
            _tmpGrammarEdits = _stmt.getText(_columnIndexOfGrammarEdits);
          }
          // The argument order must match the constructor's parameter order, since all four int
          // and long values are positional.
          _result.add(new HistoryModel(_tmpId,_tmpTitle,_tmpWords,_tmpCharCount,_tmpText,_tmpTimeStamp,_tmpType,_tmpGrammarEdits));
        }
        return _result;
      } finally {
        // Closes the statement even when reading a row throws.
        _stmt.close();
      }
    });
  }

  @Override
  public void delete(final int id) {
    final String _sql = "DELETE FROM HistoryModel WHERE id = ?";
    DBUtil.performBlocking(__db, false, true, connection -> {
      final SQLiteStatement _stmt = connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Binds the id to the single placeholder; an id that matches no row deletes nothing and
        // raises no error.
        _stmt.bindLong(_argIndex, id);
        _stmt.step();
        // The block must return a value, and null stands for a delete that has no result.
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    // All HistoryModel fields are numbers or strings, so no type converters are needed.
    return Collections.emptyList();
  }
}
