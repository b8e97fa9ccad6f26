/*
 * Inserts rows into one of four Room tables through a single adapter, with the target fixed by the
 * table value given at construction. createQuery returns the INSERT statement for that table, and
 * bind fills the statement's placeholders from the entity, cast to the type that table expects.
 * Both methods switch on the same table value, so the column list in each query and the binding
 * indices in the matching bind branch must stay in step. Every nullable field is bound as SQL NULL
 * when absent, strings as text, Float values as REAL through Double, and Int values as INTEGER
 * through Long.
 */
package app.data.insert

import androidx.room.EntityInsertionAdapter
import androidx.sqlite.db.SupportSQLiteStatement
import app.printer.CartItem
import app.printer.DiscountInfo
import app.printer.OrderInfo
import app.printer.PrinterEntity
import com.pos.goe.data.source.local.room.GoeDatabase

// table selects the target: 0 cart items, 1 discounts, 2 order info, anything else printers
class EntityInsertAdapter(
    database: GoeDatabase,
    val table: Int,
) : EntityInsertionAdapter<Any>(database) {

    /**
     * Builds an adapter with table 0, so it writes cart items.
     */
    constructor(database: GoeDatabase) : this(database, 0)

    /**
     * Because of INSERT OR IGNORE, a row whose key collides with an existing row is skipped
     * without error instead of replacing it. The order of the column names fixes the 1-based
     * placeholder indices that bind uses.
     */
    override fun createQuery(): String = when (table) {
        // Lists 23 columns, bound at indices 1 through 23 by doit in the same order, from id to
        // taxPrice.
        0 -> "INSERT OR IGNORE INTO `cart-items` (`id`,`productId`,`name`,`price`,`additional_price`,`quantity`,`subtotal`,`discount_value`,`discount_unit`,`discount_price`,`total_price`,`variants`,`note`,`added_time`,`order_print_at_bar`,`track_stock`,`type`,`capital_price`,`paket`,`categoryId`,`categoryName`,`tax`,`taxPrice`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        // Lists 7 columns, filled at indices 1 to 7 by the table 1 branch of bind.
        1 -> "INSERT OR IGNORE INTO `discounts` (`id`,`discountId`,`name`,`value`,`unit`,`note`,`added_time`) VALUES (?,?,?,?,?,?,?)"
        // Lists 12 columns; the last one, customer_email, is filled at index 12 from the entity's
        // email property.
        2 -> "INSERT OR IGNORE INTO `order-info` (`id`,`table_no`,`customer_name`,`customer_address`,`customer_phone`,`added_time`,`people_no`,`table_name`,`channelId`,`channelName`,`channelIcon`,`customer_email`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"
        else -> "INSERT OR IGNORE INTO `printers` (`id`,`network_type`,`name`,`address`,`printer_dpi`,`printer_width`,`printer_cpl`,`added_time`,`cashier`,`kitchen`,`bar`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"
    }

    /**
     * Receives the entity as Any and casts it according to table, so an entity of the wrong type
     * for the chosen table fails with ClassCastException before anything is bound.
     */
    override fun bind(statement: SupportSQLiteStatement, entity: Any) {
        when (table) {
            0 -> {
                // The cart-item branch is handled in doit because it binds 23 columns.
                doit(statement, entity as CartItem)
            }
            1 -> {
                // The bare cast makes entity a DiscountInfo for the rest of this branch, or throws
                // if it is some other type.
                entity as DiscountInfo
                val _tmpId: String? = entity.id
                if (_tmpId == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, _tmpId)
                }
                val _tmpDiscountId: String? = entity.discountId
                if (_tmpDiscountId == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, _tmpDiscountId)
                }
                val _tmpName: String? = entity.name
                if (_tmpName == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, _tmpName)
                }
                val _tmpValue: Float? = entity.value
                if (_tmpValue == null) {
                    statement.bindNull(4)
                } else {
                    // Float is widened to Double for REAL storage, which is exact but can show
                    // float rounding: 0.1f is stored as 0.10000000149011612.
                    statement.bindDouble(4, _tmpValue.toDouble())
                }
                val _tmpUnit: String? = entity.unit
                if (_tmpUnit == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, _tmpUnit)
                }
                val _tmpNote: String? = entity.note
                if (_tmpNote == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindString(6, _tmpNote)
                }
                val _tmpAddedTime: String? = entity.addedTime
                if (_tmpAddedTime == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindString(7, _tmpAddedTime)
                }
            }

            2 -> {
                // The cast makes entity an OrderInfo for the rest of this branch, or throws if it
                // is some other type.
                entity as OrderInfo
                val _tmpId: String? = entity.id
                if (_tmpId == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, _tmpId)
                }
                val _tmpTableNo: Int? = entity.tableNo
                if (_tmpTableNo == null) {
                    statement.bindNull(2)
                } else {
                    // Int is widened to Long, which keeps every Int value exactly.
                    statement.bindLong(2, _tmpTableNo.toLong())
                }
                val _tmpCustomerName: String? = entity.customerName
                if (_tmpCustomerName == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, _tmpCustomerName)
                }
                val _tmpCustomerAddress: String? = entity.customerAddress
                if (_tmpCustomerAddress == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, _tmpCustomerAddress)
                }
                val _tmpCustomerPhone: String? = entity.customerPhone
                if (_tmpCustomerPhone == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, _tmpCustomerPhone)
                }
                val _tmpAddedTime: String? = entity.addedTime
                if (_tmpAddedTime == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindString(6, _tmpAddedTime)
                }
                val _tmpPeopleNo: Int? = entity.peopleNo
                if (_tmpPeopleNo == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindLong(7, _tmpPeopleNo.toLong())
                }
                val _tmpTableName: String? = entity.tableName
                if (_tmpTableName == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindString(8, _tmpTableName)
                }
                val _tmpChannelId: String? = entity.channelId
                if (_tmpChannelId == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindString(9, _tmpChannelId)
                }
                val _tmpChannelName: String? = entity.channelName
                if (_tmpChannelName == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindString(10, _tmpChannelName)
                }
                val _tmpChannelIcon: String? = entity.channelIcon
                if (_tmpChannelIcon == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindString(11, _tmpChannelIcon)
                }
                // The property is called email, while the column at index 12 is customer_email.
                val _tmpCustomerEmail: String? = entity.email
                if (_tmpCustomerEmail == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindString(12, _tmpCustomerEmail)
                }
            }

            else -> {
                // This branch runs for every table value other than 0, 1 and 2, including negative
                // ones, which matches the else branch of createQuery.
                entity as PrinterEntity
                val _tmpId: String? = entity.id
                if (_tmpId == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, _tmpId)
                }
                val _tmpNetworkType: String? = entity.networkType
                if (_tmpNetworkType == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, _tmpNetworkType)
                }
                val _tmpName: String? = entity.name
                if (_tmpName == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, _tmpName)
                }
                val _tmpAddress: String? = entity.address
                if (_tmpAddress == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, _tmpAddress)
                }
                val _tmpDpi: Int? = entity.dpi
                if (_tmpDpi == null) {
                    statement.bindNull(5)
                } else {
                    // dpi is stored as INTEGER, widened from Int.
                    statement.bindLong(5, _tmpDpi.toLong())
                }
                val _tmpWidth: Float? = entity.width
                if (_tmpWidth == null) {
                    statement.bindNull(6)
                } else {
                    // width is a Float and is stored as REAL, unlike the integer dpi and cpl
                    // around it.
                    statement.bindDouble(6, _tmpWidth.toDouble())
                }
                val _tmpCpl: Int? = entity.cpl
                if (_tmpCpl == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindLong(7, _tmpCpl.toLong())
                }
                val _tmpAddedTime: String? = entity.addedTime
                if (_tmpAddedTime == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindString(8, _tmpAddedTime)
                }
                // cashier, kitchen and bar are nullable Ints at indices 9 to 11, so each one is
                // stored as NULL or as an INTEGER.
                val _tmpCashier: Int? = entity.cashier
                if (_tmpCashier == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindLong(9, _tmpCashier.toLong())
                }
                val _tmpKitchen: Int? = entity.kitchen
                if (_tmpKitchen == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindLong(10, _tmpKitchen.toLong())
                }
                val _tmpBar: Int? = entity.bar
                if (_tmpBar == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindLong(11, _tmpBar.toLong())
                }
            }
        }
    }

    /**
     * Binds a CartItem to placeholders 1 to 23 in the column order of the table 0 query. Adding or
     * moving a column requires changing both places.
     */
    private fun doit(statement: SupportSQLiteStatement, entity: CartItem) {
        val _tmpId: String? = entity.id
        if (_tmpId == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, _tmpId)
        }
        val _tmpProductId: String? = entity.productId
        if (_tmpProductId == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, _tmpProductId)
        }
        val _tmpName: String? = entity.name
        if (_tmpName == null) {
            statement.bindNull(3)
        } else {
            statement.bindString(3, _tmpName)
        }
        // The money fields, here and for additionalPrice, subtotal, discountValue, discountPrice,
        // totalPrice, capitalPrice and taxPrice, are Floats bound as REAL through Double.
        val _tmpPrice: Float? = entity.price
        if (_tmpPrice == null) {
            statement.bindNull(4)
        } else {
            statement.bindDouble(4, _tmpPrice.toDouble())
        }
        val _tmpAdditionalPrice: Float? = entity.additionalPrice
        if (_tmpAdditionalPrice == null) {
            statement.bindNull(5)
        } else {
            statement.bindDouble(5, _tmpAdditionalPrice.toDouble())
        }
        // quantity is the only Int among the amount fields, so it binds as INTEGER.
        val _tmpQuantity: Int? = entity.quantity
        if (_tmpQuantity == null) {
            statement.bindNull(6)
        } else {
            statement.bindLong(6, _tmpQuantity.toLong())
        }
        val _tmpSubtotal: Float? = entity.subtotal
        if (_tmpSubtotal == null) {
            statement.bindNull(7)
        } else {
            statement.bindDouble(7, _tmpSubtotal.toDouble())
        }
        val _tmpDiscountValue: Float? = entity.discountValue
        if (_tmpDiscountValue == null) {
            statement.bindNull(8)
        } else {
            statement.bindDouble(8, _tmpDiscountValue.toDouble())
        }
        // discountUnit is bound as text at index 9, between the two numeric discount fields at 8
        // and 10.
        val _tmpDiscountUnit: String? = entity.discountUnit
        if (_tmpDiscountUnit == null) {
            statement.bindNull(9)
        } else {
            statement.bindString(9, _tmpDiscountUnit)
        }
        val _tmpDiscountPrice: Float? = entity.discountPrice
        if (_tmpDiscountPrice == null) {
            statement.bindNull(10)
        } else {
            statement.bindDouble(10, _tmpDiscountPrice.toDouble())
        }
        val _tmpTotalPrice: Float? = entity.totalPrice
        if (_tmpTotalPrice == null) {
            statement.bindNull(11)
        } else {
            statement.bindDouble(11, _tmpTotalPrice.toDouble())
        }
        // variants is bound as a single string column at index 12.
        val _tmpVariants: String? = entity.variants
        if (_tmpVariants == null) {
            statement.bindNull(12)
        } else {
            statement.bindString(12, _tmpVariants)
        }
        val _tmpNote: String? = entity.note
        if (_tmpNote == null) {
            statement.bindNull(13)
        } else {
            statement.bindString(13, _tmpNote)
        }
        val _tmpAddedTime: String? = entity.addedTime
        if (_tmpAddedTime == null) {
            statement.bindNull(14)
        } else {
            statement.bindString(14, _tmpAddedTime)
        }
        // orderPrintAtBar, trackStock and type are nullable Ints bound as INTEGER at indices 15 to
        // 17.
        val _tmpOrderPrintAtBar: Int? = entity.orderPrintAtBar
        if (_tmpOrderPrintAtBar == null) {
            statement.bindNull(15)
        } else {
            statement.bindLong(15, _tmpOrderPrintAtBar.toLong())
        }
        val _tmpTrackStock: Int? = entity.trackStock
        if (_tmpTrackStock == null) {
            statement.bindNull(16)
        } else {
            statement.bindLong(16, _tmpTrackStock.toLong())
        }
        val _tmpType: Int? = entity.type
        if (_tmpType == null) {
            statement.bindNull(17)
        } else {
            statement.bindLong(17, _tmpType.toLong())
        }
        val _tmpCapitalPrice: Float? = entity.capitalPrice
        if (_tmpCapitalPrice == null) {
            statement.bindNull(18)
        } else {
            statement.bindDouble(18, _tmpCapitalPrice.toDouble())
        }
        // paket is a nullable string and goes to the column of the same name at index 19.
        val _tmpPaket: String? = entity.paket
        if (_tmpPaket == null) {
            statement.bindNull(19)
        } else {
            statement.bindString(19, _tmpPaket)
        }
        val _tmpCategoryId: String? = entity.categoryId
        if (_tmpCategoryId == null) {
            statement.bindNull(20)
        } else {
            statement.bindString(20, _tmpCategoryId)
        }
        val _tmpCategoryName: String? = entity.categoryName
        if (_tmpCategoryName == null) {
            statement.bindNull(21)
        } else {
            statement.bindString(21, _tmpCategoryName)
        }
        // tax is bound as text, while the taxPrice that follows is bound as REAL.
        val _tmpTax: String? = entity.tax
        if (_tmpTax == null) {
            statement.bindNull(22)
        } else {
            statement.bindString(22, _tmpTax)
        }
        // taxPrice is the last placeholder, 23, which matches the final column of the table 0
        // query.
        val _tmpTaxPrice: Float? = entity.taxPrice
        if (_tmpTaxPrice == null) {
            statement.bindNull(23)
        } else {
            statement.bindDouble(23, _tmpTaxPrice.toDouble())
        }
    }
}
