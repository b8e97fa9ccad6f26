/*
 * Handles the stock entry screen's buttons: kinds 0 and 1 close the screen, kind 2 opens category
 * selection, and any other kind saves. Saving needs a chosen category and at least one item with a
 * positive amount. It then builds a history record from the screen's state, writes it under the
 * owner's histories, and applies it to stock. Finally it returns RESULT_OK and finishes.
 */
package app.stock.entry

import android.app.Activity
import android.view.View
import app.util.hideKeyboard
import app.util.showToast
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.Timestamp
import com.pos.goe.R
import com.pos.goe.data.model.base.StockHistoryItemModel
import com.pos.goe.data.model.base.StockHistoryModel
import java.util.Calendar
import java.util.UUID

class StockEntryClickListener(
    val screen: BaseStockInputActivity,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0            -> screen.finish()
            1  -> screen.finish()
            2 -> screen.launchStockCategory()
            else              -> {
                // A missing category only shows a toast here, and the caption default below still
                // runs before the save is dropped.
                val categoryValid = if (screen.selectedCategory == null) {
                    screen.showToast(screen.getString(R.string.message_choose_category))
                    false
                } else {
                    true
                }
                // A blank caption is replaced with "-", so the saved record gets "-" rather than
                // an empty caption.
                if ((screen.binding.captionInput as TextInputEditText).text.toString().isBlank()) {
                    (screen.binding.captionInput as TextInputEditText).setText("-")
                }
                if (categoryValid) {
                    // Only items with an amount above zero are kept, so entries left at 0 are left
                    // out of the record.
                    val stockItems = screen.inputStockAdapter.items
                        .filter { it.amount > 0 }
                        .toMutableList()
                    if (stockItems.isEmpty()) {
                        screen.showToast(screen.getString(R.string.message_filter_zero))
                    } else {
                        // The screen receives the kept items before they are copied into history
                        // item models.
                        screen.onItemsUpdated(stockItems)
                        val items = stockItems.map { StockHistoryItemModel(it.id, it.name, it.unit, it.ingredient, it.amount) }.toMutableList()
                        // A random UUID becomes both the record id and its document key in the
                        // histories collection.
                        StockHistoryModel(
                            id = UUID.randomUUID().toString(),
                            stockCategoryId = screen.selectedCategory?.id,
                            stockCategoryName = screen.selectedCategory?.name,
                            stockOut = screen.selectedCategory?.stockOut,
                            createdAt = screen.dateString,
                            updatedAt = Timestamp(Calendar.getInstance().time),
                            caption = (screen.binding.captionInput as TextInputEditText).text.toString(),
                            userId = screen.userId,
                            userName = screen.userName,
                            items = items
                        ).let {
                            screen.hideKeyboard(screen.currentFocus)
                            val viewModel = screen.viewModel
                            val ownerUid = screen.ownerUid
                            val firebase = viewModel.repository.firebase
                            firebase.firestore.collection("stocks").document(ownerUid).collection("histories")
                                .document(it.id!!)
                                .set(it, Q4.C_2.c)
                                .addOnSuccessListener { }
                                .addOnFailureListener { }
                            firebase.applyStockHistory(it, ownerUid)
                            screen.showToast(screen.getString(R.string.message_save_success))
                            // RESULT_OK lets the launching screen know that a history was saved.
                            screen.setResult(Activity.RESULT_OK)
                            screen.finish()
                        }
                    }
                }
            }
        }
    }
}
