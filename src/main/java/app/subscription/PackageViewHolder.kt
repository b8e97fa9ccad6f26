/*
 * Listens for taps on the whole row and passes the package last bound by the adapter to
 * didChoosePackage; before any bind, a tap does nothing.
 */
package app.subscription

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.revenuecat.purchases.Package

class PackageViewHolder(
    itemView: View, val didChoosePackage: (Package) -> Unit
) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    var aPackage: Package? = null

    override fun onClick(v: View) {
        aPackage?.let {
            didChoosePackage(it)
        }
    }

    init {
        itemView.setOnClickListener(this)
    }
}
