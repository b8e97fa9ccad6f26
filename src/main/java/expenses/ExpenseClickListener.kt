/*
 * Handles the clicks of the expense editing screen, with the constructor's action code choosing
 * the branch: 2 opens the category picker, 0 asks whether to undo the item's link, 1 validates and
 * saves the edit, and any other value closes the screen. All state is read from and written to the
 * given EditExpenseActivity, including the edited child item, its parent expense, the chosen
 * category and the snapshot set by ExpenseSelectListener. A save rebuilds the whole item list of
 * the affected parent expense and recomputes its expense and income totals. It then hands the
 * result, with a daily summary, to the activity's view model and finishes the activity.
 */
package expenses

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import app.ui.edituser.DialogClickListener
import app.coroutines.PermissionUtils
import utils.isOutOfRange as isWithinLimit
import com.google.android.material.snackbar.Snackbar
import com.pos.goe.R
import com.pos.goe.data.model.base.DailyExpenseModel
import com.pos.goe.data.model.base.ExpenseModel
import com.pos.goe.data.model.base.array.ExpenseItem
import com.pos.goe.data.model.base.array.ExpenseItemHistory
import com.pos.goe.ui.expenses.category.ExpenseCategoryActivity
import com.pos.goe.ui.expenses.edit.EditExpenseActivity
import com.google.firebase.Timestamp
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The action is fixed at construction, so a given listener instance always takes the same branch
 * on every click.
 */
class ExpenseClickListener(private val activity: EditExpenseActivity, private val action: Int): View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            2 -> {
                // The current category is sent as an extra so the picker can start from it, and
                // the answer comes back through the activity's result launcher.
                val intent = Intent(activity, ExpenseCategoryActivity::class.java)
                intent.putExtra("extra expense category", activity.category)
                activity.resultLauncher.launch(intent)

            }
            0 -> {
                val isPemasukanItem = activity.childItem?.isPemasukan() == true
                // The icon and message depend on whether the edited item is income, and a null
                // child item counts as not income.
                AlertDialog.Builder(activity)
                    .setIcon(if (isPemasukanItem) R.drawable.ui_sharp_link_24 else R.drawable.ui_sharp_link_off_24)
                    .setTitle(activity.getString(R.string.undo))
                    .setMessage(if (isPemasukanItem) R.string.unlinked_pemasukan_desc else R.string.unlinked_pengeluaran_desc)
                    .setPositiveButton(activity.getString(R.string.undo_R),
                        DialogClickListener(activity, 12))
                    .setNegativeButton(activity.getString(R.string.no_R), app.login.DialogClickListener(14))
                    .show()
            }
            1 -> {
                val note = activity.binding.noteText.text.toString()
                // A ',' is read as the decimal separator, as a '.' is, so "1234,5" becomes "1234.5".
                val priceString = activity.binding.previewPanel.text.toString().replace(",", ".")

                // The checks run in a fixed order: category, empty price, unparsable price, range,
                // then empty note. The first failure returns with nothing saved.
                if (activity.category?.id == null) {
                    val message = R.string.must_be_selected_category
                    Snackbar.make(activity.binding.rootLayout, message, Snackbar.LENGTH_SHORT).show()
                    return
                }

                if (priceString.isEmpty()) {
                    activity.binding.previewPanel.error = activity.resources.getString(R.string.error_cannot_be_empty)
                    activity.binding.previewPanel.requestFocus()

                    return
                } else if (priceString.toFloatOrNull() == null) {
                    activity.binding.previewPanel.error = activity.resources.getString(R.string.invalid_number)
                    activity.binding.previewPanel.requestFocus()

                    return
                } else if (priceString.isWithinLimit()) {
                    // Price out of valid range
                    activity.binding.previewPanel.error = activity.resources.getString(R.string.price_out_of_valid_range)
                    // The price is rejected whenever the imported isWithinLimit check returns true
                    // for the normalized string.
                    activity.binding.previewPanel.requestFocus()

                    return
                } else if (note.isNotEmpty()) {
                    // The price is compared as a Float, so "10" typed over a stored 10.0 counts as
                    // unchanged.
                    if (note != activity.childItem?.note || priceString.toFloat() != activity.childItem?.price || activity.category?.id != activity.parentData.category?.id) { // save only when the note, the price or the category changed
                        // With the same category, the item is replaced inside its current parent
                        // expense. Otherwise it moves to the expense of the newly selected
                        // category.
                        if (activity.category?.id == activity.parentData.category?.id) {
                            val dateString = activity.parentData.date
                            // The month key is the first seven characters of the date, e.g.
                            // "yyyy-MM" from a "yyyy-MM-dd" string. A non-null date shorter than
                            // that makes substring throw, and a null date gives a null month.
                            val monthString = dateString?.substring(0,7)
                            val dailyExpenseModel = DailyExpenseModel(null, activity.ownerUid, dateString, monthString)

                            val currentListItems = activity.parentData.items
                            // This collects every entry whose id equals the selected item id, so
                            // all entries with that id are replaced below.
                            val matchedItem = currentListItems?.filter {
                                it.id == activity.selectedItemId
                            }?.toMutableList()

                            // Updating "history" by adding editing item
                            val userLiveData = activity.currentSession().currentUser()
                            // The history is copied before the new entry is appended. If the item
                            // has no history, this stays null and no entry is recorded.
                            val history = activity.childItem?.history?.toMutableList()
                            history?.add(
                                ExpenseItemHistory(note = note, oldPrice = activity.childItem?.price, createdAt = Timestamp(Date()), userId = userLiveData.uid, userName = userLiveData.displayName,
                                    category = activity.category?.name, cashdrawerId = activity.currentUserId, status = "Updated", newPrice = priceString.toFloat())
                            )
                            // The rebuilt item keeps its id, time, creation stamp and income flag,
                            // and records the current user and cash drawer as its editor.
                            val updatedItem = ExpenseItem(
                                id = activity.selectedItemId, note = note, price = priceString.toFloat(), time = activity.childItem?.time,
                                status = "Updated", createdAt = activity.childItem?.createdAt, updatedAt = Timestamp(Date()), deletedAt = null,
                                history = history, userId = userLiveData.uid, userName = userLiveData.displayName, cashdrawerId = activity.currentUserId, pemasukan = activity.childItem?.pemasukan
                            )

                            val newListItems = mutableListOf<ExpenseItem>()
                            if (currentListItems != null) {
                                newListItems.addAll(currentListItems)
                            }
                            // The matched entries are removed and the updated item is appended, so
                            // the edited item ends up last. If the parent has no item list,
                            // matchedItem is null and the new list stays empty.
                            if (matchedItem != null) {
                                newListItems.removeAll(matchedItem)
                                newListItems.add(updatedItem)
                            }

                            // Totals come from the whole list: deleted items are skipped, income
                            // goes to totalPemasukan, the rest to total, and a null price adds
                            // zero. For example, an expense of 10, an income of 5 and a deleted 3
                            // give total 10 and totalPemasukan 5.
                            var total = 0.0f
                            var totalPemasukan = 0.0f
                            newListItems.forEach {
                                if (it.status != "Deleted") {
                                    if (it.isPemasukan()) {
                                        totalPemasukan += (it.price ?: 0.0f)
                                    } else {
                                        total += (it.price ?: 0.0f)
                                    }
                                }
                            }

                            // The parent keeps its id, category and date; only its items and
                            // totals change.
                            val parentModel = ExpenseModel(
                                id = activity.parentData.id,
                                ownerUid = activity.ownerUid,
                                totalPrice = total,
                                category = activity.parentData.category,
                                items = newListItems,
                                date = activity.parentData.date,
                                incomeTotalPrice = totalPemasukan
                            )

                            val priceOldCasted = activity.childItem?.price
                            val priceCasted = priceString.toFloat()

                            // parentData.date is asserted non-null here, so a parent without a
                            // date throws.
                            activity.viewModel.saveExpense(
                                activity.currentUserId, parentModel,
                                dailyExpenseModel,
                                activity.ownerUid, activity.parentData.date!!,
                                updatedItem.isPemasukan()
                            )
                        } else {
                            // category changed: the item is added to the expense of the selected category and date
                            activity.saveExpenseEdit(false, false)
                            // A moved item gets the current clock time as HH:mm, whereas the
                            // same-category path keeps the item's old time.
                            val timeString = SimpleDateFormat("HH:mm").format(Date())

                            val newListItems = mutableListOf<ExpenseItem>()

                            // The daily summary is keyed by the selected date, not by the old
                            // parent's date.
                            val dateString = activity.selectedDate
                            val monthString = dateString?.substring(0, 7)
                            val dailyExpenseModel = DailyExpenseModel(null, activity.ownerUid, dateString, monthString)

                            // With a snapshot selected, the item joins that expense's existing
                            // items under its id and date. Without one, the new parent takes the
                            // child's id and the selected date and holds only this item.
                            val tempSnapshot = activity.parentSnapshot
                            val targetDate: String?
                            val targetId: String?
                            if (tempSnapshot != null) {
                                targetDate = tempSnapshot.date
                                targetId = tempSnapshot.id

                                val tempItems = tempSnapshot.items
                                if (tempItems != null) {
                                    newListItems.addAll(tempItems)
                                }
                            } else {
                                targetDate = activity.selectedDate
                                targetId = activity.childItem?.id
                            }

                            val userLiveData = activity.currentSession().currentUser()
                            val history = activity.childItem?.history?.toMutableList()
                            // The history entry for the move records an old price of 0 and status
                            // Created, while the item itself is marked Updated.
                            history?.add(
                                ExpenseItemHistory(note = note, oldPrice = 0.0f, createdAt = Timestamp(Date()), userId = userLiveData.uid, userName = userLiveData.displayName,
                                    category = activity.category?.name, cashdrawerId = activity.currentUserId, status = "Created", newPrice = priceString.toFloat())
                            )
                            val updatedItem = ExpenseItem(
                                id = activity.childItem?.id, note = note, price = priceString.toFloat(), time = timeString,
                                status = "Updated", createdAt = activity.childItem?.createdAt, updatedAt = Timestamp(Date()), deletedAt = null,
                                history = history, userId = userLiveData.uid, userName = userLiveData.displayName, cashdrawerId = activity.currentUserId, pemasukan = activity.childItem?.pemasukan
                            )

                            // The moved item is appended after whatever items the target snapshot
                            // already held.
                            newListItems.add(updatedItem)

                            // The same totals rule as in the first branch applies to the target's
                            // items plus the moved one.
                            var total = 0.0f
                            var totalPemasukan = 0.0f
                            newListItems.forEach {
                                if (it.status != "Deleted") {
                                    if (it.isPemasukan()) {
                                        totalPemasukan += (it.price ?: 0.0f)
                                    } else {
                                        total += (it.price ?: 0.0f)
                                    }
                                }
                            }

                            // The target takes the newly selected category rather than the old
                            // parent's.
                            val parentModel = ExpenseModel(
                                id = targetId,
                                ownerUid = activity.ownerUid,
                                totalPrice = total,
                                category = activity.category,
                                items = newListItems,
                                date = targetDate,
                                incomeTotalPrice = totalPemasukan
                            )

                            val priceCasted = priceString.toFloat()
                            val priceOldCasted = activity.childItem?.price

                            // A null selected date is passed on as an empty string.
                            activity.viewModel.saveExpense(
                                activity.currentUserId, parentModel,
                                dailyExpenseModel,
                                activity.ownerUid, activity.selectedDate ?: "",
                                updatedItem.isPemasukan()
                            )
                        }

                        // Both save paths and the no-change path end the same way: close the
                        // screen, then hide the keyboard for the focused view.
                        activity.finish()
                        PermissionUtils.hideKeyboard(activity, activity.currentFocus)
                        return
                    } else {
                        // no changes
                        activity.finish()
                        PermissionUtils.hideKeyboard(activity, activity.currentFocus)
                        return
                    }
                } else {
                    // This is reached only when every price check passed but the note is blank, so
                    // the error goes on the note field.
                    activity.binding.noteText.error = activity.resources.getString(R.string.error_cannot_be_empty)
                    activity.binding.noteText.requestFocus()

                    return
                }
            }
            else -> {
                // Any action code other than 0, 1 or 2 closes the screen without saving.
                activity.finish()
            }
        }
    }
}
