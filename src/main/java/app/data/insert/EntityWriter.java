/*
 * Binds cart items, order info and printers to Room delete and update statements, with the type
 * code fixed at construction choosing both the SQL in createQuery and the matching branch of bind.
 * Room compiles a query once and calls bind for each entity before running it, so the placeholder
 * order in each query and the indexes in its bind branch must stay in step. Null fields bind SQL
 * NULL through the Statement wrapper, while strings, integers and floats use string, long and
 * double binds.
 */
package app.data.insert;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.printer.CartItem;
import app.printer.OrderInfo;
import app.printer.PrinterEntity;

import com.pos.goe.data.source.local.room.GoeDatabase;

public final class EntityWriter extends EntityDeletionOrUpdateAdapter {
    /**
     * Codes 0 and 1 delete cart items and printers by id, 2 and 3 update cart items and order
     * info, and 4 or any other value updates printers.
     */
    public final int type;

    public EntityWriter(GoeDatabase goeDatabase, int type) {
        super(goeDatabase);
        this.type = type;
    }

    @Override
    public final String createQuery() {
        switch (this.type) {
            case 0:
                return "DELETE FROM `cart-items` WHERE `id` = ?";
            case 1:
                return "DELETE FROM `printers` WHERE `id` = ?";
            case 2:
                // Twenty-three SET placeholders then the WHERE id make 24, which bind case 2 fills
                // in this order with id bound twice. OR ABORT makes a constraint violation undo
                // only this statement's changes and raise an error.
                return "UPDATE OR ABORT `cart-items` SET `id` = ?,`productId` = ?,`name` = ?,`price` = ?,`additional_price` = ?,`quantity` = ?,`subtotal` = ?,`discount_value` = ?,`discount_unit` = ?,`discount_price` = ?,`total_price` = ?,`variants` = ?,`note` = ?,`added_time` = ?,`order_print_at_bar` = ?,`track_stock` = ?,`type` = ?,`capital_price` = ?,`paket` = ?,`categoryId` = ?,`categoryName` = ?,`tax` = ?,`taxPrice` = ? WHERE `id` = ?";
            case 3:
                // Twelve SET placeholders plus the WHERE id make 13, matching bind case 3.
                return "UPDATE OR ABORT `order-info` SET `id` = ?,`table_no` = ?,`customer_name` = ?,`customer_address` = ?,`customer_phone` = ?,`added_time` = ?,`people_no` = ?,`table_name` = ?,`channelId` = ?,`channelName` = ?,`channelIcon` = ?,`customer_email` = ? WHERE `id` = ?";
            default:
                // Eleven SET placeholders plus the WHERE id make 12, matching the default bind
                // branch.
                return "UPDATE OR ABORT `printers` SET `id` = ?,`network_type` = ?,`name` = ?,`address` = ?,`printer_dpi` = ?,`printer_width` = ?,`printer_cpl` = ?,`added_time` = ?,`cashier` = ?,`kitchen` = ?,`bar` = ? WHERE `id` = ?";
        }
    }

    /**
     * Room calls this once per entity on an already compiled statement, and obj must be the class
     * the type code expects or the cast in its branch fails.
     */
    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        Statement sqlStatement = new Statement(statement);
        switch (this.type) {
            case 0:
                CartItem cartItem = (CartItem) obj;
                String cartItemId = cartItem.getId();
                // A null id binds NULL, and since id = NULL is never true in SQL, such an item
                // deletes no row.
                if (cartItemId == null) {
                    sqlStatement.r(1);
                    return;
                } else {
                    sqlStatement.p(1, cartItemId);
                    return;
                }
            case 1:
                PrinterEntity printerEntity = (PrinterEntity) obj;
                String printerId = printerEntity.getId();
                // Printer deletes follow the same rule, so a printer without an id removes
                // nothing.
                if (printerId == null) {
                    sqlStatement.r(1);
                    return;
                } else {
                    sqlStatement.p(1, printerId);
                    return;
                }
            case 2:
                CartItem updatedCartItem = (CartItem) obj;
                // Index 1 sets the id column to its own value, while index 24 below is what finds
                // the row.
                String id = updatedCartItem.getId();
                if (id == null) {
                    sqlStatement.r(1);
                } else {
                    sqlStatement.p(1, id);
                }
                // productId through taxPrice follow the query's column order at positions 2 to 23.
                String productId = updatedCartItem.getProductId();
                if (productId == null) {
                    sqlStatement.r(2);
                } else {
                    sqlStatement.p(2, productId);
                }
                String name = updatedCartItem.getName();
                if (name == null) {
                    sqlStatement.r(3);
                } else {
                    sqlStatement.p(3, name);
                }
                Float price = updatedCartItem.getPrice();
                if (price == null) {
                    sqlStatement.r(4);
                } else {
                    // Float columns widen to double, so a price of 12.5f binds as 12.5.
                    sqlStatement.t(4, price.floatValue());
                }
                Float additionalPrice = updatedCartItem.getAdditionalPrice();
                if (additionalPrice == null) {
                    sqlStatement.r(5);
                } else {
                    sqlStatement.t(5, additionalPrice.floatValue());
                }
                Integer quantity = updatedCartItem.getQuantity();
                if (quantity == null) {
                    sqlStatement.r(6);
                } else {
                    // Integer columns bind as long, and a null leaves the column NULL rather than
                    // 0.
                    sqlStatement.F(6, quantity.intValue());
                }
                Float subtotal = updatedCartItem.getSubtotal();
                if (subtotal == null) {
                    sqlStatement.r(7);
                } else {
                    sqlStatement.t(7, subtotal.floatValue());
                }
                Float discountValue = updatedCartItem.getDiscountValue();
                if (discountValue == null) {
                    sqlStatement.r(8);
                } else {
                    sqlStatement.t(8, discountValue.floatValue());
                }
                String discountUnit = updatedCartItem.getDiscountUnit();
                if (discountUnit == null) {
                    sqlStatement.r(9);
                } else {
                    sqlStatement.p(9, discountUnit);
                }
                Float discountPrice = updatedCartItem.getDiscountPrice();
                if (discountPrice == null) {
                    sqlStatement.r(10);
                } else {
                    sqlStatement.t(10, discountPrice.floatValue());
                }
                Float totalPrice = updatedCartItem.getTotalPrice();
                if (totalPrice == null) {
                    sqlStatement.r(11);
                } else {
                    sqlStatement.t(11, totalPrice.floatValue());
                }
                String variants = updatedCartItem.getVariants();
                if (variants == null) {
                    sqlStatement.r(12);
                } else {
                    sqlStatement.p(12, variants);
                }
                String note = updatedCartItem.getNote();
                if (note == null) {
                    sqlStatement.r(13);
                } else {
                    sqlStatement.p(13, note);
                }
                String addedTime = updatedCartItem.getAddedTime();
                if (addedTime == null) {
                    sqlStatement.r(14);
                } else {
                    sqlStatement.p(14, addedTime);
                }
                Integer orderPrintAtBar = updatedCartItem.getOrderPrintAtBar();
                if (orderPrintAtBar == null) {
                    sqlStatement.r(15);
                } else {
                    sqlStatement.F(15, orderPrintAtBar.intValue());
                }
                Integer trackStock = updatedCartItem.getTrackStock();
                if (trackStock == null) {
                    sqlStatement.r(16);
                } else {
                    sqlStatement.F(16, trackStock.intValue());
                }
                // getType is the item's own type column, separate from this adapter's type code.
                Integer itemType = updatedCartItem.getType();
                if (itemType == null) {
                    sqlStatement.r(17);
                } else {
                    sqlStatement.F(17, itemType.intValue());
                }
                Float capitalPrice = updatedCartItem.getCapitalPrice();
                if (capitalPrice == null) {
                    sqlStatement.r(18);
                } else {
                    sqlStatement.t(18, capitalPrice.floatValue());
                }
                String paket = updatedCartItem.getPaket();
                if (paket == null) {
                    sqlStatement.r(19);
                } else {
                    sqlStatement.p(19, paket);
                }
                String categoryId = updatedCartItem.getCategoryId();
                if (categoryId == null) {
                    sqlStatement.r(20);
                } else {
                    sqlStatement.p(20, categoryId);
                }
                String categoryName = updatedCartItem.getCategoryName();
                if (categoryName == null) {
                    sqlStatement.r(21);
                } else {
                    sqlStatement.p(21, categoryName);
                }
                String tax = updatedCartItem.getTax();
                if (tax == null) {
                    sqlStatement.r(22);
                } else {
                    sqlStatement.p(22, tax);
                }
                Float taxPrice = updatedCartItem.getTaxPrice();
                if (taxPrice == null) {
                    sqlStatement.r(23);
                } else {
                    sqlStatement.t(23, taxPrice.floatValue());
                }
                // The same id is bound again for WHERE `id` = ?, and a null id matches no row, so
                // nothing is updated.
                String whereId = updatedCartItem.getId();
                if (whereId == null) {
                    sqlStatement.r(24);
                    return;
                } else {
                    sqlStatement.p(24, whereId);
                    return;
                }
            case 3:
                OrderInfo orderInfo = (OrderInfo) obj;
                String orderId = orderInfo.getId();
                if (orderId == null) {
                    sqlStatement.r(1);
                } else {
                    sqlStatement.p(1, orderId);
                }
                Integer tableNo = orderInfo.getTableNo();
                if (tableNo == null) {
                    sqlStatement.r(2);
                } else {
                    // table_no and people_no are Integers bound as longs.
                    sqlStatement.F(2, tableNo.intValue());
                }
                String customerName = orderInfo.getCustomerName();
                if (customerName == null) {
                    sqlStatement.r(3);
                } else {
                    sqlStatement.p(3, customerName);
                }
                String customerAddress = orderInfo.getCustomerAddress();
                if (customerAddress == null) {
                    sqlStatement.r(4);
                } else {
                    sqlStatement.p(4, customerAddress);
                }
                String customerPhone = orderInfo.getCustomerPhone();
                if (customerPhone == null) {
                    sqlStatement.r(5);
                } else {
                    sqlStatement.p(5, customerPhone);
                }
                String orderAddedTime = orderInfo.getAddedTime();
                if (orderAddedTime == null) {
                    sqlStatement.r(6);
                } else {
                    sqlStatement.p(6, orderAddedTime);
                }
                Integer peopleNo = orderInfo.getPeopleNo();
                if (peopleNo == null) {
                    sqlStatement.r(7);
                } else {
                    sqlStatement.F(7, peopleNo.intValue());
                }
                String tableName = orderInfo.getTableName();
                if (tableName == null) {
                    sqlStatement.r(8);
                } else {
                    sqlStatement.p(8, tableName);
                }
                String channelId = orderInfo.getChannelId();
                if (channelId == null) {
                    sqlStatement.r(9);
                } else {
                    sqlStatement.p(9, channelId);
                }
                String channelName = orderInfo.getChannelName();
                if (channelName == null) {
                    sqlStatement.r(10);
                } else {
                    sqlStatement.p(10, channelName);
                }
                String channelIcon = orderInfo.getChannelIcon();
                if (channelIcon == null) {
                    sqlStatement.r(11);
                } else {
                    sqlStatement.p(11, channelIcon);
                }
                // The email goes to the customer_email column, position 12 in the query.
                String email = orderInfo.getEmail();
                if (email == null) {
                    sqlStatement.r(12);
                } else {
                    sqlStatement.p(12, email);
                }
                // Position 13 is the WHERE id for the order row.
                String orderWhereId = orderInfo.getId();
                if (orderWhereId == null) {
                    sqlStatement.r(13);
                    return;
                } else {
                    sqlStatement.p(13, orderWhereId);
                    return;
                }
            default:
                PrinterEntity updatedPrinter = (PrinterEntity) obj;
                String updatedPrinterId = updatedPrinter.getId();
                if (updatedPrinterId == null) {
                    sqlStatement.r(1);
                } else {
                    sqlStatement.p(1, updatedPrinterId);
                }
                String networkType = updatedPrinter.getNetworkType();
                if (networkType == null) {
                    sqlStatement.r(2);
                } else {
                    sqlStatement.p(2, networkType);
                }
                String printerName = updatedPrinter.getName();
                if (printerName == null) {
                    sqlStatement.r(3);
                } else {
                    sqlStatement.p(3, printerName);
                }
                String address = updatedPrinter.getAddress();
                if (address == null) {
                    sqlStatement.r(4);
                } else {
                    sqlStatement.p(4, address);
                }
                // printer_dpi, printer_width and printer_cpl take dpi as a long, width as a double
                // and cpl as a long at positions 5 to 7.
                Integer dpi = updatedPrinter.getDpi();
                if (dpi == null) {
                    sqlStatement.r(5);
                } else {
                    sqlStatement.F(5, dpi.intValue());
                }
                Float width = updatedPrinter.getWidth();
                if (width == null) {
                    sqlStatement.r(6);
                } else {
                    sqlStatement.t(6, width.floatValue());
                }
                Integer cpl = updatedPrinter.getCpl();
                if (cpl == null) {
                    sqlStatement.r(7);
                } else {
                    sqlStatement.F(7, cpl.intValue());
                }
                String printerAddedTime = updatedPrinter.getAddedTime();
                if (printerAddedTime == null) {
                    sqlStatement.r(8);
                } else {
                    sqlStatement.p(8, printerAddedTime);
                }
                // cashier, kitchen and bar are Integers bound as longs, and null stays NULL.
                Integer cashier = updatedPrinter.getCashier();
                if (cashier == null) {
                    sqlStatement.r(9);
                } else {
                    sqlStatement.F(9, cashier.intValue());
                }
                Integer kitchen = updatedPrinter.getKitchen();
                if (kitchen == null) {
                    sqlStatement.r(10);
                } else {
                    sqlStatement.F(10, kitchen.intValue());
                }
                Integer bar = updatedPrinter.getBar();
                if (bar == null) {
                    sqlStatement.r(11);
                } else {
                    sqlStatement.F(11, bar.intValue());
                }
                // Position 12 is the WHERE id for the printer row.
                String printerWhereId = updatedPrinter.getId();
                if (printerWhereId == null) {
                    sqlStatement.r(12);
                    return;
                } else {
                    sqlStatement.p(12, printerWhereId);
                    return;
                }
        }
    }

    /** The statement's binds under the R8 names the steps above call them by. */
    private static final class Statement {
        /**
         * This is the wrapped statement, which every bind call writes to.
         */
        private final SupportSQLiteStatement statement;

        Statement(SupportSQLiteStatement statement) {
            this.statement = statement;
        }

        /**
         * Binds SQL NULL at the 1-based index.
         */
        void r(int index) {
            statement.bindNull(index);
        }

        /**
         * Binds text at the 1-based index.
         */
        void p(int index, String value) {
            statement.bindString(index, value);
        }

        /**
         * int values arrive widened to long, the only integer bind the statement offers.
         */
        void F(int index, long value) {
            statement.bindLong(index, value);
        }

        /**
         * float values arrive widened to double, the only real bind the statement offers.
         */
        void t(int index, double value) {
            statement.bindDouble(index, value);
        }
    }
}
