/*
 * Operations on stored history entries: insert, list all, delete by id.
 */
package com.lorsaria.aiessaywriter.datalayers.database;

import com.lorsaria.aiessaywriter.datalayers.model.HistoryModel;

import java.util.List;

public interface HistoryDao {

    long insert(HistoryModel historyModel);

    List<HistoryModel> getAll();

    void delete(int id);
}
