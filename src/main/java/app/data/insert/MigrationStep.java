/*
 * Upgrades an existing Room database one step at a time by adding nullable columns to the
 * printers, cart-items and order-info tables with ALTER TABLE, so that older databases end up with
 * the columns SchemaHelper creates and validates. Each instance carries a Room version pair plus a
 * step index, and migrate runs the statements for that index alone.
 */
package app.data.insert;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class MigrationStep extends Migration {

    /**
     * Chooses the branch in migrate; it is stored apart from the version pair, so nothing here
     * ties a step index to particular versions.
     */
    public final int step;
    public final int fromVersion;
    public final int toVersion;

    public MigrationStep(int fromVersion, int toVersion, int step) {
        // Room uses the pair given to the superclass to find which migrations to chain from the
        // stored version up to the current one.
        super(fromVersion, toVersion);
        this.fromVersion = fromVersion;
        this.toVersion = toVersion;
        this.step = step;
    }

    // Applies the schema change that belongs to this step; the last step is the default branch.
    public final void migrate(SupportSQLiteDatabase database) {
        // Any step other than 0 through 10, including a negative one, lands in the default branch
        // and adds customer_email.
        switch (this.step) {
            case 0:
                // Existing rows get 1 in cashier and kitchen from the DEFAULT clause, while bar
                // from step 1 starts at 0.
                database.execSQL("ALTER TABLE printers ADD COLUMN cashier INTEGER NULL DEFAULT 1");
                database.execSQL("ALTER TABLE printers ADD COLUMN kitchen INTEGER NULL DEFAULT 1");
                return;
            case 1:
                database.execSQL("ALTER TABLE printers ADD COLUMN bar INTEGER NULL DEFAULT 0");
                return;
            case 2:
                // The table name is quoted because of its hyphen; SQLite rejects adding a column
                // that already exists, so running the same step twice throws.
                database.execSQL("ALTER TABLE 'cart-items' ADD COLUMN order_print_at_bar INTEGER NULL DEFAULT 0");
                return;
            case 3:
                database.execSQL("ALTER TABLE 'order-info' ADD COLUMN people_no INTEGER NULL DEFAULT 0");
                return;
            case 4:
                database.execSQL("ALTER TABLE 'cart-items' ADD COLUMN track_stock INTEGER NULL DEFAULT 0");
                database.execSQL("ALTER TABLE 'cart-items' ADD COLUMN type INTEGER NULL DEFAULT 0");
                return;
            case 5:
                database.execSQL("ALTER TABLE 'order-info' ADD COLUMN table_name TEXT NULL DEFAULT NULL");
                return;
            case 6:
                database.execSQL("ALTER TABLE 'cart-items' ADD COLUMN capital_price FLOAT NULL DEFAULT NULL");
                return;
            case 7:
                database.execSQL("ALTER TABLE 'cart-items' ADD COLUMN paket TEXT NULL DEFAULT NULL");
                database.execSQL("ALTER TABLE 'cart-items' ADD COLUMN categoryId TEXT NULL DEFAULT NULL");
                database.execSQL("ALTER TABLE 'cart-items' ADD COLUMN categoryName TEXT NULL DEFAULT NULL");
                return;
            case 8:
                database.execSQL("ALTER TABLE 'cart-items' ADD COLUMN tax TEXT NULL DEFAULT NULL");
                return;
            case 9:
                database.execSQL("ALTER TABLE 'cart-items' ADD COLUMN taxPrice REAL NULL DEFAULT NULL");
                return;
            case 10:
                database.execSQL("ALTER TABLE 'order-info' ADD COLUMN channelId TEXT NULL DEFAULT NULL");
                database.execSQL("ALTER TABLE 'order-info' ADD COLUMN channelName TEXT NULL DEFAULT NULL");
                database.execSQL("ALTER TABLE 'order-info' ADD COLUMN channelIcon TEXT NULL DEFAULT NULL");
                return;
            default:
                database.execSQL("ALTER TABLE 'order-info' ADD COLUMN customer_email TEXT NULL DEFAULT NULL");
                return;
        }
    }
}
