/*
 * Lets a user enter an amount and a note for an expense or income under a chosen category and
 * date, and passes valid input to SaveExpenseListener. onCreate reads the user, the last category
 * and the date from preferences and the intent. It then observes the expenses for that owner, date
 * and category. When the category has no name, it opens ExpenseCategoryActivity with request code
 * 400. The picker's 410 result carries a new category, which is stored in preferences and re-runs
 * observeExpenses so the observed data follows the current category.
 */
package com.pos.goe.ui.expenses.add

import app.expense.ExpenseClickListener
import app.expense.ExpenseFieldSetter
import app.expense.SaveExpenseListener
import app.expense.ExpenseViewModel
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LiveData as D_2
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import com.pos.goe.R
import com.pos.goe.data.model.base.ExpenseModel
import com.pos.goe.data.model.base.map.Category
import com.pos.goe.ui.expenses.category.ExpenseCategoryActivity
import app.ui.binding.AddExpenseBinding as ListScreenBinding
import di.AppContainer
import java.util.Calendar
import app.currency.FunctionObserverAdapter
import utils.isNotPositive as isPositiveNumber
import com.google.android.material.snackbar.Snackbar

class AddExpenseActivity : BaseActivity() {

    lateinit var binding: ListScreenBinding
    lateinit var viewModel: ExpenseViewModel
    var expense: ExpenseModel? = null
    var pendingValue: String? = null
    var expenseLiveData: D_2<*>? = null
    lateinit var ownerUid: String
    lateinit var category: Category
    lateinit var date: String

    /**
     * Observers on the previous LiveData are removed first, so a category change does not leave
     * the old query feeding this screen. expense is cleared on each call. With no category name it
     * stops there and nothing new is observed.
     */
    fun observeExpenses() {
        if (expenseLiveData?.hasObservers() == true) expenseLiveData?.removeObservers(this)
        expense = null

        val categoryName = category.name ?: return
        expenseLiveData = viewModel.repository.getExpenses(ownerUid, date, categoryName)
        expenseLiveData?.observe(this, FunctionObserverAdapter(14, ExpenseFieldSetter(this, 0)))
    }

    /**
     * Checks run in order and only the first failure is shown: empty amount, unparsable amount, an
     * amount for which isPositiveNumber is true, empty note, then a category without an id. For
     * example "12,50" becomes "12.50", parses, and goes on to the later checks.
     */
    fun saveExpense(isIncome: Boolean) {
        val addExpense = { note: String, value: String ->
            SaveExpenseListener(this, isIncome, note, value).onClick(null, 0)
        }

        val note = binding.noteText.text.toString()
        // A ',' is read as the decimal separator, as is a '.', since BigDecimal parsing needs '.'
        // for decimals; a value that still fails toBigDecimalOrNull shows the format error.
        val value = binding.previewPanel.text.toString()
            .replace(",", ".")

        when {

            value.isEmpty() -> {
                binding.previewPanel.error = resources.getString(R.string.required_field)
                binding.previewPanel.requestFocus()
            }

            value.toBigDecimalOrNull() == null -> {
                binding.previewPanel.error = resources.getString(R.string.expense_format_error)
                binding.previewPanel.requestFocus()
            }

            value.isPositiveNumber() -> {
                binding.previewPanel.error = resources.getString(R.string.submit_non_positive)
                binding.previewPanel.requestFocus()
            }

            note.isEmpty() -> {
                binding.noteText.error = resources.getString(R.string.required_field)
                binding.noteText.requestFocus()
            }

            // A category that has a name but no id can reach this check, so saving waits until one
            // with an id is picked. The -1 is Snackbar.LENGTH_SHORT.
            category.id == null -> {
                Snackbar.make(binding.rootLayout, R.string.choose_expenses_category, -1).show()
            }

            else -> {
                addExpense(note, value)
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ListScreenBinding.inflate(layoutInflater)
        setContentView(binding.rootLayout)
        viewModel = ViewModelProvider(this, AppContainer.getInstance(this)).get(ExpenseViewModel::class.java)

        val preferredUser = preferences.user
        ownerUid = preferredUser.ownerUid.toString()
        category = preferences.lastExpensesCategory
        date = intent.extras?.getString("extra expense date").toString()

        // The cash drawer is only opened for the Cashier or Owner roles; users with any other role
        // skip this call.
        if (preferredUser.role == "Cashier" || preferredUser.role.toString() == "Owner") {
            viewModel.repository.openCashDrawer(ownerUid, preferredUser.uid.toString())
                .observe(this, FunctionObserverAdapter(14, ExpenseFieldSetter(this, 1)))
        }
        // This call must come after ownerUid, category and date are assigned, because
        // observeExpenses reads all three and they are lateinit.
        observeExpenses()

        binding.headerLayout.setOnClickListener(ExpenseClickListener(this, 0))
        binding.footerLayout.setOnClickListener(ExpenseClickListener(this, 1))
        binding.backButton.setOnClickListener(ExpenseClickListener(this, 2))
        binding.firstCard.setOnClickListener(ExpenseClickListener(this, 3))

        // Use the last chosen category, otherwise ask the user to pick one.
        if (category.name != null) {
            binding.titleText.text = category.name
        } else {
            // Request code 400 is the value onActivityResult checks for. The current category is
            // passed so the picker can read it as its starting selection.
            startActivityForResult(Intent(this, ExpenseCategoryActivity::class.java).apply {
                putExtra("extra expense category", category)
            }, 400)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the picker's 410 result is handled. Any other code, such as a plain back press,
        // leaves the screen unchanged.
        if (requestCode == 400) {
            if (resultCode == 410) {
                val returnedCategory = data?.getParcelableExtra<Category>("result category")

                // A missing extra keeps the old category and skips the reload, but the title below
                // is still refreshed.
                if (returnedCategory != null) {
                    category = returnedCategory
                    preferences.lastExpensesCategory = category
                    observeExpenses()
                }

                // The change Snackbar appears only when the category has a name. A category
                // without a name shows the "other" text as its title.
                binding.titleText.text = if (category.name != null) {
                    Snackbar.make(
                        binding.rootLayout,
                        resources.getString(R.string.category_changed_message, category.name), -1
                    ).show()
                    category.name
                } else {
                    resources.getString(R.string.other)
                }
            }
        }
    }

    companion object {
        const val RESULT_DEFAULT_CODE = 0
    }

}
