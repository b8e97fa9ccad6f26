/*
 * Shows one day's expense entries, with expense and income totals, for a date published by the
 * shared DashboardViewModel. onCreateView must succeed first: it inflates the layout, checks every
 * required child and builds binding, which onViewCreated and onActivityResult then read.
 * onViewCreated takes both view models from the activity. For each non-null date string from
 * dashboardViewModel.messages, it rewrites the date header, zeroes both totals, shows
 * configProvider only for today and subscribes to ExpenseViewModel's query for that date. Each
 * query emission either fills the list and sums the totals, or clears it and shows an empty-state
 * message naming the date.
 */
package app.dashboard

import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.PosListAdapter
import app.base.BaseFragment
import app.currency.FunctionObserverAdapter
import app.dashboard.handlers.DashboardViewModel
import di.AppContainer
import app.listeners.ClickHandler
import app.receipt2.PosHelper
import app.ui.binding.DailyExpensesBinding as LocalStorageProvider
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.pos.goe.data.model.base.ExpenseModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DashboardFragment : BaseFragment() {

    lateinit var binding: LocalStorageProvider
    lateinit var viewModel: ExpenseViewModel
    lateinit var dashboardViewModel: DashboardViewModel
    lateinit var ownerUid: String
    lateinit var selectedDate: String
    var currency: String = "IDR"

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reacts only when request code 401 returns result 402; a missing Intent or extra counts
        // as false, which selects the second of the two string resources.
        if(requestCode == 401){
            if(resultCode == 402){
                val isAddExpense = data?.getBooleanExtra("extra result add expense", false) ?: false
                val messageId = if (isAddExpense) 2131952640 else 2131951992
                // -1 is Snackbar.LENGTH_SHORT; the snackbar is anchored on
                // binding.contextProvider, so binding must already be set.
                Snackbar.make(binding.contextProvider, resources.getString(messageId), -1).show()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?): View {
        // attachToRoot is false because the fragment host adds the returned root to container
        // itself.
        val view = inflater.inflate(2131558565, container, false)
        // id of the last checked child view, reported when that view is missing
        var missingId = 2131361978
        // Children are checked in a fixed order, and the first null ends the chain, leaving
        // missingId at that child's id.
        val addButton = ViewBindings.findChildViewById<View>(view, 2131361978) as FloatingActionButton?
        if (addButton != null) {
            missingId = 2131362067
            // The CardView and the ImageView below only have to exist; neither is stored in the
            // binding.
            if (ViewBindings.findChildViewById<View>(view, 2131362067) as CardView? != null) {
                missingId = 2131362127
                val emptyLayout = ViewBindings.findChildViewById<View>(view, 2131362127) as ConstraintLayout?
                if (emptyLayout != null) {
                    missingId = 2131362378
                    if (ViewBindings.findChildViewById<View>(view, 2131362378) as ImageView? != null) {
                        missingId = 2131362836
                        val expenseList = ViewBindings.findChildViewById<View>(view, 2131362836) as RecyclerView?
                        if (expenseList != null) {
                            missingId = 2131363028
                            val executorProvider = ViewBindings.findChildViewById<View>(view, 2131363028) as TextView?
                            if (executorProvider != null) {
                                missingId = 2131363153
                                val cacheProvider = ViewBindings.findChildViewById<View>(view, 2131363153) as TextView?
                                if (cacheProvider != null) {
                                    missingId = 2131363203
                                    val readerProvider = ViewBindings.findChildViewById<View>(view, 2131363203) as TextView?
                                    if (readerProvider != null) {
                                        missingId = 2131363287
                                        val writerProvider = ViewBindings.findChildViewById<View>(view, 2131363287) as TextView?
                                        if (writerProvider != null) {
                                            missingId = 2131363289
                                            val clockProvider = ViewBindings.findChildViewById<View>(view, 2131363289) as TextView?
                                            if (clockProvider != null) {
                                                // The root itself must be a ConstraintLayout; any
                                                // other type fails here with ClassCastException
                                                // instead of the exception at the end.
                                                val root = view as ConstraintLayout
                                                // binding is assigned only on this path; reading it
                                                // earlier throws
                                                // UninitializedPropertyAccessException.
                                                binding = LocalStorageProvider(root, addButton, emptyLayout, expenseList,
                                                        executorProvider, cacheProvider, readerProvider, writerProvider,
                                                        clockProvider)
                                                return root
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric id into its
        // resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View) {
        val container = AppContainer.getInstance(requireActivity())
        // Because the activity is the owner, both view models survive view recreation, and
        // anything else in this activity that asks with that owner gets the same instances.
        viewModel = ViewModelProvider(requireActivity(), container).get(ExpenseViewModel::class.java) as ExpenseViewModel
        dashboardViewModel = ViewModelProvider(requireActivity(), container).get(DashboardViewModel::class.java) as DashboardViewModel
        ownerUid = session().currentUser().ownerUid.toString()
        // currency is read once here and used for every total formatted later, including the
        // totals set inside the observers.
        currency = session().currency
        binding.optionsProvider.layoutManager = LinearLayoutManager(requireContext())
        binding.writerProvider.text = PosHelper.formatCurrency(currency, 0.00f)
        binding.configProvider.setOnClickListener(ClickHandler(this, 20))
        session().currentUser()
        // Null emissions are skipped; a non-null date must be in yyyy-MM-dd form, or parse throws.
        dashboardViewModel.messages.observe(viewLifecycleOwner, FunctionObserverAdapter(11, { date: String? ->
            if (date != null) {
                selectedDate = date
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val parsedDate = sdf.parse(date)!!
                val sdf2 = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
                binding.cacheProvider.text = sdf2.format(parsedDate)
                binding.writerProvider.text = PosHelper.formatCurrency(currency, 0.00f)
                binding.clockProvider.text = PosHelper.formatCurrency(currency, 0.00f)
                // Today's date in the same pattern and locale, so the two strings are equal only
                // when the selected day is today.
                val selectedSdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().time)
                if (selectedDate == selectedSdf) {
                    binding.configProvider.visibility = View.VISIBLE
                } else {
                    binding.configProvider.visibility= View.GONE
                }
                // A new query and observer are attached each time the date changes; earlier
                // observers stay bound to this view's lifecycle but ignore dates no longer selected.
                val queryDate = selectedDate
                viewModel.loadDailyExpenses(ownerUid, selectedDate).observe(viewLifecycleOwner,  FunctionObserverAdapter(11, { data ->
                    if (queryDate != selectedDate) return@FunctionObserverAdapter Unit
                    // A null emission is not handled here: the cast lets null through, but the !!
                    // below throws on it.
                    val currentData = data as ArrayList<ExpenseModel>?
                    if (currentData!!.isNotEmpty()) {
                        // A new adapter is created for every emission, so each snapshot replaces
                        // the whole list.
                        val expensesAdapter = PosListAdapter(currentData, selectedDate, requireContext())
                        binding.optionsProvider.setHasFixedSize(true)
                        binding.optionsProvider.adapter = expensesAdapter
                        // Totals are summed per entry, with nulls counted as zero; for example,
                        // totalPrice 10.5 and null with incomeTotalPrice null and 4.0 give an
                        // expense total of 10.5 and an income total of 4.0.
                        var totalExpense = 0.00f
                        var totalIncome = 0.00f
                        currentData.forEach {
                            val expense = it.totalPrice ?: 0.00f
                            totalExpense += expense
                            val income = it.incomeTotalPrice ?: 0.00f
                            totalIncome += income
                        }
                        binding.clockProvider.text = PosHelper.formatCurrency(currency, totalIncome)
                        binding.writerProvider.text = PosHelper.formatCurrency(currency, totalExpense)
                        binding.storeProvider.visibility = View.GONE
                        binding.optionsProvider.visibility = View.VISIBLE
                        binding.executorProvider.visibility = View.VISIBLE

                    } else {
                        binding.executorProvider.visibility = View.GONE
                        binding.optionsProvider.visibility= View.GONE
                        // Detaching the adapter removes the previous emission's rows from the now
                        // hidden list.
                        binding.optionsProvider.adapter = null
                        binding.storeProvider.visibility= View.VISIBLE
                        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                        val parsedDate = sdf.parse(selectedDate)!!
                        val sdf2 = SimpleDateFormat("EEEE, dd MMMM yyyy", Locale.getDefault())
                        // The empty-state text receives the date in a long weekday, day, month and
                        // year form as its format argument.
                        binding.readerProvider.text = getString(2131952196, sdf2.format(parsedDate))
                        binding.executorProvider.visibility= View.GONE
                        binding.writerProvider.text = PosHelper.formatCurrency(currency, 0.00f)
                        binding.clockProvider.text = PosHelper.formatCurrency(currency, 0.00f)
                    }
                }))
            }
        }))
    }
}
