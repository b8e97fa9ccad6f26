/*
 * Runs when the table dialog's save button is tapped. It trims the typed name, rejects blank names
 * and names already in the activity's table adapter, then writes a TableModel under
 * businesses/ownerUid/tables in Firestore and closes the dialog. Edits reuse the existing table's
 * id and new entries get a random UUID, so the document id decides whether the write overwrites or
 * adds.
 */
package app.tables

import android.app.Dialog
import android.view.View
import app.ui.binding.ItemInputDialogBinding
import util.StringJoiner.nestedCollection
import app.coroutines.PermissionUtils.Companion.hideKeyboard
import app.coroutines.PermissionUtils.Companion.showToast
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.firestore.FirebaseFirestore
import com.pos.goe.R
import com.pos.goe.data.model.base.TableModel
import com.pos.goe.ui.cart.table.EditTableActivity
import java.util.Locale
import java.util.UUID

/** Validates the table-name field, ensures uniqueness, then writes to Firestore. */
class TableSaveClickListener(
    private val inputHolder: ItemInputDialogBinding,
    private val activity: EditTableActivity,
    private val isEdit: Boolean,
    private val table: TableModel?,
    private val dialog: Dialog
) : View.OnClickListener {
    public override fun onClick(view: View?) {
        val textInputEditText = inputHolder.etTableName as TextInputEditText;
        val trimmedString = textInputEditText.getText().toString().trim();
        // A blank name only sets a field error, and the duplicate scan below still runs. Either
        // failure keeps the dialog open.
        var isValid = !trimmedString.isBlank();
        if (!isValid) {
            textInputEditText.setError(this.activity.getString(R.string.invalid_table));
        }
        for (item in this.activity.tableAdapter.items) {
            val tableModel = item as TableModel
            // The comparison ignores case, so "Table 1" clashes with an existing "table 1".
            if (tableModel.name?.lowercase(Locale.ROOT).equals(trimmedString, true)) {
                val message = this.activity.getString(R.string.tablenameexists);
                showToast(this.activity, message);
                isValid = false
                break;
            }
        }
        if (isValid) {
            hideKeyboard(this.activity, textInputEditText);
            val tableId = if (isEdit) table?.id else UUID.randomUUID().toString();
            val newTable = TableModel(tableId, trimmedString);
            val value = this.activity.tableViewModel;
            // set replaces any document with the same id. The write is not awaited, so the
            // snackbar shows before Firestore confirms it.
            nestedCollection(value.repository.target as FirebaseFirestore, "businesses", this.activity.ownerUid, "tables").document(newTable.id.toString()).set(newTable);
            val messageRes = if (isEdit) R.string.updated else R.string.added;
            // -1 is Snackbar.LENGTH_SHORT.
            Snackbar.make(this.activity.binding.rootLayout, messageRes, -1).show();
            this.dialog.dismiss();
        }
    }
}
