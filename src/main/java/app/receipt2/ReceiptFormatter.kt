/*
 * Turns the app's sales, credits, refunds, orders, cash drawers and reports into tagged text
 * lines, and sends such text to a printer. Each public builder fills a StringBuilder through
 * shared private pieces (header, products, totals, footer, report sections), and the sale, credit
 * and open-order receipts all go through saleText. connect stores the job on the instance, then
 * sends USB through UsbConnectJob and everything else through printReceipt. printReceipt reuses a
 * builder cached in ServiceRegistry under the printer's address and type. Opened connections are
 * also kept in one companion list, so clearCache can close them all.
 */
package app.receipt2

import android.app.Activity
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothSocket
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.net.Uri
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import app.channel.ChannelNameResolver
import app.printer.PrinterEntity
import app.printer.config.PrinterConfig
import app.printer.config.ReceiptViewBuilder
import app.printer.connection.DeviceConnection
import app.printer.exceptions.PrinterException
import app.printing.ImageEncoder
import app.render.MultiRoleHolder
import com.bumptech.glide.Glide
import com.google.firebase.Timestamp
import com.google.gson.Gson
import com.pos.goe.R
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.CashdrawerModel
import com.pos.goe.data.model.base.ChannelModel
import com.pos.goe.data.model.base.CreditModel
import com.pos.goe.data.model.base.ExpenseModel
import com.pos.goe.data.model.base.OrderModel
import com.pos.goe.data.model.base.ProductOrderHistoryModel
import com.pos.goe.data.model.base.PromoReceiptModel
import com.pos.goe.data.model.base.ReceiptModel
import com.pos.goe.data.model.base.RefundModel
import com.pos.goe.data.model.base.ReportModel
import com.pos.goe.data.model.base.ReportProductModel
import com.pos.goe.data.model.base.StockHistoryModel
import com.pos.goe.data.model.base.StockItemModel
import com.pos.goe.data.model.base.StockOverviewModel
import com.pos.goe.data.model.base.TransactionModel
import com.pos.goe.data.model.base.array.ServiceChargeItem
import com.pos.goe.data.model.base.map.Customer
import com.pos.goe.data.model.support.TaxInTransaction
import com.pos.goe.data.model.transaction.Discount
import com.pos.goe.data.model.transaction.Payment
import com.pos.goe.data.model.transaction.Product
import com.pos.goe.data.model.transaction.Tax
import com.pos.goe.data.source.local.room.Converters
import common.collectTaxesInTransaction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Locale
import java.util.UUID

/**
 * Builds the app's receipts, order slips, kitchen/bar tickets, cash drawer and report printouts as
 * formatted text (one line per row: `[L]`/`[C]`/`[R]` columns, `<b>`, `<u>`, `<font size='...'>`,
 * `<img>...</img>`), the syntax the ESC/POS template parser and the on-screen preview
 * (ReceiptViewBuilder) read, and sends such a text to a printer (connect).
 *
 * Amounts are printed without a currency sign, as the report printout does. The boolean that ends
 * each build call (named isPreview, isCreditOutstanding, showTax or isVoid by the callers) is true
 * when the text is drawn on screen (images are named by URL or by the preview's logo names) and
 * false when it goes to a printer (images are sent as raster hex).
 *
 * One formatter is made per printer and print; screens keep them and clear the cache when they go.
 */
class ReceiptFormatter {

    /** The printer, text, screen and cash drawer flag of the last connect (UsbConnectJob reads them). */
    var printerSettings: PrinterEntity? = null
    /**
     * activity and text hold the screen and text of the most recent connect; a second connect on
     * the same formatter overwrites them.
     */
    var activity: Activity? = null
    var text: String? = null
    /** Whether the cash drawer is kicked open before printing. */
    var compact: Boolean = false

    /**
     * Prints [text] on the printer [model]: USB through the device's UsbManager (asking for the
     * permission first when needed), Bluetooth and LAN through [printReceipt]. [isCash] opens the
     * cash drawer attached to the printer.
     */
    suspend fun connect(model: PrinterEntity, text: String, activity: Activity, isCash: Boolean) {
        // These four are stored first because the USB route hands only this formatter to
        // UsbConnectJob, which reads the print job back from these fields.
        printerSettings = model
        this.text = text
        this.activity = activity
        compact = isCash
        // Only "usb" takes the UsbManager route. "bluetooth", "lan" and any other type go to
        // printReceipt, where openConnection rejects types it does not know.
        if (model.networkType == "usb") {
            val usbManager = activity.getSystemService(Context.USB_SERVICE) as UsbManager
            val devices = usbManager.deviceList.values
            // The device whose deviceName equals the saved address is preferred. If none matches,
            // the first attached USB device is used instead, so a single printer still prints
            // after its device path changes.
            val device = devices.firstOrNull { it.deviceName == model.address } ?: devices.firstOrNull()
            // With no USB device attached, control falls through to printReceipt. Unless something
            // is cached under its key, openConnection there throws for "usb" and the failure
            // dialog is shown.
            if (device != null) {
                // When permission is already held, the job runs directly in the caller's
                // coroutine. Otherwise the print resumes from the permission broadcast.
                if (usbManager.hasPermission(device)) UsbConnectJob(this, usbManager, device).run()
                else requestUsbPermission(activity, usbManager, device)
                // Returning here keeps a USB print from also going through printReceipt.
                return
            }
        }
        printReceipt(model, text, activity)
    }

    /**
     * Prints [text] through the printer's connection, kept per address and type in ServiceRegistry.
     * When the printer can't be reached the cached connections are dropped and the "failed to
     * connect" dialog is shown (its retry connects again).
     */
    suspend fun printReceipt(printerSettings: PrinterEntity, text: String, activity: Activity) {
        try {
            val key = "${printerSettings.address}#${printerSettings.networkType}"
            // A cached builder is reused, so repeated prints skip opening a socket. On a miss the
            // connection is opened before width!! and cpl!! are checked. A null width or cpl
            // therefore throws with the new connection already listed, and the catch's clearCache
            // closes it.
            val printSource = ServiceRegistry.lookup(key)
                ?: ReceiptViewBuilder(openConnection(printerSettings), printerSettings.width!!, printerSettings.cpl!!)
            ServiceRegistry.register(key, printSource)
            // compact is the drawer flag left by the last connect. On a new formatter that has
            // never connected it is false.
            MultiRoleHolder(activity, printSource, text, compact).printView()
        } catch (e: Exception) {
            e.printStackTrace()
            // This clears every cached connection and registry entry, not just this printer's, so
            // the retry from the dialog opens fresh ones.
            Companion.clearCache()
            // The dialog needs the main thread, while this method may be running on a background
            // dispatcher.
            withContext(Dispatchers.Main) {
                ShowErrorDialogJob(activity, printerSettings, this@ReceiptFormatter, text).show()
            }
        }
    }

    /** Asks for the USB permission; once it is granted the print goes on. */
    private fun requestUsbPermission(activity: Activity, usbManager: UsbManager, device: UsbDevice) {
        // The application context outlives the screen, so the receiver stays registered until the
        // answer arrives even if the activity closes.
        val context = activity.applicationContext
        // The action is this app's package name plus ".USB_PERMISSION", and the intent below is
        // limited to this package.
        val action = context.packageName + ".USB_PERMISSION"
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(receiverContext: Context, intent: Intent) {
                // The receiver unregisters on the first answer, granted or denied, so each request
                // leaves nothing behind, and the next request registers a new one.
                context.unregisterReceiver(this)
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    // A grant continues the print on the IO pool in a new scope. A denial ends the
                    // print with no dialog.
                    CoroutineScope(Dispatchers.IO).launch { UsbConnectJob(this@ReceiptFormatter, usbManager, device).run() }
                }
            }
        }
        // The exported flag exists from API 33. NOT_EXPORTED is enough here because the broadcast
        // arrives through this app's own PendingIntent.
        if (Build.VERSION.SDK_INT >= 33) context.registerReceiver(receiver, IntentFilter(action), Context.RECEIVER_NOT_EXPORTED)
        else context.registerReceiver(receiver, IntentFilter(action))
        // From API 31 a PendingIntent must declare whether it is mutable. It has to be mutable so
        // UsbManager can add the device and the permission-granted extra to it.
        val flags = if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE else 0
        usbManager.requestPermission(device, PendingIntent.getBroadcast(context, 0, Intent(action).setPackage(context.packageName), flags))
    }

    /** A sale's receipt (the 6th argument: true for the on-screen picture). */
    fun buildReceipt(
        transaction: TransactionModel,
        business: BusinessModel?,
        context: Context,
        config: PrinterConfig,
        extraItems: List<Any?>?,
        isPreview: Boolean
    ): String = saleText(
        context, config, business, isPreview,
        context.getString(R.string.receipt_payment_number_title) + " " + number(transaction.receiptNumber, transaction.id),
        transaction.createdAt ?: transaction.payment?.time, transaction.userName ?: transaction.staff?.name,
        transaction.channelModel, transaction.tableName ?: transaction.tableNo?.toString(), transaction.peopleCount,
        transaction.customer, transaction.products, transaction.subtotal, transaction.discount, transaction.tax,
        transaction.serviceCharge, transaction.totalPrice, transaction.payment, null, extraItems
    )

    /** A pay-later sale's receipt (the 6th argument: true for the on-screen picture). */
    fun buildReceipt(
        credit: CreditModel,
        business: BusinessModel?,
        context: Context,
        config: PrinterConfig,
        extraItems: List<Any?>?,
        isCreditOutstanding: Boolean
    ): String = saleText(
        context, config, business, isCreditOutstanding,
        context.getString(R.string.credit_receipt_number, number(credit.receiptNumber, credit.id)),
        credit.createdAt, credit.userName ?: credit.staff?.name,
        credit.channelModel, credit.tableName ?: credit.tableNo?.toString(), credit.peopleCount,
        credit.customer, credit.products, credit.subtotal, credit.discount, credit.tax,
        credit.serviceCharge, credit.totalPrice, null, context.getString(R.string.pay_later), extraItems
    )

    /** A refund's receipt (showTax: true for the on-screen picture). */
    fun buildRefundReceipt(
        refund: RefundModel,
        businessModel: BusinessModel?,
        context: Context,
        config: PrinterConfig,
        showTax: Boolean
    ): String {
        val sb = StringBuilder()
        header(sb, context, config, businessModel, showTax)
        // The title uses the refund's own number, or the first six characters of its id.
        sb.center("<b>" + context.getString(R.string.title_refund) + " " + number(refund.receiptNumber, refund.id) + "</b>")
        // This line shows the first six characters of the refunded receipt's id: "AbCdEf1234"
        // prints "AbCdEf", and a null id prints nothing after the label.
        sb.center(context.getString(R.string.title_refund_number) + " " + (refund.receiptId?.take(6) ?: ""))
        sb.center(repeatString(config.cpl, "-"))
        sb.row(context.getString(R.string.date), date(refund.createdAt))
        sb.row(context.getString(R.string.cashier), refund.userName)
        sb.row(context.getString(R.string.channel), ChannelNameResolver.getChannelName(context, refund.channelModel))
        customer(sb, context, refund.customer)
        // Status and method appear only when set. Date, cashier and channel always print a row,
        // even when the value is empty.
        if (!refund.status.isNullOrEmpty()) sb.row(context.getString(R.string.printing_status), refund.status)
        if (!refund.method.isNullOrEmpty()) sb.row(context.getString(R.string.payment_method), refund.method)
        sb.center(repeatString(config.cpl, "-"))
        // Tax letters are collected once and shared by the product lines and the totals, so a
        // line's "(A)" matches the "Tax A" row below it.
        val taxes = collectTaxesInTransaction(refund.products.orEmpty())
        products(sb, context, refund.products, taxes)
        sb.center(repeatString(config.cpl, "-"))
        // A refund passes no service charges, and it never prints a payment block, a promo picture
        // override or extra items.
        totals(sb, context, refund.subtotal, refund.discount, refund.tax, taxes, null, refund.totalPrice)
        footer(sb, context, config, businessModel, showTax)
        return sb.toString()
    }

    /** An open order's slip, before payment (isVoid: true for the on-screen picture). */
    fun buildOrderReceipt(
        order: OrderModel,
        businessModel: BusinessModel?,
        context: Context,
        settings: PrinterConfig,
        skip: List<Any?>?,
        isVoid: Boolean
    ): String = saleText(
        context, settings, businessModel, isVoid,
        context.getString(R.string.order_slip) + " " + orderNumber(context, order),
        order.updatedAt ?: order.createdAt, null,
        ChannelModel(order.channelId, order.channelName, order.channelIcon),
        order.tableName ?: order.tableNo?.toString(), order.peopleCount,
        order.customer, order.products, order.subtotal, order.discount, order.tax,
        order.serviceChargeItem, order.totalPrice, null, null, skip
    )

    /**
     * The instance form of the companion builder, which reads no state of this formatter.
     */
    fun buildOrderTicket(order: OrderModel, context: Context, config: PrinterConfig, originalOrder: OrderModel?, isKitchen: Boolean): String =
        Companion.buildOrderTicket(order, context, config, originalOrder, isKitchen)

    /** The test page of the printer settings: the receipt header and the receipt design's promo. */
    fun printTestReceipt(promoReceiptModel: PromoReceiptModel?, businessModel: BusinessModel?, context: Context, config: PrinterConfig): String =
        buildPromoReceipt(context, null, businessModel, promoReceiptModel, config, false)

    /** Drops the cached printer connections (the screens call it when they close). */
    fun clearCache() = Companion.clearCache()

    /**
     * release and close do the same as clearCache. Because the connection list lives in the
     * companion, they close the connections of every formatter.
     */
    fun release() = Companion.clearCache()

    fun close() = Companion.clearCache()

    /**
     * Everything here is shared by all formatters: one connection list, plus the builders the
     * screens call without an instance.
     */
    companion object {

        /** The connections opened for printing, closed by clearCache. */
        private val connections: MutableList<DeviceConnection> = Collections.synchronizedList(ArrayList())

        // Holding the list's lock while iterating keeps another thread's openConnection from
        // adding to the list mid-loop, since iterating a synchronized list needs that lock.
        fun clearCache() {
            synchronized(connections) {
                connections.forEach { it.disconnect() }
                connections.clear()
            }
            // The registry is cleared next, so no cached builder keeps pointing at a connection
            // that was just closed.
            ServiceRegistry.clear()
        }

        /** [text] [count] times, e.g. a divider as wide as the paper. */
        fun repeatString(count: Int, text: String): String = text.repeat(count.coerceAtLeast(0))

        // Same as repeatString. A negative count gives "" instead of the exception String.repeat
        // throws, and a count of 32 with "-" gives a 32-dash divider.
        fun repeatText(count: Int, text: String): String = repeatString(count, text)

        /**
         * The business logo as a centered image line: for the preview its URL (or the default
         * store logo's name), for a printer the picture as raster hex. "" if it can't be loaded.
         */
        fun buildLogoTag(context: Context, config: PrinterConfig, business: BusinessModel?, isPreview: Boolean): String {
            // An empty image string counts as no image, so it also gets the default logo.
            val image = business?.image?.takeIf { it.isNotEmpty() }
            // In a preview the tag holds the image's URL as stored. For a printer the picture is
            // loaded, and the default store drawable is used when there is no image.
            val tag = if (isPreview) "<img>" + (image ?: "receipt-logo-toko-default") + "</img>"
            else imageTag(context, config, image, R.drawable.logo_store_default)
            // A picture that fails to load leaves the tag empty and no line is written. A preview
            // tag is never empty.
            return if (tag.isEmpty()) "" else "[C]$tag\n"
        }

        /** The app's logo as an image tag (the caller puts it on its own line). */
        fun buildLogoImages(context: Context, config: PrinterConfig, isPreview: Boolean): String =
            if (isPreview) "<img>receipt-logo-goepos</img>" else imageTag(context, config, null, R.drawable.logo_brand)

        /**
         * The kitchen ([isKitchen]) or bar ticket of an order: the lines printed at that station
         * (products marked "print at bar" go to the bar) without prices. With [originalOrder] only
         * what changed since it is printed. "" when the station has nothing to make.
         */
        fun buildOrderTicket(order: OrderModel, context: Context, config: PrinterConfig, originalOrder: OrderModel?, isKitchen: Boolean): String {
            // The kitchen takes products whose orderPrintAtBar is anything but 1, including null,
            // and the bar takes only those equal to 1. The != flips the test per station: a bar
            // product on the kitchen ticket gives true != true, which is false.
            val atStation = { p: Product -> (p.orderPrintAtBar == 1) != isKitchen }
            val lines = StringBuilder()
            // The earlier quantity is matched by id, taking the first line with that id. A product
            // added since then starts from 0.
            order.products.orEmpty().filter(atStation).forEach { p ->
                val before = originalOrder?.products?.firstOrNull { it.id == p.id }?.quantity ?: 0
                // For example, earlier 2 and now 5 gives +3, and now 1 gives -2, which prints as
                // cancelled. Without originalOrder the whole quantity is printed.
                val change = if (originalOrder == null) p.quantity ?: 0 else (p.quantity ?: 0) - before
                // Zero changes are dropped, so reprinting an unchanged order produces no lines.
                if (change != 0) ticketLine(lines, context, p, change)
            }
            // Lines removed from the order entirely print as cancelled with their earlier full
            // quantity, so 3 removed gives "(cancelled) 3 x Name".
            originalOrder?.products.orEmpty().filter(atStation)
                .filter { old -> order.products.orEmpty().none { it.id == old.id } }
                .forEach { ticketLine(lines, context, it, -(it.quantity ?: 0)) }
            // This check comes before the header is built, so a ticket with a header and no lines
            // is never produced.
            if (lines.isEmpty()) return ""
            val sb = StringBuilder()
            sb.center("<font size='big'>" + context.getString(if (isKitchen) R.string.printing_kitchen_ticket else R.string.printing_bar_ticket) + "</font>")
            sb.center("<b>" + orderNumber(context, order) + "</b>")
            sb.center(repeatString(config.cpl, "-"))
            // The ticket shows the time it is printed, not the order's own time.
            sb.row(context.getString(R.string.date), date(Timestamp.now()))
            val table = order.tableName ?: order.tableNo?.toString()
            if (!table.isNullOrEmpty()) sb.row(context.getString(R.string.order_table), table)
            if (!order.customer?.name.isNullOrEmpty()) sb.row(context.getString(R.string.rcpt_customer), order.customer?.name)
            sb.row(context.getString(R.string.channel), ChannelNameResolver.getChannelName(context, ChannelModel(order.channelId, order.channelName, order.channelIcon)))
            sb.center(repeatString(config.cpl, "-"))
            sb.append(lines)
            sb.center(repeatString(config.cpl, "-"))
            return sb.toString()
        }

        /** A cash drawer's summary: opening, sales by payment, cash flow and the counted cash. */
        fun buildCashdrawerReceipt(context: Context, model: CashdrawerModel, config: PrinterConfig): String {
            val sb = StringBuilder()
            val divider = repeatString(config.cpl, "-")
            sb.center("<font size='big'>" + context.getString(R.string.cashdrawer) + "</font>")
            sb.center(divider)
            sb.row(context.getString(R.string.cashier), model.userName)
            sb.row(context.getString(R.string.drawer_opened_at), date(model.startDrawer))
            // The end time prints only for a closed drawer (status false) that has one. An open
            // drawer skips it along with the counted-cash block below.
            if (!model.status && model.endDrawer != null) sb.row(context.getString(R.string.drawer_ended_at), date(model.endDrawer))
            sb.row(context.getString(R.string.starting_cash), price(model.cashStarting))
            // The sales block appears only when sales is non-null. Its rows are indented three
            // spaces and end with " :", the same shape as report entries.
            model.sales?.let { sales ->
                sb.center(divider)
                sb.left("<b>" + context.getString(R.string.sales_title) + "</b>")
                sb.row("   " + context.getString(R.string.total_sales) + " :", price(sales.total))
                sb.row("   " + context.getString(R.string.cash_sales) + " :", price(sales.cash))
                sb.row("   " + context.getString(R.string.card_sales) + " :", price(sales.card))
                sb.row("   " + context.getString(R.string.digital_sales) + " :", price(sales.digital))
                sb.row("   " + context.getString(R.string.pay_later_sales) + " :", price(sales.paylater))
                sb.row("   " + context.getString(R.string.refund) + " :", price(sales.refund))
            }
            model.expenseAndIncomeTotal?.let { flow ->
                sb.center(divider)
                sb.left("<b>" + context.getString(R.string.cash_flow) + "</b>")
                sb.row("   " + context.getString(R.string.income) + " :", price(flow.incomeTotal))
                sb.row("   " + context.getString(R.string.expenses) + " :", price(flow.expenseTotal))
            }
            // Expected cash, actual cash, difference and note print only for a closed drawer.
            if (!model.status) {
                sb.center(divider)
                sb.row(context.getString(R.string.expected_cash), price(model.expetedInDrawer))
                sb.row(context.getString(R.string.actual_cash), price(model.actualInDrawer))
                sb.row(context.getString(R.string.difference), price(model.diference))
                if (!model.note.isNullOrEmpty()) sb.row(context.getString(R.string.note), model.note)
            }
            sb.center(divider)
            return sb.toString()
        }

        /** The report's receipts section: each sale, refund or credit with its date and total. */
        fun buildReport(sales: List<ReceiptModel>?, context: Context, show: Boolean, columns: Int): String {
            // When show is false this returns "", so the month report can append every section
            // without checks.
            if (!show) return ""
            // Entries are numbered from 1 in list order and named by the receipt number, or else
            // by the id's first six characters.
            val entries = sales.orEmpty().mapIndexed { index, receipt ->
                entry(index + 1, number(receipt.receiptNumber, receipt.id), listOf(
                    context.getString(R.string.type) to receiptType(context, receipt.type),
                    context.getString(R.string.date) to date(receipt.createdAt),
                    context.getString(R.string.total) to price(receipt.totalPrice)
                ))
            }
            return section(context.getString(R.string.receipt_report), columns, entries)
        }

        /** The report's products section: sold and returned quantities and amounts, bundles' items. */
        fun buildProductSection(items: List<ReportProductModel>?, context: Context, show: Boolean, columns: Int): String {
            if (!show) return ""
            // The id is cut to 13 characters. Quantities go through the same formatter as amounts.
            // A bundle's items become "   - 2 Name" lines under the entry name, above the value
            // rows.
            val entries = items.orEmpty().mapIndexed { index, product ->
                entry(index + 1, product.name, listOf(
                    context.getString(R.string.item_id) to product.id?.take(13),
                    context.getString(R.string.sold_qty) to price(product.numSales?.toFloat()),
                    context.getString(R.string.returned_qty) to price(product.numReturn?.toFloat()),
                    context.getString(R.string.total_sales) to price(product.totalSales),
                    context.getString(R.string.total_return) to price(product.totalReturn),
                    context.getString(R.string.tax_total) to price(product.totalTax),
                    context.getString(R.string.cost_of_goods) to price(product.capitalPrice),
                    context.getString(R.string.gross_profit) to price(product.grossProfit)
                ), product.paket.orEmpty().map { "${it.quantity} ${it.name}" })
            }
            return section(context.getString(R.string.product_report), columns, entries)
        }

        /** The report's product summary section: sold and returned quantities and amounts. */
        fun productSalesSection(items: List<ReportProductModel>?, context: Context, show: Boolean, columns: Int): String {
            // Like buildProductSection, but without tax, cost, profit and bundle lines.
            if (!show) return ""
            val entries = items.orEmpty().mapIndexed { index, product ->
                entry(index + 1, product.name, listOf(
                    context.getString(R.string.item_id) to product.id?.take(13),
                    context.getString(R.string.sold_qty) to price(product.numSales?.toFloat()),
                    context.getString(R.string.returned_qty) to price(product.numReturn?.toFloat()),
                    context.getString(R.string.total_sales) to price(product.totalSales),
                    context.getString(R.string.total_return) to price(product.totalReturn)
                ))
            }
            return section(context.getString(R.string.product_summary), columns, entries)
        }

        /** The report's expenses ([income] false) or income section: the total of each day. */
        fun buildExpenseSection(expenses: List<ExpenseModel>?, context: Context, show: Boolean, columns: Int, income: Boolean): String {
            if (!show) return ""
            // Expenses are grouped by their date value as is, so every expense of a day adds into
            // one entry.
            val byDate = expenses.orEmpty().groupBy { it.date }
            // Keys sort as plain values, with a null date first. Each day's sum is built in
            // BigDecimal from each Float's decimal text, so 0.1 and 0.2 add to exactly 0.3 before
            // the final toFloat.
            val entries = byDate.keys.sortedBy { it }.mapIndexed { index, date ->
                val total = byDate[date].orEmpty().fold(BigDecimal.ZERO) { acc, expense ->
                    acc.add(BigDecimal(((if (income) expense.incomeTotalPrice else expense.totalPrice) ?: 0f).toString()))
                }
                // The entry is named by the date itself and has a single total row.
                entry(index + 1, date, listOf(context.getString(R.string.total) to price(total.toFloat())))
            }
            return section(context.getString(if (income) R.string.income_report else R.string.expense_report), columns, entries)
        }

        /**
         * The month report as printed from the report screen: the business header, the totals, each
         * day, and the sections the print options chose (same options as the spreadsheet export).
         * [formatter] is the one that sends it; amounts are printed without [currency] like the
         * other printouts.
         */
        fun buildReport(
            formatter: ReceiptFormatter,
            printedAt: String,
            report: ReportModel,
            business: BusinessModel?,
            days: List<ReportModel>?,
            products: List<ReportProductModel>?,
            productSummary: List<ReportProductModel>?,
            expenses: List<ExpenseModel>?,
            stockOverview: List<StockOverviewModel>?,
            stockItems: List<StockItemModel>?,
            stockOverviewAll: List<StockOverviewModel>?,
            stockHistories: List<StockHistoryModel>?,
            receiptsByDay: Map<String?, List<ReceiptModel>>?,
            currency: String,
            showTransactions: Boolean,
            showProducts: Boolean,
            showProductSummary: Boolean,
            showExpenses: Boolean,
            showPayments: Boolean,
            showStockItems: Boolean,
            showStockMovements: Boolean,
            showStockHistory: Boolean,
            context: Context,
            showIncome: Boolean,
            config: PrinterConfig
        ): String {
            // columns is the printer's characters per line and sizes every divider in the report.
            val columns = config.cpl
            val sb = StringBuilder()
            // The header is always built in printer form, so the logo is loaded and encoded as
            // raster hex.
            header(sb, context, config, business, false)
            sb.center("<font size='tall'>" + context.getString(R.string.detail_report_thanks_for_report) + " " + (report.id ?: "") + "</font>")
            sb.center(repeatString(columns, "-"))
            // Both totals read the same list, totalPrice for expenses and incomeTotalPrice for
            // income, with null counting as 0. They are summed as Float, unlike the BigDecimal
            // sums in the sections.
            val totalExpenses = expenses.orEmpty().fold(0f) { acc, it -> acc + (it.totalPrice ?: 0f) }
            val totalIncome = expenses.orEmpty().fold(0f) { acc, it -> acc + (it.incomeTotalPrice ?: 0f) }
            sb.row(context.getString(R.string.detail_report_total_sales) + " :", price(report.totalSales))
            // Counts go through price as well, so they follow the amount format.
            sb.row("   " + context.getString(R.string.total_count) + " :", price(report.numSales?.toFloat()))
            sb.row(context.getString(R.string.detail_report_total_returns) + " :", price(report.totalReturn))
            sb.row("   " + context.getString(R.string.total_count) + " :", price(report.numReturn?.toFloat()))
            sb.row(context.getString(R.string.detail_report_total_credits) + " :", price(report.totalCredit))
            sb.row("   " + context.getString(R.string.total_count) + " :", price(report.numCredit?.toFloat()))
            sb.row(context.getString(R.string.detail_report_taxes) + " :", price(report.totalTax))
            sb.row(context.getString(R.string.detail_report_store_capital) + " :", price(report.capitalPrice))
            sb.row(context.getString(R.string.detail_report_gross_profit) + " :", price(report.grossProfit))
            sb.row(context.getString(R.string.detail_report_misc_expenses) + " :", price(totalExpenses))
            sb.row(context.getString(R.string.detail_report_misc_income) + " :", price(totalIncome))
            // Section order is fixed: products, product summary, days, expenses, payments, income,
            // stock items, stock movements, stock history. A section that is switched off adds
            // nothing.
            sb.append(buildProductSection(products, context, showProducts, columns))
            sb.append(productSalesSection(productSummary, context, showProductSummary, columns))
            if (showTransactions) {
                // Days are looked up in receiptsByDay by their id, and a day with no entry gets 0.
                // Each receipt adds its sale's charges, or else its credit's, so refunds add
                // nothing.
                val entries = days.orEmpty().mapIndexed { index, day ->
                    // The day's service charges come from its receipts.
                    val service = receiptsByDay?.get(day.id).orEmpty().fold(0f) { acc, receipt ->
                        acc + (receipt.transaction?.serviceCharge ?: receipt.credit?.serviceCharge).orEmpty().fold(0f) { sum, it -> sum + (it.price ?: 0f) }
                    }
                    // Sales, returns and credits each print as a count and an amount joined by " /
                    // ".
                    entry(index + 1, day.id, listOf(
                        context.getString(R.string.sales_title) to price(day.numSales?.toFloat()) + " / " + price(day.totalSales),
                        context.getString(R.string.total_return) to price(day.numReturn?.toFloat()) + " / " + price(day.totalReturn),
                        context.getString(R.string.credits) to price(day.numCredit?.toFloat()) + " / " + price(day.totalCredit),
                        context.getString(R.string.tax_total) to price(day.totalTax),
                        context.getString(R.string.service_charge) to price(service),
                        context.getString(R.string.cost_of_goods) to price(day.capitalPrice),
                        context.getString(R.string.gross_profit) to price(day.grossProfit)
                    ))
                }
                sb.append(section(context.getString(R.string.all_receipts_report), columns, entries))
            }
            sb.append(buildExpenseSection(expenses, context, showExpenses, columns, false))
            // Payments get every day's receipts flattened into one list. A null map still prints
            // the section's title and dividers, with no entries.
            if (showPayments) sb.append(paymentSection(receiptsByDay?.values?.flatten(), context, columns))
            // Income reuses the expense section with income set to true, so it reads the same
            // expenses list.
            sb.append(buildExpenseSection(expenses, context, showIncome, columns, true))
            if (showStockItems) {
                // Each overview is matched to a stock item by itemId, taking the last match in the
                // list. That item's name, unit and current stock are used before the overview's
                // own.
                val entries = stockOverview.orEmpty().mapIndexed { index, overview ->
                    val item = stockItems?.lastOrNull { it.id == overview.itemId }
                    entry(index + 1, item?.name ?: overview.name, listOf(
                        context.getString(R.string.supply_unit) to item?.unit,
                        context.getString(R.string.detail_report_put_in) to overview.inAmount,
                        context.getString(R.string.detail_report_put_out) to overview.outAmount,
                        context.getString(R.string.supply_current_stock) to (item?.currentStock ?: overview.currentStock)
                    ))
                }
                sb.append(section(context.getString(R.string.stock_item_report), columns, entries))
            }
            if (showStockMovements) {
                // Stock movements list every overview from stockOverviewAll without looking up the
                // stock items.
                val entries = stockOverviewAll.orEmpty().mapIndexed { index, overview ->
                    entry(index + 1, overview.name, listOf(
                        context.getString(R.string.detail_report_put_in) to overview.inAmount,
                        context.getString(R.string.detail_report_put_out) to overview.outAmount,
                        context.getString(R.string.supply_current_stock) to overview.currentStock
                    ))
                }
                sb.append(section(context.getString(R.string.stock_overview_report), columns, entries))
            }
            if (showStockHistory) {
                // Each history is named by its date and category. It says out when stockOut is
                // true and in otherwise, including null, then lists one row per item with its
                // amount.
                val entries = stockHistories.orEmpty().mapIndexed { index, history ->
                    entry(index + 1, (history.date ?: "") + " " + (history.categoryName ?: ""), listOf(
                        context.getString(R.string.supply_type) to context.getString(if (history.stockOut == true) R.string.stock_status_out else R.string.stock_status_in)
                    ) + history.items.orEmpty().map { (it.name ?: "") to it.amount })
                }
                sb.append(section(context.getString(R.string.detail_report_stock_history), columns, entries))
            }
            // The report ends with printedAt inside the receipt_public_id string, with no footer,
            // promo or thanks line.
            sb.left(context.getString(R.string.receipt_public_id, printedAt))
            return sb.toString()
        }

        /**
         * The receipt design's promo (text 1, image, text 2) under the business header. [uri] is a
         * picture just picked on the design screen, shown instead of the stored one.
         */
        fun buildPromoReceipt(
            context: Context,
            uri: Uri?,
            businessModel: BusinessModel?,
            promoReceiptModel: PromoReceiptModel?,
            config: PrinterConfig,
            isPreview: Boolean
        ): String {
            val sb = StringBuilder()
            header(sb, context, config, businessModel, isPreview)
            // Here the picked uri replaces the stored image. The footer's promo on other receipts
            // always uses the stored one.
            promo(sb, context, config, promoReceiptModel, uri, isPreview)
            sb.center(context.getString(R.string.rcpt_thanks))
            return sb.toString()
        }

        // ---- pieces -------------------------------------------------------------------------

        private fun StringBuilder.left(text: String?) = append("[L]").append(text ?: "").append('\n')

        // A null text still writes an empty centred line.
        private fun StringBuilder.center(text: String?) = append("[C]").append(text ?: "").append('\n')

        // The label goes in the left column and the value in the right, and a null prints as
        // empty.
        private fun StringBuilder.row(label: String?, value: String?) =
            append("[L]").append(label ?: "").append("[R]").append(value ?: "").append('\n')

        // Quantities and counts also pass through here, so they share the amount format with
        // prices.
        private fun price(amount: Float?): String = PosHelper.formatCurrency(null, amount)

        // The receipt number comes first, then the id's first six characters, then "". With no
        // number and id "Xy12Ab34", this gives "Xy12Ab".
        private fun number(receiptNumber: String?, id: String?): String = receiptNumber ?: id?.take(6) ?: ""

        // Seconds times 1000 plus nanoseconds divided by 1,000,000 gives milliseconds, so 12 s and
        // 345,000,000 ns give 12,345 ms. A null time prints "".
        private fun date(time: Timestamp?): String = time?.let {
            PosHelper.formatDate(it.seconds * 1000 + it.nanoseconds / 1000000, SimpleDateFormat("E, dd MMM yy - HH:mm", Locale.getDefault()))
        } ?: ""

        private fun orderNumber(context: Context, order: OrderModel): String =
            context.getString(R.string.defaultOrderNumber, order.defaultOrderNumber.toString())

        // Types other than these three print as stored, and a null type prints "".
        private fun receiptType(context: Context, type: String?): String = when (type) {
            "Transaction" -> context.getString(R.string.sale)
            "Refund" -> context.getString(R.string.refund)
            "Credit" -> context.getString(R.string.credit)
            else -> type ?: ""
        }

        /** A picture as an `<img>` tag of raster hex: from [source] (URL or Uri) or else [fallback]. */
        private fun imageTag(context: Context, config: PrinterConfig, source: Any?, fallback: Int?): String = try {
            // If loading or encoding throws, the catch returns "" and the image is left out of the
            // receipt.
            val bitmap: Bitmap? = if (source != null) {
                // get() blocks until the picture is loaded, and Glide refuses it on the main
                // thread. Such a call ends in the catch, so this must run off the main thread.
                Glide.with(context.applicationContext).asBitmap().load(source).submit().get()
            } else fallback?.let { ContextCompat.getDrawable(context, it)?.toBitmap() }
            // The bitmap is encoded to hex by ImageEncoder using this printer's config.
            if (bitmap == null) "" else "<img>" + ImageEncoder.bitmapToHex(config, bitmap) + "</img>"
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

        private fun header(sb: StringBuilder, context: Context, config: PrinterConfig, business: BusinessModel?, isPreview: Boolean) {
            sb.append(buildLogoTag(context, config, business, isPreview))
            // The name prints bold and big, and only when it is non-empty.
            if (!business?.name.isNullOrEmpty()) sb.center("<b><font size='big'>" + business?.name + "</font></b>")
            val location = business?.location
            // The address is the street on one line, then city, country and zip joined by ", "
            // with blanks dropped. City "A" and zip "123" with no country give "A, 123". Empty
            // lines, including an all-empty city line, are skipped.
            listOf(location?.street, listOf(location?.city, location?.country, location?.zipCode).filterNot { it.isNullOrEmpty() }.joinToString(", "),
                business?.phone, business?.email, business?.website)
                .filterNot { it.isNullOrEmpty() }
                .forEach { sb.center(it) }
            // The double divider closes the header on every receipt that uses it.
            sb.center(repeatString(config.cpl, "="))
        }

        private fun customer(sb: StringBuilder, context: Context, customer: Customer?) {
            if (!customer?.name.isNullOrEmpty()) sb.row(context.getString(R.string.rcpt_customer), customer?.name)
            if (!customer?.phone.isNullOrEmpty()) sb.row(context.getString(R.string.rcpt_phone), customer?.phone)
            if (!customer?.address.isNullOrEmpty()) sb.row(context.getString(R.string.rcpt_address), customer?.address)
            if (!customer?.email.isNullOrEmpty()) sb.row(context.getString(R.string.rcpt_email), customer?.email)
        }

        /** Each product line: name (with its tax letter), quantity x unit price, variants, bundle items, discount, note. */
        private fun products(sb: StringBuilder, context: Context, products: List<Product>?, taxes: List<TaxInTransaction>) {
            // A product's tax letter is found by matching its tax, serialised with Gson, against
            // each collected taxModelString. A product with no tax, or with no match, gets no
            // letter.
            products?.forEach { p ->
                val taxLetter = if (p.tax == null) null else taxes.firstOrNull { it.taxModelString == Gson().toJson(p.tax) }?.initial
                // A product named Tea with letter A prints "Tea (A)".
                sb.left((p.name ?: "") + (taxLetter?.let { " ($it)" } ?: ""))
                // The unit price is price plus additionalPrice, with a null additional counting as
                // 0. Price 10, additional 2 and quantity 3 print "3 x 12" on the left. The right
                // column shows the stored subtotal, which is not computed here.
                sb.row("  " + price(p.quantity?.toFloat()) + " x " + price(p.price?.plus(p.additionalPrice ?: 0f)), price(p.subtotal))
                variants(p).forEach { sb.left("  + " + it.name) }
                // Variants are marked "+ " and bundle items "- ", each on its own indented line.
                p.paket?.forEach { sb.left("  - " + productDescriptor(it)) }
                // A discount line needs both a value and a unit. Percent adds "%" after the value,
                // and the right column shows the amount taken off.
                if (p.discountValue != null && p.discountUnit != null) {
                    sb.row("  " + context.getString(R.string.discount_value) + " " + price(p.discountValue) + (if (p.discountUnit == "Percent") "%" else ""),
                        "- " + price(p.discountPrice))
                }
                if (!p.note.isNullOrEmpty()) sb.left("  " + p.note)
            }
        }

        // Variants are stored as text. Text the converter cannot read gives no variant lines, so
        // the rest of the receipt still builds.
        private fun variants(p: Product) = try {
            Converters().fromStringVariant(p.variants).orEmpty()
        } catch (e: Exception) {
            emptyList()
        }

        private fun totals(
            sb: StringBuilder, context: Context, subtotal: Float?, discount: Discount?, tax: Tax?,
            taxes: List<TaxInTransaction>, serviceCharges: List<ServiceChargeItem>?, total: Float?
        ) {
            sb.row(context.getString(R.string.subtotal), price(subtotal))
            // The order-level discount prints only when it has a value, with "%" added for
            // Percent.
            if (discount?.value != null) {
                sb.row(context.getString(R.string.discount) + " : " + (discount.name ?: "") + " (" + price(discount.value) + (if (discount.unit == "Percent") "%" else "") + ")",
                    "- " + price(discount.price))
            }
            // An order-level tax is shown alone; otherwise each product tax with its letter.
            if (tax?.value != null) {
                sb.row(context.getString(R.string.tax) + " : " + (tax.name ?: "") + " (" + price(tax.value) + "%)", price(tax.price))
            } else taxes.forEach {
                // Taxes A at 10% and B at 5% print two rows, "Tax A : name (10%)" and "Tax B :
                // name (5%)", each with its own amount.
                sb.row(context.getString(R.string.tax) + " " + it.initial + " : " + (it.taxModel?.name ?: "") + " (" + price(it.taxModel?.value) + "%)", price(it.taxPrice))
            }
            // A service charge without a name uses the generic service charge label.
            serviceCharges?.forEach { sb.row(it.name ?: context.getString(R.string.service_charge), price(it.price)) }
            sb.row("<b>" + context.getString(R.string.total) + "</b>", "<b>" + price(total) + "</b>")
        }

        private fun payment(sb: StringBuilder, context: Context, payment: Payment?) {
            if (payment == null) return
            // Method is checked before type and payLater, so a Cash payment also marked pay later
            // still prints as cash. An unrecognised method prints as stored.
            val method = when {
                payment.method == "Cash" -> context.getString(R.string.payment_method_cash)
                payment.method == "Card" -> context.getString(R.string.payment_method_card)
                payment.type == "qris" -> context.getString(R.string.rcpt_qris)
                payment.payLater == true -> context.getString(R.string.pay_later)
                else -> payment.method ?: ""
            }
            sb.row(context.getString(R.string.payment_method), method)
            // Cash and change rows appear only for Cash payments.
            if (payment.method == "Cash") {
                sb.row(context.getString(R.string.cash_label), price(payment.cash?.cash))
                sb.row(context.getString(R.string.change_label), price(payment.cash?.change))
            }
        }

        /** The items added to or canceled from the order after it was placed. */
        private fun extraItems(sb: StringBuilder, context: Context, config: PrinterConfig, items: List<Any?>?) {
            // Only ProductOrderHistoryModel items are used, and anything else in the list,
            // including nulls, is ignored.
            val rows = items.orEmpty().filterIsInstance<ProductOrderHistoryModel>()
            if (rows.isEmpty()) return
            sb.center(repeatString(config.cpl, "-"))
            sb.left("<b>" + context.getString(R.string.rcpt_extra_items) + "</b>")
            rows.forEach { row ->
                val quantity = row.quantityChange ?: 0
                // Cancelled with quantity 2 prints "(cancelled) 2 Name". Quantity 3 prints "+3
                // Name", -1 prints "-1 Name", and 0 prints "0 Name".
                val change = if (row.canceled == true) "(" + context.getString(R.string.receipt_canceled) + ") " + quantity
                else if (quantity > 0) "+$quantity" else quantity.toString()
                sb.left(change + " " + (row.product?.name ?: ""))
                row.product?.let { p -> variants(p).forEach { sb.left("  + " + it.name) } }
                if (!row.product?.note.isNullOrEmpty()) sb.left("  " + row.product?.note)
            }
        }

        private fun promo(sb: StringBuilder, context: Context, config: PrinterConfig, promo: PromoReceiptModel?, uri: Uri?, isPreview: Boolean) {
            if (promo == null) return
            // A text of several lines is split with lines(), and each line is centred on its own.
            // A disabled or blank text prints nothing.
            if (promo.enableText1 == true && !promo.text1.isNullOrBlank()) promo.text1.lines().forEach { sb.center(it) }
            if (promo.enableImage == true) {
                // A picked uri wins over the stored image address, and an empty address counts as
                // none.
                val source: Any? = uri ?: promo.image?.takeIf { it.isNotEmpty() }
                // A preview with no source prints no image. For a printer, a picture that cannot
                // be loaded, or no source at all, is left out.
                if (isPreview && source != null) sb.center("<img>$source##_mantulzzx_##full_size</img>")
                else if (!isPreview) imageTag(context, config, source, null).takeIf { it.isNotEmpty() }?.let { sb.center(it) }
            }
            if (promo.enableText2 == true && !promo.text2.isNullOrBlank()) promo.text2.lines().forEach { sb.center(it) }
        }

        private fun footer(sb: StringBuilder, context: Context, config: PrinterConfig, business: BusinessModel?, isPreview: Boolean) {
            // The footer's promo is always the business's stored promo, never a picked picture.
            sb.center(repeatString(config.cpl, "="))
            promo(sb, context, config, business?.promoReceiptModel, null, isPreview)
            sb.center(context.getString(R.string.rcpt_thanks))
        }

        /** The receipt of a sale, credit or open order (they share one layout). */
        private fun saleText(
            context: Context, config: PrinterConfig, business: BusinessModel?, isPreview: Boolean,
            title: String, time: Timestamp?, staffName: String?, channel: ChannelModel?, table: String?,
            people: Int?, customer: Customer?, products: List<Product>?, subtotal: Float?, discount: Discount?,
            tax: Tax?, serviceCharges: List<ServiceChargeItem>?, total: Float?, payment: Payment?,
            paymentLabel: String?, extraItems: List<Any?>?
        ): String {
            val sb = StringBuilder()
            header(sb, context, config, business, isPreview)
            sb.center("<b>$title</b>")
            sb.center(repeatString(config.cpl, "-"))
            sb.row(context.getString(R.string.date), date(time))
            // An open order's slip passes no staff name, so it never has a cashier row.
            if (!staffName.isNullOrEmpty()) sb.row(context.getString(R.string.cashier), staffName)
            sb.row(context.getString(R.string.channel), ChannelNameResolver.getChannelName(context, channel))
            if (!table.isNullOrEmpty()) sb.row(context.getString(R.string.rcpt_table), table)
            // The people count prints only when it is above 0.
            if (people != null && people > 0) sb.row(context.getString(R.string.rcpt_people), people.toString())
            customer(sb, context, customer)
            sb.center(repeatString(config.cpl, "-"))
            val taxes = collectTaxesInTransaction(products.orEmpty())
            products(sb, context, products, taxes)
            sb.center(repeatString(config.cpl, "-"))
            totals(sb, context, subtotal, discount, tax, taxes, serviceCharges, total)
            // Only sales pass a payment. A credit gets the pay-later label row instead, and an
            // open order gets neither.
            payment(sb, context, payment)
            if (paymentLabel != null) sb.row(context.getString(R.string.payment_method), paymentLabel)
            // Extra items come after the payment and before the footer.
            extraItems(sb, context, config, extraItems)
            footer(sb, context, config, business, isPreview)
            return sb.toString()
        }

        /** The payments section: each payment method with its number of sales and their total. */
        private fun paymentSection(receipts: List<ReceiptModel>?, context: Context, columns: Int): String {
            // A receipt counts when its sale has a payment method, or when it is a credit with
            // note "Unpaid". Grouping is by the sale's method, so every such credit falls into the
            // null group, which prints as unknown.
            val byMethod = receipts.orEmpty().filter {
                !it.transaction?.payment?.method.isNullOrEmpty() || (it.credit != null && it.note == "Unpaid")
            }.groupBy { it.transaction?.payment?.method }
            // Methods appear in the order they are first met, since groupBy keeps insertion order.
            val entries = byMethod.entries.mapIndexed { index, (method, list) ->
                val name = when (method) {
                    null, "" -> context.getString(R.string.unknown)
                    "Cash" -> context.getString(R.string.cash)
                    "Card" -> context.getString(R.string.card)
                    else -> method
                }
                // The total is summed in BigDecimal from each Float's decimal text, as in the
                // expense section.
                val total = list.fold(BigDecimal.ZERO) { acc, receipt -> acc.add(BigDecimal((receipt.totalPrice ?: 0f).toString())) }
                // The receipt count is formatted like an amount.
                entry(index + 1, name, listOf(
                    context.getString(R.string.total_count) to price(list.size.toFloat()),
                    context.getString(R.string.total_sales) to price(total.toFloat())
                ))
            }
            return section(context.getString(R.string.detail_report_payments), columns, entries)
        }

        /** A report section: its title between two dividers, then its numbered entries. */
        private fun section(title: String, columns: Int, entries: List<String>): String =
            "[C]" + repeatString(columns, "=") + "\n[C]<font size='tall'>" + title + "</font>\n[C]" +
                repeatString(columns, "-") + "\n" + entries.joinToString("") + "[C]" + repeatString(columns, "-") + "\n"

        /** A numbered report entry: "1. name", then one "label : value" line each, then a blank line. */
        private fun entry(number: Int, name: String?, rows: List<Pair<String, Any?>>, notes: List<String> = emptyList()): String {
            val sb = StringBuilder()
            // entry(2, "Soap", [("Total", 5)]) gives "[L]2. Soap", then "[L]   Total :[R]5", then
            // a blank line.
            sb.left("$number. " + (name ?: ""))
            notes.forEach { sb.left("   - $it") }
            // A null value prints an empty right column.
            rows.forEach { (label, value) -> sb.row("   $label :", value?.toString()) }
            // The trailing blank line separates one entry from the next.
            sb.append('\n')
            return sb.toString()
        }

        private fun ticketLine(sb: StringBuilder, context: Context, p: Product, change: Int) {
            // A negative change marks a cancellation and prints its absolute value, so -2 gives
            // "(cancelled) 2 x Name" in bold.
            val canceled = if (change < 0) "(" + context.getString(R.string.receipt_canceled) + ") " else ""
            sb.left("<b>" + canceled + Math.abs(change) + " x " + (p.name ?: "") + "</b>")
            variants(p).forEach { sb.left("  + " + it.name) }
            p.paket?.forEach { sb.left("  - " + productDescriptor(it)) }
            if (!p.note.isNullOrEmpty()) sb.left("  " + p.note)
        }

        /** A printer's serial port profile connection over Bluetooth, for a paired printer's address. */
        private class BluetoothPrinterConnection(private val address: String) : DeviceConnection() {
            /**
             * The socket is kept apart from outputStream so disconnect can close both.
             */
            private var socket: BluetoothSocket? = null

            override fun connect(): DeviceConnection {
                // When isConnected() already reports true, this returns at once and no second
                // socket is opened.
                if (isConnected()) return this
                try {
                    // A device without Bluetooth has no adapter. The IOException goes to the catch
                    // and comes out as a PrinterException.
                    val adapter = BluetoothAdapter.getDefaultAdapter() ?: throw IOException("No Bluetooth")
                    // Discovery is cancelled first because a running scan slows or breaks a new
                    // RFCOMM connection.
                    adapter.cancelDiscovery()
                    // getRemoteDevice throws for a malformed address, which also ends in the
                    // catch.
                    val socket = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SPP_UUID)
                    // The socket is stored before connect() so the catch's disconnect can close a
                    // socket that failed partway.
                    this.socket = socket
                    socket.connect()
                    // Writes go to the socket's stream, and the pending buffer is emptied so bytes
                    // from an earlier session are not sent.
                    outputStream = socket.outputStream
                    data = byteArrayOf()
                } catch (e: Exception) {
                    e.printStackTrace()
                    disconnect()
                    // Every failure is reported with this same message, after the socket has been
                    // released.
                    throw PrinterException("Unable to connect to bluetooth device.")
                }
                return this
            }

            override fun disconnect(): DeviceConnection {
                // Each close is tried separately, so a failing stream close still lets the socket
                // close. The fields are nulled afterwards.
                data = byteArrayOf()
                try { outputStream?.close() } catch (e: IOException) { e.printStackTrace() }
                outputStream = null
                try { socket?.close() } catch (e: IOException) { e.printStackTrace() }
                socket = null
                return this
            }
        }

        // The serial port profile's service UUID that createRfcommSocketToServiceRecord connects
        // to.
        private val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

        /** Opens the printer's Bluetooth or LAN (port 9100) connection; it is closed by clearCache. */
        private fun openConnection(printer: PrinterEntity): DeviceConnection {
            val address = printer.address
            // A null or empty address fails before any socket is opened.
            if (address.isNullOrEmpty()) throw PrinterException("No printer address.")
            // Only "bluetooth" and "lan" open here. Any other type, "usb" included, throws.
            val connection = when (printer.networkType) {
                "bluetooth" -> BluetoothPrinterConnection(address)
                "lan" -> TcpPrinterConnection(address)
                else -> throw PrinterException("Unable to connect to the printer.")
            }
            // connect runs before the connection is added, so one that fails to connect is never
            // listed. One that succeeds stays in the list until clearCache.
            connection.connect()
            connections.add(connection)
            return connection
        }
    }
}
