package app.ui2

import android.view.View
import com.pos.goe.data.model.base.CategoryModel

class CategoryItemClickListener(val adapter: CategoryAdapter, val model:CategoryModel, val kind:Int):View.OnClickListener {

    override fun onClick(p0: View) {
        // Kind 0 opens, 1 edits and anything else deletes. The callback must be a
        // BusinessDetailFragment or the cast throws.
        when(kind){
            0->{
                val fragment = adapter.onItemClickCallback as BusinessDetailFragment
                fragment.onItemClicked(model )
            }1->{
            val fragment = adapter.onItemClickCallback as BusinessDetailFragment
                fragment.onEditClicked(model )

        }else->{
        val fragment = adapter.onItemClickCallback as BusinessDetailFragment
                fragment.onDeleteClicked(model )

        }
        }

    }

}
