/*
 * Shows a paged list of QRIS payment transactions for the signed-in user's owner account, read
 * from Firestore under referencePayment/{ownerUid}/transactions/payment/qris. onCreate checks that
 * every required view exists, builds the binding, loads the user, wires the click handlers and the
 * list, then requests the first page. fetchQrisTransactions reads up to 20 documents, newest
 * first, and stores the last one it reads in transaction, which serves as the cursor for the next
 * call. A snapshot listener on the owner's referencePayment document is set up alongside a
 * LiveData that is observed for the activity's lifetime.
 */
package com.pos.goe.ui.reports.digitalpayment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.base.BaseActivity
import app.ui.binding.BusinessFormBinding
import com.github.ybq.android.spinkit.SpinKitView
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.firestore.Query
import com.pos.goe.R
import com.pos.goe.data.model.base.UserModel
import com.pos.goe.data.model.transaction.DigitalPaymentTransaction
import decoration.LoadProductsCoroutine
import ui.refund.receipt.LiveDataObserver
import ui.listener.ReportViewModel as BusinessDetailFragment
import di.AppContainer
import D7.PaymentResult
import D7.DigitalPaymentClickListener
import D7.DigitalPaymentLazyProvider
import D7.DigitalPaymentResultHandler
import app.receipt2.PosHelper
import datasource.DocumentListener as SnapshotListenerAdapter

class DigitalPaymentReportActivity : BaseActivity() {

    lateinit var binding: BusinessFormBinding
    /**
     * Created on first access through the factory from AppContainer; its repository supplies the
     * Firestore instance that both queries below use.
     */
    val viewModel: BusinessDetailFragment by viewModels { AppContainer.getInstance(this) }
    /**
     * Set in onCreate before any query runs, because both Firestore paths use its ownerUid;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var user: UserModel

    val totalAmount by lazy {
        ""
    }

    /**
     * Built on first use, which is when onCreate attaches it to the list; each fetched page is
     * handed to it through updateItems.
     */
    val adapter by lazy {
        DigitalPaymentLazyProvider(this, 1).invoke() as PaymentResult
    }

    // Last loaded transaction; the next page starts after it
    var transaction: DigitalPaymentTransaction? = null

    companion object {
        const val DEFAULT_INDEX = 0
    }

    // Fetch QRIS histories
    fun fetchQrisTransactions() {
        // The spinner is hidden only inside the success callback, which hides it even when the
        // page comes back empty.
        showLoading()

        val db = viewModel.repository.firebase.firestore
        var query = db.collection("referencePayment")
            .document(user.ownerUid.toString())
            .collection("transactions")
            .document("payment")
            .collection("qris")
            .orderBy("createdAt", Query.Direction.DESCENDING)

        // With no cursor the query starts at the newest document; otherwise it resumes strictly
        // after the createdAt of the last loaded item, so with descending order each call returns
        // the next 20 older records.
        transaction?.let {
            query = query.startAfter(it.createdAt)
        }

        query.limit(20)
            .get()
            .addOnSuccessListener { snapshot ->
                if (snapshot != null && !snapshot.isEmpty) {
                    val data: MutableList<Any> = mutableListOf()
                    for (document in snapshot.documents) {
                        // This local shadows the field, which is why the cursor update below needs
                        // this@DigitalPaymentReportActivity; a null mapping result is skipped.
                        val transaction =
                            document.toObject(DigitalPaymentTransaction::class.java)?.apply {
                                this.id = document.id
                            }

                        transaction?.let {
                            data.add(it)
                            // Overwritten for every item, so after the loop it holds the oldest
                            // record of the page; for example, items with createdAt 50 down to 31
                            // leave the cursor at 31.
                            this@DigitalPaymentReportActivity.transaction = it
                        }
                    }
                    adapter.updateItems(data)
                }
                hideLoading()
            }
    }

    private fun showLoading() {
        binding.spinner.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        binding.spinner.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_business_detail, null, false)
        // Look up the required views; the first missing one is reported below
        var missingId = R.id.appBarLayout
        // Each lookup sets missingId first, so an early return@run leaves it naming the first
        // absent view, and control falls through to the throw after the block. Views tested only
        // against null must exist but are not kept in the binding.
        run {
            if (ViewBindings.findChildViewById<AppBarLayout>(view, missingId) == null) return@run
            missingId = R.id.backButton
            val backButton = ViewBindings.findChildViewById<ImageButton>(view, missingId) ?: return@run
            missingId = R.id.saveButton
            val saveButton = ViewBindings.findChildViewById<Button>(view, missingId) ?: return@run
            missingId = R.id.cancelButton
            val cancelButton = ViewBindings.findChildViewById<Button>(view, missingId) ?: return@run
            missingId = R.id.spinner
            val spinner = ViewBindings.findChildViewById<SpinKitView>(view, missingId) ?: return@run
            missingId = R.id.list
            val list = ViewBindings.findChildViewById<RecyclerView>(view, missingId) ?: return@run
            missingId = R.id.toolbarTitle
            if (ViewBindings.findChildViewById<TextView>(view, missingId) == null) return@run
            missingId = R.id.toolbar
            if (ViewBindings.findChildViewById<Toolbar>(view, missingId) == null) return@run
            missingId = R.id.title
            val title = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run

            val root = view as ConstraintLayout
            binding = BusinessFormBinding().also {
                it.backButton = backButton
                it.saveButton = saveButton
                it.cancelButton = cancelButton
                it.spinner = spinner
                it.list = list
                it.title = title
            }
            setContentView(root)
            // Loaded before the snapshot listener and the first fetch, both of which read
            // user.ownerUid.
            user = session().current()
            binding.backButton.setOnClickListener(DigitalPaymentClickListener(this, 0))
            binding.title.text = PosHelper.formatCurrency(totalAmount, 0f)

            // Observe the owner's payment reference document
            val paymentReference = MutableLiveData<Any>()
            // The listener is handed paymentReference, the same LiveData that is observed on the
            // next line; that observation is tied to this activity's lifecycle.
            viewModel.repository.firebase.firestore.collection("referencePayment")
                .document(user.ownerUid.toString())
                .addSnapshotListener(SnapshotListenerAdapter(paymentReference, 2))
            paymentReference.observe(this, LiveDataObserver(2, DigitalPaymentResultHandler(this, 0)))

            // This is the first access to adapter, so it is created here.
            binding.list.adapter = adapter
            binding.list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            binding.list.addItemDecoration(LoadProductsCoroutine(this))
            binding.saveButton.setOnClickListener(DigitalPaymentClickListener(this, 1))
            (binding.cancelButton as Button).setOnClickListener(DigitalPaymentClickListener(this, 2))
            // Clears the cursor so that the first fetch starts from the newest transaction.
            transaction = null
            (binding.cancelButton as Button).visibility = View.GONE
            fetchQrisTransactions()
            // Returning here skips the throw, which is reached only when a view lookup fails.
            return
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
