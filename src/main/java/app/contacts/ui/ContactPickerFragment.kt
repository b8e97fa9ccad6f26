/*
 * Inflates the contact picker layout, checks that five required views exist and wraps four of them
 * with the root in an ActivityBinding. onViewCreated reads that binding, so onCreateView must run
 * first. onViewCreated gets a ContactSearchViewModel scoped to the host activity and observes a
 * CombinedLiveData of its query, type and contact inputs for the view's lifetime. It then fills
 * the ViewPager2 with a TabPagerAdapter, links the tab strip to it and passes SearchView query
 * text events to a listener.
 */
package app.contacts.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout

import app.base.BaseFragment
import app.receipt2.CombinedLiveData
import androidx.lifecycle.ViewModelProvider
import app.orders.TabPagerAdapter
import app.search.SearchQueryListener as ItemClickCallback
import app.goe.ui.ActionHandler
import com.google.android.material.tabs.TabLayoutMediator as BusinessDetailFragment
import app.itemupdate.FunctionObserver
import app.dispatch.CallbackDispatcher as TabConfigurationCallback
import di.AppContainer
import app.ui.binding.ActivityBinding
import com.pos.goe.R

class ContactPickerFragment : BaseFragment() {
    lateinit var binding: ActivityBinding
    lateinit var viewModel: ContactSearchViewModel

    companion object {
        @JvmField
        val tabTitleIds = intArrayOf(
            2131951678,
            2131952523,
            2131952493,
            2131951841
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        // Inflates against the container for its layout parameters but with attachToRoot false,
        // since the fragment host adds the returned view itself.
        val rootView = layoutInflater.inflate(2131558576, container, false)
        // Required views are checked in a fixed order: back button, search view, tab layout,
        // title, then pager. The first missing view ends the method with a NullPointerException
        // naming its resource, so at most one missing view is reported per inflate.
        val btnBack = rootView.findViewById<ImageButton>(R.id.btn_back)
        if (btnBack != null) {
            val searchView = rootView.findViewById<SearchView>(R.id.search_view)
            if (searchView != null) {
                val tabLayout = rootView.findViewById<TabLayout>(R.id.tab_layout)
                if (tabLayout != null) {
                    val titleText = rootView.findViewById<TextView>(R.id.title_text)
                    if (titleText != null) {
                        val viewPager = rootView.findViewById<ViewPager2>(R.id.view_pager)
                        if (viewPager != null) {
                            // The layout's root must be a ConstraintLayout, or this cast throws
                            // ClassCastException.
                            val constraintLayout = rootView as ConstraintLayout
                            binding = ActivityBinding(
                                constraintLayout,
                                searchView,
                                tabLayout,
                                titleText,
                                viewPager
                            )
                            return constraintLayout
                        }
                        throw NullPointerException(
                            "Missing required view with ID: ".plus(rootView.getResources().getResourceName(R.id.view_pager))
                        )
                    }
                    throw NullPointerException(
                        "Missing required view with ID: ".plus(rootView.getResources().getResourceName(R.id.title_text))
                    )
                }
                throw NullPointerException(
                    "Missing required view with ID: ".plus(rootView.getResources().getResourceName(R.id.tab_layout))
                )
            }
            throw NullPointerException(
                "Missing required view with ID: ".plus(rootView.getResources().getResourceName(R.id.search_view))
            )
        }
        throw NullPointerException(
            "Missing required view with ID: ".plus(rootView.getResources().getResourceName(R.id.btn_back))
        )
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onViewCreated(view: View) {
        val componentActivity = requireActivity()
        val component = AppContainer.Companion
            .getInstance(componentActivity)
        // The provider is scoped to the activity, not this fragment, so every fragment of the same
        // activity that asks here gets one shared ContactSearchViewModel. The container's factory
        // builds it on the first request.
        val factory = ViewModelProvider(this.requireActivity(), component)
        viewModel = factory.get(ContactSearchViewModel::class.java)
        val combinedInput = CombinedLiveData(viewModel.queryInput, viewModel.typeInput, viewModel.contactInput)
        val clickCallback = ActionHandler(this, 24)
        // Observing with the view lifecycle owner stops updates once the view is destroyed and
        // avoids stacking observers when the fragment's view is recreated.
        combinedInput.observe(
            getViewLifecycleOwner(),
            FunctionObserver(16, clickCallback)
        )
        val pagerAdapter = TabPagerAdapter(this.requireActivity(), null)
        val viewPager = binding.viewPager
        val tabLayout = binding.tabLayout
        // The adapter is set before the mediator below attaches, because TabLayoutMediator.attach
        // throws IllegalStateException on a pager with no adapter.
        viewPager.setAdapter(pagerAdapter)
        val tabConfigurationStrategy = TabConfigurationCallback(this, 4)
        // BusinessDetailFragment is the import alias for TabLayoutMediator, which builds one tab
        // per adapter page and keeps tab selection and page position in step.
        BusinessDetailFragment(tabLayout, viewPager, tabConfigurationStrategy).attach()
        val searchView = binding.searchView
        val queryTextListener = ItemClickCallback(this, 27)
        searchView.setOnQueryTextListener(queryTextListener)
    }
}
