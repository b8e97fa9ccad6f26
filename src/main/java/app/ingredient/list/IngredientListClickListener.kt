/*
 * Handles taps on the ingredient list: kind 0 opens the ingredient dialog with no ingredient, and
 * any other kind closes the activity.
 */
package app.ingredient.list

import android.view.View
import com.pos.goe.ui.ingredient.ListIngredientActivity

class IngredientListClickListener(
    val activity: ListIngredientActivity,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0    -> activity.showIngredientDialog(null)
            else    -> activity.finish()
        }
    }
}
