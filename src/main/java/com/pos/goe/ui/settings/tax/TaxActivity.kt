/*
 * Builds the tax settings screen by inflating its layout, resolving each required child view into
 * the binding, and only then calling setContentView. It then gets a TaxViewModel from the app
 * container, loads taxes for the signed-in owner through the view model's repository, and observes
 * them for the activity's lifetime. The list gets a vertical layout with an item decoration, and
 * two buttons get click listeners. The binding, view model and owner id are lateinit, so they can
 * only be read after onCreate has assigned them.
 */
package com.pos.goe.ui.settings.tax

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.ui.binding.ActivityTaxBinding as LocalStorageProvider
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import di.AppContainer
import app.currency.FunctionObserverAdapter
import decoration.LoadProductsCoroutine
import support.ViewModelCreator
import support.createViewModel
import app.settings.tax.TaxClickListener
import app.settings.tax.TaxDataLambda
import app.settings.tax.TaxViewModel
import util.ViewFinder

class TaxActivity : BaseActivity() {

    /**
     * Assigned in onCreate from the resolved views; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: LocalStorageProvider
    lateinit var viewModel: TaxViewModel
    /**
     * Owner id read from preferences as a string; it is the key passed to loadTaxes.
     */
    lateinit var ownerUid: String

    /** The signed-in session (the tax form reads the owner from it). */
    val userSession get() = preferences

    companion object {
        private const val DEFAULT_INT = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(2131558496, null, false)

        // Looks up a child of the inflated layout and fails with its resource name when it is absent
        fun findRequired(id: Int): View = ViewFinder.findChild(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Looked up only so that a missing view fails at once; it is not passed into the binding.
        findRequired(2131361906) as AppBarLayout
        val button = findRequired(2131361978) as Button
        val imageButton = findRequired(2131361989) as ImageButton
        val editText = findRequired(2131362251) as TextInputEditText
        val editText1 = findRequired(2131362268) as TextInputEditText
        val radioGroup = findRequired(2131362322) as RadioGroup
        val radioButton = findRequired(2131362772) as RadioButton
        val radioButton1 = findRequired(2131362775) as RadioButton
        val recyclerView = findRequired(2131362832) as RecyclerView
        findRequired(2131363015) as TextInputLayout
        findRequired(2131363048) as Toolbar
        val textView = findRequired(2131363077) as TextView
        // The inflated root must itself be a ConstraintLayout, or this cast throws
        // ClassCastException.
        val root = view as ConstraintLayout
        binding = LocalStorageProvider(
            root, button, imageButton, editText, editText1, radioGroup,
            radioButton, radioButton1, recyclerView, textView
        )

        setContentView(root)

        // The view model is created after setContentView through a factory built on the app
        // container singleton.
        viewModel = ViewModelCreator(this, AppContainer.getInstance(this))
            .createViewModel(TaxViewModel::class) as TaxViewModel

        ownerUid = preferences.user.ownerUid.toString()

        // The observation is bound to this activity's lifecycle, so updates stop once it is
        // destroyed.
        viewModel.repository.loadTaxes(ownerUid!!)
            .observe(this, FunctionObserverAdapter(10, TaxDataLambda(this, 0)))

        // Vertical and not reversed, so the first tax appears at the top.
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        (binding.recyclerView as RecyclerView).apply {
            setLayoutManager(layoutManager)
            // The decoration is added once here, so onCreate adds exactly one per created
            // activity.
            addItemDecoration(LoadProductsCoroutine(this@TaxActivity))
        }

        (binding.addTaxRowButton as ImageButton).setOnClickListener(TaxClickListener(this, 0))

        (binding.saveButton as Button).setOnClickListener(TaxClickListener(this, 1))
    }

}
