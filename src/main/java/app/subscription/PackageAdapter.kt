/*
 * Shows purchasable subscription packages in a RecyclerView and reports taps on them. The caller
 * fills packages and selectedProductId and then refreshes the adapter. Each bind stores its
 * package in the PackageViewHolder, which hands it to onPackageClick on a tap. Rows show the name,
 * the description, a price using the local currency symbol where one exists, a per-month or
 * per-year label, and whether the row is the current plan.
 */
package app.subscription

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.receipt2.PosHelper
import com.pos.goe.R
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.models.Period
import com.revenuecat.purchases.models.googleProduct
import java.util.Currency

class PackageAdapter(
    private val context: Context, private val onPackageClick: (Package) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read by index in onBindViewHolder and for the item count, so replacing it needs a notify
     * call before the list redraws.
     */
    var packages = emptyList<Package>()
    /**
     * Compared with each package's purchasing product id; null or empty leaves every status label
     * untouched.
     */
    var selectedProductId: String? = null

    /** The current plan's product id, under the monthly tab's name for it. */
    var selectedProduct: String?
        get() = selectedProductId
        set(value) { selectedProductId = value }
    override fun getItemCount(): Int {
        return packages.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(baseViewHolder: RecyclerView.ViewHolder, position: Int) {
        val packageData = packages[position]
        // The cast holds because onCreateViewHolder only ever creates PackageViewHolder.
        val packageVH = baseViewHolder as PackageViewHolder
        packageVH.aPackage = packageData
        val itemView = packageVH.itemView
        val product = packageData.product

        itemView.findViewById<TextView>(R.id.name).text =
            product.googleProduct?.productDetails?.name
        itemView.findViewById<TextView>(R.id.products_count).text =
            packageData.product.description

        val price = product.price
        val amount = (price.amountMicros / 1_000_000).toFloat()
        // Currency.getInstance throws on a code it does not know, and the catch then falls back to
        // the store's own formatted price.
        val cur = try {
            val javaCur = Currency.getInstance(price.currencyCode)

            val symbol =
                javaCur.symbol // jika kosong atau sama dengan currencyCode, tampilkan dengan kode mata uang
            // Currency.symbol follows the default locale and returns the code itself when it has
            // no symbol. In that case the code goes to formatCurrency; otherwise the symbol is put
            // before a number formatted without a code.
            if (symbol.isBlank() || symbol.equals(
                    price.currencyCode, ignoreCase = true
                )
            ) PosHelper.formatCurrency(price.currencyCode, amount)
            else symbol + " " + PosHelper.formatCurrency(null, amount)
        } catch (e: Exception) {
            price.formatted
        }
        itemView.findViewById<TextView>(R.id.price).text = cur


        // Only month and year periods set the duration label; other or missing periods leave it as
        // it is.
        when (product.period?.unit) {
            Period.Unit.MONTH -> {
                itemView.findViewById<TextView>(R.id.duration).text =
                    context.getString(R.string.per_month)
            }

            Period.Unit.YEAR -> {
                itemView.findViewById<TextView>(R.id.duration).text =
                    context.getString(R.string.per_year)
            }

            else -> {

            }
        }
        if (!selectedProductId.isNullOrEmpty()) {
            if (selectedProductId == product.purchasingData.productId) {
                itemView.findViewById<TextView>(R.id.status).text =
                    context.getString(R.string.currently_subscribed)
                itemView.findViewById<TextView>(R.id.status).setTextColor(
                    ContextCompat.getColor(
                        context, R.color.black_dark
                    )
                )
            } else {
                itemView.findViewById<TextView>(R.id.status).text =
                    context.getString(R.string.available)
                itemView.findViewById<TextView>(R.id.status).setTextColor(
                    ContextCompat.getColor(
                        context, R.color.green_primary
                    )
                )
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_package, viewGroup, false)
        return PackageViewHolder(view, onPackageClick)
    }
}
