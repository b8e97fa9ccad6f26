package com.pos.goe.ui.receipts

import adapter.TabPagerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.w_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import base.BaseFragment
import com.bumptech.glide.d_2
import com.google.android.material.tabs.TabLayout
import com.pos.goe.R
import e.f_2
import factory.ViewModelFactory
import livedata.CombinedLiveData
import receipts.ReceiptsViewModel
import v6.o_2

class ReceiptsFragment : BaseFragment() {
    lateinit var binding: w_2
    lateinit var viewModel: ReceiptsViewModel

    /**
     * Checks five views in order, and id tracks the one being checked. If et_search is absent, the
     * message names et_search and the later views are never looked up. The binding is set, and the
     * root returned, only when all five are found.
     */
    override fun I(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = s().inflate(R.layout.fragment_receipts, container, false)
        var id = R.id.btn_date_picker
        val btnDatePicker: ImageButton? = d_2.m(view, R.id.btn_date_picker)
        if (btnDatePicker != null) {
            id = R.id.et_search
            val etSearch: SearchView? = d_2.m(view, R.id.et_search)
            if (etSearch != null) {
                id = R.id.tab_layout
                val tabLayout: TabLayout? = d_2.m(view, R.id.tab_layout)
                if (tabLayout != null) {
                    id = R.id.tv_date_range
                    val tvDateRange: TextView? = d_2.m(view, R.id.tv_date_range)
                    if (tvDateRange != null) {
                        id = R.id.view_pager
                        val viewPager: ViewPager2? = d_2.m(view, R.id.view_pager)
                        if (viewPager != null) {
                            val root = view as ConstraintLayout
                            binding = w_2(root, btnDatePicker, etSearch, tabLayout, tvDateRange, viewPager)
                            return root
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun P() {
        super.P()
        // The three sources are combined in the order query, startDate, endDate. The observer
        // reads only it.second and it.third, the positions of startDate and endDate, for the two
        // placeholders of txt_text_date_range.
        CombinedLiveData(viewModel.query, viewModel.startDate, viewModel.endDate).e(y()) {
            (binding.e as TextView).text = getString(R.string.txt_text_date_range, it.second, it.third)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        analytics("receipts", "receipts", "ReceiptsFragment")
        val factory = ViewModelFactory.getInstance(X())
        viewModel = f_2(X(), factory).t(ReceiptsViewModel::class.java)
        val mainActivity = r() as FragmentActivity
        // The mediator indexes tabTitles by page position, so this adapter's page count must not
        // exceed its four entries.
        val pagerAdapter = TabPagerAdapter(mainActivity)
        val viewPager = binding.f as ViewPager2
        val tabLayout = binding.d as TabLayout

        viewPager.adapter = pagerAdapter
        o_2(tabLayout, viewPager) { tab, position ->
            tab.setText(tabTitles[position])
        }.a()

        (binding.c as SearchView).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Both callbacks return true to mark the event handled and pass the text unchanged,
            // possibly null, to search. Each keystroke searches as well as each submit.
            override fun onQueryTextSubmit(query: String?): Boolean = true.also { viewModel.search(query) }

            override fun onQueryTextChange(newText: String?): Boolean = true.also { viewModel.search(newText) }
        })
    }

    companion object {
        /**
         * This order gives All, Sales, Refunds and Credits the tab positions 0 to 3.
         */
        private val tabTitles = intArrayOf(
            R.string.all,
            R.string.sales,
            R.string.refunds,
            R.string.credits
        )
    }
}
