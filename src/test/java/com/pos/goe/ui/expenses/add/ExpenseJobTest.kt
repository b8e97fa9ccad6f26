/*
 * Exercises the expenses page through three flows: adding an expense, adding an income under the
 * same category, and editing an expense from the day's list. expensesPage signs up a new owner and
 * opens the dashboard straight on that page. openAddScreen clicks the add button and, because the
 * add screen asks for a category first, runs the category picker and returns its result. The tests
 * check both the page's views and the stored day entry, read from
 * expenses/{uid}/daily/{selectedDate}/list. Results from finished screens are passed back to their
 * starters by hand through the Robolectric shadows.
 */
package com.pos.goe.ui.expenses.add

import com.pos.goe.JobSteps.idle
import com.pos.goe.JobSteps.open
import com.pos.goe.JobSteps.signUpAndSignIn
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.dashboard.DashboardFragment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.pos.goe.R
import com.pos.goe.ui.dashboard.DashboardActivity
import com.pos.goe.ui.expenses.category.ExpenseCategoryActivity
import com.pos.goe.ui.expenses.edit.EditExpenseActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Expenses: the drawer's expenses page, a new category, an expense and an income, the day's list and totals. */
@RunWith(RobolectricTestRunner::class)
class ExpenseJobTest {
    @After
    fun signOut() = FirebaseAuth.getInstance().signOut()

    /**
     * Collects the text of every TextView in the tree, depth first in child order; other leaf
     * views add nothing. For example, one day row yields ["Supplies", "25.000"].
     */
    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString())

    /** Signs up and in as a new owner and opens the drawer's expenses page (host 3). */
    private fun expensesPage(email: String): Pair<DashboardActivity, DashboardFragment> {
        signUpAndSignIn(email)
        val dashboard = open(DashboardActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), DashboardActivity::class.java).putExtra("extra host", 3))
        return dashboard to dashboard.supportFragmentManager.fragments.filterIsInstance<DashboardFragment>().first()
    }

    /** The add button opens the add screen; the first time it asks for a category, here a new one typed in. */
    private fun openAddScreen(dashboard: DashboardActivity, page: DashboardFragment): Pair<AddExpenseActivity, Intent> {
        page.binding.configProvider.performClick()
        val addIntent = shadowOf(dashboard).nextStartedActivity
        val add = open(AddExpenseActivity::class.java, addIntent)
        // The add screen starts the picker by itself when it opens, so that request is already
        // waiting here.
        val pickerIntent = shadowOf(add).nextStartedActivity
        val picker = open(ExpenseCategoryActivity::class.java, pickerIntent)
        picker.binding.categoryInput.setText("Supplies")
        picker.binding.addCategoryButton.performClick()
        idle()
        // The picker's result intent carries the new category back, and the title below shows that
        // it arrived.
        shadowOf(add).receiveResult(pickerIntent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        idle()
        assertEquals("Supplies", add.binding.titleText.text.toString())
        return add to addIntent
    }

    /**
     * The path depends on the signed-in user's uid (the !! throws if no one is signed in) and on
     * the page's selected date. The result is read without waiting.
     */
    private fun savedEntries(page: DashboardFragment): List<DocumentSnapshot> =
        FirebaseFirestore.getInstance().collection("expenses").document(FirebaseAuth.getInstance().currentUser!!.uid)
            .collection("daily").document(page.selectedDate).collection("list").get().result.documents

    @Test
    fun anExpenseAddedOnTheExpensesPageIsListedWithTheDayTotal() {
        val (dashboard, page) = expensesPage("expense-owner@shop.test")
        // This view is visible while the day has no entries and is GONE once one exists, as
        // checked further down.
        assertEquals(View.VISIBLE, page.binding.storeProvider.visibility)

        val (add, addIntent) = openAddScreen(dashboard, page)
        add.binding.previewPanel.setText("25000")
        add.binding.noteText.setText("Paper")
        // This submits as an expense. footerLayout submits as an income, as the income test's
        // flags show.
        add.binding.headerLayout.performClick()
        idle()
        assertTrue(add.isFinishing)
        // The add screen has already finished itself after saving, and its result is delivered to
        // the dashboard here by hand.
        shadowOf(dashboard).receiveResult(addIntent, shadowOf(add).resultCode, shadowOf(add).resultIntent)
        idle()

        assertTrue(texts(dashboard.window.decorView).contains(dashboard.getString(R.string.expense_added)))
        val list = page.binding.optionsProvider.apply { measure(1000, 1000); layout(0, 0, 1000, 1000) }
        assertEquals(listOf("Supplies", "25.000"), texts(list.getChildAt(0)))
        assertEquals("Rp 25.000", page.binding.writerProvider.text.toString())
        assertEquals(View.GONE, page.binding.storeProvider.visibility)
        val saved = savedEntries(page).single()
        assertEquals("Supplies", saved.get("category.name"))
        // The stored number is converted through Number because Firestore may return it as a Long
        // or a Double.
        assertEquals(25000.0, (saved.get("totalPrice") as Number).toDouble(), 0.0)
        assertEquals("Paper", (saved.get("items") as List<Map<String, Any?>>).single()["note"])
    }

    @Test
    fun anIncomeJoinsItsCategorysEntryAndIsTotalledApartFromExpensesAndANonPositiveAmountIsRefused() {
        val (dashboard, page) = expensesPage("expense-income@shop.test")
        val (add, _) = openAddScreen(dashboard, page)
        // An amount of 0 is refused at once: an error appears on the amount field and the screen
        // stays open without any idle.
        add.binding.previewPanel.setText("0")
        add.binding.noteText.setText("Nothing")
        add.binding.headerLayout.performClick()
        assertEquals(add.getString(R.string.submit_non_positive), add.binding.previewPanel.error.toString())
        assertFalse(add.isFinishing)
        add.binding.previewPanel.setText("25000")
        add.binding.noteText.setText("Paper")
        add.binding.headerLayout.performClick()
        idle()

        // The category is remembered: the next entry goes straight to the amount.
        page.binding.configProvider.performClick()
        // Because the category is remembered, no picker is started this time, and the add screen
        // opens directly.
        val income = open(AddExpenseActivity::class.java, shadowOf(dashboard).nextStartedActivity)
        assertEquals("Supplies", income.binding.titleText.text.toString())
        income.binding.previewPanel.setText("10000")
        income.binding.noteText.setText("Returned paper")
        income.binding.footerLayout.performClick()
        idle()

        // The income and the expense share one row and one stored entry. The expense total stays
        // at 25000, the income shows apart as 10000 in incomeTotalPrice, and the item flags read
        // [false, true] in entry order.
        assertEquals(1, page.binding.optionsProvider.adapter!!.itemCount)
        assertEquals("Rp 25.000", page.binding.writerProvider.text.toString())
        assertEquals("Rp 10.000", page.binding.clockProvider.text.toString())
        val saved = savedEntries(page).single()
        assertEquals(10000.0, (saved.get("incomeTotalPrice") as Number).toDouble(), 0.0)
        assertEquals(listOf(false, true), (saved.get("items") as List<Map<String, Any?>>).map { it["pemasukan"] })
    }

    @Test
    fun anExpenseOpenedFromTheDaysListIsEditedAndItsNewAmountIsInTheDayTotal() {
        val (dashboard, page) = expensesPage("expense-edit@shop.test")
        val (add, _) = openAddScreen(dashboard, page)
        add.binding.previewPanel.setText("25000")
        add.binding.noteText.setText("Paper")
        add.binding.headerLayout.performClick()
        idle()

        // The day's row opens to its items; the item opens its edit screen.
        val list = page.binding.optionsProvider.apply { measure(1000, 1000); layout(0, 0, 1000, 1000) }
        list.getChildAt(0).performClick()
        // Clicking the row expands it, and the nested item list must be laid out on its own before
        // its children exist.
        val items = list.getChildAt(0).findViewById<RecyclerView>(R.id.rv_row_items).apply { measure(1000, 1000); layout(0, 0, 1000, 1000) }
        // The filter keeps only the note and the signed amount; "(-)" marks the item as an
        // expense.
        assertEquals(listOf("Paper", "(-) 25.000"), texts(items.getChildAt(0)).filter { it == "Paper" || it.startsWith("(") })
        items.getChildAt(0).performClick()
        val edit = open(EditExpenseActivity::class.java, shadowOf(dashboard).nextStartedActivity)
        assertEquals("25000", edit.binding.priceInput.text.toString())
        edit.binding.priceInput.setText("30000")
        edit.binding.noteText.setText("Paper and pens")
        edit.binding.logoImage.performClick()
        idle()

        assertTrue(edit.isFinishing)
        assertEquals("Rp 30.000", page.binding.writerProvider.text.toString())
        val item = (savedEntries(page).single().get("items") as List<Map<String, Any?>>).single()
        // Editing replaces the one item in place: its note and price change, and its status reads
        // "Updated".
        assertEquals(listOf("Paper and pens", 30000.0, "Updated"), listOf(item["note"], (item["price"] as Number).toDouble(), item["status"]))
    }
}
