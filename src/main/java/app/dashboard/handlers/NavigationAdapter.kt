/*
 * Builds the rows of the dashboard's navigation list, each row an icon and a label taken from a
 * NavigationItem. onCreateViewHolder inflates the row layout and checks that both child views
 * exist before wrapping them in an IconLabelBinding. onBindViewHolder fills the icon and label and
 * gives the row whose position equals selectedPosition a highlight colour, with white for every
 * other row.
 */
package app.dashboard.handlers

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pos.goe.data.model.NavigationItem
import app.ui.binding.IconLabelBinding
import java.util.ArrayList

class NavigationAdapter(
    private val items: ArrayList<NavigationItem>,
    val context: Context
    ): RecyclerView.Adapter<RecyclerView.ViewHolder>(){

   /**
    * Read only in onBindViewHolder, so a row's background changes only when that row is bound
    * again.
    */
   @JvmField var selectedPosition = 0

   override fun getItemCount(): Int = items.size

   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      // attachToRoot is false because the RecyclerView attaches the row itself, while the parent
      // still supplies the layout params.
      val view = LayoutInflater.from(context).inflate(2131558718, parent, false)
      // Id view yang dicari terakhir, dipakai untuk pesan error jika view tidak ada
      var missingId = 2131362696
      // The icon is looked up first; if it is missing, missingId still holds the icon's id for the
      // error message.
      val iconView: ImageView? = ViewBindings.findChildViewById(view, 2131362696)
      if (iconView != null) {
         missingId = 2131362698
         val labelView: TextView? = ViewBindings.findChildViewById(view, 2131362698)
         if (labelView != null) {
            // The inflated root must be a LinearLayout, or this cast throws ClassCastException.
            val binding = IconLabelBinding(view as LinearLayout, iconView, labelView)
            return NavigationViewHolder(this, binding)
         }
      }
      val resourceName = view.resources.getResourceName(missingId)
      throw NullPointerException("Missing required view with ID: ".plus(resourceName))
   }

   override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      val vh = holder as NavigationViewHolder
      // Uses the holder's current adapter position rather than the position argument; -1 (no
      // position) skips binding, so the row keeps its old content.
      val pos = vh.adapterPosition
      if(pos != -1){
         vh.itemView.setBackgroundColor(
            ContextCompat.getColor(
               context,
               if (pos == selectedPosition) 2131100448
               else android.R.color.white
            )
         )
         val item = items.get(pos) as NavigationItem
         val b = vh.binding
         b.labelView.text = vh.adapter.context.resources.getString(item.titleResourceId)
         b.iconView.setImageResource(item.icon)
      }
   }
}
