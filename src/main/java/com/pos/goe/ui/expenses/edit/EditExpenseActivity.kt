/*
 * Shows one expense item taken from a parent expense record passed in the launching intent, with
 * its category, price, note, last update time and edit history. Deleting is offered only when the
 * selected date is today and the item is not already deleted. onCreate reads the intent extras and
 * fills the screen. saveExpenseEdit then rebuilds the parent's item list with the chosen item
 * marked deleted, recomputes the expense and income totals and passes the result to the view
 * model. ownerUid and parentData are lateinit, so onCreate must run before saveExpenseEdit.
 */
package com.pos.goe.ui.expenses.edit

import decoration.LoadProductsCoroutine
import androidx.activity.result.contract.ActivityResultContracts
import app.currency.FunctionObserverAdapter
import app.dispatch.CallbackDispatcher
import app.receipt2.PosHelper
import app.ui.adapter.MultiTypeAdapter
import app.ui.binding.EditExpenseBinding as ListScreenBinding
import app.util2.ValueHelpers
import expenses.ExpenseClickListener
import expenses.ExpenseSelectListener
import expenses.ExpenseViewModel
import di.AppContainer
import com.google.firebase.Timestamp
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData as D_2
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.textfield.TextInputLayout
import com.pos.goe.R
import com.pos.goe.data.model.base.DailyExpenseModel
import com.pos.goe.data.model.base.ExpenseModel
import com.pos.goe.data.model.base.array.ExpenseItem
import com.pos.goe.data.model.base.array.ExpenseItemHistory
import com.pos.goe.data.model.base.map.Category
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class EditExpenseActivity : BaseActivity() {
    lateinit var binding: ListScreenBinding
    lateinit var viewModel: ExpenseViewModel
    lateinit var ownerUid: String
    lateinit var parentData: ExpenseModel
    /**
     * Item shown on screen; if no child extra is passed, it falls back to the parent's first item.
     */
    var childItem: ExpenseItem? = null
    /**
     * Id used in saveExpenseEdit to find the item again inside parentData.items.
     */
    var selectedItemId: String? = null
    var selectedDate: String? = null
    var category: Category? = null
    var parentSnapshot: ExpenseModel? = null
    private var observer: D_2<*>? = null
    /**
     * Passed on as the history entry's user field, the new item's cashdrawerId and the
     * currentUserId argument of saveExpense.
     */
    var currentUserId: String? = null

    val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), CallbackDispatcher(this, 20)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ListScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val factory = AppContainer.getInstance(this)
        viewModel = ViewModelProvider(this, factory).get(ExpenseViewModel::class.java)
        val data = currentSession().currentUser()
        ownerUid = data.ownerUid.toString()
        // The non-null assertion makes onCreate throw if the parent extra is absent.
        parentData = intent.extras?.getParcelable<ExpenseModel>("extra expense parent")!!
        childItem = intent.extras?.getParcelable<ExpenseItem>("extra expense child")
        selectedDate = intent.getStringExtra("extra selected date")
        // An empty items list makes get(0) throw; a null list leaves childItem null.
        if (childItem == null) childItem = parentData.items?.get(0)
        selectedItemId = childItem?.id
        category = parentData.category

        // Cash drawer data is observed only for the Cashier and Owner roles.
        if (data.role == "Cashier" || data.role.toString() == "Owner") {
            (viewModel.repository.openCashDrawer(ownerUid, data.uid.toString()))
                .observe(this, FunctionObserverAdapter(18, ExpenseSelectListener(this, 1)))
        }
        binding.dateText.text = category?.name
        // Dots are stripped from the formatted currency text before it is put in the input.
        binding.priceInput.setText(PosHelper.formatCurrency(null, childItem?.price).replace(".", ""))
        binding.noteText.setText(childItem?.note)
        binding.amountText.visibility = View.VISIBLE
        binding.amountText.text =
            getString(R.string.sale_amount, childItem?.updatedAt?.let {
                // Converts the Timestamp to epoch milliseconds, e.g. seconds 1000 and nanoseconds
                // 500000000 give 1000500.
                ValueHelpers.formatDate(
                    it.seconds * 1000 + it.nanoseconds / 1000000,
                    SimpleDateFormat("E, dd MMM yy - HH:mm", Locale.getDefault())
                )
            })
        binding.emailLayout.setPadding(0, 0, 0, 0)
        binding.subtitleText.text =
            StringBuilder("${childItem?.time} - ${parentData.category?.name}")
        binding.summaryRow.visibility = View.GONE
        binding.statusText.visibility = View.GONE

        val passwordLayout = binding.passwordLayout as TextInputLayout
        val submitRow = binding.submitRow as TextInputLayout
        val cancelButton = binding.cancelButton
        val confirmButton = binding.confirmButton
        // A null or differently formatted selectedDate never equals today's yyyy-MM-dd string, so
        // the screen falls back to read-only.
        val isToday = selectedDate == SimpleDateFormat(
            "yyyy-MM-dd",
            Locale.getDefault()
        ).format(Calendar.getInstance().time)
        // Read-only mode hides the save icon, the buttons and both input layouts.
        if (!isToday || childItem?.status == "Deleted") {
            binding.logoImage.visibility = View.INVISIBLE
            confirmButton.visibility = View.GONE
            cancelButton.visibility = View.GONE
            submitRow.visibility = View.GONE
            passwordLayout.visibility = View.GONE
        } else {
            binding.filterRow.visibility = View.VISIBLE
            confirmButton.visibility = View.VISIBLE
            cancelButton.visibility = View.VISIBLE
            submitRow.visibility = View.VISIBLE
            passwordLayout.visibility = View.VISIBLE

            confirmButton.setOnClickListener {
                //Delete saleItem child
                saveExpenseEdit(true, true)
            }
            cancelButton.setOnClickListener { finish() }
            // The save icon saves the edited amount and note; the category row picks another category.
            binding.logoImage.setOnClickListener(ExpenseClickListener(this, 1))
            binding.firstCard.setOnClickListener {
                ExpenseClickListener(this, 2).onClick(it)
            }
        }

        binding.backButton.setOnClickListener { finish() }
        if (childItem?.history != null) {
            binding.titleText.visibility = View.VISIBLE
            binding.itemList.visibility = View.VISIBLE
            binding.itemList.layoutManager = LinearLayoutManager(this)
            binding.itemList.setHasFixedSize(true)
            binding.itemList.adapter = MultiTypeAdapter(1, childItem?.history!!)
            // The decoration is added only when none is attached, so the list gets a single copy.
            if (binding.itemList.itemDecorationCount == 0) {
                binding.itemList.addItemDecoration(
                    LoadProductsCoroutine(this)
                )
            }
        }
    }

    /**
     * Marks the selected item deleted and saves the whole parent record; forDelete controls
     * whether the screen closes afterwards.
     */
    fun saveExpenseEdit(forDelete: Boolean = false, deletePerItem: Boolean) {
        val expenses: ArrayList<ExpenseItem> = arrayListOf()
        val dailyExpense = DailyExpenseModel(
            ownerUid = ownerUid,
            date = parentData.date,
            month = parentData.date?.substring(0, 7)
        )
        // Collects every item with the selected id, so duplicates are all removed below and
        // replaced by a single new item.
        val selectedItem =
            parentData.items?.filter { it.id == selectedItemId }
        val userData = currentSession().currentUser()

        //Update child item and send back to database
        val history: ArrayList<ExpenseItemHistory> =
            ArrayList(childItem?.history ?: listOf())
        // Appends a history entry that keeps the item's note and price as they were before this
        // change.
        history.add(
            ExpenseItemHistory(
                note = childItem?.note,
                oldPrice = childItem?.price,
                createdAt = Timestamp(Date()),
                userId = userData.uid,
                userName = userData.displayName,
                category = category?.name,
                currentUserId,
                status = "Deleted",
                0F
            )
        )
        val newItem = ExpenseItem(
            id = selectedItemId,
            note = childItem?.note,
            price = childItem?.price,
            time = childItem?.time,
            status = "Deleted",
            createdAt = childItem?.createdAt,
            updatedAt = Timestamp(Date()),
            deletedAt = Timestamp(Date()),
            history = history,
            userId = userData.uid,
            userName = userData.displayName,
            cashdrawerId = currentUserId,
            pemasukan = childItem?.pemasukan
        )

        // Copies the parent's items so the new list can be edited without changing
        // parentData.items.
        parentData.items?.let { expenses.addAll(it) }
        // The replacement is appended at the end of the list, so the deleted item's position
        // changes.
        selectedItem?.let {
            expenses.removeAll(it)
            expenses.add(newItem)
        }

        var totalExpenses = 0F
        var totalIncome = 0F

        // Deleted items are left out of both totals, e.g. an active expense of 10, an active
        // income of 5 and a deleted item of 3 give totalExpenses 10 and totalIncome 5.
        expenses.forEach {
            if (it.status != "Deleted")

                if (it.isPemasukan())
                    totalIncome += it.price ?: 0F
                else
                    totalExpenses += it.price ?: 0F
        }

        // Builds a new parent record from the rebuilt list and the totals rather than changing
        // parentData.
        val parent = ExpenseModel(
            id = parentData.id,
            ownerUid = ownerUid,
            null,
            totalPrice = totalExpenses,
            category = parentData.category,
            items = expenses,
            date = parentData.date,
            incomeTotalPrice = totalIncome
        )

        // The price is read here but its value is not used
        if (deletePerItem) childItem?.price
        // The non-null assertion on parentData.date throws if the parent has no date.
        viewModel.saveExpense(
            currentUserId = currentUserId,
            request = parent,
            dailyExpense = dailyExpense,
            ownerUid = ownerUid,
            selectedDate = parentData.date!!,
            isIncome = newItem.isPemasukan()
        )
        // Only calls that pass forDelete as true close the screen after saving.
        if (forDelete) finish()
    }

    companion object {
        const val NO_RESULT = 0
    }
}
