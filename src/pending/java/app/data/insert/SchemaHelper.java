package app.data.insert;

import D0.q_2;

import com.pos.goe.data.source.local.room.GoeDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class SchemaHelper {

    /**
     * Without an argument the shared instance from e6.a_2 is used, read once at construction.
     */
    public SchemaHelper() {
        this.database = e6.a_2.e;
    }

    public SchemaHelper(GoeDatabase_Impl databaseImpl) {
        this.database = databaseImpl;
    }

    /**
     * Builds the full current schema in one pass, so a new database gets every column the
     * migration steps would add.
     */
    public static void createTables(J0.c_2 database) {
        // Column lists here must match validateSchema exactly; any column added, dropped or
        // retyped on one side makes validation report a mismatch.
        database.J("CREATE TABLE IF NOT EXISTS `cart-items` (`id` TEXT NOT NULL, `productId` TEXT, `name` TEXT, `price` REAL, `additional_price` REAL, `quantity` INTEGER, `subtotal` REAL, `discount_value` REAL, `discount_unit` TEXT, `discount_price` REAL, `total_price` REAL, `variants` TEXT, `note` TEXT, `added_time` TEXT, `order_print_at_bar` INTEGER, `track_stock` INTEGER, `type` INTEGER, `capital_price` REAL, `paket` TEXT, `categoryId` TEXT, `categoryName` TEXT, `tax` TEXT, `taxPrice` REAL, PRIMARY KEY(`id`))");
        database.J("CREATE TABLE IF NOT EXISTS `discounts` (`id` TEXT NOT NULL, `discountId` TEXT, `name` TEXT, `value` REAL, `unit` TEXT, `note` TEXT, `added_time` TEXT, PRIMARY KEY(`id`))");
        database.J("CREATE TABLE IF NOT EXISTS `printers` (`id` TEXT NOT NULL, `network_type` TEXT, `name` TEXT, `address` TEXT, `printer_dpi` INTEGER, `printer_width` REAL, `printer_cpl` INTEGER, `added_time` TEXT, `cashier` INTEGER, `kitchen` INTEGER, `bar` INTEGER, PRIMARY KEY(`id`))");
        database.J("CREATE TABLE IF NOT EXISTS `order-info` (`id` TEXT NOT NULL, `table_no` INTEGER, `customer_name` TEXT, `customer_address` TEXT, `customer_phone` TEXT, `added_time` TEXT, `people_no` INTEGER, `table_name` TEXT, `channelId` TEXT, `channelName` TEXT, `channelIcon` TEXT, `customer_email` TEXT, PRIMARY KEY(`id`))");
        // Room keeps its schema identity hash in this table at row id 42; IF NOT EXISTS makes the
        // call harmless when it already exists.
        database.J("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites the stored hash, so repeated calls leave a single row.
        database.J("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '05176ea051d3b50b97671e4115e3fa62')");
    }

    // Compares each expected table layout with the one read from the database and reports the first mismatch.
    public static q_2 validateSchema(J0.c_2 database) {
        // Capacity 23 equals the cart-items column count; each table's map is sized the same way,
        // 7, 11 and 12.
        HashMap map = new HashMap(23);
        // Only id is NOT NULL and carries primary key position 1; every other column is nullable
        // with position 0.
        F0.a_2 idColumn = new F0.a_2("id", "TEXT", null, 1, true, 1);
        map.put("id", idColumn);
        F0.a_2 column = new F0.a_2("productId", "TEXT", null, 0, false, 1);
        map.put("productId", column);
        column = new F0.a_2("name", "TEXT", null, 0, false, 1);
        map.put("name", column);
        column = new F0.a_2("price", "REAL", null, 0, false, 1);
        map.put("price", column);
        column = new F0.a_2("additional_price", "REAL", null, 0, false, 1);
        map.put("additional_price", column);
        column = new F0.a_2("quantity", "INTEGER", null, 0, false, 1);
        map.put("quantity", column);
        column = new F0.a_2("subtotal", "REAL", null, 0, false, 1);
        map.put("subtotal", column);
        column = new F0.a_2("discount_value", "REAL", null, 0, false, 1);
        map.put("discount_value", column);
        column = new F0.a_2("discount_unit", "TEXT", null, 0, false, 1);
        map.put("discount_unit", column);
        column = new F0.a_2("discount_price", "REAL", null, 0, false, 1);
        map.put("discount_price", column);
        column = new F0.a_2("total_price", "REAL", null, 0, false, 1);
        map.put("total_price", column);
        column = new F0.a_2("variants", "TEXT", null, 0, false, 1);
        map.put("variants", column);
        column = new F0.a_2("note", "TEXT", null, 0, false, 1);
        map.put("note", column);
        column = new F0.a_2("added_time", "TEXT", null, 0, false, 1);
        map.put("added_time", column);
        column = new F0.a_2("order_print_at_bar", "INTEGER", null, 0, false, 1);
        map.put("order_print_at_bar", column);
        column = new F0.a_2("track_stock", "INTEGER", null, 0, false, 1);
        map.put("track_stock", column);
        column = new F0.a_2("type", "INTEGER", null, 0, false, 1);
        map.put("type", column);
        column = new F0.a_2("capital_price", "REAL", null, 0, false, 1);
        map.put("capital_price", column);
        column = new F0.a_2("paket", "TEXT", null, 0, false, 1);
        map.put("paket", column);
        column = new F0.a_2("categoryId", "TEXT", null, 0, false, 1);
        map.put("categoryId", column);
        column = new F0.a_2("categoryName", "TEXT", null, 0, false, 1);
        map.put("categoryName", column);
        column = new F0.a_2("tax", "TEXT", null, 0, false, 1);
        map.put("tax", column);
        column = new F0.a_2("taxPrice", "REAL", null, 0, false, 1);
        map.put("taxPrice", column);

        // Expected foreign keys and indices are empty, so any index or foreign key added to the
        // live table fails the comparison.
        HashSet foreignKeys = new HashSet(0);
        HashSet indices = new HashSet(0);
        F0.e_2 expected = new F0.e_2("cart-items", map, foreignKeys, indices);
        F0.e_2 found = F0.e_2.a(database, "cart-items");
        // The expected layout is the receiver of equals, so a null result from reading the table
        // simply compares unequal.
        if (!expected.equals(found)) {
            // A failed result carries both the expected and the found layout text so the mismatch
            // can be read directly.
            return new q_2("cart-items(com.pos.goe.data.source.local.entity.CartEntity).\n Expected:\n" + expected + "\n Found:\n" + found, false);
        }

        map = new HashMap(7);
        column = new F0.a_2("id", "TEXT", null, 1, true, 1);
        map.put("id", column);
        column = new F0.a_2("discountId", "TEXT", null, 0, false, 1);
        map.put("discountId", column);
        column = new F0.a_2("name", "TEXT", null, 0, false, 1);
        map.put("name", column);
        column = new F0.a_2("value", "REAL", null, 0, false, 1);
        map.put("value", column);
        column = new F0.a_2("unit", "TEXT", null, 0, false, 1);
        map.put("unit", column);
        column = new F0.a_2("note", "TEXT", null, 0, false, 1);
        map.put("note", column);
        column = new F0.a_2("added_time", "TEXT", null, 0, false, 1);
        map.put("added_time", column);

        foreignKeys = new HashSet(0);
        indices = new HashSet(0);
        expected = new F0.e_2("discounts", map, foreignKeys, indices);
        found = F0.e_2.a(database, "discounts");
        if (!expected.equals(found)) {
            return new q_2("discounts(com.pos.goe.data.source.local.entity.DiscountEntity).\n Expected:\n" + expected + "\n Found:\n" + found, false);
        } else {

            map = new HashMap(11);
            column = new F0.a_2("id", "TEXT", null, 1, true, 1);
            map.put("id", column);
            column = new F0.a_2("network_type", "TEXT", null, 0, false, 1);
            map.put("network_type", column);
            column = new F0.a_2("name", "TEXT", null, 0, false, 1);
            map.put("name", column);
            column = new F0.a_2("address", "TEXT", null, 0, false, 1);
            map.put("address", column);
            column = new F0.a_2("printer_dpi", "INTEGER", null, 0, false, 1);
            map.put("printer_dpi", column);
            column = new F0.a_2("printer_width", "REAL", null, 0, false, 1);
            map.put("printer_width", column);
            column = new F0.a_2("printer_cpl", "INTEGER", null, 0, false, 1);
            map.put("printer_cpl", column);
            column = new F0.a_2("added_time", "TEXT", null, 0, false, 1);
            map.put("added_time", column);
            column = new F0.a_2("cashier", "INTEGER", null, 0, false, 1);
            map.put("cashier", column);
            column = new F0.a_2("kitchen", "INTEGER", null, 0, false, 1);
            map.put("kitchen", column);
            column = new F0.a_2("bar", "INTEGER", null, 0, false, 1);
            map.put("bar", column);

            foreignKeys = new HashSet(0);
            indices = new HashSet(0);
            expected = new F0.e_2("printers", map, foreignKeys, indices);
            found = F0.e_2.a(database, "printers");
            if (!expected.equals(found)) {
                return new q_2("printers(com.pos.goe.data.source.local.entity.PrinterEntity).\n Expected:\n" + expected + "\n Found:\n" + found, false);
            } else {

                // order-info lists customer_email, which migration adds last, so a database that
                // missed any step fails here.
                map = new HashMap(12);
                column = new F0.a_2("id", "TEXT", null, 1, true, 1);
                map.put("id", column);
                column = new F0.a_2("table_no", "INTEGER", null, 0, false, 1);
                map.put("table_no", column);
                column = new F0.a_2("customer_name", "TEXT", null, 0, false, 1);
                map.put("customer_name", column);
                column = new F0.a_2("customer_address", "TEXT", null, 0, false, 1);
                map.put("customer_address", column);
                column = new F0.a_2("customer_phone", "TEXT", null, 0, false, 1);
                map.put("customer_phone", column);
                column = new F0.a_2("added_time", "TEXT", null, 0, false, 1);
                map.put("added_time", column);
                column = new F0.a_2("people_no", "INTEGER", null, 0, false, 1);
                map.put("people_no", column);
                column = new F0.a_2("table_name", "TEXT", null, 0, false, 1);
                map.put("table_name", column);
                column = new F0.a_2("channelId", "TEXT", null, 0, false, 1);
                map.put("channelId", column);
                column = new F0.a_2("channelName", "TEXT", null, 0, false, 1);
                map.put("channelName", column);
                column = new F0.a_2("channelIcon", "TEXT", null, 0, false, 1);
                map.put("channelIcon", column);
                column = new F0.a_2("customer_email", "TEXT", null, 0, false, 1);
                map.put("customer_email", column);

                foreignKeys = new HashSet(0);
                indices = new HashSet(0);
                expected = new F0.e_2("order-info", map, foreignKeys, indices);
                found = F0.e_2.a(database, "order-info");
                if (!expected.equals(found)) {
                    return new q_2("order-info(com.pos.goe.data.source.local.entity.OrderInfoEntity).\n Expected:\n" + expected + "\n Found:\n" + found, false);
                } else {
                    // Success carries a null message and true; only this path returns true.
                    return new q_2((String) null, true);
                }
            }
        }
    }

    // Either the shared instance from e6.a_2 or the generated database implementation.
    public final Object database;
}
