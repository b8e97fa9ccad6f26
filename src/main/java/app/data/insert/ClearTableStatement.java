/*
 * Supplies the SQL for a Room shared statement that empties one table or deletes printers,
 * choosing one of five fixed DELETE queries by the type code set at construction.
 */
package app.data.insert;

import androidx.room.SharedSQLiteStatement;

import com.pos.goe.data.source.local.room.GoeDatabase;

public final class ClearTableStatement extends SharedSQLiteStatement {
    public final int type;

    public ClearTableStatement(GoeDatabase goeDatabase, int type) {
        super(goeDatabase);
        this.type = type;
    }

    @Override
    public final String createQuery() {
        switch (this.type) {
            case 0:
                return "DELETE FROM `cart-items`";
            case 1:
                return "DELETE FROM discounts";
            case 2:
                return "DELETE FROM `order-info`";
            case 3:
                return "DELETE FROM `printers` WHERE network_type = 'bluetooth'";
            default:
                // Type 4 and any other code land here, and the single ? must be bound to a printer
                // address before execution.
                return "DELETE FROM `printers` WHERE address = ?";
        }
    }
}
