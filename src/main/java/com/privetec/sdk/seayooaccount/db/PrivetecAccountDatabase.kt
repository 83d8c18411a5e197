/*
 * Room database holding only HistoryAccount at schema version 2, with one lazily built
 * process-wide instance.
 */
package com.privetec.sdk.seayooaccount.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.privetec.sdk.seayooaccount.entity.HistoryAccount

@Database(
    entities = [HistoryAccount::class],
    version = 2

)

abstract class PrivetecAccountDatabase : RoomDatabase() {

    abstract fun historyAccountDao(): HistoryAccountDao


    companion object {
        @Volatile
        private var INSTANCE: PrivetecAccountDatabase? = null

        /**
         * The unlocked read skips locking once built; the second check inside synchronized stops
         * two threads from each building a database.
         */
        fun getInstance(context: Context): PrivetecAccountDatabase =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }

        private fun buildDatabase(context: Context): PrivetecAccountDatabase {
            // The application context keeps the long-lived singleton from holding a shorter-lived
            // Context.
            return Room.databaseBuilder(
                context.applicationContext,
                PrivetecAccountDatabase::class.java,
                "privetec_account.db"

            )
                .build()
        }

    }


}
