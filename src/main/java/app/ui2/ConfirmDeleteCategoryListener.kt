/*
 * Applies a delete confirmed from a dialog to the host screen chosen by kind. Each kind casts host
 * and data to the types it expects, so a mismatched pair throws ClassCastException. Kinds 0 and 4
 * delete a category through the repository, and 1 and 2 delete a Firestore document under the
 * owner's expenses or stocks collection. Kind 3 and any other kind only remove a variant from an
 * in-memory list. The category kinds also show a Snackbar and clear a selection that pointed at
 * the removed item.
 */
package app.ui2

import android.content.DialogInterface
import android.os.Parcelable
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.BaseActivity
import com.pos.goe.R
import com.pos.goe.data.model.base.CategoryModel
import com.pos.goe.data.model.base.StockCategoryModel
import com.pos.goe.data.model.base.array.Variant
import com.pos.goe.data.model.base.map.Category
import com.pos.goe.ui.category.CategoryActivity
import com.pos.goe.ui.expenses.category.ExpenseCategoryActivity
import com.pos.goe.ui.product.AddProductActivity
import com.pos.goe.ui.product.AllProductAndDiscountActivity
import com.pos.goe.ui.product.EditProductActivity
import com.pos.goe.ui.stocks.category.StockCategoryActivity
import app.sync.ErrorListener
import app.sync.FailureLogger
import app.sync.SuccessLogger
import com.google.android.material.snackbar.Snackbar

class ConfirmDeleteCategoryListener(val host:BaseActivity, val data: Parcelable, val kind:Int): DialogInterface.OnClickListener {

    override fun onClick(p0: DialogInterface, p1: Int) {
        when(kind){

            0->{
                val activity = host as CategoryActivity
                val data = data as CategoryModel

                // The id must be non-null; a null id throws before anything is deleted or shown.
                activity.viewModel.repository.deleteCategory(data.id!!)
                Snackbar.make(
                    activity.binding.container,
                    activity.resources.getString(R.string.ctgry_deleted, data.name), -1
                )
                    .show()
                // A null selectedCategory yields null here, which never equals a non-null id, so
                // the selection is left alone.
                if (data.id == activity.selectedCategory?.id){
                    activity.selectedCategory = Category(null, null)
                    activity.adapter.notifyDataSetChanged()
                }
                p0.cancel()
            }
            1->{
                val activity = host as ExpenseCategoryActivity
                val data = data as CategoryModel

                val viewModel = activity.viewModel
                val id = data.id!!
                val ownerUid = activity.ownerUid
                // The delete is asynchronous: the Snackbar and selection reset below run without
                // waiting for it, so they appear even if it later fails and only the failure
                // listener sees that.
                viewModel.repository.firebase.firestore.collection("expenses").document(ownerUid).collection("categories").document(id).delete()
                    .addOnSuccessListener(SuccessLogger(24))
                    .addOnFailureListener(FailureLogger(3))
                Snackbar.make(
                    activity.binding.container,
                    activity.resources.getString(R.string.ctgry_deleted, data.name), -1
                )
                    .show()
                if (data.id == activity.selectedCategory?.id){
                    activity.selectedCategory = Category(null, null)
                    activity.adapter.notifyDataSetChanged()
                }
                p0.cancel()
            }
            2->{
                val activity = host as StockCategoryActivity
                val data = data as StockCategoryModel
                val viewModel = activity.viewModel
                val ownerUid = activity.ownerUid
                val id = data.id!!
                viewModel.repository.firebase.firestore.collection("stocks").document(ownerUid).collection("categories").document(id).delete()
                    .addOnSuccessListener(SuccessLogger(18))
                    .addOnFailureListener(ErrorListener(26))

                val adapter = activity.stockCategoryAdapter
                val categoryId = data.id
                // The adapter's own list is edited in place. The first item with the deleted id is
                // removed, and the selection is cleared first if it was that item. Example: for
                // [A, B, C], deleting B removes index 1 and notifies one item removed at 1.
                val items = adapter.items as ArrayList<*>
                val size = items.size
                for (index in 0 until size) {
                    if ((items[index] as StockCategoryModel).id == categoryId) {
                        val selected = adapter.selectedItem as StockCategoryModel?
                        if (categoryId == selected?.id) {
                            adapter.selectedItem = null
                        }
                        items.removeAt(index)
                        adapter.notifyItemRangeRemoved(index, 1)
                        // Stopping right after removeAt keeps the loop, whose range was fixed from
                        // the old size, from reading past the shortened list.
                        break
                    }
                }
                Snackbar.make(
                    activity.binding.rootLayout as ConstraintLayout,
                    activity.resources.getString(R.string.category_deleted, data.name), -1
                ).show()

                // Runs after the removal so the empty state reflects the new item count.
                activity.updateEmptyState()
                p0.dismiss()
            }
            3->{
                val activity = host as AddProductActivity
                val data = data as Variant
                // The variant kinds neither dismiss the dialog nor show a Snackbar; remove drops
                // only the first element equal to data.
                activity.listVariant.remove(data)
                activity.variantAdapter.notifyDataSetChanged()
            }
            4->{
                val activity = host as AllProductAndDiscountActivity
                val data = data as CategoryModel

                activity.viewModel.repository.deleteCategory(data.id!!)
                // Gathers ids of pager products whose category matches the deleted one; products
                // without an id are skipped.
                val productIds = arrayListOf<String>()
                activity.pagerAdapter?.data?.forEach {
                    if (it.product?.category?.id == data.id) {
                        it.product!!.id?.let { product -> productIds.add(product) }
                    }
                }

                // Those product ids are passed with a null category to the view model.
                activity.viewModel.setProductsCategory(productIds, null)
                Snackbar.make(
                    activity.binding.rootLayout as ConstraintLayout,
                    activity.getString(R.string.ctgry_deleted, data.name), -1
                )
                    .show()
                p0.dismiss()
            }
            else->{
                val activity = host as EditProductActivity
                val data = data as Variant
                activity.listVariant.remove(data)
                activity.variantAdapter.notifyDataSetChanged()
            }
        }

    }
}
