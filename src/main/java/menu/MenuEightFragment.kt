/*
 * Inflates the reports layout and fills its pager with two stock fragments. It then binds the tab
 * bar to the pager, so each tab titles one page.
 */
package menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseFragment
import app.orders.TabPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.pos.goe.R

/**
 * The drawer's Stock page (entry 8): the day's stock of the products and of the ingredients, one
 * tab each (stock.StockOverviewFragment and ui.stock.StockOverviewFragment, which both follow the
 * date picked from the dashboard's bar), in the reports page's layout of a tab bar over a pager.
 */
class MenuEightFragment : BaseFragment() {

    /**
     * Because the reports layout is reused, it must contain the view_pager and tab_layout ids that
     * onViewCreated looks up.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View =
        inflater.inflate(R.layout.fragment_reports, container, false)

    override fun onViewCreated(view: View) {
        val pager = view.findViewById<ViewPager2>(R.id.view_pager)
        // The list order sets the page order: product stock at position 0, ingredient stock at 1.
        pager.adapter = TabPagerAdapter(this, listOf(stock.StockOverviewFragment(), ui.stock.StockOverviewFragment()))
        // Attach runs after the adapter is set, because TabLayoutMediator refuses to attach to a
        // pager that has no adapter. Every position other than 0 gets the ingredient title.
        TabLayoutMediator(view.findViewById<TabLayout>(R.id.tab_layout), pager) { tab, position ->
            tab.setText(if (position == 0) R.string.label_stock_product else R.string.label_stock_ingredient)
        }.attach()
    }
}
