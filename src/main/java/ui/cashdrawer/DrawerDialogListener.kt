/*
 * A single dialog click listener whose kind picks one of three actions. Kind 0 closes a cash
 * drawer from EndDrawerActivity, kind 1 deletes a table from EditTableActivity, and any other kind
 * deletes an ingredient from ListIngredientActivity. The private constructor stores target, extra
 * and owner as Any. The public constructors arrange them so onClick can cast them back, which
 * means their meaning depends on kind. A kind that does not match the objects passed fails with
 * ClassCastException at the cast.
 */
package ui.cashdrawer

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Parcelable
import app.base.BaseActivity
import app.sync.ErrorListener
import app.sync.PrefsClearListener
import app.tables.TableViewModel
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.pos.goe.R
import com.pos.goe.data.model.base.CashdrawerModel
import com.pos.goe.data.model.base.IngredientModel
import com.pos.goe.data.model.base.TableModel
import com.pos.goe.ui.cart.table.EditTableActivity
import com.pos.goe.ui.ingredient.ListIngredientActivity
import com.pos.goe.ui.settings.cashdrawer.CashdrawerActivity
import com.pos.goe.ui.settings.cashdrawer.currentdrawer.EndDrawerActivity
import java.util.Date

/**
 * For kind 0, target is the price text, extra is the note and owner is the activity. For other
 * kinds, target is the activity, extra is the model and owner is the dialog.
 */
class DrawerDialogListener private constructor(
    val kind: Int,
    val target: Any,
    val extra: Any?,
    val owner: Any
) : DialogInterface.OnClickListener {

    /**
     * Always kind 0. The price must already be a parseable number with "." as its separator, as
     * EndDrawerClickListener ensures.
     */
    constructor(price: String, activity: EndDrawerActivity, notes: String) : this(0, price, notes, activity)

    /**
     * The caller must pass kind 1 for a table delete. Kind 0 would cast the Dialog to
     * EndDrawerActivity.
     */
    constructor(activity: BaseActivity, model: Parcelable?, dialog: Dialog, kind: Int) : this(kind, activity, model, dialog)

    /** The ingredient delete of ListIngredientActivity (kind 2): the model is an IngredientModel. */
    constructor(activity: BaseActivity, model: IngredientModel, dialog: Dialog, kind: Int) : this(kind, activity, model, dialog)

    override fun onClick(dialog: DialogInterface, which: Int) {
        val extra = extra
        val owner = owner
        val target = target
        when(kind) {
            0 -> {
                val activity = owner as EndDrawerActivity
                // Throws NumberFormatException on text that is not a number. For example, "95.5"
                // gives 95.5.
                val end = java.lang.Float.parseFloat(target as String)
                // Builds the closing record from the activity's current drawer. The difference is
                // the counted amount minus the expected amount: expected 100 and counted 95.5 give
                // -4.5. The end time is the moment of the click.
                val cashdrawerModel = CashdrawerModel(
                    id = activity.currentDrawer?.id,
                    ownerUid = activity.currentDrawer?.ownerUid,
                    sales = activity.sales,
                    expenseAndIncomeTotal = activity.expenseAndIncomeTotal,
                    cashStarting = activity.currentDrawer?.cashStarting,
                    diference = (end - activity.endDrawerAmount),
                    expetedInDrawer = activity.endDrawerAmount,
                    actualInDrawer = end,
                    startDrawer = activity.currentDrawer?.startDrawer,
                    endDrawer = Timestamp(Date()),
                    userId = activity.currentDrawer?.userId,
                    userName = activity.currentDrawer?.userName,
                    status = false,
                    note = extra as String?,
                )
                // The update is asynchronous. The activity navigates and finishes below without
                // waiting, and only listeners 14 and 21 see the result.
                activity.viewModel.repository.firebase.updateCashdrawer(cashdrawerModel).addOnSuccessListener(
                    PrefsClearListener(
                        14
                    )
                ).addOnFailureListener(ErrorListener(21))
                val cashdrawerId = activity.currentDrawer?.id
                // CLEAR_TOP removes any activities above an existing CashdrawerActivity. The
                // extras tell it that a drawer ended and which one.
                with (Intent(activity, CashdrawerActivity::class.java)) {
                    putExtra("end_drawer", 1)
                    putExtra("end_drawer_id", cashdrawerId)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(this)
                }
                activity.finish()
                dialog.cancel()
            }
            1 -> {
                val activity = target as EditTableActivity
                val dialog = owner as Dialog
                // Deletes businesses/{ownerUid}/tables/{table id} in Firestore. The snackbar and
                // dismiss below run right away, not after the delete completes.
                with(activity.tableViewModel) {
                    val ownerUid = activity.ownerUid
                    (repository.target as FirebaseFirestore)
                        .collection("businesses")
                        .document(ownerUid)
                        .collection("tables")
                        .document((extra as TableModel?)?.id.toString()).delete()
                }
                val binding = activity.binding
                // -1 is Snackbar.LENGTH_SHORT.
                Snackbar.make(
                    binding.root,
                    R.string.table_deleted,
                    -1
                ).show()
                dialog.dismiss()
            }
            else -> {
                val activity = target as ListIngredientActivity
                val dialog = owner as Dialog
                with(activity.viewModel) {
                    val ownerUid = activity.ownerUid
                    val model = extra as IngredientModel
                    val ingredientId = model.id
                    // The id must be non-null, because !! throws otherwise. The with block runs as
                    // soon as the listeners are attached, so the snackbar and dismiss do not wait
                    // for the delete to succeed.
                    with (repository.firebase.deleteIngredient(ownerUid, ingredientId!!).addOnSuccessListener(PrefsClearListener(20)).addOnFailureListener(ErrorListener(29))) {
                        activity.binding.root.let { view ->
                            activity.getString(R.string.ingredient_deleted).let { message ->
                                Snackbar.make(view, message, -1).show()
                            }
                        }
                        dialog.dismiss()
                    }
                }
                // Removes the item from the local list whatever the remote result. The first item
                // whose id matches is removed, and the loop breaks so the index stays valid. If no
                // id matches, the list is unchanged.
                val model = extra as IngredientModel
                with (activity.ingredientAdapter) {
                    val deletedIndex = model.id
                    items.let {
                        for (index: Int in it.indices) {
                            if ((items[index] as IngredientModel).id == deletedIndex) {
                                items.removeAt(index)
                                notifyItemRangeRemoved(index, 1)
                                break
                            }
                        }
                    }
                }
                // Called after the removal so an emptied list shows its empty state.
                activity.updateEmptyState()
            }
        }
    }
}
