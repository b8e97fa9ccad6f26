/*
 * Checks two rules of the drawer screens: how EndDrawerActivity works out the cash expected from
 * the totals it is handed, and that empty amounts are refused on both the end form and the open
 * form. Each test saves a preferred owner user first and builds its screen with setup(), which
 * takes it through creation to resumed before any click. The totals are pushed straight through
 * UiCallbackLambda, so no sale has to exist.
 */
package com.pos.goe.ui.settings.cashdrawer

import android.content.Intent
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import ui.cashdrawer.OpenDrawerFragment
import android.widget.TextView
import app.receipt2.PosHelper
import app.receipt2.PreferencesManager
import app.ui.callbacks.UiCallbackLambda
import com.pos.goe.data.model.base.CashdrawerModel
import com.pos.goe.data.model.base.UserModel
import com.pos.goe.data.model.support.ExpenseAndIncomeTotal
import com.pos.goe.data.model.support.Sales
import com.pos.goe.ui.settings.cashdrawer.currentdrawer.EndDrawerActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Closing and opening the cash drawer: the cash expected in it, and an empty amount refused. */
@RunWith(RobolectricTestRunner::class)
class EndDrawerTest {
    @Test
    fun theExpectedCashIsTheFloatPlusIncomeLessExpensesPlusCashSales() {
        val app = RuntimeEnvironment.getApplication()
        // Saved before the screen is built, so the user is already in preferences when setup()
        // runs the screen's creation.
        PreferencesManager(app).savePreferredUser(UserModel(uid = "u1", ownerUid = "u1", role = "Owner"))
        val intent = Intent(app, EndDrawerActivity::class.java)
            .putExtra("extra_cashdrawer", CashdrawerModel(id = "d1", cashStarting = 100f))
        val screen = Robolectric.buildActivity(EndDrawerActivity::class.java, intent).setup().get()

        // The totals as the drawer's observer hands them on: sales first, expenses and income second.
        UiCallbackLambda(screen, 6).invoke(Pair(Sales(total = 500f, cash = 300f, card = 200f), ExpenseAndIncomeTotal(expenseTotal = 5f, incomeTotal = 20f)))
        // 100 float + 20 income − 5 expenses + 300 cash = 415; the 200 by card and the 500 total
        // are not counted as cash in the drawer.
        assertEquals(415f, screen.endDrawerAmount)

        // No totals yet: only the float.
        UiCallbackLambda(screen, 6).invoke(Pair(null, null))
        // With both halves null, nothing is added or taken off, and the expected amount falls back
        // to the 100 float.
        assertEquals(100f, screen.endDrawerAmount)
        // The expected text is built with the same formatter and currency as the screen, so the
        // check holds whatever currency is set.
        assertEquals(PosHelper.formatCurrency(screen.currency, 100f), (screen.binding.endDrawerAmount as TextView).text.toString())
    }

    @Test
    fun anEmptyAmountIsRefusedWithAMessageNamingIt() {
        val app = RuntimeEnvironment.getApplication()
        PreferencesManager(app).savePreferredUser(UserModel(uid = "u1", ownerUid = "u1", role = "Owner"))
        // Ending a drawer with no counted cash.
        val end = Robolectric.buildActivity(EndDrawerActivity::class.java, Intent(app, EndDrawerActivity::class.java)
            .putExtra("extra_cashdrawer", CashdrawerModel(id = "d1", cashStarting = 100f))).setup().get()
        // The check runs on the click itself, so the error is set without running the looper.
        end.binding.actionButton.performClick()
        assertEquals("Amount is required", end.binding.priceInput.error.toString())

        // Opening a drawer with no float.
        val drawer = Robolectric.buildActivity(CashdrawerActivity::class.java).setup().get()
        // Runs the main looper so the fragment transaction commits before the open form is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle()
        val open = drawer.supportFragmentManager.fragments.filterIsInstance<OpenDrawerFragment>().first()
        open.binding.contentView.performClick()
        assertEquals("Amount must not be empty", open.binding.amountInput.error.toString())
    }
}
