package app.ingredientlist

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ServiceChargeItemBinding

/** A row of the ingredient list (list_item_sc): the card with the name and the unit. */
class IngredientViewHolder(val binding: ServiceChargeItemBinding) : RecyclerView.ViewHolder(binding.card)
