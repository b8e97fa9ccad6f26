/*
 * Turns a list of records into RecyclerView rows, with one fixed row layout and binding for the
 * whole adapter, chosen when it is built. onCreateViewHolder and onBindViewHolder both switch on
 * the constructor's viewType rather than on a per-row type, so every entry of items must be the
 * record class that this type's branch casts to. A product-per-channel row builds a nested
 * instance of this same adapter for its channel counts, and a product's variants go to
 * ItemListAdapter. Rows that have no explicit branch, including DEFAULT_VIEW_ITEM, are bound as
 * service-charge rows.
 */
package app.ui.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.pos.goe.data.model.base.StockHistoryItemModel
import com.pos.goe.data.model.base.TaxModel
import com.pos.goe.data.model.base.array.ExpenseItemHistory
import com.pos.goe.data.model.base.array.ServiceChargeItem
import com.pos.goe.data.model.support.TaxInTransaction
import com.pos.goe.data.model.transaction.ChannelCount
import com.pos.goe.data.model.transaction.Product
import com.pos.goe.data.model.transaction.ProductChannelCount
import com.pos.goe.data.source.local.room.Converters
import app.channel.ChannelNameResolver
import app.ui.binding.IconLabelBinding
import app.ui.binding.ProductChannelCountBinding
import app.ui.binding.ItemHeaderBinding
import app.ui.binding.LabelRowBinding
import app.ui.binding.ThreeLabelBinding
import app.ui.binding.TwoLabelBinding
import app.receipt2.productDescriptor
import app.receipt2.PosHelper
import app.cart.ItemListAdapter
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * viewType picks one layout for all rows; items is read by index during binding and is never
 * modified here.
 */
class MultiTypeAdapter(
  private val viewType: Int,
  private val items: List<Any?>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * The context is not used; this constructor selects DEFAULT_VIEW_ITEM, which ends up in the
   * service-charge branch.
   */
  constructor(context: Context, list: List<Any?>) : this(DEFAULT_VIEW_ITEM, list)

  /**
   * Used by the PRODUCT_CHANNEL_COUNT_ITEM branch to build the nested per-channel list of a
   * product row.
   */
  constructor(items: ArrayList<ChannelCount>) : this(CHANNEL_COUNT_ITEM, items)

  /**
   * The viewType parameter is ignored and this.viewType decides, because getItemViewType is not
   * overridden and so reports the same type for every row.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (this.viewType) {
    TAX_ITEM -> TaxViewHolder(
      LabelRowBinding.inflate(
        LayoutInflater.from(parent.context), parent, false
      )
    )

    PRODUCT_ITEM -> ProductViewHolder(
      ThreeLabelBinding.inflate(
        LayoutInflater.from(parent.context), parent, false
      )
    )

    // Unlike the other branches, this inflate call takes no attachToParent argument.
    EXPENSE_ITEM -> ExpenseHistoryViewHolder(
      ItemHeaderBinding.inflate(
        LayoutInflater.from(parent.context), parent
      )
    )

    STOCK_ITEM -> StockHistoryItemViewHolder(
      TwoLabelBinding.inflate(
        LayoutInflater.from(parent.context), parent, false
      )
    )

    CHANNEL_COUNT_ITEM -> ChannelCountViewHolder(
      IconLabelBinding.inflate(
        LayoutInflater.from(parent.context), parent, false
      )
    )

    PRODUCT_CHANNEL_COUNT_ITEM -> ProductChannelViewHolder(
      ProductChannelCountBinding.inflate(
        LayoutInflater.from(parent.context), parent, false
      )
    )

    else -> ServiceChargeRowViewHolder(
      TwoLabelBinding.inflate(
        LayoutInflater.from(parent.context), parent, false
      )
    )
  }

  override fun getItemCount() = items.size

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    when (viewType) {
      TAX_ITEM -> {
        holder as TaxViewHolder

        // adapterPosition is NO_POSITION while the holder is not tied to an adapter position, and
        // the bind returns early in that case; the expense and stock branches use the position
        // argument instead.
        val position = holder.adapterPosition
        if (position == RecyclerView.NO_POSITION) return

        // If an item is not a TaxInTransaction, this cast throws ClassCastException; the same
        // applies to every other branch.
        val data = items[position] as TaxInTransaction
        val tax: TaxModel? = data.taxModel

        val priceTax = PosHelper.formatCurrency(null, data.taxPrice)
        val taxName = tax?.name
        val taxPercentage =
          PosHelper.formatCurrency(null, tax?.value)

        holder.binding.firstLabel.text = "${data.initial}."
        holder.binding.secondLabel.text = "$taxName ${taxPercentage}%"
        // A tax that is already included in the price has its amount shown in parentheses, while
        // an added tax is shown bare.
        holder.binding.thirdLabel.text = if (tax?.priceIncludesTax == true)
          "($priceTax)"
        else priceTax
      }


      EXPENSE_ITEM -> {
        holder as ExpenseHistoryViewHolder
        val data = items[position] as ExpenseItemHistory

        holder.binding.apply {
          subtitleView.text = data.note

          val price = PosHelper.formatCurrency(null, data.oldPrice)
          valueView.text = price

          // The date is formatted on one line as "day/month/year - hour:minute", and then the " -
          // " is replaced by a newline, so the time appears on a second line. A null createdAt
          // leaves the footer text null.
          val dateTime = data.createdAt?.let {
            SimpleDateFormat("dd/MM/yy - HH:mm", Locale.getDefault())
              .format(it.toDate()).toString()
          }?.replace(" - ", "\n")

          footerView.text = dateTime
          titleView.apply {
            val category = data.category
            // A category of "Food" is shown as "- Food -"; a null or empty category is shown as a
            // single "-".
            text = if (!category.isNullOrEmpty()) "- ${data.category} -" else "-"
            visibility = View.VISIBLE
          }
          // Expense rows show no icon, and the title view is set to visible explicitly on every
          // bind.
          iconView.visibility = View.GONE
        }
      }

      STOCK_ITEM -> {
        holder as StockHistoryItemViewHolder
        val data = items[position] as StockHistoryItemModel

        holder.binding.apply {
          // first letter upper-cased, the rest lower-cased
          val name = data.name?.let {
            // "sUGAR" becomes "Sugar". The first letter is upper-cased with the default locale and
            // the rest is lower-cased with ROOT; the isNotEmpty check keeps substring from running
            // on an empty string.
            if (it.isNotEmpty()) it.substring(0, 1).uppercase(Locale.getDefault()) +
              it.substring(1).lowercase(Locale.ROOT)
            else it
          }
          firstLabel.text = "\u2022 $name"
          // Amount 5 with unit "kG" gives "5 Kg"; with a null unit only "5" is shown, with no
          // trailing space.
          secondLabel.text = "${data.amount}${
            data.unit?.let { unit ->
              val formattedUnit =
                if (unit.isNotEmpty()) unit.substring(0, 1).uppercase(Locale.getDefault()) +
                  unit.substring(1).lowercase(Locale.ROOT)
                else unit
              " $formattedUnit"
            } ?: ""
          }"
        }
      }

      PRODUCT_ITEM -> {
        holder as ProductViewHolder

        val position = holder.adapterPosition
        if (position == RecyclerView.NO_POSITION) return

        val data = items[position] as Product
        holder.binding.apply {
          firstLabel.text = data.name
          thirdLabel.text = data.quantity.toString()

          // The note view is shown for items with a note and hidden for items without one.
          if (!data.note.isNullOrEmpty()) {
            secondLabel.apply {
              visibility = View.VISIBLE
              text = data.note
            }
          } else {
            // The view is hidden explicitly because a recycled holder may still show the note of a
            // previous item.
            secondLabel.visibility = View.GONE
          }
        }
      }

      CHANNEL_COUNT_ITEM -> {
        holder as ChannelCountViewHolder

        val position = holder.adapterPosition
        if (position == RecyclerView.NO_POSITION) return

        val data = items[position] as ChannelCount
        holder.binding.apply {
          labelView.text = PosHelper.formatCurrency(null, data.productCount.toFloat())
          // The channel icon is loaded into iconView by the shared resolver, based on the row's
          // channel value.
          ChannelNameResolver.loadChannelIcon(iconView, data.channel)
        }
      }

      PRODUCT_CHANNEL_COUNT_ITEM -> {
        holder as ProductChannelViewHolder

        val position = holder.adapterPosition
        if (position == RecyclerView.NO_POSITION) return

        val data = items[position] as ProductChannelCount

        holder.binding.apply {
          /** reset all view */
          noteView.visibility = View.GONE
          // Note and variants are shown only on some paths further down, so recycled holders are
          // reset to hidden first, and the old variant adapter is cleared.
          variantsView.visibility = View.GONE
          variantsView.adapter = null

          quantityView.text = PosHelper.formatCurrency(null, data.qty.toFloat())

          /** binding channel count */
          val layoutManager = FlexboxLayoutManager(root.context).apply {
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.FLEX_START
          }

          channelsView.apply {
            this.layoutManager = layoutManager
            // The ArrayList constructor makes the nested adapter a CHANNEL_COUNT_ITEM list.
            adapter = MultiTypeAdapter(data.channelCountList)
          }

          data.product?.let { product ->
            productNameView.text = product.name

            /** binding paket */
            val paketData = product.paket ?: listOf()
            // Package entries are described by productDescriptor and joined with ", "; an empty or
            // null list hides the view.
            val paketText =
              if (paketData.isEmpty()) ""
              else paketData.joinToString(
                separator = ", ",
                transform = ::productDescriptor
              )

            paketView.apply {
              text = paketText
              visibility = if (paketData.isEmpty()) View.GONE else View.VISIBLE
            }

            /** binding note */
            if (!product.note.isNullOrEmpty()) {
              noteView.apply {
                text = product.note
                visibility = View.VISIBLE
              }
            }

            /** binding variant */
            val variantList = try {
              // If parsing the variant string throws, the result becomes null, so a malformed
              // value simply leaves the variant list hidden.
              Converters().fromStringVariant(product.variants)
            } catch (e: Exception) {
              null
            }

            if (!variantList.isNullOrEmpty()) {
              variantsView.apply {
                // ItemListAdapter receives the parsed variants, and the list uses a vertical
                // LinearLayoutManager.
                adapter = ItemListAdapter(0, variantList as ArrayList<Any?>, false)
                this.layoutManager = LinearLayoutManager(context)
                visibility = View.VISIBLE
              }
            }
          }
        }
      }

      else -> {
        holder as ServiceChargeRowViewHolder

        val position = holder.adapterPosition
        if (position == RecyclerView.NO_POSITION) return

        val data = items[position] as ServiceChargeItem

        holder.binding.apply {
          // Service charges are shown with a leading "+" in front of the name, and the formatted
          // price goes in the second label.
          firstLabel.text = "+ ${data.name}"
          secondLabel.text =
            PosHelper.formatCurrency(null, data.price)
        }

        Log.d("mylogg", "mylogg ${data.toString()}")
      }
    }
  }

  companion object {
    /**
     * These values are passed to the primary constructor to select the row layout; none of them is
     * returned from getItemViewType.
     */
    const val TAX_ITEM = 0
    const val EXPENSE_ITEM = 1
    const val PRODUCT_CHANNEL_COUNT_ITEM = 2
    const val CHANNEL_COUNT_ITEM = 3
    const val PRODUCT_ITEM = 4
    const val STOCK_ITEM = 5
    /**
     * No binding branch checks for this value, so it falls to the service-charge else branch.
     */
    const val DEFAULT_VIEW_ITEM = 6
  }
}
