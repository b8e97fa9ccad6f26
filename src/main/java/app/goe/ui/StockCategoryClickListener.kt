/*
 * Handles the two buttons on the stock category screen, and the constructor's action value picks
 * which one a click runs. Action 0 reads the typed name and rejects it if it is blank or already
 * in the adapter's list. Otherwise it writes a new category document to Firestore and appends it
 * to the adapter as the selected item. Any other action ends the screen through
 * finishWithSelection. Every step reads the activity's binding, adapter, view model and ownerUid,
 * so those must be ready before a click arrives.
 */
package app.goe.ui

import android.app.AlertDialog
import android.view.View
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.firestore.SetOptions
import com.pos.goe.R
import com.pos.goe.data.model.base.StockCategoryModel
import com.pos.goe.ui.stocks.category.StockCategoryActivity
import java.util.UUID

class StockCategoryClickListener(
    private val activity: StockCategoryActivity,
    private val action: Int   // 0 = ADD, 1 = FINISH
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {

            // ================= ADD CATEGORY =================
            0 -> {
                // Each click that passes validation gets a new random UUID, which serves as both
                // the model id and the Firestore document id.
                val id_ = UUID.randomUUID().toString()

                val binding_ = activity.binding
                val input_ = binding_.textInput as TextInputEditText
                // The name is lowercased before it is stored, so typing "Drinks" saves "drinks".
                val name_ = input_.text.toString().lowercase()
                val model_ = StockCategoryModel(id_, name_, activity.stockOut)

                // Validasi nama kosong
                if (name_.isEmpty()) {
                    // A blank name shows an error on the field and stops before anything is
                    // written.
                    input_.error = activity.resources.getString(R.string.empty_item_category)
                    input_.requestFocus()
                    return
                }

                // Cek duplikasi nama
                val list_: ArrayList<StockCategoryModel> = activity.stockCategoryAdapter.items
                for (i in list_) {
                    // Names are compared case-insensitively against the adapter's local items
                    // only, so "DRINKS" matches an existing "drinks" and the dialog appears.
                    if (i.name.equals(name_, ignoreCase = true)) {
                        val title_ = activity.resources.getString(R.string.category_list)
                        val msg_ = activity.resources.getString(R.string.duplicate_category)

                        val builder = AlertDialog.Builder(activity).apply {
                            setTitle(title_)
                            setMessage(msg_)
                            setPositiveButton(
                                activity.getString(R.string.ok)
                            ) { dialog, _ -> dialog.dismiss() }
                        }
                        builder.create().show()
                        return
                    }
                }

                val repository_ = activity.viewModel.repository
                val ownerUid_ = activity.ownerUid
                // The document path is stocks/<ownerUid>/categories/<id>.
                val model_firebase = repository_.dataSource.firestore
                    .collection("stocks/${ownerUid_}/categories")
                    .document(model_.id!!)

                // The write merges into any existing document, and the code below updates the list
                // right away without waiting for the write to finish.
                model_firebase
                    .set(model_, SetOptions.merge())
                    .addOnSuccessListener { }
                    .addOnFailureListener { }

                val adapter_ = activity.stockCategoryAdapter
                val data_ = adapter_.items
                data_.add(model_)

                val pos_ = data_.size
                adapter_.notifyItemInserted(pos_)
                // The new category becomes the selected item, and the full refresh redraws the
                // selection state.
                adapter_.selectedItem = model_
                adapter_.notifyDataSetChanged()
                // Clearing the field readies it for the next entry.
                input_.setText(null)
                activity.updateEmptyState()
            }

            // ================= FINISH / RETURN =================
            else -> {
                activity.finishWithSelection()
            }
        }
    }
}
