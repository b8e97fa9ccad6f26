/*
 * Row holder for a home tile that keeps its binding and the adapter that binds it.
 */
package app.discount2

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemHomeTileBinding

class DiscountItemViewHolder(val adapter: DiscountItemAdapter, val binding: ItemHomeTileBinding) : RecyclerView.ViewHolder(binding.root)
