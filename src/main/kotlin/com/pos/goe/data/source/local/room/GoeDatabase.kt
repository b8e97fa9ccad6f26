/*
 * Builds one Room database for the whole process, on first use. The volatile instance is read
 * without a lock and checked again inside synchronized, so two threads cannot both build it.
 */
package com.pos.goe.data.source.local.room

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.data.insert.CurrentDrawerBinding
import app.data.insert.MigrationStep

abstract class GoeDatabase : RoomDatabase() {
    companion object {
        @Volatile
        private var instance: GoeDatabase? = null

        /** The app's one local database; its schema is version 13, reached from 1 by the twelve MigrationSteps. */
        fun getInstance(context: Context): GoeDatabase = instance ?: synchronized(this) {
            // Step index i migrates version i+1 to i+2, so index 0 gives 1→2 and index 11 gives
            // 12→13. The application context is used so no activity is held.
            instance ?: Room.databaseBuilder(context.applicationContext, GoeDatabase::class.java, "goepos-local.db")
                .addMigrations(*Array(12) { MigrationStep(it + 1, it + 2, it) })
                .build().also { instance = it }
        }
    }

    abstract fun getCartItemDao(): CurrentDrawerBinding
}
