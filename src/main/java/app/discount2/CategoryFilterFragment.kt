/*
 * Shows a grid of categories and lets the pager update which one is selected. onCreateView
 * inflates the binding. onViewCreated then reads three arguments, "categories", "column" and
 * "selected_category_id", and builds a CategoryAdapter from them. The two listener fields are
 * copied into the adapter only at that moment, so they must be set before the view is created.
 * filterCategories keeps the arguments and the live adapter in step, so the selection survives a
 * view that is not built yet or is rebuilt later.
 */
package app.discount2

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.binding.FragmentCategoryFilterBinding as CategoryFilterBinding
import com.pos.goe.data.model.base.CategoryModel
import com.pos.goe.utils.GridLayoutManagerCustom

class CategoryFilterFragment : Fragment() {

    var binding: CategoryFilterBinding? = null
    var onCategoryClick: CategorySelectListener? = null
    /**
     * Besides being handed to the adapter, whether this is non-null is passed as the adapter's
     * fourth constructor argument.
     */
    var onFilterChange: CategorySelectCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = CategoryFilterBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that filterCategories returns early once the view is gone, instead of
        // reaching a destroyed RecyclerView.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = arguments
        if (args != null) {
            // The list must be present, or the !! when building the adapter throws; a missing
            // "column" reads as 0.
            val flatCategories = args.getParcelableArrayList<CategoryModel>("categories")
            val spanCount =  args.getInt("column")
            val selectedCategoryId = args.getString("selected_category_id")
            
            val adapter = CategoryAdapter(
                flatCategories!!,
                requireContext(),
                selectedCategoryId,
                onFilterChange != null
            )

            // Later changes to either listener field do not reach this adapter; it keeps the
            // values held at this point.
            adapter.listener = this.onCategoryClick
            adapter.host = this.onFilterChange

            binding!!.apply {
                recyclerView.layoutManager = GridLayoutManagerCustom(requireContext(), spanCount)
                recyclerView.adapter = adapter
                // With no animator, rebinding an item after a selection change redraws it at once,
                // without a change animation.
                recyclerView.itemAnimator = null
            }
        }
    }

    fun filterCategories(newText: String?) {
        // A page whose view is not made yet takes the selection when the pager creates it.
        arguments?.putString("selected_category_id", newText)
        if (binding == null) return
        // A null adapter, or one that is not a CategoryAdapter, fails the cast; the exception is
        // printed and the selection stays only in the arguments.
        try {
            val adapter = binding!!.recyclerView.adapter
            (adapter as CategoryAdapter).setSelectedId(newText)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
