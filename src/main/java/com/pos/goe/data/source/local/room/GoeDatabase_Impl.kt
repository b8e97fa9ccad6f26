/*
 * Implements the Room database for four tables: cart-items, discounts, printers and order-info.
 * createOpenHelper passes a SchemaHelper built on this database as the open callback to the
 * configured SQLite helper factory. When the database opens, onDatabaseOpened records the handle
 * and starts the invalidation tracker over those same four tables. The one DAO,
 * CurrentDrawerBinding, is created lazily and shared. clearAllTables empties every table in a
 * single transaction.
 */
package com.pos.goe.data.source.local.room

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper as OpenHelperCallback
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper as NumberFormatter
import android.content.Context
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import app.data.insert.CurrentDrawerBinding
import app.data.insert.SchemaHelper

class GoeDatabase_Impl: GoeDatabase() {
    override fun createInvalidationTracker(): InvalidationTracker {
        // There are no shadow tables or views, so both maps stay empty. The tracker watches
        // exactly the four names listed below, which must stay in step with the names in
        // clearAllTables.
        val _shadowTablesMap: MutableMap<String, String> = HashMap(0)
        val _viewTables: MutableMap<String, MutableSet<String>> = HashMap(0)
        return InvalidationTracker(
            this,
            _shadowTablesMap,
            _viewTables,
            "cart-items",
            "discounts",
            "printers",
            "order-info"
        )
    }

    override fun createOpenHelper(config: DatabaseConfiguration): NumberFormatter {
        // The same identity string is passed in both hash positions, together with a SchemaHelper
        // that holds this database.
        val _openCallback = OpenHelperCallback(config, SchemaHelper(this), "05176ea051d3b50b97671e4115e3fa62", "05176ea051d3b50b97671e4115e3fa62")
        val context = config.context as Context
        // The configured factory opens the helper
        return config.sqliteOpenHelperFactory.create(
            NumberFormatter.Configuration.builder(context).name(
            config.name).callback(
            _openCallback
        ).build())

    }

    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        // No auto-migrations exist, so Room receives an empty list and needs no specs for it.
        return ArrayList<Migration>()
    }

    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        return HashSet<Class<out AutoMigrationSpec>>()
    }

    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val map = HashMap<Class<*>, List<Class<*>>>()
        // An empty list declares that CurrentDrawerBinding needs no type converters.
        map[CurrentDrawerBinding::class.java] = Collections.emptyList()
        return map
    }

    @Volatile
    private var cartItemDao: CurrentDrawerBinding? = null

    override fun getCartItemDao(): CurrentDrawerBinding {
        // Fast path that avoids the lock once the DAO exists.
        if (cartItemDao != null) return cartItemDao!!

        synchronized(this) {
            // This second check, inside the lock, stops two threads that both passed the fast path
            // from each creating a DAO.
            if (cartItemDao == null) {
                cartItemDao = CurrentDrawerBinding(this)
            }
            return cartItemDao!!
        }
    }

    override fun clearAllTables() {
        // Room's assertNotMainThread throws on the main thread, because these deletes block.
        assertNotMainThread()
        val db = openHelper.writableDatabase
        db.beginTransaction()
        try {
            // Backticks are required because the table names contain hyphens; unquoted, cart-items
            // would parse as an expression.
            for (table in arrayOf("cart-items", "discounts", "printers", "order-info")) db.execSQL("DELETE FROM `$table`")
            db.setTransactionSuccessful()
        } finally {
            // If an exception skips setTransactionSuccessful, ending the transaction rolls every
            // delete back, so the tables are emptied all together or not at all.
            db.endTransaction()
        }
    }

    /** Called by SchemaHelper when the database opens: Room's bookkeeping of the open database. */
    fun onDatabaseOpened(db: SupportSQLiteDatabase) {
        // The handle must be stored before the tracker is initialised on it.
        mDatabase = db
        internalInitInvalidationTracker(db)
    }
}
