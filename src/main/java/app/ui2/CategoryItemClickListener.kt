package app.ui2

import android.view.View
import com.pos.goe.data.model.base.CategoryModel

class CategoryItemClickListener(val adapter: CategoryAdapter, val model:CategoryModel, val kind:Int):View.OnClickListener {

    override fun onClick(p0: View) {
        // Kind 1 (the row's button) deletes; 0 (the row) and anything else (its mark) choose the
        // category. The callback must be a CategoryItemCallback or the cast throws.
        when(kind){
            0->{
                val fragment = adapter.onItemClickCallback as CategoryItemCallback
                fragment.onItemClicked(model )
            }1->{
            val fragment = adapter.onItemClickCallback as CategoryItemCallback
                fragment.onDeleteClicked(model )

        }else->{
        val fragment = adapter.onItemClickCallback as CategoryItemCallback
                fragment.onItemClicked(model )

        }
        }

    }

}
