/*
 * Runs one prepared Room query against the database held by a binding object and turns the rows
 * into app objects, with the `kind` number choosing both the row shape and the result form. The
 * result is one of four things: a single value from column 0, the first row as an object, or every
 * row as a list of cart items, printer entries, order records or discounts. Every branch opens a
 * cursor with DBUtil.query, resolves column indexes by name through the small nested lookup
 * helper, reads each column with a null check, and closes the cursor in a finally block. Some
 * kinds release the query as soon as they finish. The others keep it alive for further calls and
 * release it only when the task object is finalized.
 */
package app.data.insert;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import com.pos.goe.data.source.local.room.GoeDatabase;

import app.printer.CartItem;
import app.printer.DiscountInfo;
import app.printer.OrderInfo;
import app.printer.PrinterEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;


/**
 * A raw Callable, so call() returns Object and the caller must cast it to the type its kind
 * produces: CartItem, Float, ArrayList, Integer, DiscountInfo, OrderInfo or PrinterEntity, or null
 * when nothing was found.
 */
public final class QueryTask implements Callable {
    // Selects which query this task runs and how its result is mapped.
    public final int kind;
    /**
     * Its target is cast to GoeDatabase on every query, so it must hold that database or each
     * call() fails with a ClassCastException before any cursor is opened.
     */
    public final CurrentDrawerBinding holder;
    /**
     * The bound query shared by call() and finalize(); whichever of the two runs for this kind is
     * the one place it gets released, so the other must not touch it after that.
     */
    public final RoomSQLiteQuery query;

    /**
     * The second parameter, despite its name, is the query to run; the third is the kind, which is
     * never checked here, so values outside 0 to 11 simply fall into call()'s default branch.
     */
    public QueryTask(CurrentDrawerBinding currentDrawerBinding, RoomSQLiteQuery cartViewModel, int i) {
        this.kind = i;
        this.holder = currentDrawerBinding;
        this.query = cartViewModel;
    }

    /**
     * Kind 4: maps every row to a CartItem and releases the query afterwards, so this task cannot
     * be called again once it returns.
     */
    private Object loadCartItemsAndRelease() {
        // The false flag asks Room not to copy the cursor into memory and the null means no
        // cancellation signal, so rows are read straight from the live cursor.
        Cursor cursor = DBUtil.query((GoeDatabase) this.holder.target, this.query, false, null);
        ArrayList list;
        try {
            // Indexes are resolved once, before any row is read, rather than per row; a missing
            // column throws inside the try, so the finally block still closes the cursor and
            // releases the query.
            int idIndex = d_2.s(cursor, "id");
            int productIdIndex = d_2.s(cursor, "productId");
            int nameIndex = d_2.s(cursor, "name");
            int priceIndex = d_2.s(cursor, "price");
            int additionalPriceIndex = d_2.s(cursor, "additional_price");
            int quantityIndex = d_2.s(cursor, "quantity");
            int subtotalIndex = d_2.s(cursor, "subtotal");
            int discountValueIndex = d_2.s(cursor, "discount_value");
            int discountUnitIndex = d_2.s(cursor, "discount_unit");
            int discountPriceIndex = d_2.s(cursor, "discount_price");
            int totalPriceIndex = d_2.s(cursor, "total_price");
            int variantsIndex = d_2.s(cursor, "variants");
            int noteIndex = d_2.s(cursor, "note");
            int addedTimeIndex = d_2.s(cursor, "added_time");
            int orderPrintAtBarIndex = d_2.s(cursor, "order_print_at_bar");
            int trackStockIndex = d_2.s(cursor, "track_stock");
            int typeIndex = d_2.s(cursor, "type");
            int capitalPriceIndex = d_2.s(cursor, "capital_price");
            int paketIndex = d_2.s(cursor, "paket");
            int categoryIdIndex = d_2.s(cursor, "categoryId");
            int categoryNameIndex = d_2.s(cursor, "categoryName");
            int taxIndex = d_2.s(cursor, "tax");
            int taxPriceIndex = d_2.s(cursor, "taxPrice");
            // The cursor's row count sizes the list up front; a query with no rows yields an empty
            // list, never null.
            list = new ArrayList<>(cursor.getCount());
            // A new cursor sits before the first row, so moveToNext visits each row exactly once
            // and stops after the last.
            while (cursor.moveToNext()) {
                // Each column is null-checked first so that an SQL NULL comes back as a Java null
                // instead of the 0 or empty default a plain getter would give.
                String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                String productId = cursor.isNull(productIdIndex) ? null : cursor.getString(productIdIndex);
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                // Numeric columns are boxed: a stored 12.5 becomes Float 12.5, while a NULL price
                // stays null rather than turning into 0f.
                Float price = cursor.isNull(priceIndex) ? null : Float.valueOf(cursor.getFloat(priceIndex));
                Float additionalPrice = cursor.isNull(additionalPriceIndex) ? null : Float.valueOf(cursor.getFloat(additionalPriceIndex));
                Integer quantity = cursor.isNull(quantityIndex) ? null : Integer.valueOf(cursor.getInt(quantityIndex));
                Float subtotal = cursor.isNull(subtotalIndex) ? null : Float.valueOf(cursor.getFloat(subtotalIndex));
                Float discountValue = cursor.isNull(discountValueIndex) ? null : Float.valueOf(cursor.getFloat(discountValueIndex));
                String discountUnit = cursor.isNull(discountUnitIndex) ? null : cursor.getString(discountUnitIndex);
                Float discountPrice = cursor.isNull(discountPriceIndex) ? null : Float.valueOf(cursor.getFloat(discountPriceIndex));
                Float totalPrice = cursor.isNull(totalPriceIndex) ? null : Float.valueOf(cursor.getFloat(totalPriceIndex));
                String variants = cursor.isNull(variantsIndex) ? null : cursor.getString(variantsIndex);
                String note = cursor.isNull(noteIndex) ? null : cursor.getString(noteIndex);
                String addedTime = cursor.isNull(addedTimeIndex) ? null : cursor.getString(addedTimeIndex);
                Integer orderPrintAtBar = cursor.isNull(orderPrintAtBarIndex) ? null : Integer.valueOf(cursor.getInt(orderPrintAtBarIndex));
                Integer trackStock = cursor.isNull(trackStockIndex) ? null : Integer.valueOf(cursor.getInt(trackStockIndex));
                Integer type = cursor.isNull(typeIndex) ? null : Integer.valueOf(cursor.getInt(typeIndex));
                Float capitalPrice = cursor.isNull(capitalPriceIndex) ? null : Float.valueOf(cursor.getFloat(capitalPriceIndex));
                String paket = cursor.isNull(paketIndex) ? null : cursor.getString(paketIndex);
                String categoryId = cursor.isNull(categoryIdIndex) ? null : cursor.getString(categoryIdIndex);
                String categoryName = cursor.isNull(categoryNameIndex) ? null : cursor.getString(categoryNameIndex);
                String tax = cursor.isNull(taxIndex) ? null : cursor.getString(taxIndex);
                Float taxPrice = cursor.isNull(taxPriceIndex) ? null : Float.valueOf(cursor.getFloat(taxPriceIndex));
                // CartItem's constructor takes its 23 values positionally in exactly the order the
                // columns were read, so adding or moving a column means changing this call to
                // match.
                list.add(new CartItem(id, productId, name, price, additionalPrice, quantity, subtotal, discountValue, discountUnit, discountPrice, totalPrice, variants, note, addedTime, orderPrintAtBar, trackStock, type, capitalPrice, paket, categoryId, categoryName, tax, taxPrice));
            }
        } finally {
            // Closing the cursor before releasing the query keeps the release from racing an open
            // cursor, and both run even if mapping a row throws.
            cursor.close();
            this.query.release();
        }
        return list;
    }

    /**
     * Kind 8: reads only the first row as an OrderInfo and leaves the query unreleased so call()
     * can run it again; finalize() releases it later.
     */
    private Object loadOrderInfo() {
        Cursor cursor = DBUtil.query((GoeDatabase) this.holder.target, this.query, false, null);
        Object result;
        try {
            int idIndex = d_2.s(cursor, "id");
            int tableNoIndex = d_2.s(cursor, "table_no");
            int customerNameIndex = d_2.s(cursor, "customer_name");
            int customerAddressIndex = d_2.s(cursor, "customer_address");
            int customerPhoneIndex = d_2.s(cursor, "customer_phone");
            int addedTimeIndex = d_2.s(cursor, "added_time");
            int peopleNoIndex = d_2.s(cursor, "people_no");
            int tableNameIndex = d_2.s(cursor, "table_name");
            int channelIdIndex = d_2.s(cursor, "channelId");
            int channelNameIndex = d_2.s(cursor, "channelName");
            int channelIconIndex = d_2.s(cursor, "channelIcon");
            int customerEmailIndex = d_2.s(cursor, "customer_email");
            // Only the first row is mapped; any further rows the query returns are ignored.
            if (cursor.moveToFirst()) {
                String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                Integer tableNo = cursor.isNull(tableNoIndex) ? null : Integer.valueOf(cursor.getInt(tableNoIndex));
                String customerName = cursor.isNull(customerNameIndex) ? null : cursor.getString(customerNameIndex);
                String customerAddress = cursor.isNull(customerAddressIndex) ? null : cursor.getString(customerAddressIndex);
                String customerPhone = cursor.isNull(customerPhoneIndex) ? null : cursor.getString(customerPhoneIndex);
                String addedTime = cursor.isNull(addedTimeIndex) ? null : cursor.getString(addedTimeIndex);
                Integer peopleNo = cursor.isNull(peopleNoIndex) ? null : Integer.valueOf(cursor.getInt(peopleNoIndex));
                String tableName = cursor.isNull(tableNameIndex) ? null : cursor.getString(tableNameIndex);
                String channelId = cursor.isNull(channelIdIndex) ? null : cursor.getString(channelIdIndex);
                String channelName = cursor.isNull(channelNameIndex) ? null : cursor.getString(channelNameIndex);
                String channelIcon = cursor.isNull(channelIconIndex) ? null : cursor.getString(channelIconIndex);
                String customerEmail = cursor.isNull(customerEmailIndex) ? null : cursor.getString(customerEmailIndex);
                result = new OrderInfo(id, tableNo, customerName, customerAddress, customerPhone, addedTime, peopleNo, tableName, channelId, channelName, channelIcon, customerEmail);
            } else {
                // No rows means no order, so the caller gets null and must handle it.
                result = null;
            }
        } finally {
            // The query is deliberately left bound here; kind 8 relies on finalize() for its
            // release.
            cursor.close();
        }
        return result;
    }

    /**
     * Kind 9: the same single OrderInfo mapping as kind 8, but the query is released as soon as
     * the result is built, making this a one-shot task.
     */
    private Object loadOrderInfoAndRelease() {
        Cursor cursor = DBUtil.query((GoeDatabase) this.holder.target, this.query, false, null);
        Object result;
        try {
            int idIndex = d_2.s(cursor, "id");
            int tableNoIndex = d_2.s(cursor, "table_no");
            int customerNameIndex = d_2.s(cursor, "customer_name");
            int customerAddressIndex = d_2.s(cursor, "customer_address");
            int customerPhoneIndex = d_2.s(cursor, "customer_phone");
            int addedTimeIndex = d_2.s(cursor, "added_time");
            int peopleNoIndex = d_2.s(cursor, "people_no");
            int tableNameIndex = d_2.s(cursor, "table_name");
            int channelIdIndex = d_2.s(cursor, "channelId");
            int channelNameIndex = d_2.s(cursor, "channelName");
            int channelIconIndex = d_2.s(cursor, "channelIcon");
            int customerEmailIndex = d_2.s(cursor, "customer_email");
            if (cursor.moveToFirst()) {
                String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                Integer tableNo = cursor.isNull(tableNoIndex) ? null : Integer.valueOf(cursor.getInt(tableNoIndex));
                String customerName = cursor.isNull(customerNameIndex) ? null : cursor.getString(customerNameIndex);
                String customerAddress = cursor.isNull(customerAddressIndex) ? null : cursor.getString(customerAddressIndex);
                String customerPhone = cursor.isNull(customerPhoneIndex) ? null : cursor.getString(customerPhoneIndex);
                String addedTime = cursor.isNull(addedTimeIndex) ? null : cursor.getString(addedTimeIndex);
                Integer peopleNo = cursor.isNull(peopleNoIndex) ? null : Integer.valueOf(cursor.getInt(peopleNoIndex));
                String tableName = cursor.isNull(tableNameIndex) ? null : cursor.getString(tableNameIndex);
                String channelId = cursor.isNull(channelIdIndex) ? null : cursor.getString(channelIdIndex);
                String channelName = cursor.isNull(channelNameIndex) ? null : cursor.getString(channelNameIndex);
                String channelIcon = cursor.isNull(channelIconIndex) ? null : cursor.getString(channelIconIndex);
                String customerEmail = cursor.isNull(customerEmailIndex) ? null : cursor.getString(customerEmailIndex);
                result = new OrderInfo(id, tableNo, customerName, customerAddress, customerPhone, addedTime, peopleNo, tableName, channelId, channelName, channelIcon, customerEmail);
            } else {
                result = null;
            }
        } finally {
            cursor.close();
            // After this release the task must not be called again, because the query no longer
            // belongs to it.
            this.query.release();
        }
        return result;
    }

    /**
     * Kind 10: maps every row to a PrinterEntity and keeps the query for repeated calls, leaving
     * the release to finalize().
     */
    private Object loadPrinters() {
        Cursor cursor = DBUtil.query((GoeDatabase) this.holder.target, this.query, false, null);
        ArrayList list;
        try {
            int idIndex = d_2.s(cursor, "id");
            int networkTypeIndex = d_2.s(cursor, "network_type");
            int nameIndex = d_2.s(cursor, "name");
            int addressIndex = d_2.s(cursor, "address");
            int printerDpiIndex = d_2.s(cursor, "printer_dpi");
            int printerWidthIndex = d_2.s(cursor, "printer_width");
            int printerCplIndex = d_2.s(cursor, "printer_cpl");
            int addedTimeIndex = d_2.s(cursor, "added_time");
            int cashierIndex = d_2.s(cursor, "cashier");
            int kitchenIndex = d_2.s(cursor, "kitchen");
            int barIndex = d_2.s(cursor, "bar");
            // An empty printer table gives an empty list, never null.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                String networkType = cursor.isNull(networkTypeIndex) ? null : cursor.getString(networkTypeIndex);
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                String address = cursor.isNull(addressIndex) ? null : cursor.getString(addressIndex);
                Integer printerDpi = cursor.isNull(printerDpiIndex) ? null : Integer.valueOf(cursor.getInt(printerDpiIndex));
                // Width is read as a float while dpi and characters per line are read as integers,
                // so a stored width such as 58.0 comes back as Float 58.0.
                Float printerWidth = cursor.isNull(printerWidthIndex) ? null : Float.valueOf(cursor.getFloat(printerWidthIndex));
                Integer printerCpl = cursor.isNull(printerCplIndex) ? null : Integer.valueOf(cursor.getInt(printerCplIndex));
                String addedTime = cursor.isNull(addedTimeIndex) ? null : cursor.getString(addedTimeIndex);
                Integer cashier = cursor.isNull(cashierIndex) ? null : Integer.valueOf(cursor.getInt(cashierIndex));
                Integer kitchen = cursor.isNull(kitchenIndex) ? null : Integer.valueOf(cursor.getInt(kitchenIndex));
                Integer bar = cursor.isNull(barIndex) ? null : Integer.valueOf(cursor.getInt(barIndex));
                // The order of these 11 arguments must match PrinterEntity's constructor
                // parameters one for one.
                list.add(new PrinterEntity(id, networkType, name, address, printerDpi, printerWidth, printerCpl, addedTime, cashier, kitchen, bar));
            }
        } finally {
            // The query is not released here; finalize() releases it for kind 10.
            cursor.close();
        }
        return list;
    }

    /**
     * A single call maps rows with exactly one kind-specific branch; every branch that opens a
     * cursor closes it before returning or throwing, and kinds 0, 2, 4, 5, 7 and 9 also release
     * the query.
     */
    @Override
    public final Object call() {
        switch (this.kind) {
            // Kind 0: only the first row becomes a CartItem, and the query is released afterwards.
            case 0: {
                Cursor cursor = DBUtil.query((GoeDatabase) this.holder.target, this.query, false, null);
                Object result;
                try {
                    int idIndex = d_2.s(cursor, "id");
                    int productIdIndex = d_2.s(cursor, "productId");
                    int nameIndex = d_2.s(cursor, "name");
                    int priceIndex = d_2.s(cursor, "price");
                    int additionalPriceIndex = d_2.s(cursor, "additional_price");
                    int quantityIndex = d_2.s(cursor, "quantity");
                    int subtotalIndex = d_2.s(cursor, "subtotal");
                    int discountValueIndex = d_2.s(cursor, "discount_value");
                    int discountUnitIndex = d_2.s(cursor, "discount_unit");
                    int discountPriceIndex = d_2.s(cursor, "discount_price");
                    int totalPriceIndex = d_2.s(cursor, "total_price");
                    int variantsIndex = d_2.s(cursor, "variants");
                    int noteIndex = d_2.s(cursor, "note");
                    int addedTimeIndex = d_2.s(cursor, "added_time");
                    int orderPrintAtBarIndex = d_2.s(cursor, "order_print_at_bar");
                    int trackStockIndex = d_2.s(cursor, "track_stock");
                    int typeIndex = d_2.s(cursor, "type");
                    int capitalPriceIndex = d_2.s(cursor, "capital_price");
                    int paketIndex = d_2.s(cursor, "paket");
                    int categoryIdIndex = d_2.s(cursor, "categoryId");
                    int categoryNameIndex = d_2.s(cursor, "categoryName");
                    int taxIndex = d_2.s(cursor, "tax");
                    int taxPriceIndex = d_2.s(cursor, "taxPrice");
                    // moveToFirst returns false on an empty result, which sends control to the
                    // null branch below.
                    if (cursor.moveToFirst()) {
                        String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                        String productId = cursor.isNull(productIdIndex) ? null : cursor.getString(productIdIndex);
                        String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                        Float price = cursor.isNull(priceIndex) ? null : Float.valueOf(cursor.getFloat(priceIndex));
                        Float additionalPrice = cursor.isNull(additionalPriceIndex) ? null : Float.valueOf(cursor.getFloat(additionalPriceIndex));
                        Integer quantity = cursor.isNull(quantityIndex) ? null : Integer.valueOf(cursor.getInt(quantityIndex));
                        Float subtotal = cursor.isNull(subtotalIndex) ? null : Float.valueOf(cursor.getFloat(subtotalIndex));
                        Float discountValue = cursor.isNull(discountValueIndex) ? null : Float.valueOf(cursor.getFloat(discountValueIndex));
                        String discountUnit = cursor.isNull(discountUnitIndex) ? null : cursor.getString(discountUnitIndex);
                        Float discountPrice = cursor.isNull(discountPriceIndex) ? null : Float.valueOf(cursor.getFloat(discountPriceIndex));
                        Float totalPrice = cursor.isNull(totalPriceIndex) ? null : Float.valueOf(cursor.getFloat(totalPriceIndex));
                        String variants = cursor.isNull(variantsIndex) ? null : cursor.getString(variantsIndex);
                        String note = cursor.isNull(noteIndex) ? null : cursor.getString(noteIndex);
                        String addedTime = cursor.isNull(addedTimeIndex) ? null : cursor.getString(addedTimeIndex);
                        Integer orderPrintAtBar = cursor.isNull(orderPrintAtBarIndex) ? null : Integer.valueOf(cursor.getInt(orderPrintAtBarIndex));
                        Integer trackStock = cursor.isNull(trackStockIndex) ? null : Integer.valueOf(cursor.getInt(trackStockIndex));
                        Integer type = cursor.isNull(typeIndex) ? null : Integer.valueOf(cursor.getInt(typeIndex));
                        Float capitalPrice = cursor.isNull(capitalPriceIndex) ? null : Float.valueOf(cursor.getFloat(capitalPriceIndex));
                        String paket = cursor.isNull(paketIndex) ? null : cursor.getString(paketIndex);
                        String categoryId = cursor.isNull(categoryIdIndex) ? null : cursor.getString(categoryIdIndex);
                        String categoryName = cursor.isNull(categoryNameIndex) ? null : cursor.getString(categoryNameIndex);
                        String tax = cursor.isNull(taxIndex) ? null : cursor.getString(taxIndex);
                        Float taxPrice = cursor.isNull(taxPriceIndex) ? null : Float.valueOf(cursor.getFloat(taxPriceIndex));
                        // The same 23-argument order as in the list mapping; the two must change
                        // together.
                        result = new CartItem(id, productId, name, price, additionalPrice, quantity, subtotal, discountValue, discountUnit, discountPrice, totalPrice, variants, note, addedTime, orderPrintAtBar, trackStock, type, capitalPrice, paket, categoryId, categoryName, tax, taxPrice);
                    } else {
                        result = null;
                    }
                } finally {
                    cursor.close();
                    // Kind 0 releases here, so finalize() leaves it alone.
                    this.query.release();
                }
                return result;
            }
            // Kind 1: reads a single float from the first column of the first row and keeps the
            // query for further calls.
            case 1: {
                Cursor cursor = DBUtil.query((GoeDatabase) this.holder.target, this.query, false, null);
                try {
                    // Gives null both when there are no rows and when the first column is NULL,
                    // for example one row holding NULL comes back as null rather than 0f;
                    // otherwise a stored 250 comes back as Float 250.0.
                    return cursor.moveToFirst() && !cursor.isNull(0) ? Float.valueOf(cursor.getFloat(0)) : null;
                } finally {
                    // No release here; kind 1 is one of the kinds finalize() releases.
                    cursor.close();
                }
            }
            // Kind 2: the same single-float read as kind 1, but it releases the query afterwards,
            // so the task runs once.
            case 2: {
                Cursor cursor = DBUtil.query((GoeDatabase) this.holder.target, this.query, false, null);
                try {
                    return cursor.moveToFirst() && !cursor.isNull(0) ? Float.valueOf(cursor.getFloat(0)) : null;
                } finally {
                    cursor.close();
                    this.query.release();
                }
            }
            // Kind 3: builds the full CartItem list like kind 4 but keeps the query, so the task
            // can be called repeatedly.
            case 3: {
                Cursor cursor = DBUtil.query((GoeDatabase) this.holder.target, this.query, false, null);
                ArrayList list;
                try {
                    int idIndex = d_2.s(cursor, "id");
                    int productIdIndex = d_2.s(cursor, "productId");
                    int nameIndex = d_2.s(cursor, "name");
                    int priceIndex = d_2.s(cursor, "price");
                    int additionalPriceIndex = d_2.s(cursor, "additional_price");
                    int quantityIndex = d_2.s(cursor, "quantity");
                    int subtotalIndex = d_2.s(cursor, "subtotal");
                    int discountValueIndex = d_2.s(cursor, "discount_value");
                    int discountUnitIndex = d_2.s(cursor, "discount_unit");
                    int discountPriceIndex = d_2.s(cursor, "discount_price");
                    int totalPriceIndex = d_2.s(cursor, "total_price");
                    int variantsIndex = d_2.s(cursor, "variants");
                    int noteIndex = d_2.s(cursor, "note");
                    int addedTimeIndex = d_2.s(cursor, "added_time");
                    int orderPrintAtBarIndex = d_2.s(cursor, "order_print_at_bar");
                    int trackStockIndex = d_2.s(cursor, "track_stock");
                    int typeIndex = d_2.s(cursor, "type");
                    int capitalPriceIndex = d_2.s(cursor, "capital_price");
                    int paketIndex = d_2.s(cursor, "paket");
                    int categoryIdIndex = d_2.s(cursor, "categoryId");
                    int categoryNameIndex = d_2.s(cursor, "categoryName");
                    int taxIndex = d_2.s(cursor, "tax");
                    int taxPriceIndex = d_2.s(cursor, "taxPrice");
                    // The list is sized from the row count and stays empty, not null, when there
                    // are no rows.
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                        String productId = cursor.isNull(productIdIndex) ? null : cursor.getString(productIdIndex);
                        String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                        Float price = cursor.isNull(priceIndex) ? null : Float.valueOf(cursor.getFloat(priceIndex));
                        Float additionalPrice = cursor.isNull(additionalPriceIndex) ? null : Float.valueOf(cursor.getFloat(additionalPriceIndex));
                        Integer quantity = cursor.isNull(quantityIndex) ? null : Integer.valueOf(cursor.getInt(quantityIndex));
                        Float subtotal = cursor.isNull(subtotalIndex) ? null : Float.valueOf(cursor.getFloat(subtotalIndex));
                        Float discountValue = cursor.isNull(discountValueIndex) ? null : Float.valueOf(cursor.getFloat(discountValueIndex));
                        String discountUnit = cursor.isNull(discountUnitIndex) ? null : cursor.getString(discountUnitIndex);
                        Float discountPrice = cursor.isNull(discountPriceIndex) ? null : Float.valueOf(cursor.getFloat(discountPriceIndex));
                        Float totalPrice = cursor.isNull(totalPriceIndex) ? null : Float.valueOf(cursor.getFloat(totalPriceIndex));
                        String variants = cursor.isNull(variantsIndex) ? null : cursor.getString(variantsIndex);
                        String note = cursor.isNull(noteIndex) ? null : cursor.getString(noteIndex);
                        String addedTime = cursor.isNull(addedTimeIndex) ? null : cursor.getString(addedTimeIndex);
                        Integer orderPrintAtBar = cursor.isNull(orderPrintAtBarIndex) ? null : Integer.valueOf(cursor.getInt(orderPrintAtBarIndex));
                        Integer trackStock = cursor.isNull(trackStockIndex) ? null : Integer.valueOf(cursor.getInt(trackStockIndex));
                        Integer type = cursor.isNull(typeIndex) ? null : Integer.valueOf(cursor.getInt(typeIndex));
                        Float capitalPrice = cursor.isNull(capitalPriceIndex) ? null : Float.valueOf(cursor.getFloat(capitalPriceIndex));
                        String paket = cursor.isNull(paketIndex) ? null : cursor.getString(paketIndex);
                        String categoryId = cursor.isNull(categoryIdIndex) ? null : cursor.getString(categoryIdIndex);
                        String categoryName = cursor.isNull(categoryNameIndex) ? null : cursor.getString(categoryNameIndex);
                        String tax = cursor.isNull(taxIndex) ? null : cursor.getString(taxIndex);
                        Float taxPrice = cursor.isNull(taxPriceIndex) ? null : Float.valueOf(cursor.getFloat(taxPriceIndex));
                        list.add(new CartItem(id, productId, name, price, additionalPrice, quantity, subtotal, discountValue, discountUnit, discountPrice, totalPrice, variants, note, addedTime, orderPrintAtBar, trackStock, type, capitalPrice, paket, categoryId, categoryName, tax, taxPrice));
                    }
                } finally {
                    // Only the cursor is closed; finalize() releases kind 3's query.
                    cursor.close();
                }
                return list;
            }
            // Kind 4 delegates to the releasing list mapper defined above.
            case 4:
                return loadCartItemsAndRelease();
            // Kind 5: reads an integer from column 0 of the first row, giving null for no rows or
            // a NULL value, and releases the query.
            case 5: {
                Cursor cursor = DBUtil.query((GoeDatabase) this.holder.target, this.query, false, null);
                try {
                    return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : null;
                } finally {
                    cursor.close();
                    this.query.release();
                }
            }
            // Kind 6: maps the first row to a DiscountInfo of 7 fields and keeps the query for
            // later calls.
            case 6: {
                Cursor cursor = DBUtil.query((GoeDatabase) this.holder.target, this.query, false, null);
                Object result;
                try {
                    int idIndex = d_2.s(cursor, "id");
                    int discountIdIndex = d_2.s(cursor, "discountId");
                    int nameIndex = d_2.s(cursor, "name");
                    int valueIndex = d_2.s(cursor, "value");
                    int unitIndex = d_2.s(cursor, "unit");
                    int noteIndex = d_2.s(cursor, "note");
                    int addedTimeIndex = d_2.s(cursor, "added_time");
                    // With no rows the result is null; if there are more rows, everything after
                    // the first is ignored.
                    if (cursor.moveToFirst()) {
                        String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                        String discountId = cursor.isNull(discountIdIndex) ? null : cursor.getString(discountIdIndex);
                        String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                        // The value column is boxed as a Float so that a NULL value can be told
                        // apart from a zero value.
                        Float value = cursor.isNull(valueIndex) ? null : Float.valueOf(cursor.getFloat(valueIndex));
                        String unit = cursor.isNull(unitIndex) ? null : cursor.getString(unitIndex);
                        String note = cursor.isNull(noteIndex) ? null : cursor.getString(noteIndex);
                        String addedTime = cursor.isNull(addedTimeIndex) ? null : cursor.getString(addedTimeIndex);
                        result = new DiscountInfo(id, discountId, name, value, unit, note, addedTime);
                    } else {
                        result = null;
                    }
                } finally {
                    // Kind 6 relies on finalize() to release its query.
                    cursor.close();
                }
                return result;
            }
            // Kind 7: the same DiscountInfo mapping as kind 6, but it releases the query once
            // done.
            case 7: {
                Cursor cursor = DBUtil.query((GoeDatabase) this.holder.target, this.query, false, null);
                Object result;
                try {
                    int idIndex = d_2.s(cursor, "id");
                    int discountIdIndex = d_2.s(cursor, "discountId");
                    int nameIndex = d_2.s(cursor, "name");
                    int valueIndex = d_2.s(cursor, "value");
                    int unitIndex = d_2.s(cursor, "unit");
                    int noteIndex = d_2.s(cursor, "note");
                    int addedTimeIndex = d_2.s(cursor, "added_time");
                    if (cursor.moveToFirst()) {
                        String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                        String discountId = cursor.isNull(discountIdIndex) ? null : cursor.getString(discountIdIndex);
                        String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                        Float value = cursor.isNull(valueIndex) ? null : Float.valueOf(cursor.getFloat(valueIndex));
                        String unit = cursor.isNull(unitIndex) ? null : cursor.getString(unitIndex);
                        String note = cursor.isNull(noteIndex) ? null : cursor.getString(noteIndex);
                        String addedTime = cursor.isNull(addedTimeIndex) ? null : cursor.getString(addedTimeIndex);
                        result = new DiscountInfo(id, discountId, name, value, unit, note, addedTime);
                    } else {
                        result = null;
                    }
                } finally {
                    cursor.close();
                    // This is a one-shot release, so the task must not be called again afterwards.
                    this.query.release();
                }
                return result;
            }
            // Kinds 8 and 9 differ only in whether the query is released after the read.
            case 8:
                return loadOrderInfo();
            case 9:
                return loadOrderInfoAndRelease();
            // Kind 10 returns a list, while the default branch below returns a single
            // PrinterEntity from the same columns.
            case 10:
                return loadPrinters();
            // Every kind not matched above, including 11, maps only the first row to a
            // PrinterEntity, or to null when there are no rows, and keeps the query.
            default: {
                Cursor cursor = DBUtil.query((GoeDatabase) this.holder.target, this.query, false, null);
                Object result;
                try {
                    int idIndex = d_2.s(cursor, "id");
                    int networkTypeIndex = d_2.s(cursor, "network_type");
                    int nameIndex = d_2.s(cursor, "name");
                    int addressIndex = d_2.s(cursor, "address");
                    int printerDpiIndex = d_2.s(cursor, "printer_dpi");
                    int printerWidthIndex = d_2.s(cursor, "printer_width");
                    int printerCplIndex = d_2.s(cursor, "printer_cpl");
                    int addedTimeIndex = d_2.s(cursor, "added_time");
                    int cashierIndex = d_2.s(cursor, "cashier");
                    int kitchenIndex = d_2.s(cursor, "kitchen");
                    int barIndex = d_2.s(cursor, "bar");
                    // As in the other single-row branches, extra rows are ignored and an empty
                    // result gives null.
                    if (cursor.moveToFirst()) {
                        String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                        String networkType = cursor.isNull(networkTypeIndex) ? null : cursor.getString(networkTypeIndex);
                        String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                        String address = cursor.isNull(addressIndex) ? null : cursor.getString(addressIndex);
                        Integer printerDpi = cursor.isNull(printerDpiIndex) ? null : Integer.valueOf(cursor.getInt(printerDpiIndex));
                        Float printerWidth = cursor.isNull(printerWidthIndex) ? null : Float.valueOf(cursor.getFloat(printerWidthIndex));
                        Integer printerCpl = cursor.isNull(printerCplIndex) ? null : Integer.valueOf(cursor.getInt(printerCplIndex));
                        String addedTime = cursor.isNull(addedTimeIndex) ? null : cursor.getString(addedTimeIndex);
                        Integer cashier = cursor.isNull(cashierIndex) ? null : Integer.valueOf(cursor.getInt(cashierIndex));
                        Integer kitchen = cursor.isNull(kitchenIndex) ? null : Integer.valueOf(cursor.getInt(kitchenIndex));
                        Integer bar = cursor.isNull(barIndex) ? null : Integer.valueOf(cursor.getInt(barIndex));
                        // The argument order matches the list mapping in loadPrinters, so changing
                        // one means changing both.
                        result = new PrinterEntity(id, networkType, name, address, printerDpi, printerWidth, printerCpl, addedTime, cashier, kitchen, bar);
                    } else {
                        result = null;
                    }
                } finally {
                    // The query stays bound here; finalize() releases it for kind 11.
                    cursor.close();
                }
                return result;
            }
        }
    }

    // Kinds that do not release their query after running release it when the task is collected.
    @Override
    public void finalize() throws Throwable {
        // The cases here are exactly the kinds whose call() branch returns without releasing: 1,
        // 3, 6, 8, 10, and 11, which reaches call()'s default branch. The releasing kinds fall to
        // the default case so the query is not released a second time.
        switch (this.kind) {
            case 1:
                // This runs only when the garbage collector finalizes the task, so until then the
                // query stays bound and can be re-run by call().
                this.query.release();
                return;
            case 3:
                this.query.release();
                return;
            case 6:
                this.query.release();
                return;
            case 8:
                this.query.release();
                return;
            case 10:
                this.query.release();
                return;
            case 11:
                this.query.release();
                return;
            default:
                // Object's own finalize does nothing, so for the kinds already released in call()
                // this branch frees nothing further.
                super.finalize();
                return;
        }
    }

    /** Room's column lookup under the R8 name the queries call it by. */
    private static final class d_2 {
        /**
         * It returns the index of the named column and throws IllegalArgumentException when the
         * cursor has no such column, so every column name the mappers ask for must appear in the
         * query's result exactly as spelled, in snake case or camel case.
         */
        static int s(Cursor cursor, String name) {
            // A column missing from a SELECT therefore fails the whole call() at lookup time
            // rather than quietly yielding null for that field.
            return CursorUtil.getColumnIndexOrThrow(cursor, name);
        }
    }
}
