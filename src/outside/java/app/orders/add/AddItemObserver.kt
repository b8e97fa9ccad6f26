/*
 * Reacts to observed values on the add-item screen, choosing its work by the action number fixed
 * at construction. Action 0 turns a total and a discount into the displayed subtotal and pushes
 * both to cart sync. Actions 1 to 3 refresh the product adapter's channel list, products or role.
 * Action 4 filters products by category, and any other value builds the category pager. Values
 * arrive as Any? and are cast per action, so each instance must observe a source of the matching
 * type.
 */
package app.orders.add

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import app.channel.ChannelNameResolver
import app.currency.FunctionObserverAdapter
import app.discount2.CategoryFilterFragment
import app.discount2.CategoryPagerAdapter
import app.firestore.FirestoreHolder
import app.receipt2.PosHelper
import app.sync.CategoryComparator
import app.sync.TrxCartSync
import com.pos.goe.R
import com.pos.goe.data.model.ProdukChannelDanDiskon
import com.pos.goe.data.model.base.CategoryModel
import com.pos.goe.data.model.base.ProdukHargaChannel
import com.pos.goe.data.model.transaction.Discount
import com.pos.goe.data.model.transaction.DiscountRdb
import com.pos.goe.ui.orders.detail.add.AddItemActivity

class AddItemObserver(val activity: AddItemActivity, val action: Int) :
        (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (action) {
            0 -> {
                // The Pair carries the pre-discount total first and the selected discount second.
                val data = value as Pair<Float?, Discount?>
                val discountTotal: Float? = data.first
                //MARK: HITUNG DISCOUNT
                val dis = data.second
                val discount: DiscountRdb? = if (dis != null) {
                    val disc = DiscountRdb(
                        "${dis.name} ${PosHelper.formatCurrency(
                            null,
                            dis.value
                        )}"
                    )
                    // Percent discounts scale the total: for example, a value of 10 on 50000 gives
                    // 5000. Amount uses the value as it is. The result is stored on the activity
                    // and copied into the DiscountRdb.
                    when (dis.unit) {
                        "Percent" -> {
                            activity.discountAmount =
                                discountTotal?.let { dis.value!! / 100 * it }
                            disc.name = "${disc.name}%"
                        }
                        "Amount" -> {
                            activity.discountAmount = dis.value
                        }
                    }
                    disc.value = activity.discountAmount
                    disc
                } else {
                    activity.discountAmount = 0.0f
                    null
                }
                // The shown subtotal is the total minus the discount, for example 50000 - 5000 =
                // 45000, while activity.subtotal keeps the pre-discount 50000. With no discount
                // the amount is 0, and a null total hides the button.
                val subtotal = discountTotal?.minus(activity.discountAmount!!)
                // MARK: simpan subtotal:
                activity.subtotal = discountTotal

                // MARK: set subtotal
                if (subtotal == null) {
                    activity.binding.subtotalButton.visibility = View.GONE
                } else {
                    activity.binding.subtotalButton.visibility = View.VISIBLE
                    val t = activity.getString(R.string.subtotal, PosHelper.formatCurrency(activity.currency, subtotal))
                    activity.binding.subtotalButton.text = t
                }
                val cartSync = activity.getCartSync().trxCartSync()
                if(TrxCartSync.enabled){
                    cartSync.getTrxRef("trx").c("tax").g(null)
                }
                // Cart sync receives the discount record and the post-discount subtotal, which may
                // be null.
                activity.getCartSync().trxCartSync().setDiscount(discount)
                activity.getCartSync().trxCartSync().setTotalPrice(subtotal)
            }
            1 -> {
                val p = value as ArrayList<ProdukHargaChannel>?
                val adapter = activity.adapter
                if (adapter != null) {
                    // MARK: ORDER = produkChannels
                    adapter.orders = ChannelNameResolver.filterByChannel(activity.order?.channelId, p!!)
                    adapter.items = adapter.orders
                    adapter.f()
                }
            }
            // Actions 2 and 3 only replace the adapter's products or role and refresh it; nothing
            // happens while the adapter is null.
            2 -> {
                val p = value as List<ProdukChannelDanDiskon>?
                if (activity.adapter != null) {
                    // MARK: ORDER = produkDanDiskon
                    activity.adapter?.products = p!!
                    activity.adapter?.f()
                }
            }
            3 -> {
                val p = value as Discount?
                if (activity.adapter != null) {
                    activity.adapter?.role = p
                    activity.adapter?.f()
                }
            }
            4 -> {
                val p = value as CategoryModel?
                if (activity.adapter != null) {
                    // Filters the shown products through a ProductFilter using the selected
                    // category's name.
                    ProductFilter(activity.adapter!!, 0).filter(p!!.name)
                }
            }
            else -> {
                val p = value as ArrayList<Any>?
                if (p != null) {
                    if (p.size > 1) {
                        p.sortWith(CategoryComparator(24))
                    }
                    activity.categories = p
                    // MARK: SET PAGER FOR CATEGORIES
                    val res = activity.resources
                    val column = ChannelNameResolver.getColumnCount(res)
                    // The page size is twice the column count, for example 3 columns gives 6
                    // categories, and it is passed as both size arguments.
                    val items = column * 2
                    val dataPage = E8.j_2.L0(activity.categories, items, items)

                    val fragments = ArrayList<CategoryFilterFragment>()

                    // Each element becomes one CategoryFilterFragment whose arguments carry the
                    // column count and that element's categories. Each fragment also gets a
                    // FirestoreHolder built over the shared fragments list and the activity.
                    for (i in dataPage) {
                        val bundle = Bundle()
                        bundle.putInt("column", column)
                        bundle.putParcelableArrayList("categories", ArrayList(i as Collection<Parcelable>))

                        val fragment = CategoryFilterFragment()
                        fragment.arguments = bundle

                        fragment.onCategoryClick = FirestoreHolder(27, fragments, activity)
                        fragments.add(fragment)
                    }
                    if(!activity.viewModel.loadingOut.e()){
                        // The registered observer is this class with action 4, so loadingOut
                        // values are read as categories to filter by.
                        activity.viewModel.loadingOut.observe(
                            activity,
                            FunctionObserverAdapter(27,AddItemObserver(activity,4))
                        )
                    }
                    val adapter = CategoryPagerAdapter(activity.supportFragmentManager, fragments)

                    activity.binding.viewPager.adapter = adapter
                    activity.binding.indicator.setViewPager(activity.binding.viewPager)
                }
            }
        }
    }
}
