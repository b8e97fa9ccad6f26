/*
 * Sorts lists by a key chosen once through the integer given at construction. Each branch casts
 * both arguments to one model type and compares a single field, so callers may only sort elements
 * of the type their branch expects, or the cast throws ClassCastException. Branches built on
 * compareValues place null before any non-null value. Type 0 orders notifications by creation
 * time, which is how NotificationFetcher uses it.
 */
package app.sync

import android.view.View
import app.measurement2.ValueFormatter
import com.pos.goe.data.model.ProductAndDiscount
import com.pos.goe.data.model.base.CategoryModel
import com.pos.goe.data.model.base.OrderModel
import com.pos.goe.data.model.base.ServiceChargeModel
import com.pos.goe.data.model.base.TableModel
import com.pos.goe.data.model.base.array.ExpenseItem
import com.pos.goe.data.model.support.Notification
import java.util.Locale

class CategoryComparator(private val type:Int) : Comparator<Any?> {

    override fun compare(a: Any?, b: Any?) = when(type) {
        0 -> compareValues((a as Notification).createdAt, (b as Notification).createdAt)
        1 -> compareValues((a as ServiceChargeModel).name, (b as ServiceChargeModel).name)
        // Compares the flag product.bookmark == false, and false sorts before true. Bookmarked
        // products and those with a null product or bookmark map to false and come first;
        // explicitly unbookmarked ones follow.
        2 -> compareValues((a as ProductAndDiscount).product?.bookmark==false, (b as ProductAndDiscount).product?.bookmark==false)
        3 -> compareValues((a as ProductAndDiscount).product?.name, (b as ProductAndDiscount).product?.name)
        4 -> compareValues((a as ProductAndDiscount).product?.bookmark==false, (b as ProductAndDiscount).product?.bookmark==false)
        5 -> compareValues((a as ProductAndDiscount).product?.name, (b as ProductAndDiscount).product?.name)
        // Names are normalised to an uppercase first letter and a lowercase rest before comparing,
        // so "tABLE 2" and "Table 2" compare equal. An empty name is kept as is, and a null name
        // sorts first.
        6 -> compareValues(
            (a as TableModel).name?.let {
                if (it.isNotEmpty()) {
                    it.substring(0, 1).uppercase(Locale.getDefault()) +
                            it.substring(1).lowercase()
                }
                else{it}
            },
            (b as TableModel).name?.let {
                if (it.isNotEmpty()) {
                    it.substring(0, 1).uppercase(Locale.getDefault()) +
                            it.substring(1).lowercase()
                }
                else {it}
            }
        )
        // Falls back on the elements' own natural ordering, so both must be mutually comparable.
        7 ->  (a as Comparable<Any>).compareTo(b as Comparable<Any>)
        15 -> (a as Long).compareTo(b as Long)
        16 -> compareValues((a as CategoryModel).name, (b as CategoryModel).name)
        // Orders int arrays by their first element: [3, …] against [5, …] gives -2. An empty array
        // throws.
        18 ->  (a as IntArray)[0] - (b as IntArray)[0]
        19 ->  compareValues((a  as ExpenseItem).time , (b as ExpenseItem).time)
        20 ->  compareValues((a as CategoryModel).name, (b as CategoryModel).name)
        // Parses both strings as integers so "10" sorts after "9"; a null or non-numeric string
        // throws.
        21 ->  compareValues((a as String?)!!.toInt(), (b as String?)!!.toInt())
        22 ->   compareValues((a as CategoryModel).name, (b as CategoryModel).name)
        // Groups formatter instances by class name. canonicalName is null for anonymous or local
        // classes, and those sort first.
        23 ->   compareValues((a as ValueFormatter).javaClass.canonicalName, (b as ValueFormatter).javaClass.canonicalName)
        24 ->   compareValues((a as CategoryModel).name, (b as CategoryModel).name)
        25 ->   compareValues((a as OrderModel).createdAt, (b as OrderModel).createdAt)
        26 ->   compareValues((a as OrderModel).createdAt, (b as OrderModel).createdAt)
        // Orders views by their top edge, from top to bottom within their parent.
        27 ->  (a as View).top - (b as View).top
        28 ->  compareValues((a as CategoryModel).name, (b as CategoryModel).name)
        else ->   compareValues((a as CategoryModel).name, (b as CategoryModel).name)
    }
    /**
     * Type 14 compares by identity; every other type defers to Any.equals, which also compares by
     * identity.
     */
    override fun equals(that: Any?) = when (type) {
        14 -> this === that
        else -> super.equals(that)
    }
}
