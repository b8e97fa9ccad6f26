/*
 * Shared helpers for the point-of-sale screens: holding an order, formatting money and dates, and
 * showing small dialogs and canvas text. saveOnHoldOrder copies the cart's items, discount,
 * service charges and order info into one OnHoldOrderModel and writes it to Firestore. It then
 * deletes the existing order or empties the local cart, and calls back on the main thread. Every
 * price formatter ends in formatCurrency, which picks a currency prefix, prints with US separators
 * and then swaps them, so thousands use periods and decimals use commas. Each date helper builds a
 * fresh SimpleDateFormat in the default locale on every call, and the object holds no state of its
 * own.
 */
package app.receipt2

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import app.cart.CartViewModel
import app.printer.CartItem
import app.printer.DiscountInfo
import app.printer.OrderInfo
import app.sync.TrxCartSync
import app.util2.ValueHelpers
import com.google.firebase.Timestamp
import com.pos.goe.R
import com.pos.goe.data.model.base.OnHoldDiscountModel
import com.pos.goe.data.model.base.OnHoldOrderItemModel
import com.pos.goe.data.model.base.OnHoldOrderModel
import com.pos.goe.data.model.base.OrderModel
import com.pos.goe.data.model.base.ServiceChargeModel
import com.pos.goe.data.model.base.TaxModel
import com.pos.goe.data.model.transaction.DateCreated
import app.ui.binding.ExcessCreditDialogBinding
import drawing.BuilderAppender
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.StringJoiner
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

object PosHelper {


    /**
     * Must be called from a coroutine. It ends by switching to the main dispatcher to run
     * callback, so it returns only after callback has run. A null items or servicesCharges list
     * saves an empty list, and the nullable order fields pass through as they are.
     */
    suspend fun saveOnHoldOrder(
        trxCartSync: TrxCartSync,
        ownerUid: String,
        cartViewModel: CartViewModel,
        items: List<CartItem>?,
        orderInfo: OrderInfo?,
        discountInfo: DiscountInfo?,
        sumTaxes: Float?,
        servicesCharges: List<ServiceChargeModel>?,
        existingOrder: OrderModel? = null,
        orderType: String? = null,
        paymentDetail: HashMap<String, String>? = null,
        taxes: List<com.pos.goe.data.model.support.BilledItem>? = null,
        callback: (() -> Unit)
    ) {
        // Text timestamp in yyyy/MM/dd HH:mm:ss, stored as the hold's addedTime.
        val timestamp = getCurrentTimestamp()

        val onHoldItems = ArrayList<OnHoldOrderItemModel>()
        items?.forEach { item ->

            // Tax Charges
            var taxModel: TaxModel? = null
            // item.tax holds a TaxModel as JSON. If parsing throws, the exception is dropped and
            // the item is held with a null tax, so one bad tax string does not stop the save.
            try {
                val jsonParser = com.google.gson.Gson()
                taxModel = jsonParser.fromJson(item.tax, TaxModel::class.java) as TaxModel?
            } catch (e: Exception) {
            }
            // The arguments are positional, so their order must match the OnHoldOrderItemModel
            // constructor; two swapped fields of the same type would compile and save silently.
            onHoldItems.add(
                OnHoldOrderItemModel(
                    item.id,
                    item.productId,
                    item.name,
                    item.price,
                    item.additionalPrice,
                    item.quantity,
                    item.subtotal,
                    item.discountValue,
                    item.discountUnit,
                    item.discountPrice,
                    item.totalPrice,
                    item.variants,
                    item.note,
                    item.addedTime,
                    item.orderPrintAtBar,
                    item.trackStock,
                    item.type,
                    item.capitalPrice,
                    item.paket,
                    item.categoryId,
                    item.categoryName,
                    taxModel
                )
            )
        }

        // Shadows the discountInfo parameter: a null discount stays null, otherwise it becomes the
        // hold's own discount model with the same six fields.
        val discountInfo = discountInfo?.let {
            OnHoldDiscountModel(
                it.id,
                it.discountId,
                it.name,
                it.value,
                it.unit,
                it.note
            )
        }

        // Each charge is rebuilt field by field into new ServiceChargeModel instances instead of
        // reusing the caller's objects.
        val serviceCharges = ArrayList<ServiceChargeModel>()
        servicesCharges?.forEach { serviceCharge ->
            serviceCharges.add(
                ServiceChargeModel(
                    id = serviceCharge.id,
                    name = serviceCharge.name,
                    status = serviceCharge.status,
                    type = serviceCharge.type,
                    value = serviceCharge.value,
                    enable = serviceCharge.enable
                )
            )
        }

        // Each hold gets a fresh random UUID as its document id, so saving the same cart twice
        // creates two hold documents, and the merge never meets an existing one.
        val onHoldOrder = OnHoldOrderModel(
            id = UUID.randomUUID().toString(),
            tableNo = orderInfo?.tableNo,
            peopleCount = orderInfo?.peopleNo,
            customerName = orderInfo?.customerName,
            customerAddress = orderInfo?.customerAddress,
            customerPhone = orderInfo?.customerPhone,
            addedTime = timestamp,
            discount = discountInfo,
            items = onHoldItems,
            totalPrice = sumTaxes,
            onGoingOrderModel = existingOrder,
            parentBillId = orderType,
            splitId = paymentDetail,
            billedItems = taxes,
            serviceCharge = serviceCharges,
            tableName = orderInfo?.tableName,
            channelId = orderInfo?.channelId,
            channelName = orderInfo?.channelName,
            channelIcon = orderInfo?.channelIcon,
            customerEmail = orderInfo?.email,
        )

        // Guardar en Firestore
        StringJoiner.nestedCollection(cartViewModel.repository.firebase.firestore, "on_hold_orders", ownerUid, "details")
            .document(onHoldOrder.id!!)
            .set(onHoldOrder, com.google.firebase.firestore.SetOptions.merge())
            .addOnSuccessListener {
                // Éxito
            }
            .addOnFailureListener { e ->
                // Error
            }

        // Limpiar carrito en base de datos
        if (existingOrder != null) {
            // The Firestore write above is started but not awaited, so this clean-up runs whatever
            // the write's result. An existing order is deleted by its id, and nothing is deleted
            // when that id is null.
            existingOrder.id?.let { cartViewModel.repository.deleteOrder(it) }
        } else {
            // Without an existing order, the local cart's items, order info and discount are each
            // cleared.
            cartViewModel.repository.localStore.cartDao.clearItems()
            cartViewModel.repository.localStore.cartDao.clearOrderInfo()
            cartViewModel.repository.localStore.cartDao.clearDiscountInfo()
        }
        // Runs after the clean-up, still on the caller's dispatcher; only the callback below moves
        // to the main thread.
        trxCartSync.sendProcessing("normal")

        // Salir
        withContext(Dispatchers.Main) {
            // callback runs on the main thread, so it may touch views.
            callback()
        }
    }

    /**
     * Formats with no currency prefix, e.g. 2500.0 gives 2.500 and 12.5 gives 12,50.
     */
    fun formatPrice(amount: Float?): String {
        return formatCurrency(null, amount)
    }

    fun formatPrice(currencyCode: String?, amount: Float?): String = formatCurrency(currencyCode, amount)

    /** The name some screens use for formatCurrency. */
    fun format(currencyCode: String?, amount: Float?): String = formatCurrency(currencyCode, amount)

    /** A count or amount without currency, as the report sheets write it. */
    fun price(amount: Number?): String = formatPrice(amount?.toFloat())

    /**
     * Only forwards to ValueHelpers.formatDate with the caller's formatter.
     */
    fun formatDate(millis: Long, dateFormat: SimpleDateFormat): String = ValueHelpers.formatDate(millis, dateFormat)

    /**
     * The prefix and the number format are chosen separately, then joined into one format string.
     * Example: USD with 1500.0f takes the %,.0f branch and prints $ 1,500, which the swap turns
     * into $ 1.500. EUR with 1234.5f prints € 1,234.50 and becomes € 1.234,50.
     */
    fun formatCurrency(currencyCode: String?, amount: Float?): String {
        var format = "%,.2f"
        // Whole amounts drop the decimals: 12.0f minus 12 is 0, so it prints as 12, while 12.5f
        // keeps two places. A null amount keeps %,.2f, and String.format writes a null argument as
        // the text null after the prefix.
        if (amount != null && amount - amount.toInt() == 0.0f) {
            format = "%,.0f"
        }
        var prefix = ""

        // A null or unlisted code leaves the prefix empty, so only the number is printed. Each
        // prefix ends in a space that separates it from the number.
        when (currencyCode) {
            "USD", "AUD", "NZD", "SGD", "MXN", "COP", "CLP", "XCD", "FJD", "UYU", "ARS", "SRD" -> prefix = "$ "

            "EUR" -> prefix = "€ "
            "GBP" -> prefix = "£ "
            "JPY" -> prefix = "¥ "
            "CNY" -> prefix = "元 "
            "BRL" -> prefix = "R$ "
            "RUB" -> prefix = "₽ "
            "INR" -> prefix = "₹ "
            "AED" -> prefix = "د.إ "
            "SEK", "NOK", "DKK", "ISK" -> prefix = "kr "
            "CHF" -> prefix = "CHF "
            "CZK" -> prefix = "Kč "
            "HUF" -> prefix = "Ft "
            "BGN" -> prefix = "лв "
            "PLN" -> prefix = "zł "
            "RON" -> prefix = "lei "
            "KRW" -> prefix = "₩ "
            "SAR" -> prefix = "ر.س "
            "EGP" -> prefix = "EGP "
            "NGN" -> prefix = "₦ "
            "ZAR" -> prefix = "R "
            "TRY" -> prefix = "₺ "
            "HKD" -> prefix = "HK$ "
            "CAD" -> prefix = "CA$ "

            "TWD" -> prefix = "NT$ "
            "THB" -> prefix = "฿ "
            "MYR" -> prefix = "RM "
            "PHP" -> prefix = "₱ "
            "IDR" -> prefix = "Rp "
            "VND" -> prefix = "₫ "

            "DZD" -> prefix = "د.ج "
            "MAD" -> prefix = "DH "
            "TND" -> prefix = "د.ت "
            "LYD" -> prefix = "D.د "
            "IQD" -> prefix = "د.ع "

            "KES" -> prefix = "KSH "
            "TZS" -> prefix = "TSH "
            "UGX" -> prefix = "USH "
            "RWF" -> prefix = "RWF "

            "KGS", "UZS" -> prefix = "лв "
            "AMD" -> prefix = "\u0564\u0580 "
            "GEL" -> prefix = "\u10da "
            "AZN" -> prefix = "MN "
            "KZT" -> prefix = "\u20b8 "
            "TMT" -> prefix = "T "
            "TJS" -> prefix = "\u0441\u043e\u043c "

            "HTG" -> prefix = "G "
            "GTQ" -> prefix = "Q "
            "HNL" -> prefix = "L "
            "NIO" -> prefix = "C "
            "PYG" -> prefix = "GS "
            "BZD" -> prefix = "BZ$ "
            "BMD" -> prefix = "BD "
            "BSD", "BOB" -> prefix = "BS "
            "KYD" -> prefix = "CI$ "
            "CRC" -> prefix = "\u20a1 "
            "CUP" -> prefix = "P "
            "PAB" -> prefix = "B/. "

            "VES" -> prefix = "Bs "
            "PEN" -> prefix = "S/. "
            "DOP" -> prefix = "RD$ "
            "TOP" -> prefix = "P$ "
            "SCR" -> prefix = "RS "
            "MUR" -> prefix = "RS "
            "PGK" -> prefix = "K "
            "VUV" -> prefix = "VT "
            "SBD" -> prefix = "SI$ "

            "KWD" -> prefix = "د.ك "
            "OMR" -> prefix = "ر.ع "
            "QAR" -> prefix = "ر.ق "
            "YER" -> prefix = "\u0631.\u064a "
            "MDL" -> prefix = "L "
            "ERN" -> prefix = "NKF "
            "MKD" -> prefix = "ден "
            "RSD" -> prefix = "\u0414\u0438\u043d. "
            "ALL" -> prefix = "Lek "
            "WST" -> prefix = "T " // Tala de Samoa

            "MOP" -> prefix = "MOP "
            "CDF" -> prefix = "FC "
            "GNF" -> prefix = "GNF "
            "ZMW" -> prefix = "ZKW "
            "ZWL" -> prefix = "Z$ "
            "MZN" -> prefix = "MT "
            "AOA" -> prefix = "KWANZA "
            "AWG" -> prefix = "Florin "
            "GHS" -> prefix = "GHC "
            "NAD" -> prefix = "ND "
            "SOS" -> prefix = "S " // Chelín somalí
            "SLL" -> prefix = "SL " // Leone sierraleonés
            "LRD" -> prefix = "LD " // Dólar liberiano
            "BWP" -> prefix = "P "  // Pula botsuano
            "XAF", "XOF" -> prefix = "FCFA " // Franco CFA
            "GIP" -> prefix = "GBP "
            "BAM" -> prefix = "MKM " // Marco bosnio
            "BYN" -> prefix = "Br "
            "LKR" -> prefix = "₨ "
            "NPR", "PKR" -> prefix = "₨ "
            "MVR" -> prefix = "ރ "
            "BHD" -> prefix = "د.ب "
            "JOD" -> prefix = "د.ا "
            "LBP" -> prefix = "ل.ل "
            "IRR" -> prefix = "\u0631\u06cc\u0627\u0644 "
            "KPW" -> prefix = "₩ "
            "KHR" -> prefix = "៛ "
            "LAK" -> prefix = "₭ "
            "MMK" -> prefix = "K "
            "BDT" -> prefix = "৳ "
            "KMF" -> prefix = "CF "
            "GMD" -> prefix = "GMD "
            "DJF" -> prefix = "FDJ "
            "CVE" -> prefix = "CV "
            "UAH" -> prefix = "₴ "
            "SDG" -> prefix = "SDG "
            "JMD" -> prefix = "J$ "
            "TTD" -> prefix = "TT$ "

        }

        // Locale.US fixes a comma for thousands and a period for decimals before the swap, so the
        // output is the same in any device locale. The swap covers the whole string, so a period
        // or comma inside a prefix such as B/. is swapped as well.
        return swapSeparators(String.format(Locale.US, "$prefix$format", amount))
    }

    // Intercambia los separadores de miles y decimales (1,234.56 -> 1.234,56)
    fun swapSeparators(value: String): String {
        // A semicolon holds the commas while the periods become commas; swapping directly would
        // merge both into one separator. Any semicolon already in the input also comes out as a
        // period.
        var swapped = value.replace(",", ";")
        swapped = swapped.replace(".", ",")
        swapped = swapped.replace(";", ".")
        return swapped
    }


    /** The name the split bill's hold calls [getCurrentTimestamp] by. */
    fun currentTimestamp(): String = getCurrentTimestamp()

    fun getCurrentTimestamp(): String {
        // A new formatter on each call, because SimpleDateFormat keeps mutable state and is not
        // safe to share across threads. The zero-padded, largest-unit-first pattern also sorts
        // chronologically as plain text.
        val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())
        return sdf.format(Date())
    }

    fun getCurrentDate(): DateCreated {
        // All three parts are formatted from the same Date, so day, month and year come from one
        // instant even across midnight. Day and month come out as two-digit zero-padded strings.
        val sdfDay = SimpleDateFormat("dd", Locale.getDefault())
        val sdfMonth = SimpleDateFormat("MM", Locale.getDefault())
        val sdfYear = SimpleDateFormat("yyyy", Locale.getDefault())
        val now = Date()
        return DateCreated(sdfDay.format(now), sdfMonth.format(now), sdfYear.format(now))
    }

    fun formatTimestampDate(timestamp: Timestamp): String {
        // Converts to epoch milliseconds: seconds times 1000 plus nanoseconds cut to whole
        // milliseconds, e.g. 10 s and 250000000 ns give 10250 ms.
        val milliseconds =
            timestamp.seconds * 1000 + timestamp.nanoseconds / 1000000
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return ValueHelpers.formatDate(milliseconds, sdf)
    }

    fun showConfirmDialog(context: Context, orderSchedule: String?) {
        // The match is exact and case-sensitive; null or any other value shows the second dialog.
        if (orderSchedule == "Owner") {
            // Two buttons: the positive one is handled by NavigationDialogClickListener with the
            // context and 2, and the negative one only closes the dialog.
            AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(context.getString(R.string.SleepingTime))
                .setIcon(R.drawable.exclamationmarkcircle)
                .setPositiveButton(context.getString(R.string.Bookmarks), NavigationDialogClickListener(context, 2))
                .setNegativeButton(context.getString(R.string.cancel)) { dialog, which -> }
                .create()
                .show()
        } else {
            // Informational only: a single button that just closes the dialog.
            AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(context.getString(R.string.OnlyTmrSchdl))
                .setIcon(R.drawable.exclamationmarkcircle)
                .setPositiveButton(context.getString(R.string.Got_it)) { dialog, which -> }
                .create()
                .show()
        }
    }

    /** Asks to confirm the message; Yes runs the action, Cancel only closes the dialog. */
    fun showConfirmDialog(context: Context, message: String, onConfirm: () -> Any?) {
        // Whatever onConfirm returns is ignored, and the null Cancel listener simply dismisses.
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(context.getString(R.string.yes)) { _, _ -> onConfirm() }
            .setNegativeButton(context.getString(R.string.cancel), null)
            .show()
    }

    fun drawLabel(context: Context, paint: Paint, canvas: Canvas, y: Float, stringRes: Int) {
        // This changes the caller's paint, so later draws with it keep these settings.
        BuilderAppender.setupPaint(paint, Paint.Align.LEFT, Color.BLACK, false, 8.0f)
        // The text starts at x 48, with y as its baseline.
        canvas.drawText(context.getString(stringRes), 48.0f, y, paint)
    }

    fun drawCenteredNumber(number: Int, canvas: Canvas, paint: Paint) {
        val digitStr = number.toString()
        var y = 1186.6666f
        // Centers the digits across a width of 1300 by measuring them, e.g. a string 100 wide
        // starts at x 600. The math assumes the paint's text alignment is LEFT, and the baseline y
        // is fixed.
        val digitWidth = paint.measureText(digitStr)
        // Sets the color on the caller's paint, which stays black afterwards.
        paint.color = Color.BLACK
        canvas.drawText(digitStr, (1300 - digitWidth) / 2, y, paint)
    }

    fun showDialogWithActions(context: Context, additionalEntry: String?, onDismissAction: () -> Unit) {
        val binding = ExcessCreditDialogBinding.inflate(LayoutInflater.from(context))


        val btnOk = binding.btnOk
        val btnCerrarCaja = binding.btnCerrarCaja
        val tvSecondEntry = binding.tvSecondEntry
        val rootView = binding.root
        // A plain Dialog, cancelable by default, so back can close it without running the action.
        val dialog = Dialog(context)
        dialog.setContentView(rootView)
        btnOk.setOnClickListener {
            dialog.dismiss() // Cierra el diálogo
        }
        // A null entry leaves the text view empty.
        tvSecondEntry.text = additionalEntry
        btnCerrarCaja.setOnClickListener {
            // Dismisses first, so the dialog is already closing when the action runs and opens any
            // UI of its own.
            dialog.dismiss()
            onDismissAction.invoke() // Ejecuta la acción después
        }
        dialog.show()
    }


}
