package app.dashboard.handlers

import C0.S_2
import C0.p0_2
import G.h_2
import a.a_2
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pos.goe.data.model.NavigationItem
import app.ui.binding.IconLabelBinding
import java.util.ArrayList

/**
 * Binds each NavigationItem row and highlights the one whose adapter position equals
 * selectedPosition.
 */
class NavigationAdapter(
    private val items: ArrayList<Any>,
    val context: Context
    ): S_2<p0_2>(){

   @JvmField var selectedPosition = 0

   override fun c(): Int = items.size

   override fun m(parent: ViewGroup, viewType: Int): p0_2 {
      val view = LayoutInflater.from(context).inflate(2131558718, parent, false)
      // Id view yang dicari terakhir, dipakai untuk pesan error jika view tidak ada
      var missingId = 2131362696
      // Each lookup is reached only if the previous view was found, so missingId always names the
      // first absent view.
      val iconView: ImageView? = a_2.C(view, 2131362696)
      if (iconView != null) {
         missingId = 2131362698
         val labelView: TextView? = a_2.C(view, 2131362698)
         if (labelView != null) {
            // The inflated root must be a LinearLayout or this cast throws ClassCastException.
            val binding = IconLabelBinding(view as LinearLayout, iconView, labelView)
            return NavigationViewHolder(this, binding)
         }
      }
      // getResourceName throws Resources.NotFoundException if missingId is not a valid resource
      // id.
      val resourceName = view.resources.getResourceName(missingId)
      throw NullPointerException("Missing required view with ID: ".concat(resourceName))
   }

   override fun l(holder: p0_2, position: Int) {
      val vh = holder as NavigationViewHolder
      val pos = vh.b()
      // -1 means the holder has no adapter position yet, so nothing is bound and the row keeps its
      // previous contents.
      if(pos != -1){
         vh.a.setBackgroundColor(
            h_2.getColor(
               context,
               if (pos == selectedPosition) 2131100448
               else android.R.color.white
            )
         )
         // Every element of items must be a NavigationItem or this cast throws.
         val item = items.get(pos) as NavigationItem
         val b = vh.binding
         b.labelView.text = vh.adapter.context.resources.getString(item.titleResourceId)
         b.iconView.setImageResource(item.icon)
      }
   }
}
