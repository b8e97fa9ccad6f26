/*
 * Shows each suggested contact as one padded TextView row of name and phone, and hands a tapped
 * contact to onPick.
 */
package app.contacts

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pos.goe.data.model.base.Contact

/** The customers found while a name is typed; tapping one runs onPick. */
class ContactSuggestionAdapter(val context: Context, private val onPick: (Contact) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Callers fill this list and then call refresh(); the adapter keeps no other copy.
     */
    val selection = ArrayList<Contact>()

    fun refresh() = notifyDataSetChanged()

    override fun getItemCount() = selection.size

    /**
     * Rows are plain TextViews built in code and padded in pixels, with no layout file.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(24, 16, 24, 16) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A missing name or phone is left out of the row's text instead of appearing as null.
        val contact = selection[position]
        (holder.itemView as TextView).text = listOfNotNull(contact.name, contact.phoneNumber).joinToString(" ")
        holder.itemView.setOnClickListener { onPick(contact) }
    }
}
