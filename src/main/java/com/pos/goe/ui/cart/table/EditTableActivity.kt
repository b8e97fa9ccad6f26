/*
 * Screen for managing the owner's tables: it shows them in a spaced grid that updates live and
 * opens a dialog to add or edit one. onCreate reads the owner id from the session before
 * subscribing, because observeTables is keyed by it. Every emitted list is handed to a
 * TableListUpdater, and both the back button and the add button go to TableEditClickListener
 * instances. showEditDialog serves both add and edit, switching on whether a table is passed.
 */
package com.pos.goe.ui.cart.table

import androidx.lifecycle.Observer
import app.ui.binding.ActivityEditTableBinding
import ui.listener.ActionClickListener
import ui.listener.DismissDialogListener
import app.channel.ChannelNameResolver
import app.coroutines.PermissionUtils
import app.tables.ItemListAdapter
import app.tables.TableEditClickListener
import app.tables.TableListUpdater
import app.tables.TableSaveClickListener
import app.tables.TableViewModel
import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.pos.goe.R
import com.pos.goe.data.model.base.TableModel
import com.pos.goe.utils.GridLayoutManagerCustom
import app.ui.binding.ItemInputDialogBinding
import app.receipt2.SpacingItemDecoration
import app.base.BaseActivity

class EditTableActivity : BaseActivity() {

    lateinit var binding: ActivityEditTableBinding

    val tableViewModel: TableViewModel by viewModels()

    lateinit var tableAdapter: ItemListAdapter
    lateinit var ownerUid: String

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditTableBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnBack.setOnClickListener(
            TableEditClickListener(this, 0)
        )
        ownerUid = sessionManager().getUser().ownerUid.toString()

        // The adapter must exist before the grid below is given it. Its TableListUpdater is built
        // with 0, while the observer's one is built with 1.
        tableAdapter = ItemListAdapter(
            TableListUpdater(this, 0)
        )
        binding.rvTables.apply {
            layoutManager = GridLayoutManagerCustom(this@EditTableActivity, ChannelNameResolver.getColumnCount(resources))
            adapter = tableAdapter
            addItemDecoration(
                SpacingItemDecoration(PermissionUtils.dpToPx(this@EditTableActivity, 6f))
            )
        }

        binding.fabAddTable.setOnClickListener(
            TableEditClickListener(this, 1)
        )

        tableViewModel.observeTables(ownerUid).observe(
            this,
            Observer { TableListUpdater(this, 1)(it) }
        )
    }

    fun showEditDialog(table: TableModel?) {
        val dialogBinding = ItemInputDialogBinding.inflate(layoutInflater)
        val dialog = Dialog(this)
        dialog.setContentView(dialogBinding.root)

        // A null table means a new table: the title, the name field and the delete button keep
        // their layout defaults, and only close and save are wired.
        val isUpdate = table != null

        if (isUpdate) {
            dialogBinding.tvTitle.text = getString(R.string.text_title_edit_table)
            dialogBinding.etTableName.setText(table?.name.toString())
            dialogBinding.btnDelete.visibility = View.VISIBLE
            dialogBinding.btnDelete.isClickable = true
            dialogBinding.btnDelete.setOnClickListener(ActionClickListener(this, table, dialog, 14))
        }

        dialogBinding.ivClose.setOnClickListener(DismissDialogListener(dialog, 12))

        // The save listener receives the input binding, the mode flag, the table (null when
        // adding) and the dialog, so the same button serves both modes.
        dialogBinding.btnSave.setOnClickListener(
            TableSaveClickListener(dialogBinding, this, isUpdate, table, dialog)
        )

        dialog.show()
    }

}
