package app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pos.goe.R
import app.ui.binding.ItemGeneralNameBinding
import app.ui.binding.LocalStorageProvider
import app.ui.holder.StockHistoryViewHolder
import app.util.formatDate
import com.pos.goe.data.model.base.StockHistoryModel
import com.pos.goe.data.model.base.array.Variant
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * One adapter class with two modes picked by [kind]: a list of variant names (0) or a list of
 * stock history entries (1).
 */
class StocksHistoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    val source: Any?
    val kind: Int

    private constructor(
        kind: Int,
        opt: Any?
    ) : super() {
        this.kind = kind
        source = opt
    }

    constructor() : this(1, ArrayList<StockHistoryModel>()) {
    }
    constructor(list: ArrayList<Variant>) : this(0, list) {
    }

    override fun getItemCount(): Int {
        return when (kind) {
            0 -> (source as ArrayList<Variant>).size
            else -> (source as ArrayList<StockHistoryModel>).size
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (kind) {
            0 -> {
                val holder = holder as VariantViewHolder
                val bindPo = holder.bindingAdapterPosition
                // Binding uses bindingAdapterPosition and skips holders with no position. A null
                // entry leaves the previous text in place.
                if (bindPo != RecyclerView.NO_POSITION) {
                    val data = (source as ArrayList<Variant?>)[bindPo]
                    if (data != null) holder.binding.textName.text = data.name
                }
            }
            1 -> {
                val holder = holder as StockHistoryViewHolder
                // Kind 1 indexes by the position argument, unlike kind 0.
                val data = (source as ArrayList<StockHistoryModel>)[position]
                val binding = holder.binding
                binding.run {
                    val stateOwner = if (data.stockOut == true) 2131231030 else 2131231029
                    configProvider.setImageResource(stateOwner)
                    val categoryName = data.categoryName?.let { name ->
                        if (name.isNotEmpty()) {
                            // The first character is uppercased in the default locale and the rest
                            // is lowercased, so "bEEF" becomes "Beef". An empty name passes
                            // through unchanged.
                            name.substring(0, 1).uppercase(Locale.getDefault()) +
                            name.substring(1).lowercase()
                        } else name
                    }
                    writerProvider.text = categoryName
                    val userNS = data.userName
                    clockProvider.text = userNS
                    val noteS = data.note
                    readerProvider.text = noteS
                    val dateS = data.createdAt?.let { createdAt ->
                        val fullSeconds = createdAt.seconds * 1000 + createdAt.nanoseconds / 1000000
                        val sdf = SimpleDateFormat("E, dd MMM yy - HH:mm", Locale.getDefault())
                        fullSeconds.formatDate(sdf)
                    }
                    executorProvider.text = dateS
                    val ingredient = data.items?.let { items ->
                        items.isNotEmpty() && items[0].ingredient == true
                    }
                    val ingredients = ingredient == true
                    val text = cacheProvider.run {
                        context.resources.getString(if (ingredients) 2131952095 else 2131952459)
                    }
                    // With null items the label shows a count of 0.
                    val dataCount = data.items?.size ?: 0
                    val color = if (ingredients) 2131230894 else 2131231028
                    storeProvider.setImageResource(color)
                    cacheProvider.run { this }.text = "$dataCount $text"
                    optionsProvider.run {
                        // Each bind gives the nested list a fresh layout manager. When items are
                        // null the adapter is set to null, clearing the list left from an earlier
                        // bind.
                        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                        setHasFixedSize(true)
                        adapter = data.items?.let { items -> StockHistoryItemAdapter(items) }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (kind) {
            0 -> {
                LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.item_general_name, parent, false)
                    .run { ItemGeneralNameBinding.bind(this).let(::VariantViewHolder) }
            }
            else -> {
                LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.item_stocks_history, parent, false)
                    .run {
                        val binding0 = LocalStorageProvider.bind(this)
                        StockHistoryViewHolder(binding0)
                    }
            }
        }
    }

}
