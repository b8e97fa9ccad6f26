/*
 * Routes a click on a variant row to the adapter's extra, cast to OnItemClickCallback: tag 0 edits
 * the variant and any other tag deletes it.
 */
package app.product.edit

import android.view.View
import app.listeners.MultiTypeAdapter
import com.pos.goe.data.model.base.array.Variant

class ItemClickListener(
    val adapter: MultiTypeAdapter,
    val variant: Variant,
    val tag: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (tag) {
            0 -> (adapter.extra as OnItemClickCallback).onEditVariant(variant)
            else -> (adapter.extra as OnItemClickCallback).onDeleteVariant(variant)
        }
    }
}
