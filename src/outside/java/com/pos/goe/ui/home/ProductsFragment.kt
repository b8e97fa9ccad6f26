package com.pos.goe.ui.home

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.cardview.widget.CardView
import androidx.fragment.app.l1_2
import androidx.fragment.app.z_2
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.d_2
import com.pos.goe.R
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.ProductModel
import com.pos.goe.ui.view.CustomViewPager

import e.f_2

import ea.p_2

import h5.a_2

import h8.e_2

import java.util.ArrayList

import me.relex.circleindicator.CircleIndicator

import na.l_2

import p7.i0_2

import pc.k_2

import ra.n_2

import rd.g0_2
import rd.p1_2
import rd.y0_2

import v9.b_2

import xa.d0_2
import xa.h0_2
import xa.h_2
import xa.j_2
import xa.m_2
import xa.q_2
import xa.u_2
import xa.w_2
import xa.x_2

class ProductsFragment : b_2() {
    private lateinit var binding: p_2
    private lateinit var viewModel: j_2
    private var productAdapter: h_2? = null

    private lateinit var ownerUid: String
    private var searchQuery: String? = null

    private lateinit var currency: String
    private var cartState: y0_2? = null
    private var searchJob: p1_2? = null

    private var products: ArrayList<ProductModel> = ArrayList()
    /**
     * Default column count for the product grid; T replaces it with a value from the resources
     * before it builds the GridLayoutManager.
     */
    private var spanCount = 3
    private val searchViewModel = d_2.j(this, n_2::class, l1_2(3, this), l_2(this, 2), l1_2(4, this))

    override fun I(inflater: LayoutInflater, parent: ViewGroup?): View {
        val view = s().inflate(R.layout.fragment_products, parent, false)
        // missingId always holds the ID of the view being looked up, so the first lookup that
        // returns null skips the rest of the chain and reaches the throw below with that ID. For
        // example, if et_search is absent, the message names et_search and the later views are
        // never looked up.
        var missingId = R.id.btn_checkout
        val btnCheckout = d_2.m(view, R.id.btn_checkout) as CardView?
        if (btnCheckout != null) {
            missingId = R.id.et_search
            val etSearch = d_2.m(view, R.id.et_search) as SearchView?
            if (etSearch != null) {
                missingId = R.id.fragmentContainer
                val fragmentContainer = d_2.m(view, R.id.fragmentContainer) as FrameLayout?
                if (fragmentContainer != null) {
                    missingId = R.id.imageView6
                    val imageView6 = d_2.m(view, R.id.imageView6) as ImageView?
                    if (imageView6 != null) {
                        missingId = R.id.indicator
                        val indicator = d_2.m(view, R.id.indicator) as CircleIndicator?
                        if (indicator != null) {
                            missingId = R.id.rv_item
                            val rvItem = d_2.m(view, R.id.rv_item) as RecyclerView?
                            if (rvItem != null) {
                                missingId = R.id.tv_total_price
                                val tvTotalPrice = d_2.m(view, R.id.tv_total_price) as TextView?
                                if (tvTotalPrice != null) {
                                    missingId = R.id.viewPagerCategory
                                    val viewPagerCategory =
                                        d_2.m(view, R.id.viewPagerCategory) as CustomViewPager?
                                    if (viewPagerCategory != null) {
                                        // Reached only when all eight lookups are non-null; the
                                        // root is cast to LinearLayout, so the layout's root
                                        // element must be one.
                                        binding = p_2(
                                            view as LinearLayout,
                                            btnCheckout,
                                            etSearch,
                                            fragmentContainer,
                                            imageView6,
                                            indicator,
                                            rvItem,
                                            tvTotalPrice,
                                            viewPagerCategory
                                        )
                                        val root = binding.a()
                                        return root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resources = view.resources
        // getResourceName turns the numeric ID into its full resource name, so the message can
        // name the missing view.
        val name = resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(name))
    }

    override fun T(view: View, savedInstanceState: Bundle?) {
        i0("make transaction", "transaction", "ProductsFragment")

        val resources = v()
        // Replaces the default of 3 before the grid layout manager below reads spanCount.
        spanCount = cd.e_2.L(resources)

        // VM
        val factory = kc.a_2.c.g(X())
        val activity = X()
        viewModel =
            f_2(activity, factory).t(j_2::class.java)
        // SETUP OWNER
        val user = g0().d()
        // The !! throws NullPointerException if the user has no ownerUid, and every step below
        // depends on this value.
        ownerUid = user.ownerUid!!
        // A BusinessModel is built from the current user's fields and passed to viewModel.d only
        // when the role is exactly "Owner"; every other role skips this step.
        if (user.role == "Owner") {
            val currentUser = f0
            val updated = BusinessModel(
                currentUser?.let { (it as i0_2).b.a },
                currentUser?.let { (it as i0_2).b.a },
                currentUser?.let { (it as i0_2).b.l },
                packageName = "goepos_free"
            )
            viewModel.d.y(updated)
        }

        viewModel.e.apply {
            // l is called only when the stored value differs from ownerUid, so an unchanged owner
            // id is not passed again.
            if (ownerUid != d()) l(ownerUid)
        }

        // CURRENCY
        currency = g0().a()

        // LISTENERS
        viewModel.m.e(y(), xa.p_2(0, x_2(this, 4)))
        viewModel.d.d(ownerUid).e(y(), xa.p_2(6, x_2(this, 7)))

        //  RECYCLER ADAPTER
        productAdapter = h_2()
        with(binding) {
            with(i as RecyclerView) {
                this@ProductsFragment.r()
                setLayoutManager(GridLayoutManager(spanCount))
                setAdapter(productAdapter)
            }
            // The adapter is attached to the list first, and then its l callback is set to a
            // wrapper of this fragment.
            productAdapter?.l = u_2(this@ProductsFragment)
        }

        // VIEWMODEL LISTENERS
        viewModel.h.e(y(), xa.p_2(2, x_2(this, 1)))
        viewModel.i.e(y(), xa.p_2(3, x_2(this, 2)))
        viewModel.j.e(y(), xa.p_2(4, x_2(this, 3)))
        viewModel.k.e(y(), xa.p_2(5, x_2(this, 0)))

        (binding.e as CardView).setOnClickListener(w6.b_2(this, 9))

        // Built by the same d_2.j call as the searchViewModel field, but with different arguments.
        val searchModel = d_2.j(this, n_2::class, l1_2(1, this), l_2(this, 1), l1_2(2, this)).value as n_2
        searchModel.d.e(y(), xa.p_2(1, x_2(this, 5)))

        (binding.f as SearchView).tag = w(R.string.tag_search_view)
        (binding.f as SearchView).setOnQueryTextListener(d0_2(this, 0))

        // Runs last because it reads productAdapter and binding, which are both set above.
        updateOrientationLayout()
    }

    fun updateOrientationLayout() {
        // Any exception thrown here, including one from a fragment transaction, is printed and
        // then ignored, so the views stay however far the switch had got.
        try {
            val adapter = productAdapter
            if (adapter != null) {
                val resources = v()
                // adapter.m is set to the negation of the same b0 check that picks the branch
                // below, and then f is called on the adapter.
                adapter.m = !cd.e_2.b0(resources)
                adapter.f()
            }

            val resources = v()
            // When b0 is true, the checkout card is hidden and the container is shown with a panel
            // fragment; otherwise the card is shown, the container is hidden, and each fragment
            // listed by the manager is passed to k.
            if (cd.e_2.b0(resources)) {
                val r = v()
                // Focus the search field when a hardware keyboard is available
                if (r.configuration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
                    (binding.f as SearchView).requestFocus()
                }

                (binding.e as CardView).visibility = View.GONE
                (binding.b as FrameLayout).visibility = View.VISIBLE

                // Show the side panel fragment in the container
                val panelFragment = na.m_2()
                // The panel gets the same kind of u_2 wrapper of this fragment that the product
                // adapter uses as its l.
                panelFragment.E0 = u_2(this)

                val fragmentManager = q()
                val transaction = androidx.fragment.app.a_2(fragmentManager)
                // Each pass through this branch creates a new panel fragment and places it in the
                // container by the container's id.
                transaction.l((binding.b as FrameLayout).id, panelFragment, null)
                transaction.e(false)
            }
            else {
                (binding.e as CardView).visibility = View.VISIBLE
                (binding.b as FrameLayout).visibility = View.GONE

                val frags = q().c.q()
                // Each fragment gets its own transaction, committed before the next one is built.
                for (fragment in frags as List<z_2>) {
                    val fragmentManager = q()
                    val transaction = androidx.fragment.app.a_2(fragmentManager)
                    transaction.k(fragment)
                    transaction.e(false)
                }
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapplies the layout choice on each configuration change this fragment receives, such as
        // a hardware keyboard being attached.
        updateOrientationLayout()
    }

    companion object {
        const val DEFAULT_FLAG = 0

        @JvmStatic
        fun addProductToCart(
            activity: ProductsFragment,
            product: ProductModel,
            addons: ArrayList<Any>,
            id: String,
            isFromEdit: Boolean
        ) {
            // The addons, product, id and isFromEdit are wrapped in an h0_2 together with this
            // fragment, which is then passed to a_2.H.
            a_2.H(
                k_2.b(g0_2.b),
                null, 0, h0_2(
                    addons, activity, product, id, true, isFromEdit, null
                ),
                3
            )
        }

        @JvmStatic
        fun showProductDialog(fragment: ProductsFragment, model: ProductModel, isAdded: Boolean) {
            val dialog = Dialog(fragment.Y())
            val item = p_2.b(fragment.s())
            // The dialog's content is a new view inflated from the fragment's inflater, so each
            // call builds a fresh layout.
            val root = item.b as FrameLayout

            dialog.setContentView(root)

            dialog.window?.let { a4.b_2.r(0, it) }

            val addons = ArrayList<Any>()
            val variants = model.variants
            // With null variants the list gets no adapter, so it shows nothing; addons is shared
            // by the adapter's callback and the button listener below.
            val addonAdapter = if (variants != null) m_2(1, variants) else null
            addonAdapter?.l = f1.d_2(addons)

            (item.j as TextView).text = model.name
            (item.i as TextView).text = e_2.v(model.price, fragment.currency)
            (item.f as RecyclerView).run {
                fragment.r()
                setLayoutManager(LinearLayoutManager(1))
                setHasFixedSize(true)
                setAdapter(addonAdapter)
            }

            (item.d as Button).setOnClickListener(
                q_2(item, fragment, model, addons, isAdded, dialog)
            )

            dialog.show()
        }

        @JvmStatic
        fun searchProducts(ctx: ProductsFragment, query: String) {
            with(ctx) {
                // d(null) is called on the previous job before searchJob is replaced, so searchJob
                // only ever holds the newest task, started with this query.
                searchJob?.d(null)
                searchJob = a_2.H(
                    k_2.b(g0_2.b),
                    null,
                    0,
                    w_2(this, query, null),
                    3
                )
            }
        }
    }
}
