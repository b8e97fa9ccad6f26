/*
 * Routes callbacks from several screens through one handler object. Each callback casts `target`
 * to the screen or fragment it expects, so an instance works only for the callbacks that match its
 * target. A wrong or null target throws at the cast. `kind` is read only in onError, where it
 * chooses between loading an ingredient stock list and a stock overview. The companion keeps a
 * shared instance whose target is read back as SharedPreferences.
 */
package app.dispatch2

import app.adapter.DialogClickListener
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.widget.Button
import android.widget.ImageButton
import androidx.appcompat.widget.SearchView
import androidx.cardview.widget.CardView
import app.ui.binding.DialogRequestProductBinding
import com.google.android.material.textfield.TextInputEditText
import com.pos.goe.data.model.ProductAndDiscount
import com.pos.goe.data.model.base.IngredientModel
import com.pos.goe.data.model.base.ReceiptModel
import com.pos.goe.data.model.base.StockItemModel
import com.pos.goe.data.model.base.StockOverviewModel
import com.pos.goe.data.model.base.array.Variant
import com.pos.goe.ui.product.AddProductActivity
import com.pos.goe.ui.product.ListProductActivity
import com.pos.goe.ui.product.paket.SelectPaketActivity
import com.pos.goe.ui.receipts.detail.DetailRefundActivity
import com.pos.goe.ui.stocks.input.IngredientsStockActivity
import app.receipt2.DialogDismissClickListener
import app.receipt2.PosHelper as PriceFormatter
import java.util.Locale
import app.ui2.ConfirmDeleteCategoryListener as ConfirmDeleteClickListener
import app.paket.select.FindProductCoroutine
import app.product.edit.DiscountListener
import app.product.edit.OnItemClickCallback
import app.receipt4.CreditReceiptFragment
import app.receipt4.ReceiptListener
import app.remote.IngredientQueryCallback
import stock.StockOverviewFragment
import app.stock.entry.BaseStockInputActivity
import app.coroutines.PermissionUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MultiHandler :
    OnItemClickCallback
    , DiscountListener
    , SearchView.OnQueryTextListener
    , ReceiptListener
    , IngredientQueryCallback {

    // Only the value 1 is tested, in onError, and it selects the ingredient branch; any other
    // value takes the stock overview branch.
    @JvmField
    val kind: Int

    // Mutable and untyped; every callback casts it to a concrete type, so it must be set to the
    // matching screen before that callback fires.
    @JvmField
    var target: Any?

    /** The target as SharedPreferences (qrReceiptPref holds the QR receipt keys). */
    val preferences: SharedPreferences? get() = target as SharedPreferences?

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    companion object {
        /** The QR receipt keys (SharedPreferences) the receipt links are built with; set at app start. */
        @JvmField
        var qrReceiptPref: MultiHandler = MultiHandler(null, 0)
    }

    // Shows a dialog prefilled with the variant's name and price; close only dismisses it, while
    // save passes the binding, activity, variant and dialog to DialogClickListener.
    override fun onEditVariant(variant: Variant) {
        val activity: Activity = target as AddProductActivity
        val dialog = Dialog(activity)
        val binding = DialogRequestProductBinding.inflate(activity.layoutInflater)
        dialog.setContentView(binding.root as CardView)
        dialog.show()
        val name = variant.name
        (binding.nameInput as TextInputEditText).setText(name)
        // Every '.' is removed from the formatted price, so if the formatter gives "12.500" the
        // field shows "12500".
        val price = PriceFormatter.format(null, variant.price).replace(".", "")
        (binding.priceInput as TextInputEditText).setText(price)
        val dismissListener = DialogDismissClickListener(dialog, 3)
        (binding.closeButton as ImageButton).setOnClickListener(dismissListener)
        val saveListener = DialogClickListener(binding, activity, variant, dialog, 3)
        (binding.saveButton as Button).setOnClickListener(saveListener)
    }

    // Discount clicks are ignored by this handler.
    override fun onDiscountClick(discount: ProductAndDiscount) {}

    // Asks before deleting; the negative button has no listener and only closes the dialog, and
    // only the positive button runs the delete listener.
    override fun onDeleteVariant(variant: Variant) {
        val activity = target as AddProductActivity
        AlertDialog.Builder(activity).setTitle(2131951824).setMessage(2131951705)
            .setNegativeButton(2131951754, null)
            .setPositiveButton(2131952768, ConfirmDeleteClickListener(activity, variant, 3)).show()
    }

    override fun onRefundClick(model: ReceiptModel) {
        val fragment = target as CreditReceiptFragment
        val intent = Intent(fragment.requireContext(), DetailRefundActivity::class.java)
        // The receipt travels under the key "receipt refund", which DetailRefundActivity must read
        // with the same key.
        intent.putExtra("receipt refund", model)
        fragment.startActivity(intent)
    }

    // Carries both outcomes: a null error means `result` holds the loaded list, otherwise the
    // error's message is shown.
    override fun onError(error: Exception?, result: Any?) {
        when (kind) {
            1 -> {
                val it = result as ArrayList<*>?
                val b: BaseStockInputActivity = target as IngredientsStockActivity
                try {
                    if (error == null) {
                        val ingredientList = ArrayList<StockItemModel>()
                        if (it != null && it.size > 0) {
                            for (ingredient in it as ArrayList<IngredientModel>) {
                                val id = ingredient.id
                                var name = ingredient.name
                                if (name != null && name.length != 0) {
                                    // The first character is uppercased in the default locale and
                                    // the rest lowercased, so "sUGAR" becomes "Sugar"; null or
                                    // empty text is left as is.
                                    name = name.substring(0, 1).uppercase(Locale.getDefault()) +
                                        name.substring(1).lowercase(Locale.ROOT)
                                }
                                var unit = ingredient.unit
                                if (unit != null && unit.length != 0) {
                                    unit = unit.substring(0, 1).uppercase(Locale.getDefault()) +
                                        unit.substring(1).lowercase(Locale.ROOT)
                                }
                                val currentStock = ingredient.currentStock
                                // A missing stock count is treated as 0.
                                val stock = currentStock ?: 0
                                ingredientList.add(StockItemModel(id, name, unit, stock, true, 0))
                            }
                        }
                        // Runs even when nothing was loaded, so the screen then receives an empty
                        // list.
                        b.populateItems(ingredientList)
                    } else {
                        val message = error.message
                        if (message != null) {
                            PermissionUtils.showMessage(b, message)
                        }
                    }
                } catch (e: Exception) {
                }
            }

            else -> {
                val it = result as ArrayList<*>?
                val b = target as StockOverviewFragment
                if (error == null) {
                    // Keyed by itemId, so entries with the same id keep only the last one read,
                    // and all null ids share one key.
                    val overviewList = HashMap<String?, StockOverviewModel>()
                    if (it != null && it.size > 0) {
                        for (overview in it as ArrayList<StockOverviewModel>) {
                            overviewList[overview.itemId] = overview
                        }
                    }
                    val adapter = b.overviewAdapter
                    // The adapter gets the map's values in hash order rather than in input order,
                    // and the whole list is redrawn.
                    adapter.overviewMap = overviewList.values.toList()
                    adapter.notifyDataSetChanged()
                } else {
                    val message = error.message
                    if (message != null) {
                        PermissionUtils.showMessage(b.requireContext(), message)
                    }
                }
            }
        }
    }

    override fun onProductClick(list: ProductAndDiscount) {
        val intent = Intent()
        intent.putExtra("result product", list.product)
        val activity: Activity = target as ListProductActivity
        // -1 is Activity.RESULT_OK, so the caller receives the chosen product in the intent and
        // this screen closes.
        activity.setResult(-1, intent)
        activity.finish()
    }

    override fun onQueryTextSubmit(s1: String): Boolean {
        SelectPaketActivity.search(target as SelectPaketActivity, s1)
        // Returning false leaves the SearchView's default submit handling in place.
        return false
    }

    override fun onQueryTextChange(s1: String?): Boolean {
        val b = target as SelectPaketActivity
        // Only a query exactly three characters long starts a background lookup; every other
        // length, including null as "", searches directly. For example, "ric" launches
        // FindProductCoroutine and "rice" calls search.
        if (s1 != null && s1.length == 3) {
            val job = b.dispatcher
            if (job != null) {
                // The previous lookup is cancelled first, so only the newest three-character query
                // keeps running on this path.
                job.cancel(null)
            }
            // The new job is stored on the activity so that the next three-character query can
            // cancel it.
            b.dispatcher = CoroutineScope(Dispatchers.IO).launch { FindProductCoroutine(b, s1).run() }
        } else {
            SelectPaketActivity.search(b, s1.orEmpty())
        }
        return false
    }

}
