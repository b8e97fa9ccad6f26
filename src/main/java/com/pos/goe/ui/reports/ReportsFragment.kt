/*
 * Builds the reports screen as a tab strip over a two-page pager for daily and monthly reports.
 * onCreateView inflates the layout and checks the required views before storing the binding.
 * onViewCreated must run after it because it reads that binding. It fetches the activity-scoped
 * view model, installs the pager adapter and links each tab to its page and title.
 */
package com.pos.goe.ui.reports

import app.orders.TabPagerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseFragment
import com.google.android.material.tabs.TabLayout
import com.pos.goe.R
import androidx.lifecycle.ViewModelProvider as f_2
import factory.ViewModelFactory
import reports.ReportsViewModel
import com.google.android.material.tabs.TabLayoutMediator as o_2
import ui.report.DailyReportFragment
import ui.report.MonthlyReportFragment
import app.ui.binding.TabPagerBinding

class ReportsFragment : BaseFragment() {
    lateinit var binding: TabPagerBinding

    /**
     * Looks up each required view in turn, and id always holds the ID being checked. If tab_layout
     * is found but view_pager is not, the thrown message names view_pager. The binding is assigned
     * only on the path where both views exist.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.fragment_reports, container, false)
        var id = R.id.tab_layout
        val tabLayout: TabLayout? = view.findViewById(R.id.tab_layout)
        if (tabLayout != null) {
            id = R.id.view_pager
            val viewPager: ViewPager2? = view.findViewById(R.id.view_pager)
            if (viewPager != null) {
                binding = TabPagerBinding(view as ConstraintLayout, tabLayout, viewPager, 9)
                return binding.root
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        analytics("reports", "reports", "ReportsFragment")
        val factory = ViewModelFactory.getInstance(requireActivity())
        // Created on the activity's scope so that the day and month pages can reach the same instance.
        val viewModel = f_2(requireActivity(), factory).get(ReportsViewModel::class.java)
        (activity as AppCompatActivity).let {
            val viewPager = binding.viewPager as ViewPager2
            val tabLayout = binding.tabLayout as TabLayout
            // One page per title, in the order of tabTitles, so positions stay in range for the
            // mediator.
            viewPager.adapter = TabPagerAdapter(it, listOf(DailyReportFragment(), MonthlyReportFragment()))

            // TabLayoutMediator calls the lambda once per pager position, so position 0 gets
            // R.string.day and 1 gets R.string.month. attach() needs the adapter already set,
            // which is why it follows the adapter assignment.
            o_2(tabLayout, viewPager) { tab, position ->
                tab.setText(tabTitles[position])
            }.attach()
        }
    }

    companion object {
        /**
         * The index equals the pager position, so this order must match the fragment list given to
         * the adapter.
         */
        private val tabTitles = intArrayOf(
            R.string.day,
            R.string.month
        )
    }
}
