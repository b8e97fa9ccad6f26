package app.tables

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TableItemBinding

/** A table tile (list_item_table); callback is the adapter whose onItemClick gets the tapped table. */
class TableViewHolder(val callback: ItemListAdapter, val binding: TableItemBinding) : RecyclerView.ViewHolder(binding.card)
