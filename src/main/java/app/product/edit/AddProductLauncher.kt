/*
 * Works as a no-argument function object for the product list screen, choosing its action by
 * actionId. Id 0 starts the add-product screen for a result, passing the currently selected
 * category. Ids 1 to 4 and any other id load and return one of the floating-button animations.
 */
package app.product.edit

import android.content.Intent
import android.view.animation.AnimationUtils
import com.pos.goe.R
import com.pos.goe.data.model.base.map.Category
import com.pos.goe.ui.product.AddProductActivity
import com.pos.goe.ui.product.AllProductAndDiscountActivity

class AddProductLauncher(private val activity: AllProductAndDiscountActivity, private val actionId: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (actionId) {
            // Returns Unit after starting the activity, while every other branch returns an
            // Animation, so callers must cast by id.
            0 -> {
                val model = activity
                with(model) {
                    // When no category is selected the extra is null, and only id and name are
                    // copied into the new Category.
                    val category = viewModel.categories.value?.let {
                        Category(id = it.id, name = it.name)
                    }
                    // The result arrives in the activity's onActivityResult with request code 100.
                    startActivityForResult(Intent(model, AddProductActivity::class.java)
                        .putExtra("extra_category", category), 100)
                }
                Unit
            }
            1 -> AnimationUtils.loadAnimation(activity, R.anim.rotate_open_anim)
            2 -> AnimationUtils.loadAnimation(activity, R.anim.from_bottom_anim)
            3 -> AnimationUtils.loadAnimation(activity, R.anim.to_bottom_anim)
            4 -> AnimationUtils.loadAnimation(activity, R.anim.rotate_close_anim)
            else -> AnimationUtils.loadAnimation(activity, R.anim.fab_close)
        }
    }
}
