/*
 * Room data-access interface for the history_account table; Room generates its implementation. All
 * methods but getRowCount suspend and must be called from a coroutine, while getRowCount blocks
 * its caller.
 */
package com.privetec.sdk.seayooaccount.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.privetec.sdk.seayooaccount.entity.HistoryAccount

@Dao
interface HistoryAccountDao {

    /**
     * With REPLACE, a row clashing on a key is deleted and the new one inserted, so insert also
     * updates.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(info: HistoryAccount)

    @Update
    suspend fun update(info: HistoryAccount)

    @Delete
    suspend fun delete(info: HistoryAccount)

    /**
     * A null userId deletes nothing, since SQL equality with NULL is never true; the same holds
     * for deleteInfoByToken.
     */
    @Query("DELETE FROM history_account WHERE user_id = :userId")
    suspend fun deleteInfoByUserId(userId: String?)

    @Query("SELECT * FROM history_account WHERE user_id = :userId")
    suspend fun getInfoByUserId(userId: String?): HistoryAccount

    // Most recent account that still holds a token
    @Query(" SELECT * FROM history_account WHERE token != '' ORDER BY timestamp DESC LIMIT 1")
    suspend fun getLatestLoggedInUser(): HistoryAccount?

    @Query("SELECT * FROM history_account ORDER BY timestamp DESC")
    suspend fun getAllInfo(): List<HistoryAccount>

    @Query("SELECT COUNT(*) FROM history_account")
    fun getRowCount(): Int

    @Query("DELETE FROM history_account WHERE token = :token")
    suspend fun deleteInfoByToken(token: String?)
}
