/*
 * Opens the database for each repository and exposes its cart DAO under four property names that
 * all return the same object. The clear and discount methods work through that DAO.
 */
package local

import android.content.Context
import app.data.insert.CurrentDrawerBinding
import app.printer.DiscountInfo
import app.sync.TaskLambda
import com.pos.goe.data.source.local.room.GoeDatabase

/**
 * The local store of the cart: the app's Room database and its one DAO (cart items, discounts,
 * order info, printers). Callers name the DAO dao, cartDao, drawer or binding.
 */
class CartRepository(context: Context) {
    val database: GoeDatabase = GoeDatabase.getInstance(context)

    /**
     * Read once at construction. cartDao, drawer and binding are getters that return this same
     * instance, so they never differ.
     */
    val dao: CurrentDrawerBinding = database.getCartItemDao()

    val cartDao: CurrentDrawerBinding get() = dao

    val drawer: CurrentDrawerBinding get() = dao

    val binding: CurrentDrawerBinding get() = dao

    /** Empties the cart items (discounts and order info are cleared on their own). */
    fun clearCart() {
        dao.clearCartItems()
    }

    /** Stores the discount of the cart, in one transaction. */
    fun insertDiscountInfo(discount: DiscountInfo) {
        TaskLambda(6, this, discount).invoke()
    }

    /** The held order's restore (HoldOrderSyncJob) calls it so. */
    fun saveDiscount(discount: DiscountInfo) = insertDiscountInfo(discount)
}
