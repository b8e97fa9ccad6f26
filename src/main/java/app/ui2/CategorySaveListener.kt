/*
 * Handles the category screen's two buttons, chosen by kind. Kind 0 checks the name typed into the
 * activity's input. When that name is non-empty and not used by any loaded category, it saves a
 * new category under the activity's owner, selects it and clears the input. Any other kind returns
 * the activity's current selection under the extra "result category" with result code 310 and
 * closes the screen.
 */
package app.ui2

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import app.login.DialogClickListener
import com.pos.goe.R
import com.pos.goe.data.model.base.CategoryModel
import com.pos.goe.data.model.base.map.Category
import com.pos.goe.ui.category.CategoryActivity
import java.util.ArrayList
import java.util.UUID

class CategorySaveListener(val activity: CategoryActivity, val kind:Int): View.OnClickListener {

    override fun onClick(p0: View) {


        when(kind){
            0->{
                val name = activity.binding.nameInput
                val categoryModel =
                    CategoryModel(
                        UUID.randomUUID().toString(), activity.ownerUid, name.text.toString()
                    )
                val id = categoryModel.name.toString()
                // An empty name only sets an error on the input and focuses it; nothing is saved.
                if (id.isEmpty()) {
                    name.error = activity.resources.getString(R.string.please_enter_category_name)
                    name.requestFocus()
                }else {
                    val categoryList: ArrayList<String> = arrayListOf()
                    activity.categories.forEach {
                        categoryList.add(it.name.toString())
                    }
                    // Names compare with equals, so the check is case-sensitive: "Food" and "food"
                    // count as different.
                    if(categoryList.contains(id)){
                        val dialog = AlertDialog.Builder(activity)
                        dialog.setTitle(activity.resources.getString(R.string.none))
                        dialog.setMessage(activity.resources.getString(R.string.category_exists))
                        dialog.setPositiveButton(
                            activity.getString(R.string.ok), DialogClickListener(8)
                        )
                        dialog.create().show()

                    }else{
                        activity.viewModel.repository.saveCategory(categoryModel)
                        val adapter = activity.adapter
                        // The new model becomes the adapter's selected item before the refresh, so
                        // the redraw marks it.
                        adapter.selectedItem = categoryModel
                        adapter.notifyDataSetChanged()
                        // Keeps the activity's selection in step with the adapter's, so the other
                        // kind's button later returns this category.
                        activity.selectedCategory =
                            Category(categoryModel.id, categoryModel.name)
                        name.setText("")
                    }
                }
            }
            else->{
                val data = Intent()
                data.putExtra("result category", activity.selectedCategory)
                activity.setResult(310, data)
                activity.finish()
            }
        }
    }
}
