package app.data.insert;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.printer.CartItem;
import app.printer.OrderInfo;
import app.printer.PrinterEntity;

import com.pos.goe.data.source.local.room.GoeDatabase;

/**
 * type selects both the SQL in l() and the field layout in w(), so the two switches must stay in
 * step. 0 and 1 delete a cart item or printer by id; 2, 3 and other values update a cart item,
 * order info or printer.
 */
public final class EntityWriter extends EntityDeletionOrUpdateAdapter {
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
                // UPDATE OR ABORT is the SQLite conflict clause: a constraint violation stops this
                // statement and undoes its changes, while earlier statements in the same
                // transaction stay. Both the SET `id` and the WHERE `id` take the same field, so
                // the row keeps its id.
                return "UPDATE OR ABORT `cart-items` SET `id` = ?,`productId` = ?,`name` = ?,`price` = ?,`additional_price` = ?,`quantity` = ?,`subtotal` = ?,`discount_value` = ?,`discount_unit` = ?,`discount_price` = ?,`total_price` = ?,`variants` = ?,`note` = ?,`added_time` = ?,`order_print_at_bar` = ?,`track_stock` = ?,`type` = ?,`capital_price` = ?,`paket` = ?,`categoryId` = ?,`categoryName` = ?,`tax` = ?,`taxPrice` = ? WHERE `id` = ?";
            case 3:
                return "UPDATE OR ABORT `order-info` SET `id` = ?,`table_no` = ?,`customer_name` = ?,`customer_address` = ?,`customer_phone` = ?,`added_time` = ?,`people_no` = ?,`table_name` = ?,`channelId` = ?,`channelName` = ?,`channelIcon` = ?,`customer_email` = ? WHERE `id` = ?";
            default:
                return "UPDATE OR ABORT `printers` SET `id` = ?,`network_type` = ?,`name` = ?,`address` = ?,`printer_dpi` = ?,`printer_width` = ?,`printer_cpl` = ?,`added_time` = ?,`cashier` = ?,`kitchen` = ?,`bar` = ? WHERE `id` = ?";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement sqlStatement, Object obj) {
        switch (this.type) {
            case 0:
                CartItem cartItem = (CartItem) obj;
                String cartItemId = cartItem.getId();
                // A null id takes the other branch at index 1. In SQL, `id` = NULL is never true,
                // so the delete then removes no row.
                if (cartItemId == null) {
                    sqlStatement.bindNull(1);
                    return;
                } else {
                    sqlStatement.bindString(1, cartItemId);
                    return;
                }
            case 1:
                PrinterEntity printerEntity = (PrinterEntity) obj;
                String printerId = printerEntity.getId();
                if (printerId == null) {
                    sqlStatement.bindNull(1);
                    return;
                } else {
                    sqlStatement.bindString(1, printerId);
                    return;
                }
            case 2:
                // 23 SET columns plus the WHERE placeholder make 24 indexes. Adding, removing or
                // reordering a column in the SQL means shifting every index after it.
                CartItem updatedCartItem = (CartItem) obj;
                String id = updatedCartItem.getId();
                if (id == null) {
                    sqlStatement.bindNull(1);
                } else {
                    sqlStatement.bindString(1, id);
                }
                String productId = updatedCartItem.getProductId();
                if (productId == null) {
                    sqlStatement.bindNull(2);
                } else {
                    sqlStatement.bindString(2, productId);
                }
                String name = updatedCartItem.getName();
                if (name == null) {
                    sqlStatement.bindNull(3);
                } else {
                    sqlStatement.bindString(3, name);
                }
                // The field's Java type decides which call takes it: Float, Integer and String
                // each use their own call. Changing a field's type means changing that call too.
                Float price = updatedCartItem.getPrice();
                if (price == null) {
                    sqlStatement.bindNull(4);
                } else {
                    sqlStatement.bindDouble(4, price.floatValue());
                }
                Float additionalPrice = updatedCartItem.getAdditionalPrice();
                if (additionalPrice == null) {
                    sqlStatement.bindNull(5);
                } else {
                    sqlStatement.bindDouble(5, additionalPrice.floatValue());
                }
                Integer quantity = updatedCartItem.getQuantity();
                if (quantity == null) {
                    sqlStatement.bindNull(6);
                } else {
                    sqlStatement.bindLong(6, quantity.intValue());
                }
                Float subtotal = updatedCartItem.getSubtotal();
                if (subtotal == null) {
                    sqlStatement.bindNull(7);
                } else {
                    sqlStatement.bindDouble(7, subtotal.floatValue());
                }
                Float discountValue = updatedCartItem.getDiscountValue();
                if (discountValue == null) {
                    sqlStatement.bindNull(8);
                } else {
                    sqlStatement.bindDouble(8, discountValue.floatValue());
                }
                String discountUnit = updatedCartItem.getDiscountUnit();
                if (discountUnit == null) {
                    sqlStatement.bindNull(9);
                } else {
                    sqlStatement.bindString(9, discountUnit);
                }
                Float discountPrice = updatedCartItem.getDiscountPrice();
                if (discountPrice == null) {
                    sqlStatement.bindNull(10);
                } else {
                    sqlStatement.bindDouble(10, discountPrice.floatValue());
                }
                Float totalPrice = updatedCartItem.getTotalPrice();
                if (totalPrice == null) {
                    sqlStatement.bindNull(11);
                } else {
                    sqlStatement.bindDouble(11, totalPrice.floatValue());
                }
                String variants = updatedCartItem.getVariants();
                if (variants == null) {
                    sqlStatement.bindNull(12);
                } else {
                    sqlStatement.bindString(12, variants);
                }
                String note = updatedCartItem.getNote();
                if (note == null) {
                    sqlStatement.bindNull(13);
                } else {
                    sqlStatement.bindString(13, note);
                }
                String addedTime = updatedCartItem.getAddedTime();
                if (addedTime == null) {
                    sqlStatement.bindNull(14);
                } else {
                    sqlStatement.bindString(14, addedTime);
                }
                Integer orderPrintAtBar = updatedCartItem.getOrderPrintAtBar();
                if (orderPrintAtBar == null) {
                    sqlStatement.bindNull(15);
                } else {
                    sqlStatement.bindLong(15, orderPrintAtBar.intValue());
                }
                Integer trackStock = updatedCartItem.getTrackStock();
                if (trackStock == null) {
                    sqlStatement.bindNull(16);
                } else {
                    sqlStatement.bindLong(16, trackStock.intValue());
                }
                Integer itemType = updatedCartItem.getType();
                if (itemType == null) {
                    sqlStatement.bindNull(17);
                } else {
                    sqlStatement.bindLong(17, itemType.intValue());
                }
                Float capitalPrice = updatedCartItem.getCapitalPrice();
                if (capitalPrice == null) {
                    sqlStatement.bindNull(18);
                } else {
                    sqlStatement.bindDouble(18, capitalPrice.floatValue());
                }
                String paket = updatedCartItem.getPaket();
                if (paket == null) {
                    sqlStatement.bindNull(19);
                } else {
                    sqlStatement.bindString(19, paket);
                }
                String categoryId = updatedCartItem.getCategoryId();
                if (categoryId == null) {
                    sqlStatement.bindNull(20);
                } else {
                    sqlStatement.bindString(20, categoryId);
                }
                String categoryName = updatedCartItem.getCategoryName();
                if (categoryName == null) {
                    sqlStatement.bindNull(21);
                } else {
                    sqlStatement.bindString(21, categoryName);
                }
                String tax = updatedCartItem.getTax();
                if (tax == null) {
                    sqlStatement.bindNull(22);
                } else {
                    sqlStatement.bindString(22, tax);
                }
                Float taxPrice = updatedCartItem.getTaxPrice();
                if (taxPrice == null) {
                    sqlStatement.bindNull(23);
                } else {
                    sqlStatement.bindDouble(23, taxPrice.floatValue());
                }
                // The WHERE value is read from id again, the same value as index 1. The row is
                // therefore found by its current id, and this statement cannot change an id.
                String whereId = updatedCartItem.getId();
                if (whereId == null) {
                    sqlStatement.bindNull(24);
                    return;
                } else {
                    sqlStatement.bindString(24, whereId);
                    return;
                }
            case 3:
                // 12 SET columns plus the WHERE placeholder make 13 indexes.
                OrderInfo orderInfo = (OrderInfo) obj;
                String orderId = orderInfo.getId();
                if (orderId == null) {
                    sqlStatement.bindNull(1);
                } else {
                    sqlStatement.bindString(1, orderId);
                }
                // tableNo and peopleNo are Integer, so a missing value is written as NULL rather
                // than 0.
                Integer tableNo = orderInfo.getTableNo();
                if (tableNo == null) {
                    sqlStatement.bindNull(2);
                } else {
                    sqlStatement.bindLong(2, tableNo.intValue());
                }
                String customerName = orderInfo.getCustomerName();
                if (customerName == null) {
                    sqlStatement.bindNull(3);
                } else {
                    sqlStatement.bindString(3, customerName);
                }
                String customerAddress = orderInfo.getCustomerAddress();
                if (customerAddress == null) {
                    sqlStatement.bindNull(4);
                } else {
                    sqlStatement.bindString(4, customerAddress);
                }
                String customerPhone = orderInfo.getCustomerPhone();
                if (customerPhone == null) {
                    sqlStatement.bindNull(5);
                } else {
                    sqlStatement.bindString(5, customerPhone);
                }
                String orderAddedTime = orderInfo.getAddedTime();
                if (orderAddedTime == null) {
                    sqlStatement.bindNull(6);
                } else {
                    sqlStatement.bindString(6, orderAddedTime);
                }
                Integer peopleNo = orderInfo.getPeopleNo();
                if (peopleNo == null) {
                    sqlStatement.bindNull(7);
                } else {
                    sqlStatement.bindLong(7, peopleNo.intValue());
                }
                String tableName = orderInfo.getTableName();
                if (tableName == null) {
                    sqlStatement.bindNull(8);
                } else {
                    sqlStatement.bindString(8, tableName);
                }
                String channelId = orderInfo.getChannelId();
                if (channelId == null) {
                    sqlStatement.bindNull(9);
                } else {
                    sqlStatement.bindString(9, channelId);
                }
                String channelName = orderInfo.getChannelName();
                if (channelName == null) {
                    sqlStatement.bindNull(10);
                } else {
                    sqlStatement.bindString(10, channelName);
                }
                String channelIcon = orderInfo.getChannelIcon();
                if (channelIcon == null) {
                    sqlStatement.bindNull(11);
                } else {
                    sqlStatement.bindString(11, channelIcon);
                }
                // The field is named email, but it fills the customer_email column at index 12.
                String email = orderInfo.getEmail();
                if (email == null) {
                    sqlStatement.bindNull(12);
                } else {
                    sqlStatement.bindString(12, email);
                }
                String orderWhereId = orderInfo.getId();
                if (orderWhereId == null) {
                    sqlStatement.bindNull(13);
                    return;
                } else {
                    sqlStatement.bindString(13, orderWhereId);
                    return;
                }
            default:
                // 11 SET columns plus the WHERE placeholder make 12 indexes. width is the only
                // Float here; dpi, cpl, cashier, kitchen and bar are Integer.
                PrinterEntity updatedPrinter = (PrinterEntity) obj;
                String updatedPrinterId = updatedPrinter.getId();
                if (updatedPrinterId == null) {
                    sqlStatement.bindNull(1);
                } else {
                    sqlStatement.bindString(1, updatedPrinterId);
                }
                String networkType = updatedPrinter.getNetworkType();
                if (networkType == null) {
                    sqlStatement.bindNull(2);
                } else {
                    sqlStatement.bindString(2, networkType);
                }
                String printerName = updatedPrinter.getName();
                if (printerName == null) {
                    sqlStatement.bindNull(3);
                } else {
                    sqlStatement.bindString(3, printerName);
                }
                String address = updatedPrinter.getAddress();
                if (address == null) {
                    sqlStatement.bindNull(4);
                } else {
                    sqlStatement.bindString(4, address);
                }
                Integer dpi = updatedPrinter.getDpi();
                if (dpi == null) {
                    sqlStatement.bindNull(5);
                } else {
                    sqlStatement.bindLong(5, dpi.intValue());
                }
                Float width = updatedPrinter.getWidth();
                if (width == null) {
                    sqlStatement.bindNull(6);
                } else {
                    sqlStatement.bindDouble(6, width.floatValue());
                }
                Integer cpl = updatedPrinter.getCpl();
                if (cpl == null) {
                    sqlStatement.bindNull(7);
                } else {
                    sqlStatement.bindLong(7, cpl.intValue());
                }
                String printerAddedTime = updatedPrinter.getAddedTime();
                if (printerAddedTime == null) {
                    sqlStatement.bindNull(8);
                } else {
                    sqlStatement.bindString(8, printerAddedTime);
                }
                Integer cashier = updatedPrinter.getCashier();
                if (cashier == null) {
                    sqlStatement.bindNull(9);
                } else {
                    sqlStatement.bindLong(9, cashier.intValue());
                }
                Integer kitchen = updatedPrinter.getKitchen();
                if (kitchen == null) {
                    sqlStatement.bindNull(10);
                } else {
                    sqlStatement.bindLong(10, kitchen.intValue());
                }
                Integer bar = updatedPrinter.getBar();
                if (bar == null) {
                    sqlStatement.bindNull(11);
                } else {
                    sqlStatement.bindLong(11, bar.intValue());
                }
                // Like the cart item branch, the printer is matched by the id already written at
                // index 1.
                String printerWhereId = updatedPrinter.getId();
                if (printerWhereId == null) {
                    sqlStatement.bindNull(12);
                    return;
                } else {
                    sqlStatement.bindString(12, printerWhereId);
                    return;
                }
        }
    }
}
