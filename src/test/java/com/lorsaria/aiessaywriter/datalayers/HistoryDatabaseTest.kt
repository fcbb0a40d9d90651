/*
 * A Robolectric test of the history DAO: two rows with different timestamps and types come back
 * newest first, keep their optional fields, and a delete by id removes just one.
 */
package com.lorsaria.aiessaywriter.datalayers

import androidx.test.core.app.ApplicationProvider
import com.lorsaria.aiessaywriter.datalayers.database.DatabaseBuilder
import com.lorsaria.aiessaywriter.datalayers.model.HistoryModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HistoryDatabaseTest {
    @Test
    fun rowsComeBackNewestFirstAndDeleteRemovesOne() {
        val dao = DatabaseBuilder.getInstance(ApplicationProvider.getApplicationContext()).historyDao()
        dao.insert(HistoryModel(title = "old topic", words = 2, charCount = 9, text = "old essay", timeStamp = 1000L, type = "AI Essay Writer"))
        dao.insert(HistoryModel(title = "new topic", text = "fixed text", timeStamp = 2000L, type = "Grammar Check", grammarEdits = "[]"))

        val rows = dao.getAll()
        // The row with timeStamp 2000 comes before the one with 1000.
        assertEquals(listOf("new topic", "old topic"), rows.map { it.title })
        assertEquals("[]", rows[0].grammarEdits)
        assertEquals(2, rows[1].words)

        // delete takes the id the database assigned, read back from the row, since neither insert
        // set one.
        dao.delete(rows[0].id)
        assertEquals(listOf("old topic"), dao.getAll().map { it.title })
    }
}
