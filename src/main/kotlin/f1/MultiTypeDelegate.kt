/*
 * Routes callbacks from several listener interfaces to a single object held in `target`, casting
 * it to whatever screen type each callback works on. The integer constructor fills `target` with
 * the Firestore instance, an `ArrayList` or an empty `ArrayDeque`. The other constructor stores
 * any object as given. Only the callbacks whose cast matches the runtime type of `target` can run;
 * any other callback throws on its first cast, so each instance serves one screen's group of
 * callbacks.
 */
package f1

import android.app.AlertDialog
import android.util.Log
import androidx.appcompat.widget.SearchView
import app.remote.IngredientQueryCallback
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.ArrayDeque
import android.content.Intent
import android.view.View
import app.cart.CartFragment
import app.ui2.ConfirmDeleteCategoryListener as CategoryDialogListener
import category.CategoryListener
import com.google.firebase.firestore.FirebaseFirestore
import com.pos.goe.data.model.ProductAndDiscount
import com.pos.goe.data.model.base.CategoryModel
import com.pos.goe.data.model.base.DiscountModel
import com.pos.goe.data.model.base.ServiceChargeModel
import com.pos.goe.data.model.transaction.DiscountRdb
import com.pos.goe.ui.cart.servicecharge.KeyboardActivity
import com.pos.goe.ui.cart.table.TableActivity
import com.pos.goe.ui.cart.table.people.PeopleActivity
import com.pos.goe.ui.category.CategoryActivity
import com.pos.goe.ui.discount.ListDiscountActivity
import com.pos.goe.ui.display.trx.CustomerDisplayTransactionActivity
import app.login.DialogClickListener
import app.coroutines.PermissionUtils.Companion.showToast
import java.util.UUID
import listener.ServiceChargeListener
import app.printer.DiscountInfo as CartDiscount
import app.printer.OrderInfo as TablePeople
import app.product.edit.DiscountListener as z_2
import com.pos.goe.ui.orders.detail.add.AddItemActivity as SearchFragment
import app.orders.add.FindDiscountCoroutine as SearchTask
import app.cart.CartFragment as ServiceChargeFragment
import app.sync2.DbDeleteTask as SavePeopleTask
import app.receipt2.PosHelper.getCurrentTimestamp as currentTime
import app.receipt2.PosHelper.formatCurrency
import app.receipt2.BackgroundExecutor.runInBackground

/**
 * The class keeps no state besides `target`, so each callback works on the fields of the object it
 * casts `target` to.
 */
class MultiTypeDelegate : ServiceChargeListener, CategoryListener, z_2, ValueEventListener, IngredientQueryCallback,
    SearchView.OnQueryTextListener {

    @JvmField
    val target: Any?

    constructor(i1: Int) {
        // Traced: `i1 = 2` gives the `FirebaseFirestore` singleton, `6` gives an empty
        // `ArrayList`, and any other value, such as `0`, gives an `ArrayDeque` with initial
        // capacity 0.
        target = when (i1) {
            2 -> FirebaseFirestore.getInstance()
            6 -> ArrayList<Any?>()
            else -> ArrayDeque<Any?>(0)
        }
    }

    /**
     * A null here is stored as is, and every later `as` cast to a non-null type then throws
     * `NullPointerException`.
     */
    constructor(o1: Any?) {
        target = o1
    }

    // Memperbarui status enable service charge yang sama id-nya
    override fun onEnableChanged(model: ServiceChargeModel) {
        val fragment = target as ServiceChargeFragment
        val index = fragment.serviceCharges.indexOfFirst { it.id == model.id }
        if (index != -1) {
            val current = fragment.serviceCharges[index]
            // Only `id` and `enable` come from the incoming model and the owner uid comes from the
            // fragment; name, value, type, status and creation time are kept from the stored
            // entry, which is replaced rather than changed in place.
            val updated = ServiceChargeModel(
                model.id,
                fragment.ownerUid,
                current.name,
                current.value,
                current.type,
                current.status,
                model.enable,
                current.createdAt
            )
            fragment.serviceCharges[index] = updated
        } else {
            Log.e("Error", "Data tidak ditemukan untuk pembaruan")
        }
    }

    /**
     * Saves nothing when the activity is view-only or its status is "ongoing"; in every case it
     * then highlights the table and opens `PeopleActivity`.
     */
    fun onTableSelected(table: String?) {
        val activity = target as TableActivity
        val orders: Boolean
        if (!activity.isViewOnly) {
            // The first argument is always "1" and the timestamp is refreshed on each selection;
            // the other fields are copied from `activity.people`, so they are all null when no
            // people record exists.
            val people = TablePeople(
                "1",
                activity.people?.tableNo,
                activity.people?.customerName,
                activity.people?.customerAddress,
                activity.people?.customerPhone,
                currentTime(),
                activity.people?.peopleNo,
                table,
                activity.people?.channelId,
                activity.people?.channelName,
                activity.people?.channelIcon,
                activity.people?.email
            )
            if (activity.status != "ongoing") {
                // Data baru disimpan (mode 0), data lama diperbarui (mode 1)
                if (activity.people == null) {
                    runInBackground(SavePeopleTask(activity.viewModel.repository.dao, people, 0))
                } else {
                    runInBackground(SavePeopleTask(activity.viewModel.repository.dao, people, 1))
                }
                // `orders` is true only on the path that queues a save, and `PeopleActivity`
                // receives it as the "orders" extra.
                orders = true
            } else {
                orders = false
            }
        } else {
            orders = false
        }
        val adapter = activity.adapter
        adapter.selection = table
        // A full redraw clears the highlight of the previously selected table as well as drawing
        // the new one.
        adapter.notifyDataSetChanged()
        val intent = Intent(activity, PeopleActivity::class.java).putExtra("extra selected table", table)
            .putExtra("extra selected people", activity.selectedPeople)
            .putExtra("extra people", activity.people)
            .putExtra("orders", orders)
        // The result comes back through the activity's `peopleLauncher` callback and is not
        // handled here.
        activity.peopleLauncher.launch(intent)
    }

    override fun onItemClick(model: CategoryModel) {
        CategoryActivity.openCategoryForm(target as CategoryActivity, model)
    }

    /**
     * Returns only the `discount` part of the clicked pair under "result discount", with result
     * code -1 (`Activity.RESULT_OK`), then closes the list.
     */
    override fun onDiscountClick(discount: ProductAndDiscount) {
        val intent = Intent()
        intent.putExtra("result discount", discount.discount)
        val activity = target as ListDiscountActivity
        activity.setResult(-1, intent)
        activity.finish()
    }

    override fun onDeleteClick(model: CategoryModel) {
        val activity = target as CategoryActivity
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(activity.getString(2131951824))
        builder.setMessage(activity.getString(2131951697, model.name))
        // The positive button passes the activity, the model and 0 on to `CategoryDialogListener`;
        // the negative button uses `DialogClickListener(9)`.
        builder.setPositiveButton(activity.getString(2131952768), CategoryDialogListener(activity, model, 0))
        builder.setNegativeButton(activity.getString(2131952301), DialogClickListener(9))
        builder.create().show()
    }

    override fun onDataChange(snapshot: DataSnapshot) {
        // A missing node or missing value gives 0.0f. Example: a stored value of 5000 shows "-"
        // plus the formatted 5000 in both discount texts and makes the layout visible.
        val rdb = snapshot.getValue(DiscountRdb::class.java) as DiscountRdb?
        val floatValue = rdb?.value ?: 0.0f
        val activity = target as CustomerDisplayTransactionActivity
        activity.discountAmount = floatValue
        activity.saveDiscount = floatValue
        activity.binding.tvDiscount.text = "-" + formatCurrency(activity.currency, activity.saveDiscount)
        // The total text is still set when the value is 0, but then the named discount row is
        // hidden.
        if (rdb?.value != null && rdb.value != 0.0f) {
            activity.binding.layoutDiscount.visibility = View.VISIBLE
            activity.binding.tvDiscountName.text = rdb.name
            val amount: Float? = activity.discountAmount
            activity.binding.tvDiscountValue.text = "-" + formatCurrency(activity.currency, amount)
        } else {
            activity.binding.layoutDiscount.visibility = View.GONE
        }
    }

    override fun onError(e1: Exception?, o1: Any?) {
        // `o1` is the discount that was found; null means none, which shows an alert. A "buy_get"
        // discount is ignored silently.
        val model = o1 as DiscountModel?
        val fragment = target as CartFragment
        try {
            if (model == null) {
                val context = fragment.requireContext()
                val builder = AlertDialog.Builder(context)
                builder.setMessage(2131952467)
                builder.setPositiveButton(2131952336, null)
                builder.show()
            } else if (model.type != "buy_get") {
                var id = model.id
                if (id == null) {
                    // The random id is only a fallback for the first field; the second field still
                    // receives `model.id`, which may be null.
                    id = UUID.randomUUID().toString()
                }
                val cartDiscount = CartDiscount(id, model.id, model.name, model.value, model.unit)
                // The flag is set before the background insert runs, so it does not confirm that
                // the insert succeeded.
                fragment.isDiscountApplied = true
                runInBackground { fragment.cartViewModel.repository.localStore.insertDiscountInfo(cartDiscount) }
                Snackbar.make(fragment.binding.root, 2131952468, 0).show()
            }
        } catch (e2: Exception) {
            val context = fragment.requireContext()
            val message = fragment.getString(2131951971)
            showToast(context, message)
        }
    }

    /**
     * Product clicks are deliberately ignored by this listener.
     */
    override fun onProductClick(discount: ProductAndDiscount) {}

    override fun onQueryTextSubmit(query: String?): Boolean {
        (target as SearchFragment).filter(query)
        // Returning false lets the `SearchView` carry out its default submit action after
        // filtering.
        return false
    }

    override fun onEditClick(model: ServiceChargeModel) {
        val fragment = target as ServiceChargeFragment
        fragment.checkoutResultLauncher.launch(
            Intent(fragment.requireContext(), KeyboardActivity::class.java).putExtra("service_charge_id", model.id)
        )
    }

    // Pencarian dijalankan di coroutine saat panjang teks tepat 3 karakter
    override fun onQueryTextChange(query: String?): Boolean {
        val fragment = target as SearchFragment
        // Example: "abc" cancels any running search and starts a new IO coroutine, so only the
        // newest three-letter search stays active. "ab", "abcd" or null filter directly on the
        // calling thread.
        if (query != null && query.length == 3) {
            fragment.searchJob?.cancel(null)
            fragment.searchJob = CoroutineScope(Dispatchers.IO).launch(block = SearchTask(fragment, query, null))
        } else {
            fragment.filter(query)
        }
        return false
    }

    /**
     * Cancellation is ignored, so the customer display keeps the last discount values it received.
     */
    override fun onCancelled(error: DatabaseError) {
    }

    /**
     * Editing opens the same category form that an item click opens.
     */
    override fun onEditClick(model: CategoryModel) {
        CategoryActivity.openCategoryForm(target as CategoryActivity, model)
    }

}
