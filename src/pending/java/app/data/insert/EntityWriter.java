package app.data.insert;

import D0.f_2;

import app.printer.CartItem;
import app.printer.OrderInfo;
import app.printer.PrinterEntity;

import com.pos.goe.data.source.local.room.GoeDatabase;

/**
 * type selects both the SQL in l() and the field layout in w(), so the two switches must stay in
 * step. 0 and 1 delete a cart item or printer by id; 2, 3 and other values update a cart item,
 * order info or printer.
 */
public final class EntityWriter extends f_2 {
    public final int type;

    public EntityWriter(GoeDatabase goeDatabase, int type) {
        super(goeDatabase);
        this.type = type;
    }

    @Override // D0.f_2
    public final String l() {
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

    @Override // D0.f_2
    public final void w(J0.j_2 sqlStatement, Object obj) {
        switch (this.type) {
            case 0:
                CartItem cartItem = (CartItem) obj;
                String cartItemId = cartItem.id;
                // A null id takes the other branch at index 1. In SQL, `id` = NULL is never true,
                // so the delete then removes no row.
                if (cartItemId == null) {
                    sqlStatement.r(1);
                    return;
                } else {
                    sqlStatement.p(1, cartItemId);
                    return;
                }
            case 1:
                PrinterEntity printerEntity = (PrinterEntity) obj;
                String printerId = printerEntity.id;
                if (printerId == null) {
                    sqlStatement.r(1);
                    return;
                } else {
                    sqlStatement.p(1, printerId);
                    return;
                }
            case 2:
                // 23 SET columns plus the WHERE placeholder make 24 indexes. Adding, removing or
                // reordering a column in the SQL means shifting every index after it.
                CartItem updatedCartItem = (CartItem) obj;
                String id = updatedCartItem.id;
                if (id == null) {
                    sqlStatement.r(1);
                } else {
                    sqlStatement.p(1, id);
                }
                String productId = updatedCartItem.productId;
                if (productId == null) {
                    sqlStatement.r(2);
                } else {
                    sqlStatement.p(2, productId);
                }
                String name = updatedCartItem.name;
                if (name == null) {
                    sqlStatement.r(3);
                } else {
                    sqlStatement.p(3, name);
                }
                // The field's Java type decides which call takes it: Float, Integer and String
                // each use their own call. Changing a field's type means changing that call too.
                Float price = updatedCartItem.price;
                if (price == null) {
                    sqlStatement.r(4);
                } else {
                    sqlStatement.t(4, price.floatValue());
                }
                Float additionalPrice = updatedCartItem.additionalPrice;
                if (additionalPrice == null) {
                    sqlStatement.r(5);
                } else {
                    sqlStatement.t(5, additionalPrice.floatValue());
                }
                Integer quantity = updatedCartItem.quantity;
                if (quantity == null) {
                    sqlStatement.r(6);
                } else {
                    sqlStatement.F(6, quantity.intValue());
                }
                Float subtotal = updatedCartItem.subtotal;
                if (subtotal == null) {
                    sqlStatement.r(7);
                } else {
                    sqlStatement.t(7, subtotal.floatValue());
                }
                Float discountValue = updatedCartItem.discountValue;
                if (discountValue == null) {
                    sqlStatement.r(8);
                } else {
                    sqlStatement.t(8, discountValue.floatValue());
                }
                String discountUnit = updatedCartItem.discountUnit;
                if (discountUnit == null) {
                    sqlStatement.r(9);
                } else {
                    sqlStatement.p(9, discountUnit);
                }
                Float discountPrice = updatedCartItem.discountPrice;
                if (discountPrice == null) {
                    sqlStatement.r(10);
                } else {
                    sqlStatement.t(10, discountPrice.floatValue());
                }
                Float totalPrice = updatedCartItem.totalPrice;
                if (totalPrice == null) {
                    sqlStatement.r(11);
                } else {
                    sqlStatement.t(11, totalPrice.floatValue());
                }
                String variants = updatedCartItem.variants;
                if (variants == null) {
                    sqlStatement.r(12);
                } else {
                    sqlStatement.p(12, variants);
                }
                String note = updatedCartItem.note;
                if (note == null) {
                    sqlStatement.r(13);
                } else {
                    sqlStatement.p(13, note);
                }
                String addedTime = updatedCartItem.addedTime;
                if (addedTime == null) {
                    sqlStatement.r(14);
                } else {
                    sqlStatement.p(14, addedTime);
                }
                Integer orderPrintAtBar = updatedCartItem.orderPrintAtBar;
                if (orderPrintAtBar == null) {
                    sqlStatement.r(15);
                } else {
                    sqlStatement.F(15, orderPrintAtBar.intValue());
                }
                Integer trackStock = updatedCartItem.trackStock;
                if (trackStock == null) {
                    sqlStatement.r(16);
                } else {
                    sqlStatement.F(16, trackStock.intValue());
                }
                Integer itemType = updatedCartItem.type;
                if (itemType == null) {
                    sqlStatement.r(17);
                } else {
                    sqlStatement.F(17, itemType.intValue());
                }
                Float capitalPrice = updatedCartItem.capitalPrice;
                if (capitalPrice == null) {
                    sqlStatement.r(18);
                } else {
                    sqlStatement.t(18, capitalPrice.floatValue());
                }
                String paket = updatedCartItem.paket;
                if (paket == null) {
                    sqlStatement.r(19);
                } else {
                    sqlStatement.p(19, paket);
                }
                String categoryId = updatedCartItem.categoryId;
                if (categoryId == null) {
                    sqlStatement.r(20);
                } else {
                    sqlStatement.p(20, categoryId);
                }
                String categoryName = updatedCartItem.categoryName;
                if (categoryName == null) {
                    sqlStatement.r(21);
                } else {
                    sqlStatement.p(21, categoryName);
                }
                String tax = updatedCartItem.tax;
                if (tax == null) {
                    sqlStatement.r(22);
                } else {
                    sqlStatement.p(22, tax);
                }
                Float taxPrice = updatedCartItem.taxPrice;
                if (taxPrice == null) {
                    sqlStatement.r(23);
                } else {
                    sqlStatement.t(23, taxPrice.floatValue());
                }
                // The WHERE value is read from id again, the same value as index 1. The row is
                // therefore found by its current id, and this statement cannot change an id.
                String whereId = updatedCartItem.id;
                if (whereId == null) {
                    sqlStatement.r(24);
                    return;
                } else {
                    sqlStatement.p(24, whereId);
                    return;
                }
            case 3:
                // 12 SET columns plus the WHERE placeholder make 13 indexes.
                OrderInfo orderInfo = (OrderInfo) obj;
                String orderId = orderInfo.id;
                if (orderId == null) {
                    sqlStatement.r(1);
                } else {
                    sqlStatement.p(1, orderId);
                }
                // tableNo and peopleNo are Integer, so a missing value is written as NULL rather
                // than 0.
                Integer tableNo = orderInfo.tableNo;
                if (tableNo == null) {
                    sqlStatement.r(2);
                } else {
                    sqlStatement.F(2, tableNo.intValue());
                }
                String customerName = orderInfo.customerName;
                if (customerName == null) {
                    sqlStatement.r(3);
                } else {
                    sqlStatement.p(3, customerName);
                }
                String customerAddress = orderInfo.customerAddress;
                if (customerAddress == null) {
                    sqlStatement.r(4);
                } else {
                    sqlStatement.p(4, customerAddress);
                }
                String customerPhone = orderInfo.customerPhone;
                if (customerPhone == null) {
                    sqlStatement.r(5);
                } else {
                    sqlStatement.p(5, customerPhone);
                }
                String orderAddedTime = orderInfo.addedTime;
                if (orderAddedTime == null) {
                    sqlStatement.r(6);
                } else {
                    sqlStatement.p(6, orderAddedTime);
                }
                Integer peopleNo = orderInfo.peopleNo;
                if (peopleNo == null) {
                    sqlStatement.r(7);
                } else {
                    sqlStatement.F(7, peopleNo.intValue());
                }
                String tableName = orderInfo.tableName;
                if (tableName == null) {
                    sqlStatement.r(8);
                } else {
                    sqlStatement.p(8, tableName);
                }
                String channelId = orderInfo.channelId;
                if (channelId == null) {
                    sqlStatement.r(9);
                } else {
                    sqlStatement.p(9, channelId);
                }
                String channelName = orderInfo.channelName;
                if (channelName == null) {
                    sqlStatement.r(10);
                } else {
                    sqlStatement.p(10, channelName);
                }
                String channelIcon = orderInfo.channelIcon;
                if (channelIcon == null) {
                    sqlStatement.r(11);
                } else {
                    sqlStatement.p(11, channelIcon);
                }
                // The field is named email, but it fills the customer_email column at index 12.
                String email = orderInfo.email;
                if (email == null) {
                    sqlStatement.r(12);
                } else {
                    sqlStatement.p(12, email);
                }
                String orderWhereId = orderInfo.id;
                if (orderWhereId == null) {
                    sqlStatement.r(13);
                    return;
                } else {
                    sqlStatement.p(13, orderWhereId);
                    return;
                }
            default:
                // 11 SET columns plus the WHERE placeholder make 12 indexes. width is the only
                // Float here; dpi, cpl, cashier, kitchen and bar are Integer.
                PrinterEntity updatedPrinter = (PrinterEntity) obj;
                String updatedPrinterId = updatedPrinter.id;
                if (updatedPrinterId == null) {
                    sqlStatement.r(1);
                } else {
                    sqlStatement.p(1, updatedPrinterId);
                }
                String networkType = updatedPrinter.networkType;
                if (networkType == null) {
                    sqlStatement.r(2);
                } else {
                    sqlStatement.p(2, networkType);
                }
                String printerName = updatedPrinter.name;
                if (printerName == null) {
                    sqlStatement.r(3);
                } else {
                    sqlStatement.p(3, printerName);
                }
                String address = updatedPrinter.address;
                if (address == null) {
                    sqlStatement.r(4);
                } else {
                    sqlStatement.p(4, address);
                }
                Integer dpi = updatedPrinter.dpi;
                if (dpi == null) {
                    sqlStatement.r(5);
                } else {
                    sqlStatement.F(5, dpi.intValue());
                }
                Float width = updatedPrinter.width;
                if (width == null) {
                    sqlStatement.r(6);
                } else {
                    sqlStatement.t(6, width.floatValue());
                }
                Integer cpl = updatedPrinter.cpl;
                if (cpl == null) {
                    sqlStatement.r(7);
                } else {
                    sqlStatement.F(7, cpl.intValue());
                }
                String printerAddedTime = updatedPrinter.addedTime;
                if (printerAddedTime == null) {
                    sqlStatement.r(8);
                } else {
                    sqlStatement.p(8, printerAddedTime);
                }
                Integer cashier = updatedPrinter.cashier;
                if (cashier == null) {
                    sqlStatement.r(9);
                } else {
                    sqlStatement.F(9, cashier.intValue());
                }
                Integer kitchen = updatedPrinter.kitchen;
                if (kitchen == null) {
                    sqlStatement.r(10);
                } else {
                    sqlStatement.F(10, kitchen.intValue());
                }
                Integer bar = updatedPrinter.bar;
                if (bar == null) {
                    sqlStatement.r(11);
                } else {
                    sqlStatement.F(11, bar.intValue());
                }
                // Like the cart item branch, the printer is matched by the id already written at
                // index 1.
                String printerWhereId = updatedPrinter.id;
                if (printerWhereId == null) {
                    sqlStatement.r(12);
                    return;
                } else {
                    sqlStatement.p(12, printerWhereId);
                    return;
                }
        }
    }
}
