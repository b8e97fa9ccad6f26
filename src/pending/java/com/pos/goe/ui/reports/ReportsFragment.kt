package com.pos.goe.ui.reports

import adapter.TabPagerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseFragment
import com.bumptech.glide.d_2
import com.google.android.material.tabs.TabLayout
import com.pos.goe.R
import e.f_2
import factory.ViewModelFactory
import reports.ReportsViewModel
import v6.o_2
import viewbinding.TabPagerBinding

class ReportsFragment : BaseFragment() {
    lateinit var binding: TabPagerBinding

    /**
     * Same staged lookup as the receipts screen: id names the view whose absence triggers the
     * exception.
     */
    override fun I(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = s().inflate(R.layout.fragment_reports, container, false)
        var id = R.id.tab_layout
        val tabLayout: TabLayout? = d_2.m(view, R.id.tab_layout)
        if (tabLayout != null) {
            id = R.id.view_pager
            val viewPager: ViewPager2? = d_2.m(view, R.id.view_pager)
            if (viewPager != null) {
                binding = TabPagerBinding(view as ConstraintLayout, tabLayout, viewPager, 9)
                return binding.root
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        analytics("reports", "reports", "ReportsFragment")
        val factory = ViewModelFactory.getInstance(X())
        // Created on the X() scope so that the day and month pages can reach the same instance.
        val viewModel = f_2(X(), factory).t(ReportsViewModel::class.java)
        (r() as AppCompatActivity).let {
            val viewPager = binding.viewPager as ViewPager2
            val tabLayout = binding.tabLayout as TabLayout
            // The page count comes from tabTitles.size, so adding a title adds a page and keeps
            // positions in range for the mediator.
            viewPager.adapter = TabPagerAdapter(it, tabTitles.size)

            o_2(tabLayout, viewPager) { tab, position ->
                tab.setText(tabTitles[position])
            }.a()
        }
    }

    companion object {
        private val tabTitles = intArrayOf(
            R.string.day,
            R.string.month
        )
    }
}
