/*
 * Acts as Room's open-helper delegate for schema version 13 over four tables: cart-items,
 * discounts, printers and order-info. On a fresh database Room calls createAllTables, which runs
 * the static createTables; on open it calls onValidateSchema, which runs the static validateSchema
 * to compare each table against a hand-built TableInfo; and onOpen forwards to the generated
 * database. The column lists in createTables and validateSchema must stay in step with each other
 * and with the columns MigrationStep adds, or migrated databases fail validation.
 */
package app.data.insert;

import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.pos.goe.data.source.local.room.GoeDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class SchemaHelper extends RoomOpenHelper.Delegate {

    /**
     * The version passed to the superclass is the schema version Room compares with the stored one
     * to decide between creating, migrating or opening; it has to rise together with any new
     * migration step.
     */
    public SchemaHelper(GoeDatabase_Impl databaseImpl) {
        super(13);
        this.database = databaseImpl;
    }

    /**
     * IF NOT EXISTS makes each statement a no-op when the table is already there, so calling this
     * on a populated database keeps its rows; backticks are needed because two table names contain
     * hyphens.
     */
    public static void createTables(SupportSQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `cart-items` (`id` TEXT NOT NULL, `productId` TEXT, `name` TEXT, `price` REAL, `additional_price` REAL, `quantity` INTEGER, `subtotal` REAL, `discount_value` REAL, `discount_unit` TEXT, `discount_price` REAL, `total_price` REAL, `variants` TEXT, `note` TEXT, `added_time` TEXT, `order_print_at_bar` INTEGER, `track_stock` INTEGER, `type` INTEGER, `capital_price` REAL, `paket` TEXT, `categoryId` TEXT, `categoryName` TEXT, `tax` TEXT, `taxPrice` REAL, PRIMARY KEY(`id`))");
        database.execSQL("CREATE TABLE IF NOT EXISTS `discounts` (`id` TEXT NOT NULL, `discountId` TEXT, `name` TEXT, `value` REAL, `unit` TEXT, `note` TEXT, `added_time` TEXT, PRIMARY KEY(`id`))");
        database.execSQL("CREATE TABLE IF NOT EXISTS `printers` (`id` TEXT NOT NULL, `network_type` TEXT, `name` TEXT, `address` TEXT, `printer_dpi` INTEGER, `printer_width` REAL, `printer_cpl` INTEGER, `added_time` TEXT, `cashier` INTEGER, `kitchen` INTEGER, `bar` INTEGER, PRIMARY KEY(`id`))");
        database.execSQL("CREATE TABLE IF NOT EXISTS `order-info` (`id` TEXT NOT NULL, `table_no` INTEGER, `customer_name` TEXT, `customer_address` TEXT, `customer_phone` TEXT, `added_time` TEXT, `people_no` INTEGER, `table_name` TEXT, `channelId` TEXT, `channelName` TEXT, `channelIcon` TEXT, `customer_email` TEXT, PRIMARY KEY(`id`))");
        database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row at id 42, so repeated calls overwrite the stored
        // identity hash instead of adding rows.
        database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '05176ea051d3b50b97671e4115e3fa62')");
    }

    // Compares each expected table layout with the one read from the database and reports the first mismatch.
    public static RoomOpenHelper.ValidationResult validateSchema(SupportSQLiteDatabase database) {
        // The initial capacity matches the 23 columns of cart-items and is only a sizing hint.
        // Each Column takes name, type, not-null flag, primary-key position, default value and
        // origin; only id is not-null, with key position 1, and every other column has position 0,
        // meaning it is outside the key.
        HashMap map = new HashMap(23);
        TableInfo.Column idColumn = new TableInfo.Column("id", "TEXT", true, 1, null, 1);
        map.put("id", idColumn);
        TableInfo.Column column = new TableInfo.Column("productId", "TEXT", false, 0, null, 1);
        map.put("productId", column);
        column = new TableInfo.Column("name", "TEXT", false, 0, null, 1);
        map.put("name", column);
        column = new TableInfo.Column("price", "REAL", false, 0, null, 1);
        map.put("price", column);
        column = new TableInfo.Column("additional_price", "REAL", false, 0, null, 1);
        map.put("additional_price", column);
        column = new TableInfo.Column("quantity", "INTEGER", false, 0, null, 1);
        map.put("quantity", column);
        column = new TableInfo.Column("subtotal", "REAL", false, 0, null, 1);
        map.put("subtotal", column);
        column = new TableInfo.Column("discount_value", "REAL", false, 0, null, 1);
        map.put("discount_value", column);
        column = new TableInfo.Column("discount_unit", "TEXT", false, 0, null, 1);
        map.put("discount_unit", column);
        column = new TableInfo.Column("discount_price", "REAL", false, 0, null, 1);
        map.put("discount_price", column);
        column = new TableInfo.Column("total_price", "REAL", false, 0, null, 1);
        map.put("total_price", column);
        column = new TableInfo.Column("variants", "TEXT", false, 0, null, 1);
        map.put("variants", column);
        column = new TableInfo.Column("note", "TEXT", false, 0, null, 1);
        map.put("note", column);
        column = new TableInfo.Column("added_time", "TEXT", false, 0, null, 1);
        map.put("added_time", column);
        column = new TableInfo.Column("order_print_at_bar", "INTEGER", false, 0, null, 1);
        map.put("order_print_at_bar", column);
        column = new TableInfo.Column("track_stock", "INTEGER", false, 0, null, 1);
        map.put("track_stock", column);
        column = new TableInfo.Column("type", "INTEGER", false, 0, null, 1);
        map.put("type", column);
        column = new TableInfo.Column("capital_price", "REAL", false, 0, null, 1);
        map.put("capital_price", column);
        column = new TableInfo.Column("paket", "TEXT", false, 0, null, 1);
        map.put("paket", column);
        column = new TableInfo.Column("categoryId", "TEXT", false, 0, null, 1);
        map.put("categoryId", column);
        column = new TableInfo.Column("categoryName", "TEXT", false, 0, null, 1);
        map.put("categoryName", column);
        column = new TableInfo.Column("tax", "TEXT", false, 0, null, 1);
        map.put("tax", column);
        column = new TableInfo.Column("taxPrice", "REAL", false, 0, null, 1);
        map.put("taxPrice", column);

        // The expected layout declares no foreign keys and no indices for this table.
        HashSet foreignKeys = new HashSet(0);
        HashSet indices = new HashSet(0);
        TableInfo expected = new TableInfo("cart-items", map, foreignKeys, indices);
        // TableInfo.read builds the layout from what the database reports for the table, and
        // equals compares it with the expected one.
        TableInfo found = TableInfo.read(database, "cart-items");
        // The first mismatch returns at once, so later tables are not checked; the message carries
        // both layouts for diagnosis.
        if (!expected.equals(found)) {
            return new RoomOpenHelper.ValidationResult(false, "cart-items(com.pos.goe.data.source.local.entity.CartEntity).\n Expected:\n" + expected + "\n Found:\n" + found);
        }

        // The map, sets and result variables are reused for each following table; discounts has
        // seven columns and none was added by a migration step.
        map = new HashMap(7);
        column = new TableInfo.Column("id", "TEXT", true, 1, null, 1);
        map.put("id", column);
        column = new TableInfo.Column("discountId", "TEXT", false, 0, null, 1);
        map.put("discountId", column);
        column = new TableInfo.Column("name", "TEXT", false, 0, null, 1);
        map.put("name", column);
        column = new TableInfo.Column("value", "REAL", false, 0, null, 1);
        map.put("value", column);
        column = new TableInfo.Column("unit", "TEXT", false, 0, null, 1);
        map.put("unit", column);
        column = new TableInfo.Column("note", "TEXT", false, 0, null, 1);
        map.put("note", column);
        column = new TableInfo.Column("added_time", "TEXT", false, 0, null, 1);
        map.put("added_time", column);

        foreignKeys = new HashSet(0);
        indices = new HashSet(0);
        expected = new TableInfo("discounts", map, foreignKeys, indices);
        found = TableInfo.read(database, "discounts");
        if (!expected.equals(found)) {
            return new RoomOpenHelper.ValidationResult(false, "discounts(com.pos.goe.data.source.local.entity.DiscountEntity).\n Expected:\n" + expected + "\n Found:\n" + found);
        } else {

            // Eleven columns for printers; cashier, kitchen and bar are the ones older databases
            // receive from migration steps 0 and 1.
            map = new HashMap(11);
            column = new TableInfo.Column("id", "TEXT", true, 1, null, 1);
            map.put("id", column);
            column = new TableInfo.Column("network_type", "TEXT", false, 0, null, 1);
            map.put("network_type", column);
            column = new TableInfo.Column("name", "TEXT", false, 0, null, 1);
            map.put("name", column);
            column = new TableInfo.Column("address", "TEXT", false, 0, null, 1);
            map.put("address", column);
            column = new TableInfo.Column("printer_dpi", "INTEGER", false, 0, null, 1);
            map.put("printer_dpi", column);
            column = new TableInfo.Column("printer_width", "REAL", false, 0, null, 1);
            map.put("printer_width", column);
            column = new TableInfo.Column("printer_cpl", "INTEGER", false, 0, null, 1);
            map.put("printer_cpl", column);
            column = new TableInfo.Column("added_time", "TEXT", false, 0, null, 1);
            map.put("added_time", column);
            column = new TableInfo.Column("cashier", "INTEGER", false, 0, null, 1);
            map.put("cashier", column);
            column = new TableInfo.Column("kitchen", "INTEGER", false, 0, null, 1);
            map.put("kitchen", column);
            column = new TableInfo.Column("bar", "INTEGER", false, 0, null, 1);
            map.put("bar", column);

            foreignKeys = new HashSet(0);
            indices = new HashSet(0);
            expected = new TableInfo("printers", map, foreignKeys, indices);
            found = TableInfo.read(database, "printers");
            if (!expected.equals(found)) {
                return new RoomOpenHelper.ValidationResult(false, "printers(com.pos.goe.data.source.local.entity.PrinterEntity).\n Expected:\n" + expected + "\n Found:\n" + found);
            } else {

                // Twelve columns for order-info; people_no, table_name, the three channel columns
                // and customer_email arrive on older databases through migration steps 3, 5, 10
                // and the default branch.
                map = new HashMap(12);
                column = new TableInfo.Column("id", "TEXT", true, 1, null, 1);
                map.put("id", column);
                column = new TableInfo.Column("table_no", "INTEGER", false, 0, null, 1);
                map.put("table_no", column);
                column = new TableInfo.Column("customer_name", "TEXT", false, 0, null, 1);
                map.put("customer_name", column);
                column = new TableInfo.Column("customer_address", "TEXT", false, 0, null, 1);
                map.put("customer_address", column);
                column = new TableInfo.Column("customer_phone", "TEXT", false, 0, null, 1);
                map.put("customer_phone", column);
                column = new TableInfo.Column("added_time", "TEXT", false, 0, null, 1);
                map.put("added_time", column);
                column = new TableInfo.Column("people_no", "INTEGER", false, 0, null, 1);
                map.put("people_no", column);
                column = new TableInfo.Column("table_name", "TEXT", false, 0, null, 1);
                map.put("table_name", column);
                column = new TableInfo.Column("channelId", "TEXT", false, 0, null, 1);
                map.put("channelId", column);
                column = new TableInfo.Column("channelName", "TEXT", false, 0, null, 1);
                map.put("channelName", column);
                column = new TableInfo.Column("channelIcon", "TEXT", false, 0, null, 1);
                map.put("channelIcon", column);
                column = new TableInfo.Column("customer_email", "TEXT", false, 0, null, 1);
                map.put("customer_email", column);

                foreignKeys = new HashSet(0);
                indices = new HashSet(0);
                expected = new TableInfo("order-info", map, foreignKeys, indices);
                found = TableInfo.read(database, "order-info");
                if (!expected.equals(found)) {
                    return new RoomOpenHelper.ValidationResult(false, "order-info(com.pos.goe.data.source.local.entity.OrderInfoEntity).\n Expected:\n" + expected + "\n Found:\n" + found);
                } else {
                    // Reached only when all four tables matched; a valid result carries no
                    // message.
                    return new RoomOpenHelper.ValidationResult(true, (String) null);
                }
            }
        }
    }

    // The generated database implementation.
    public final Object database;

    /**
     * Delegates to createTables so that the same statements serve this callback and any direct
     * caller.
     */
    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        // Only the four data tables are dropped; room_master_table is left in place, and IF EXISTS
        // lets the loop succeed when a table is already gone.
        for (String table : new String[] {"cart-items", "discounts", "printers", "order-info"}) {
            db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
    }

    /**
     * Nothing extra runs after the tables are first created.
     */
    @Override
    public void onCreate(SupportSQLiteDatabase db) {
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        ((GoeDatabase_Impl) this.database).onDatabaseOpened(db);
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // A false result carries the mismatch text built in validateSchema, naming the first table
        // that differed.
        return validateSchema(db);
    }
}
