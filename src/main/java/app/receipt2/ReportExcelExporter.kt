/*
 * Builds an .xls workbook from point-of-sale report data and hands it to the user. The summary
 * sheet is always written; each other sheet is added only when its boolean flag is true. Sheets
 * are added in a fixed order: products and packages, product summary, receipts, income, expenses,
 * payment methods, stock items, stock overview and stock history. Both entry points then write the
 * file to the app's external Documents directory, switch to the main dispatcher, show a toast and,
 * after a successful write, open a share chooser for the file. exportReport lists individual
 * receipts and items for a report whose id starts with a full date. exportReportWithMap summarises
 * per day and per date for an id that starts with year and month, and the private extensions at
 * the bottom carry every workbook, sheet, row and cell call both functions make.
 */
package app.receipt2

import org.apache.poi.hssf.usermodel.HSSFWorkbook as h_2
import org.apache.poi.ss.usermodel.HorizontalAlignment
import org.apache.poi.ss.util.CellRangeAddress
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.support.v4.media.session.a_2
import app.receipt2.PosHelper.formatCurrency as formatCurrencyForPrinter
import android.util.Log
import android.view.View
import androidx.core.content.FileProvider
import com.pos.goe.BuildConfig
import com.pos.goe.R
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.ExpenseModel
import com.pos.goe.data.model.base.ReceiptModel
import com.pos.goe.data.model.base.ReportModel
import com.pos.goe.data.model.base.ReportProductModel
import com.pos.goe.data.model.base.StockHistoryItemModel
import com.pos.goe.data.model.base.StockHistoryModel
import com.pos.goe.data.model.base.StockItemModel
import com.pos.goe.data.model.base.StockOverviewModel
import com.pos.goe.data.model.support.MethodReport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Holds no state of its own: each call builds its own workbook. Calls with the same report id
 * write to the same file name.
 */
object ReportExcelExporter {
    /**
     * Builds the workbook for one report whose id starts with a yyyy-MM-dd date. A null input list
     * leaves its sheet with headers and any fixed footer rows, except the receipt sheet, which
     * then gets no footer. All sheet building and the file write run on the caller's dispatcher;
     * only the toast and the share step switch to Main.
     */
    suspend fun exportReport(
        cashierName: String,
        context: Context,
        view: View,
        report: ReportModel,
        business: BusinessModel?,
        transactions: ArrayList<ReceiptModel>?,
        reportProduct: ArrayList<ReportProductModel>?,
        borderReportProduct: ArrayList<ReportProductModel>?,
        expense: ArrayList<ExpenseModel>?,
        stockOverview: ArrayList<StockOverviewModel>?,
        stockItemData: ArrayList<StockItemModel>?,
        stockOverviewAll: ArrayList<StockOverviewModel>?,
        stockHistoryAll: ArrayList<StockHistoryModel>?,
        productsCheck: Boolean,
        summaryProductCheck: Boolean,
        transactionCheck: Boolean,
        expenseCheck: Boolean,
        currency: String,
        paymentMethodCheck: Boolean,
        incomeCheck: Boolean,
        stockItemCheck: Boolean,
        stockOverviewCheck: Boolean,
        stockHistoryCheck: Boolean
    ) {
        // Define your workbookMap file, sheet and column
        val hssfWorkbookMap = h_2()

        // Zero-based header row index, used by the product and summary-product sheets; the other
        // sheets pass 0 directly.
        val row = 0

        var totalExpense = 0.0f
        var totalIncome = 0.0f
        // Summary totals are gathered before any sheet exists. Every expense model needs a
        // non-null totalPrice, or the !! throws and the export stops with no file written. A null
        // incomeTotalPrice counts as 0.
        expense?.forEach {
            totalExpense += it.totalPrice!!
            totalIncome += it.incomeTotalPrice ?: 0.0f
        }
        // Alias through which counts are formatted with price(); amounts instead go through the
        // currency formatter imported as formatCurrencyForPrinter.
        val rupiahHelper = PosHelper

        // Same list as transactions, read by the receipt sheet; the payment-method sheet reads
        // transactions directly.
        val transaction = transactions

        //sheet Smmary Laporan
        val sheetSummaryMap =
            hssfWorkbookMap.e(context.resources.getString(2131952646).toString())
        // Summary layout: rows 0 to 2 hold the business name, address and contact, row 4 the
        // report date, and rows 5 to 7 the figures. Rows 9 and 11 hold footer text. Rows 3, 8 and
        // 10 are never created and so stay empty.
        val rowSummary0 = sheetSummaryMap.v(0)
        rowSummary0.s(0).g(business?.name ?: "")
        // With no business, every part falls back to an empty string but the separators stay, so
        // the cell reads ", , , ". A missing city alone gives "street, , country, zip".
        val address = "${business?.location?.street ?: ""}, " +
                "${business?.location?.city ?: ""}, " +
                "${business?.location?.country ?: ""}, " +
                "${business?.location?.zipCode ?: ""}"
        sheetSummaryMap.v(1).s(0).g(address)
        val contact = "${business?.website ?: ""}, ${business?.email ?: ""}, ${business?.phone ?: ""}"
        sheetSummaryMap.v(2).s(0).g(contact)
        // The report id must start with a yyyy-MM-dd date. parse reads only that prefix and
        // ignores trailing text, and throws ParseException when the prefix does not match; a null
        // id throws at the !!. The date is re-rendered with full weekday and month names in the
        // device locale and passed as the format argument of the string resource.
        sheetSummaryMap.v(4).s(0).g(
            context.resources.getString(
            2131952504,
            SimpleDateFormat(
                "EEEE, dd MMMM yyyy",
                Locale.getDefault()
            ).format(
                SimpleDateFormat(
                    "yyyy-MM-dd",
                    Locale.getDefault()
                ).parse(report.id!!)!!
            )
        ))

        // Row 5 puts one heading on each even column from 0 to 14. Row 6 pairs each heading with a
        // label in the same even column and the formatted amount in the odd column after it, so
        // heading n sits at column 2n and its value at 2n + 1.
        val rowSummary5 = sheetSummaryMap.v(5)
        rowSummary5.s(0).g(context.resources.getString(2131952523).toString())
        rowSummary5.s(2).g(context.resources.getString(2131952692).toString())
        rowSummary5.s(4).g(context.resources.getString(2131951840).toString())
        rowSummary5.s(6).g(context.resources.getString(2131951979).toString())
        rowSummary5.s(8).g(context.getString(2131952088))
        rowSummary5.s(10).g(context.getString(2131952669))
        rowSummary5.s(12).g(context.getString(2131952061))
        rowSummary5.s(14).g(context.getString(2131952461))


        val rowSummary6 = sheetSummaryMap.v(6)
        rowSummary6.s(0).g(context.resources.getString(2131952696).toString())
        // Eight amounts in order: total sales, return, credit, the expense and income sums
        // computed above, tax, capital price and gross profit. All but the two sums come straight
        // from the report model.
        rowSummary6.s(1).g(formatCurrencyForPrinter(currency, report.totalSales))
        rowSummary6.s(2).g(context.resources.getString(2131952696).toString())
        rowSummary6.s(3).g(formatCurrencyForPrinter(currency, report.totalReturn))
        rowSummary6.s(4).g(context.resources.getString(2131952696).toString())
        rowSummary6.s(5).g(formatCurrencyForPrinter(currency, report.totalCredit))
        rowSummary6.s(6).g(context.resources.getString(2131952696).toString())
        rowSummary6.s(7).g(formatCurrencyForPrinter(currency, totalExpense))
        rowSummary6.s(8).g(context.resources.getString(2131952696).toString())
        rowSummary6.s(9).g(formatCurrencyForPrinter(currency, totalIncome))
        rowSummary6.s(10).g(context.resources.getString(2131952696).toString())
        rowSummary6.s(11)
            .g(formatCurrencyForPrinter(currency, report.totalTax))
        rowSummary6.s(12).g(context.resources.getString(2131952696).toString())
        rowSummary6.s(13)
            .g(formatCurrencyForPrinter(currency, report.capitalPrice))
        rowSummary6.s(14).g(context.resources.getString(2131952696).toString())
        rowSummary6.s(15)
            .g(formatCurrencyForPrinter(currency, report.grossProfit))

        // Row 7 fills only the first three heading pairs with a label and a count. Each count goes
        // through price() and is inserted into a string resource as its format argument; a null
        // count reaches price() as null.
        val rowSummary7 = sheetSummaryMap.v(7)
        rowSummary7.s(0).g(context.resources.getString(2131951686).toString())
        rowSummary7.s(1).g(
            context.resources.getString(
            2131952766,
            rupiahHelper.price(report.numSales?.toFloat())
        ))
        rowSummary7.s(2).g(context.resources.getString(2131951686).toString())
        rowSummary7.s(3).g(
            context.resources.getString(
            2131952766,
            rupiahHelper.price(report.numReturn?.toFloat())
        ))
        rowSummary7.s(4).g(context.resources.getString(2131951686).toString())
        rowSummary7.s(5).g(
            context.resources.getString(
            2131952766,
            rupiahHelper.price(report.numCredit?.toFloat())
        ))
        // Two fixed footer lines; the second receives the cashier name as its format argument.
        sheetSummaryMap.v(9).s(0).g(context.getString(2131952323))
        sheetSummaryMap.v(11)
            .s(0)
            .g(context.resources.getString(2131952126, cashierName))

        // This flag builds two sheets: first the products whose package list is null or empty,
        // then those that have one. Because both sheets use the same isNullOrEmpty test, each
        // product lands on exactly one of them.
        if (productsCheck) {
            //sheet Top Product Laporan
            val sheetProductMapcerah =
                hssfWorkbookMap.e(context.resources.getString(2131952460))
            val rowHeaderProductMap = sheetProductMapcerah.v(row)
            rowHeaderProductMap.s(0).g(context.resources.getString(2131952331).toString())
            rowHeaderProductMap.s(1)
                .g(context.resources.getString(2131952451).toString())
            rowHeaderProductMap.s(2)
                .g(context.resources.getString(2131952453).toString())
            rowHeaderProductMap.s(3)
                .g(context.resources.getString(2131952334).toString())
            rowHeaderProductMap.s(4)
                .g(context.resources.getString(2131952333).toString())
            rowHeaderProductMap.s(5)
                .g(context.resources.getString(2131952700).toString())
            rowHeaderProductMap.s(6)
                .g(context.resources.getString(2131952699).toString())
            rowHeaderProductMap.s(7)
                .g(context.resources.getString(2131952674).toString())
            rowHeaderProductMap.s(8)
                .g(context.resources.getString(2131952061).toString())
            rowHeaderProductMap.s(9).g(context.resources.getString(2131952461).toString())

            // Starts at 1 below the header and also serves as the number in column 0, since each
            // product takes exactly one row.
            var rowBodyProductMap = 1
            reportProduct?.filter { it.paket.isNullOrEmpty() }?.forEach { data ->
                val rowBody = sheetProductMapcerah.v(rowBodyProductMap)
                rowBody.s(0).g((rowBodyProductMap).toString())
                // Column 1 shows the first 13 characters of the id, so a non-null id shorter than
                // 13 throws StringIndexOutOfBoundsException. A null id prints as the text null,
                // because toString is called on the null result.
                rowBody.s(1).g(data.id?.substring(0, 13).toString())
                rowBody.s(2).g(data.name.toString())
                // Counts go through price() and amounts through the currency formatter, as on the
                // summary sheet. Every body value on this sheet is therefore written as a text
                // cell.
                rowBody.s(3).g(rupiahHelper.price(data.numSales?.toFloat()))
                rowBody.s(4).g(rupiahHelper.price(data.numReturn?.toFloat()))
                rowBody.s(5)
                    .g(
                        formatCurrencyForPrinter(
                            currency,
                            data.totalSales
                        )
                    )
                rowBody.s(6)
                    .g(
                        formatCurrencyForPrinter(
                            currency,
                            data.totalReturn
                        )
                    )
                rowBody.s(7)
                    .g(
                        formatCurrencyForPrinter(
                            currency,
                            data.totalTax
                        )
                    )
                rowBody.s(8)
                    .g(
                        formatCurrencyForPrinter(
                            currency,
                            data.capitalPrice
                        )
                    )
                rowBody.s(9)
                    .g(
                        formatCurrencyForPrinter(
                            currency,
                            data.grossProfit
                        )
                    )
                rowBodyProductMap += 1
            }
            // Two footer lines follow one blank row. With three products the body fills rows 1 to
            // 3, the counter ends at 4, and the footers land on rows 5 and 6.
            sheetProductMapcerah.v(rowBodyProductMap + 1).s(0)
                .g(context.getString(2131952322))
            sheetProductMapcerah.v(rowBodyProductMap + 2).s(0)
                .g(context.getString(2131952321))

            // ----------------------sheet Paket Product---------------------------------------------
            val sheetPaketProductMapcerah = hssfWorkbookMap.e(context.resources.getString(2131952370))
            // Same ten headings as the product sheet, in the same columns.
            val rowHeaderPaketProductMap = sheetPaketProductMapcerah.v(0)
            rowHeaderPaketProductMap.s(0).g(context.resources.getString(2131952331).toString())
            rowHeaderPaketProductMap.s(1)
                .g(context.resources.getString(2131952451).toString())
            rowHeaderPaketProductMap.s(2)
                .g(context.resources.getString(2131952453).toString())
            rowHeaderPaketProductMap.s(3).g(context.resources.getString(2131952334).toString())
            rowHeaderPaketProductMap.s(4).g(context.resources.getString(2131952333).toString())
            rowHeaderPaketProductMap.s(5).g(context.resources.getString(2131952700).toString())
            rowHeaderPaketProductMap.s(6)
                .g(context.resources.getString(2131952699).toString())
            rowHeaderPaketProductMap.s(7).g(context.resources.getString(2131952674).toString())
            rowHeaderPaketProductMap.s(8)
                .g(context.resources.getString(2131952061).toString())
            rowHeaderPaketProductMap.s(9).g(context.resources.getString(2131952461).toString())

            // The row index and the running number are kept apart here, because each package also
            // takes one row per component. Rows therefore advance faster than the package count.
            rowBodyProductMap = 1
            var count = 1
            // Only products with a non-empty package list appear. A null reportProduct still
            // leaves this sheet with its headers and both footers.
            reportProduct?.filter { !it.paket.isNullOrEmpty() }?.forEach { data ->
                val rowBody = sheetPaketProductMapcerah.v(rowBodyProductMap)
                rowBody.s(0).g((count).toString())
                rowBody.s(1).g(data.id?.substring(0, 13).toString())
                rowBody.s(2).g(data.name.toString())
                rowBody.s(3).g(rupiahHelper.price(data.numSales?.toFloat()))
                rowBody.s(4).g(rupiahHelper.price(data.numReturn?.toFloat()))
                rowBody.s(5)
                    .g(
                        formatCurrencyForPrinter(
                            currency,
                            data.totalSales
                        )
                    )
                rowBody.s(6)
                    .g(
                        formatCurrencyForPrinter(
                            currency,
                            data.totalReturn
                        )
                    )
                rowBody.s(7)
                    .g(
                        formatCurrencyForPrinter(
                            currency,
                            data.totalTax
                        )
                    )
                rowBody.s(8)
                    .g(
                        formatCurrencyForPrinter(
                            currency,
                            data.capitalPrice
                        )
                    )
                rowBody.s(9)
                    .g(
                        formatCurrencyForPrinter(
                            currency,
                            data.grossProfit
                        )
                    )
                rowBodyProductMap += 1
                count += 1
                // Each component gets its own row under its package, with only column 2 filled as
                // quantity then name. With two packages of 2 and 1 components: package 1 is on row
                // 1 with components on rows 2 and 3, and package 2 is on row 4, numbered 2. Its
                // component is on row 5, and the footers fall on rows 7 and 8.
                data.paket?.forEach {
                    val rowBodyPaket = sheetPaketProductMapcerah.v(rowBodyProductMap)
                    rowBodyPaket.s(2).g("${it.quantity} ${it.name}")
                    rowBodyProductMap += 1
                }
            }
            sheetPaketProductMapcerah.v(rowBodyProductMap + 1).s(0)
                .g(context.getString(2131952322))
            sheetPaketProductMapcerah.v(rowBodyProductMap + 2).s(0)
                .g(context.getString(2131952321))
            // --------------------------------------------------------------------------------------
        }
        // Lists borderReportProduct as given, packages included, with only the first seven
        // columns: no tax, capital price or gross profit.
        if (summaryProductCheck) {
            //sheet Summary Product Laporan
            val sheetSummaryProductMap =
                hssfWorkbookMap.e(context.resources.getString(2131952524))
            val rowSummaryProductMap = sheetSummaryProductMap.v(row)
            rowSummaryProductMap.s(0).g(context.resources.getString(2131952331).toString())
            rowSummaryProductMap.s(1)
                .g(context.resources.getString(2131952451).toString())
            rowSummaryProductMap.s(2)
                .g(context.resources.getString(2131952453).toString())
            rowSummaryProductMap.s(3)
                .g(context.resources.getString(2131952334).toString())
            rowSummaryProductMap.s(4)
                .g(context.resources.getString(2131952333).toString())
            rowSummaryProductMap.s(5)
                .g(context.resources.getString(2131952700).toString())
            rowSummaryProductMap.s(6)
                .g(context.resources.getString(2131952699).toString())

            // Row index and displayed number stay equal here, as on the first product sheet.
            var rowBodySummaryProductMapCer = 1
            borderReportProduct?.forEach { data ->
                val rowBody = sheetSummaryProductMap.v(rowBodySummaryProductMapCer)
                rowBody.s(0).g((rowBodySummaryProductMapCer).toString())
                rowBody.s(1).g(data.id?.substring(0, 13).toString())
                rowBody.s(2).g(data.name.toString())
                rowBody.s(3).g(rupiahHelper.price(data.numSales?.toFloat()))
                rowBody.s(4).g(rupiahHelper.price(data.numReturn?.toFloat()))
                rowBody.s(5)
                    .g(
                        formatCurrencyForPrinter(
                            currency,
                            data.totalSales
                        )
                    )
                rowBody.s(6)
                    .g(
                        formatCurrencyForPrinter(
                            currency,
                            data.totalReturn
                        )
                    )
                rowBodySummaryProductMapCer += 1
            }
            sheetSummaryProductMap.v(rowBodySummaryProductMapCer + 1).s(0)
                .g(context.getString(2131952322))
            sheetSummaryProductMap.v(rowBodySummaryProductMapCer + 2).s(0)
                .g(context.getString(2131952321))
        }

        // One row per receipt with 13 columns. Before writing, each row derives a payment label, a
        // type label, the service charge, detail text, tax, capital and gross profit from the
        // receipt.
        if (transactionCheck) {
            //sheet Receipt Laporan
            val sheetSalesMap =
                hssfWorkbookMap.e(context.resources.getString(2131952134))
            val rowHeaderSales1Map = sheetSalesMap.v(0)
            rowHeaderSales1Map.s(0).g(context.resources.getString(2131952331).toString())
            rowHeaderSales1Map.s(1)
                .g(context.resources.getString(2131951862).toString())
            rowHeaderSales1Map.s(2).g(context.resources.getString(2131952708).toString())
            rowHeaderSales1Map.s(3)
                .g(context.resources.getString(2131952712).toString())
            rowHeaderSales1Map.s(4)
                .g(context.resources.getString(2131952203).toString())
            rowHeaderSales1Map.s(5)
                .g(context.resources.getString(2131952358).toString())
            rowHeaderSales1Map.s(6)
                .g(context.resources.getString(2131952697).toString())
            rowHeaderSales1Map.s(7)
                .g(context.resources.getString(2131952669).toString())
            rowHeaderSales1Map.s(8)
                .g(context.getString(2131952061))
            rowHeaderSales1Map.s(9).g(context.getString(2131952461))
            rowHeaderSales1Map.s(10)
                .g(context.resources.getString(2131952564).toString())
            rowHeaderSales1Map.s(11)
                .g(context.resources.getString(2131952318).toString())
            rowHeaderSales1Map.s(12)
                .g(context.resources.getString(2131952344).toString())

            // A null list leaves only the header row, with no footer line.
            if (transaction != null) {
                var rowBodySalesMap = 1
                transaction.forEach { data ->
                    var taxtotal: Float = 0.0f
                    // Working values are declared inside the loop, so every receipt starts from
                    // zero and nothing carries over from the previous one.
                    var capitalPrice: Float = 0.0f
                    //inisiasi recipt payment
                    var receipt: String? = null
                    //inisiasi jenis transaction
                    var typeTransaction = ""
                    //inisiasi detail receipt
                    var subtitle = ""
                    //inisiasi tax
                    var tax: BigDecimal = BigDecimal.valueOf(0)
                    // Decimal accumulators that keep the sums exact until they are converted once
                    // to the Float values above.
                    var capital: BigDecimal = BigDecimal.valueOf(0)

                    // Nullable only in its type: it starts at 0f and the safe-call plus never
                    // yields null, so the formatter always receives a number.
                    var totalServiceCharge: Float? = 0.0f

                    //inisiasi recipt payment
                    if (data.type == "Transaction") {
                        // For plain transactions, Cash and Card map to string resources and any
                        // other method text is shown as stored, which is null when there is no
                        // payment. Credits get a fixed label, and every other type, Refund
                        // included, gets a dash.
                        when (data.transaction?.payment?.method) {
                            "Cash" -> receipt = context.resources.getString(2131951763)
                            "Card" -> receipt = context.resources.getString(2131951758)
                            else -> receipt =
                                data.transaction?.payment?.method
                        }
                    } else if (data.type.equals("Credit")) {
                        receipt = context.resources.getString(2131951840)
                    } else {
                        receipt = "-"
                    }

                    //inisiasi jenis transaction
                    when (data.type) {
                        "Refund" -> typeTransaction = context.resources.getString(2131952487)
                        "Transaction" -> typeTransaction = if (data.note == "Second Payment") {
                            // A transaction whose note is exactly "Second Payment" gets its own
                            // label. Other transactions and credits share one label, and unknown
                            // types leave the cell empty.
                            context.resources.getString(2131952501)
                        } else {
                            context.resources.getString(2131952522)
                        }
                        "Credit" -> typeTransaction = context.resources.getString(2131952522)
                        else -> {}
                    }

                    //inisiasi Service Charge
                    if (data.type == "Transaction") {
                        // Service charges come from the transaction, or from the credit for
                        // credits, with a null price counting as 0; refunds keep 0. Charges of
                        // 2000 and 500 give 2500.
                        data.transaction?.serviceCharge?.forEach {
                            totalServiceCharge = totalServiceCharge?.plus(it.price ?: 0f)
                        }
                    } else if (data.type == "Credit") {
                        data.credit?.serviceCharge?.forEach {
                            totalServiceCharge = totalServiceCharge?.plus(it.price ?: 0f)
                        }
                    }

                    //inisiasi detail receipt
                    subtitle = when {
                        // Each present field becomes "value, " and the five parts are joined with
                        // single spaces in the order table, people, name, phone, address, so
                        // absent parts still leave their spaces. A credit with only table T1 and a
                        // customer named X gives "T1,   X,   ".
                        data.type == "Credit" -> {
                            val customerName = data.credit?.customer?.name
                                .isNullOrEmpty()
                                .not()
                                .let { if (it) "${data.credit?.customer?.name}, " else "" }
                            // tableNo is turned into text, so a null tableNo becomes the string
                            // null and fails the second test. When the check passes, the cell
                            // shows tableName if it is non-null, otherwise tableNo.
                            val table = (!data.credit?.tableName.isNullOrEmpty() ||
                                    (data.credit?.tableNo.toString().isNotEmpty() &&
                                            data.credit?.tableNo.toString() != "null"))
                                .let { if (it) "${data.credit?.tableName ?: data.credit?.tableNo}, " else "" }
                            // In this credit branch the people count is read from
                            // data.transaction. A missing count becomes the text null, which the
                            // check turns into an empty part.
                            val people = data.transaction?.peopleCount.toString()
                                .isNotEmpty()
                                .let {
                                    if (it && data.transaction?.peopleCount.toString() != "null") "${data.transaction?.peopleCount}, " else ""
                                }
                            val phone = data.credit?.customer?.phone
                                .isNullOrEmpty()
                                .not()
                                .let { if (it) "${data.credit?.customer?.phone}, " else "" }
                            val customerAddress = data.credit?.customer?.address
                                .isNullOrEmpty()
                                .not()
                                .let { if (it) "${data.credit?.customer?.address}, " else "" }
                            "$table $people $customerName $phone $customerAddress"
                        }
                        // Built the same way as the credit detail, with seven parts. It adds the
                        // first 6 characters of creditId in front, so a non-empty creditId shorter
                        // than 6 throws, and the card type at the end.
                        data.type == "Transaction" -> {
                            val creditId = data.transaction?.creditId
                                .isNullOrEmpty()
                                .not()
                                .let { if (it) "${data.transaction?.creditId?.substring(0, 6)}, " else "" }
                            val customerName = data.transaction?.customer?.name
                                .isNullOrEmpty()
                                .not()
                                .let { if (it) "${data.transaction?.customer?.name}, " else "" }
                            val table = (!data.transaction?.tableName.isNullOrEmpty() ||
                                    (data.transaction?.tableNo.toString().isNotEmpty() &&
                                            data.transaction?.tableNo.toString() != "null"))
                                .let {
                                    if (it) "${data.transaction?.tableName ?: data.transaction?.tableNo}, " else ""
                                }
                            val people = data.transaction?.peopleCount.toString()
                                .isNotEmpty()
                                .let {
                                    if (it && data.transaction?.peopleCount.toString() != "null") "${data.transaction?.peopleCount}, " else ""
                                }
                            val phone = data.transaction?.customer?.phone
                                .isNullOrEmpty()
                                .not()
                                .let { if (it) "${data.transaction?.customer?.phone}, " else "" }
                            val customerAddress = data.transaction?.customer?.address
                                .isNullOrEmpty()
                                .not()
                                .let { if (it) "${data.transaction?.customer?.address}, " else "" }
                            val cardType = data.transaction?.payment?.card?.type
                                .isNullOrEmpty()
                                .not()
                                .let { if (it) "${data.transaction?.payment?.card?.type}, " else "" }
                            "$creditId $table $people $customerName $phone $customerAddress $cardType"
                        }
                        // Uses the first 6 characters of the refunded receipt's id. With no refund
                        // or no receipt id the cell holds the text null, and any other type gets
                        // an empty string.
                        data.type == "Refund" -> data.refund?.receiptId?.substring(0, 6).toString()
                        else -> ""
                    }

                    //inisiasi tax
                    val listProduct =
                        if (data.type == "Refund") data.refund?.products else if (data.credit != null) data.credit?.products else data.transaction?.products
                    // Products come from the refund for Refund receipts, otherwise from the credit
                    // when one is attached, otherwise from the transaction. With none, the tax
                    // stays 0. Each taxPrice is summed through its decimal text, so 0.1 and 0.2
                    // add to exactly 0.3 before the single conversion back to Float; a null
                    // taxPrice adds 0.
                    if (listProduct != null) {
                        tax = listProduct.fold(BigDecimal.valueOf(0)) { acc, product ->
                            acc.add(
                                BigDecimal(
                                    product.taxPrice?.toString() ?: "0"
                                )
                            )
                        }
                        taxtotal = tax.toFloat()
                    }

                    //inisiasi modal
                    val listProductCapital =
                        if (data.type == "Refund") data.refund?.products else if (data.credit != null) data.credit?.products else data.transaction?.products
                    // Same product source as the tax. Each line adds capitalPrice times quantity,
                    // with a null quantity counting as 1 and a null capitalPrice adding 0. A line
                    // with capital 2500 and quantity 3 adds 7500.
                    if (listProductCapital != null) {
                        capital = listProductCapital.fold(BigDecimal.valueOf(0)) { acc, product ->
                            acc.add(
                                BigDecimal(
                                    (product.capitalPrice?.times(
                                        product.quantity ?: 1
                                    ))?.toString() ?: "0"
                                )
                            )
                        }
                        capitalPrice = capital.toFloat()
                    }

                    //laba kotor
                    val gross = (data.totalPrice ?: 0f) - taxtotal - capitalPrice

                    // Column 0 repeats the row index, which equals the receipt's 1-based position
                    // in the list.
                    val rowBody = sheetSalesMap.v(rowBodySalesMap)
                    rowBody.s(0).g(rowBodySalesMap.toString())
                    // Creation time is shown as day/month/two-digit year and 24-hour time in the
                    // device locale; with no createdAt the cell holds the text null.
                    rowBody.s(1).g(
                        data.createdAt?.let {
                            SimpleDateFormat("dd/MM/yy - HH:mm", Locale.getDefault()).format(it.toDate())
                        }.toString()
                    )
                    // The stored receipt number is preferred. Without it, the first 6 characters
                    // of the id are shown, and with neither the text null.
                    rowBody.s(2)
                        .g(
                            "${data.receiptNumber ?: data.id?.substring(0, 6)}"
                        )
                    rowBody.s(3).g(typeTransaction)
                    rowBody.s(4).g(receipt)
                    rowBody.s(5).g(a_2.t(context, data))
                    rowBody.s(6).g(formatCurrencyForPrinter(currency, data.totalPrice))
                    rowBody.s(7)
                        .g(formatCurrencyForPrinter(currency, taxtotal))
                    rowBody.s(8)
                        .g(formatCurrencyForPrinter(currency, capitalPrice))
                    // Gross profit is totalPrice minus tax minus capital, with a null total
                    // counting as 0. A total of 10000 with tax 1000 and capital 7500 gives 1500; a
                    // receipt with no total but the same products gives -8500.
                    rowBody.s(9)
                        .g(formatCurrencyForPrinter(currency, gross))
                    rowBody.s(10)
                        .g(formatCurrencyForPrinter(currency, totalServiceCharge))
                    rowBody.s(11).g(subtitle)
                    rowBody.s(12).g(data.userName)
                    rowBodySalesMap += 1
                }
                // The footer line follows one blank row after the last receipt.
                sheetSalesMap.v(rowBodySalesMap + 1).s(0)
                    .g(context.getString(2131952324))
            }
        }

        // One row per expense item for which isPemasukan() is true, numbered continuously across
        // all expense models. The expense sheet takes the remaining items, so each item appears on
        // exactly one of the two sheets.
        if (incomeCheck) {
            //sheet income Laporan
            val sheetBodyIncomeMap =
                hssfWorkbookMap.e(context.resources.getString(2131952089))
            val rowHeaderIncome = sheetBodyIncomeMap.v(0)
            rowHeaderIncome.s(0).g(context.resources.getString(2131952331).toString())
            rowHeaderIncome.s(1).g(context.resources.getString(2131951862).toString())
            rowHeaderIncome.s(2).g(context.resources.getString(2131952712).toString())
            rowHeaderIncome.s(3).g(context.resources.getString(2131952318).toString())
            rowHeaderIncome.s(4).g(context.resources.getString(2131952696).toString())
            rowHeaderIncome.s(5).g(context.resources.getString(2131952344).toString())

            var numIncome = 1
            expense?.forEach { allTrans ->
                allTrans.items?.filter { it.isPemasukan() }?.forEach { data ->
                    var note = data.note
                    var price = formatCurrencyForPrinter(currency, data.price)
                    // A Deleted item stays listed. Its note gets a suffix from a string resource,
                    // and its original price is followed by a formatted zero in parentheses.
                    if (data.status == "Deleted") {
                        note = "$note (${context.getString(2131951877)})"
                        price = "$price (${formatCurrencyForPrinter(currency, 0.0f)})"
                    }
                    val rowBody = sheetBodyIncomeMap.v(numIncome)
                    rowBody.s(0).g(numIncome.toString())
                    // Items are dated by updatedAt in the same day/month/year and hour:minute
                    // pattern as the receipt sheet; a null updatedAt gives the text null.
                    rowBody.s(1).g(
                        data.updatedAt?.let {
                            SimpleDateFormat("dd/MM/yy - HH:mm", Locale.getDefault()).format(it.toDate())
                        }.toString()
                    )
                    // Column 2 is the category name of the parent expense model, so all items of
                    // one model share it.
                    rowBody.s(2).g(allTrans.category?.name)
                    rowBody.s(3).g(note)
                    rowBody.s(4).g(price)
                    rowBody.s(5).g(data.userName)
                    numIncome += 1
                }
            }
        }

        // Same columns and Deleted handling as the income sheet, with the item filter inverted.
        if (expenseCheck) {
            //sheet Expense Laporan
            val sheetBodyExpenseMap = hssfWorkbookMap.e(context.resources.getString(2131951982))
            val rowHeaderExpense = sheetBodyExpenseMap.v(0)
            rowHeaderExpense.s(0).g(context.resources.getString(2131952331).toString())
            rowHeaderExpense.s(1).g(context.resources.getString(2131951862).toString())
            rowHeaderExpense.s(2).g(context.resources.getString(2131952712).toString())
            rowHeaderExpense.s(3)
                .g(context.resources.getString(2131952318).toString())
            rowHeaderExpense.s(4)
                .g(context.resources.getString(2131952696).toString())
            rowHeaderExpense.s(5)
                .g(context.resources.getString(2131952344).toString())

            // Runs across all expense models, so numbering does not restart per category.
            var num = 1
            expense?.forEach { allTrans ->
                allTrans.items?.filter { !it.isPemasukan() }?.forEach { data ->
                    var note = data.note
                    var price = formatCurrencyForPrinter(currency, data.price)
                    if (data.status == "Deleted") {
                        note = "$note (${context.getString(2131951877)})"
                        price = "$price (${formatCurrencyForPrinter(currency, 0.0f)})"
                    }
                    val rowBody = sheetBodyExpenseMap.v(num)
                    rowBody.s(0).g(num.toString())
                    rowBody.s(1).g(
                        data.updatedAt?.let {
                            SimpleDateFormat("dd/MM/yy - HH:mm", Locale.getDefault()).format(it.toDate())
                        }.toString()
                    )
                    rowBody.s(2).g(allTrans.category?.name)
                    rowBody.s(3).g(note)
                    rowBody.s(4).g(price)
                    rowBody.s(5).g(data.userName)
                    num += 1
                }
            }
        }

        // One row per distinct payment method, with the number of receipts and their total.
        if (paymentMethodCheck) {
            //sheet Methods Pembayaran Laporan
            val sheetPayMethodMap =
                hssfWorkbookMap.e(context.resources.getString(2131952388))
            val rowHeaderPayMethodMap = sheetPayMethodMap.v(0)
            rowHeaderPayMethodMap.s(0).g(context.resources.getString(2131952331).toString())
            rowHeaderPayMethodMap.s(1).g(context.resources.getString(2131952203).toString())
            rowHeaderPayMethodMap.s(2).g(context.resources.getString(2131952334).toString())
            rowHeaderPayMethodMap.s(3).g(context.resources.getString(2131952700).toString())

            var count = 1
            // Receipts are kept if they have a payment method, or if they are credits whose note
            // is exactly Unpaid even without one; every other receipt without a method is dropped.
            // groupBy keeps groups in order of first appearance. A null method and an empty method
            // stay separate groups, so both can appear as rows with the same label.
            transactions?.let { listTrans ->
                listTrans.filter {
                    !(it.transaction?.payment?.method.isNullOrEmpty() && (it.credit == null || it.note != "Unpaid"))
                }.groupBy { it.transaction?.payment?.method }.forEach { (key, value) ->
                    val name = when (key) {
                        "Cash" -> context.resources.getString(2131951763)
                        "Card" -> context.resources.getString(2131951758)
                        null -> context.getString(2131952384)
                        "" -> context.getString(2131952384)
                        else -> key
                    }
                    val rowBody = sheetPayMethodMap.v(count)
                    rowBody.s(0).g(count.toString())
                    rowBody.s(1).g(name)
                    // Column 2 is the group size and column 3 the decimal sum of totalPrice, with
                    // null counting as 0. Receipts of 15000 and 7500 give a count of 2 and a total
                    // of 22500.
                    rowBody.s(2)
                        .g(rupiahHelper.price(value.size.toFloat()))
                    rowBody.s(3)
                        .g(
                            formatCurrencyForPrinter(
                                currency,
                                value.fold(BigDecimal.valueOf(0)) { acc, product ->
                                    acc.add(
                                        BigDecimal(
                                            product.totalPrice?.toString() ?: "0"
                                        )
                                    )
                                }.toFloat()
                            )
                        )
                    count += 1
                }
            }
        }

        //------------------------------sheet stock item report---------------------------------------------------------------------------------------------------
        if (stockItemCheck) {
            // One row per stockOverview entry, with name, unit and current stock looked up in
            // stockItemData by item id.
            val sheetStockItemMap =
                hssfWorkbookMap.e(context.getString(2131952614))
            val rowStockItemMap = sheetStockItemMap.v(0)
            rowStockItemMap.s(0).g(context.getString(2131952331))
            rowStockItemMap.s(1).g(context.getString(2131952451))
            rowStockItemMap.s(2).g(context.getString(2131952103))
            rowStockItemMap.s(3).g(context.getString(2131952720))
            rowStockItemMap.s(4).g(context.getString(2131952097))
            rowStockItemMap.s(5).g(context.getString(2131952612))
            rowStockItemMap.s(6).g(context.getString(2131952616))
            rowStockItemMap.s(7).g(context.getString(2131951846))

            var rowBody = 1
            stockOverview?.forEach {
                var productName = ""
                var productUnit = ""
                var initialStockAmount = 0L
                var totalStock = 0
                // Linear scan of every stock item. When several share the id the last one wins;
                // with no match, name and unit stay empty and both stock figures stay 0.
                stockItemData?.forEach { item ->
                    if (item.id == it.itemId) {
                        productName = item.name.toString()
                        productUnit = item.unit.toString()
                        // Opening stock is worked back from the current stock: current 50 with 30
                        // in and 10 out gives 50 - (30 - 10) = 30. Once an item matches, both
                        // amounts must be non-null or the !! throws.
                        initialStockAmount =
                            item.currentStock - (it.inAmount?.minus(it.outAmount!!)!!)
                        totalStock = item.currentStock
                    }
                }
                val rowStock = sheetStockItemMap.v(rowBody)
                // These are numeric cells, unlike the text cells of the sales sheets. inAmount and
                // outAmount must be non-null for every entry, matched or not, because of the !! in
                // columns 5 and 6. The item id needs at least 13 characters, as on the product
                // sheets.
                rowStock.s(0).f(rowBody.toDouble())
                rowStock.s(1).g(it.itemId?.substring(0, 13))
                rowStock.s(2).g(productName)
                rowStock.s(3).g(productUnit)
                rowStock.s(4).f(initialStockAmount.toDouble())
                rowStock.s(5).f(it.inAmount?.toDouble()!!)
                rowStock.s(6).f(it.outAmount?.toDouble()!!)
                rowStock.s(7).f(totalStock.toDouble())
                rowBody += 1
            }
            // Creates an empty row one past the next free row and writes nothing into it.
            sheetStockItemMap.v(rowBody + 1)
        }

        // Leaves column 3 without a heading or value; the other columns line up with the stock
        // item sheet.
        if (stockOverviewCheck) {
            val sheetStockOverviewMap =
                hssfWorkbookMap.e(context.getString(2131952617))
            val rowStockOverviewMap = sheetStockOverviewMap.v(0)
            rowStockOverviewMap.s(0).g(context.getString(2131952331))
            rowStockOverviewMap.s(1).g(context.getString(2131952451))
            rowStockOverviewMap.s(2).g(context.getString(2131952103))
            rowStockOverviewMap.s(4).g(context.getString(2131952097))
            rowStockOverviewMap.s(5).g(context.getString(2131952612))
            rowStockOverviewMap.s(6).g(context.getString(2131952616))
            rowStockOverviewMap.s(7).g(context.getString(2131951846))

            if (stockOverviewAll != null) {
                var rowBody = 1
                stockOverviewAll.forEach {
                    // Opening stock is currentStock minus (in minus out), with a null in or out
                    // counting as 0 here. The !! on the following lines still requires
                    // currentStock, inAmount and outAmount to be non-null, so a null in any of
                    // them throws.
                    val initAmount =
                        if (it.currentStock != null) it.currentStock?.toLong()
                            ?.minus((it.inAmount ?: 0L) - (it.outAmount ?: 0L))
                        else null
                    val rowStock = sheetStockOverviewMap.v(rowBody)
                    rowStock.s(0).f(rowBody.toDouble())
                    rowStock.s(1).g(it.itemId?.substring(0, 13))
                    rowStock.s(2).g(it.name)
                    rowStock.s(4).f(initAmount?.toDouble()!!)
                    rowStock.s(5).f(it.inAmount?.toDouble()!!)
                    rowStock.s(6).f(it.outAmount?.toDouble()!!)
                    rowStock.s(7).f(it.currentStock?.toDouble()!!)
                    rowBody += 1
                }
                sheetStockOverviewMap.v(rowBody + 1)
            }
        }

        // One row per distinct item within each category: the category's label, category name,
        // item id, item kind, item name and merged amount.
        if (stockHistoryCheck) {
            val sheetStockHistory =
                hssfWorkbookMap
                    .e(context.getString(2131952471))
            val rowStockHistory = sheetStockHistory.v(0)
            rowStockHistory.s(0).g(context.getString(2131952613))
            rowStockHistory.s(1).g(context.getString(2131952607))
            rowStockHistory.s(2).g(context.getString(2131952451))
            rowStockHistory.s(3).g(context.getString(2131952712))
            rowStockHistory.s(4).g(context.getString(2131952453))
            rowStockHistory.s(5).g(context.getString(2131952470))

            var rowHistory = 1
            if (stockHistoryAll != null) {
                // group the history per category and sum the amounts of the same item
                val groupedHistory =
                    LinkedHashMap<String, Pair<StockHistoryModel, ArrayList<StockHistoryItemModel>>>()
                // Entries without a categoryId all share the key "-". The first entry of a
                // category is copied with an empty item list and stands for the whole category, so
                // its name and stockOut flag are used even when later entries differ.
                stockHistoryAll.forEach { data ->
                    val key = data.categoryId ?: "-"
                    val (stock, items) = groupedHistory.getOrPut(key) {
                        data.copy(items = arrayListOf()) to arrayListOf()
                    }
                    // Items are merged by id within a category. The first occurrence is stored via
                    // copy(), and later ones add their amount to that stored entry. An item with
                    // amounts 3 and then 2 in the same category ends as one row of 5.
                    data.items?.forEach { itStock ->
                        val itData = items.firstOrNull { i -> i.id == itStock.id }
                        if (itData != null) {
                            itData.amount += itStock.amount
                        } else {
                            items.add(itStock.copy())
                        }
                    }
                    groupedHistory[key] = stock to items
                }
                // Categories come out in order of first appearance because the map is a
                // LinkedHashMap. stockOut true selects one label, and false or null selects the
                // other; ingredient chooses the item-kind label the same way.
                groupedHistory.forEach { (categoryKey, categoryValue) ->
                    val type = context.getString(
                        if (categoryValue.first.stockOut == true) {
                            2131952360
                        } else 2131952086
                    )
                    categoryValue.second.forEach { item ->
                        val itemType = if (item.ingredient) {
                            context.getString(2131952095)
                        } else context.getString(2131952459)
                        val rowBody = sheetStockHistory.v(rowHistory)
                        rowBody.s(0).g(type)
                        rowBody.s(1).g(categoryValue.first.categoryName)
                        rowBody.s(2).g(item.id?.substring(0, 13))
                        rowBody.s(3).g(itemType)
                        rowBody.s(4).g(item.name)
                        rowBody.s(5).f(item.amount.toDouble())
                        rowHistory += 1
                    }
                }
            }
            // Runs even when stockHistoryAll is null, creating an empty row 2 under the header.
            sheetStockHistory.v(rowHistory + 1)
        }
//------------------------------sheet end stock item report---------------------------------------------------------------------------------------------------

        var isError = true
        // Stays true unless writing throws. True selects the done toast and the share step; false
        // shows the exception message instead.
        var errorMessage = ""
        //lokasi penyimpanan file excel
        val filePathMap =
            File(
                context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS),
                "report ${report.id}.xls"
            )
        // The file goes to the app's external Documents directory as "report <id>.xls", so
        // exporting the same id again replaces the file. The stream is opened inside the try, so a
        // failure to create the file is caught like a write failure; an exception without a
        // message shows the text null.
        try {
            //Proses create file excel
            hssfWorkbookMap.f(FileOutputStream(filePathMap))
        } catch (e: Exception) {
            e.printStackTrace()
            isError = false
            errorMessage = e.message.toString()
        }

        // The toast and the chooser touch the UI, so only this block switches to Main.
        withContext(Dispatchers.Main) {
            MyToast.init(view, context.resources).showToast(
                if (isError) "${context.getString(R.string.done)}!" else errorMessage
            )
            if (isError) {
                // The authority must match a FileProvider declared under this application id, and
                // the file must lie in a path that provider exposes, or getUriForFile throws
                // IllegalArgumentException.
                val uri = FileProvider.getUriForFile(
                    context,
                    BuildConfig.APPLICATION_ID + ".provider",
                    filePathMap
                )

                val shareIntent = Intent().apply {
                    action = Intent.ACTION_SEND

                    // Provide the stream of data `uri`
                    putExtra(Intent.EXTRA_STREAM, uri)

                    // Allow the receiving app to read this uri as stream
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                    // Allows to set mime type explicitly
                    type = "application/vnd.ms-excel"
                }

                // A chooser lets the user pick the receiving app on every export instead of
                // reusing a default.
                val chooser = Intent.createChooser(
                    shareIntent, context.getString(R.string.share_report_title)
                )

                context.startActivity(chooser)

            }
        }
    }

    /**
     * Builds the report for an id that starts with yyyy-MM. The receipt sheet has one row per
     * ReportModel in reportModelAll, income and expenses are totalled per date, and payment
     * methods are broken down per date with merged totals. receiptAllSelected is keyed by report
     * id; those keys are also printed as dates on the payment-method sheet.
     */
    suspend fun exportReportWithMap(
        cashierName: String,
        context: Context,
        view: View,
        reportModel: ReportModel,
        businessModel: BusinessModel?,
        reportModelAll: ArrayList<ReportModel>?,
        productCheckedItems: ArrayList<ReportProductModel>?,
        summaryProductCheckedItems: ArrayList<ReportProductModel>?,
        pengeluaranCheckedItems: ArrayList<ExpenseModel>?,
        stockOverview: ArrayList<StockOverviewModel>?,
        stockItem:ArrayList<StockItemModel>?,
        stockOverviewItemAll:ArrayList<StockOverviewModel>?,
        stockHistoryAll: ArrayList<StockHistoryModel>?,
        receiptAllSelected: Map<String?, MutableList<ReceiptModel>>?,
        productsCheck: Boolean,
        summaryProductCheck: Boolean,
        transactionCheck: Boolean,
        expenseCheck: Boolean,
        currency: String,
        paymentMethodCheck: Boolean,
        incomeCheck: Boolean,
        stockItemCheck: Boolean,
        stockOverviewCheck: Boolean,
        stockHistoryCheck: Boolean
    ) {
        // Define your workbookMap file, sheet and column
        val hssfWorkbookMap = h_2()

        // Same summary totals as exportReport; a null totalPrice on any expense model throws here,
        // before any sheet exists.
        var totalExpense = 0.0f
        var totalIncome = 0.0f
        pengeluaranCheckedItems?.forEach {
            totalExpense += it.totalPrice!!
            totalIncome += it.incomeTotalPrice ?: 0.0f
        }

        //sheet Smmary Laporan
        val sheetSummaryMap =
            hssfWorkbookMap.e(context.resources.getString(2131952646).toString())
        val rowSummary0 = sheetSummaryMap.v(0)
        rowSummary0.s(0).g(businessModel?.name ?: "")
        val address = "${businessModel?.location?.street ?: ""}, " +
                "${businessModel?.location?.city ?: ""}, " +
                "${businessModel?.location?.country ?: ""}, " +
                "${businessModel?.location?.zipCode ?: ""}"
        sheetSummaryMap.v(1).s(0).g(address)
        val contact = "${businessModel?.website ?: ""}, ${businessModel?.email ?: ""}, ${businessModel?.phone ?: ""}"
        sheetSummaryMap.v(2).s(0).g(contact)
        // The id must start with year and month in yyyy-MM form; the cell then shows the full
        // month name and year in the device locale.
        val cell = sheetSummaryMap.v(4).s(0)
        cell.g(
            context.resources.getString(
                2131952504,
                SimpleDateFormat(
                    "MMMM yyyy",
                    Locale.getDefault()
                ).format(
                    SimpleDateFormat(
                        "yyyy-MM",
                        Locale.getDefault()
                    ).parse(reportModel.id!!)!!
                )
            )
        )

        val rupiahHelper = PosHelper
        val rowSummary5 = sheetSummaryMap.v(5)
        rowSummary5.s(0).g(context.resources.getString(2131952523).toString())
        rowSummary5.s(2).g(context.resources.getString(2131952692).toString())
        rowSummary5.s(4).g(context.resources.getString(2131951840).toString())
        rowSummary5.s(6).g(context.resources.getString(2131951979).toString())
        rowSummary5.s(8).g(context.getString(2131952088))
        rowSummary5.s(10).g(context.getString(2131952669))
        rowSummary5.s(12).g(context.getString(2131952061))
        rowSummary5.s(14).g(context.getString(2131952461))


        val rowSummary6 = sheetSummaryMap.v(6)
        rowSummary6.s(0).g(context.resources.getString(2131952696).toString())
        rowSummary6.s(1).g(formatCurrencyForPrinter(currency, reportModel.totalSales))
        rowSummary6.s(2).g(context.resources.getString(2131952696).toString())
        rowSummary6.s(3).g(formatCurrencyForPrinter(currency, reportModel.totalReturn))
        rowSummary6.s(4).g(context.resources.getString(2131952696).toString())
        rowSummary6.s(5).g(formatCurrencyForPrinter(currency, reportModel.totalCredit))
        rowSummary6.s(6).g(context.resources.getString(2131952696).toString())
        rowSummary6.s(7)
            .g(formatCurrencyForPrinter(currency, totalExpense))
        rowSummary6.s(8).g(context.resources.getString(2131952696).toString())
        rowSummary6.s(9)
            .g(formatCurrencyForPrinter(currency, totalIncome))
        rowSummary6.s(10).g(context.resources.getString(2131952696).toString())
        rowSummary6.s(11)
            .g(formatCurrencyForPrinter(currency, reportModel.totalTax))
        rowSummary6.s(12).g(context.resources.getString(2131952696).toString())
        rowSummary6.s(13)
            .g(formatCurrencyForPrinter(currency, reportModel.capitalPrice))
        rowSummary6.s(14).g(context.resources.getString(2131952696).toString())
        rowSummary6.s(15)
            .g(formatCurrencyForPrinter(currency, reportModel.grossProfit))

        val rowSummary7 = sheetSummaryMap.v(7)
        rowSummary7.s(0).g(context.resources.getString(2131951686).toString())
        rowSummary7.s(1).g(
            context.resources.getString(
                2131952766,
                rupiahHelper.price(reportModel.numSales?.toFloat())
            )
        )
        rowSummary7.s(2).g(context.resources.getString(2131951686).toString())
        rowSummary7.s(3).g(
            context.resources.getString(
                2131952766,
                rupiahHelper.price(reportModel.numReturn?.toFloat())
            )
        )
        rowSummary7.s(4).g(context.resources.getString(2131951686).toString())
        rowSummary7.s(5).g(
            context.resources.getString(
                2131952766,
                rupiahHelper.price(reportModel.numCredit?.toFloat())
            )
        )
        sheetSummaryMap.v(9).s(0).g(context.getString(2131952323))
        sheetSummaryMap.v(11)
            .s(0)
            .g(context.resources.getString(2131952126, cashierName))

        // Unlike exportReport, both product sheets keep only their headers, with no footers, when
        // productCheckedItems is null.
        if (productsCheck) {
            //sheet Top Product Laporan
            val sheetProductMapcerah =
                hssfWorkbookMap.e(context.resources.getString(2131952460))
            val rowHeaderProductMap = sheetProductMapcerah.v(0)
            rowHeaderProductMap.s(0).g(context.resources.getString(2131952331).toString())
            rowHeaderProductMap.s(1)
                .g(context.resources.getString(2131952451).toString())
            rowHeaderProductMap.s(2)
                .g(context.resources.getString(2131952453).toString())
            rowHeaderProductMap.s(3).g(context.resources.getString(2131952334).toString())
            rowHeaderProductMap.s(4).g(context.resources.getString(2131952333).toString())
            rowHeaderProductMap.s(5).g(context.resources.getString(2131952700).toString())
            rowHeaderProductMap.s(6)
                .g(context.resources.getString(2131952699).toString())
            rowHeaderProductMap.s(7).g(context.resources.getString(2131952674).toString())
            rowHeaderProductMap.s(8)
                .g(context.resources.getString(2131952061).toString())
            rowHeaderProductMap.s(9).g(context.resources.getString(2131952461).toString())

            // Body and footers follow the same row arithmetic as in exportReport: products on rows
            // 1 to n, footers on rows n + 2 and n + 3.
            if (productCheckedItems != null) {
                var rowBodyProductMap = 1
                productCheckedItems.filter { it.paket.isNullOrEmpty() }.forEach { data ->
                    val rowBody = sheetProductMapcerah.v(rowBodyProductMap)
                    rowBody.s(0).g((rowBodyProductMap).toString())
                    rowBody.s(1).g(data.id?.substring(0, 13).toString())
                    rowBody.s(2).g(data.name.toString())
                    rowBody.s(3).g(rupiahHelper.price(data.numSales?.toFloat()))
                    rowBody.s(4).g(rupiahHelper.price(data.numReturn?.toFloat()))
                    rowBody.s(5).g(formatCurrencyForPrinter(currency, data.totalSales))
                    rowBody.s(6).g(formatCurrencyForPrinter(currency, data.totalReturn))
                    rowBody.s(7).g(formatCurrencyForPrinter(currency, data.totalTax))
                    rowBody.s(8).g(formatCurrencyForPrinter(currency, data.capitalPrice))
                    rowBody.s(9).g(formatCurrencyForPrinter(currency, data.grossProfit))
                    rowBodyProductMap += 1
                }
                sheetProductMapcerah.v(rowBodyProductMap + 1).s(0)
                    .g(context.getString(2131952322))
                sheetProductMapcerah.v(rowBodyProductMap + 2).s(0)
                    .g(context.getString(2131952321))
            }

            // -------------------Paket Product-----------------------------------------------------------------------------------------------
            val sheetPaketProductMapcerah = hssfWorkbookMap.e(context.resources.getString(2131952370).toString())
            val rowHeaderPaketProductMap = sheetPaketProductMapcerah.v(0)
            rowHeaderPaketProductMap.s(0).g(context.resources.getString(2131952331).toString())
            rowHeaderPaketProductMap.s(1)
                .g(context.resources.getString(2131952451).toString())
            rowHeaderPaketProductMap.s(2)
                .g(context.resources.getString(2131952453).toString())
            rowHeaderPaketProductMap.s(3).g(context.resources.getString(2131952334).toString())
            rowHeaderPaketProductMap.s(4).g(context.resources.getString(2131952333).toString())
            rowHeaderPaketProductMap.s(5).g(context.resources.getString(2131952700).toString())
            rowHeaderPaketProductMap.s(6)
                .g(context.resources.getString(2131952699).toString())
            rowHeaderPaketProductMap.s(7).g(context.resources.getString(2131952674).toString())
            rowHeaderPaketProductMap.s(8)
                .g(context.resources.getString(2131952061).toString())
            rowHeaderPaketProductMap.s(9).g(context.resources.getString(2131952461).toString())

            if (productCheckedItems != null) {
                var count = 1
                var rowBodyProductMap = 1
                // Same scheme as the exportReport package sheet: one row per package plus one per
                // component, with the running number counting packages only.
                productCheckedItems.filter { !it.paket.isNullOrEmpty() }.forEach { data ->
                    val rowBody = sheetPaketProductMapcerah.v(rowBodyProductMap)
                    rowBody.s(0).g((count).toString())
                    rowBody.s(1).g(data.id?.substring(0, 13).toString())
                    rowBody.s(2).g(data.name.toString())
                    rowBody.s(3).g(rupiahHelper.price(data.numSales?.toFloat()))
                    rowBody.s(4).g(rupiahHelper.price(data.numReturn?.toFloat()))
                    rowBody.s(5).g(formatCurrencyForPrinter(currency, data.totalSales))
                    rowBody.s(6).g(formatCurrencyForPrinter(currency, data.totalReturn))
                    rowBody.s(7).g(formatCurrencyForPrinter(currency, data.totalTax))
                    rowBody.s(8).g(formatCurrencyForPrinter(currency, data.capitalPrice))
                    rowBody.s(9).g(formatCurrencyForPrinter(currency, data.grossProfit))
                    rowBodyProductMap += 1
                    count += 1
                    data.paket?.forEach {
                        val rowBodyPaket = sheetPaketProductMapcerah.v(rowBodyProductMap)
                        rowBodyPaket.s(2).g("${it.quantity} ${it.name}")
                        rowBodyProductMap += 1
                    }
                }
                sheetPaketProductMapcerah.v(rowBodyProductMap + 1).s(0)
                    .g(context.getString(2131952322))
                sheetPaketProductMapcerah.v(rowBodyProductMap + 2).s(0)
                    .g(context.getString(2131952321))
            }
        }
        // -------------------------------------------------------------------------------------------------------------------------------------


        if (summaryProductCheck) {
            //sheet Summary Product Laporan
            val sheetSummaryProductMap =
                hssfWorkbookMap.e(context.resources.getString(2131952524))
            // Columns 1 and 2 use different heading resources from the other product sheets, while
            // the body still writes the id prefix and the name there.
            val rowSummaryProductMap = sheetSummaryProductMap.v(0)
            rowSummaryProductMap.s(0).g(context.resources.getString(2131952331).toString())
            rowSummaryProductMap.s(1)
                .g(context.resources.getString(2131951773).toString())
            rowSummaryProductMap.s(2)
                .g(context.resources.getString(2131951774).toString())
            rowSummaryProductMap.s(3)
                .g(context.resources.getString(2131952334).toString())
            rowSummaryProductMap.s(4)
                .g(context.resources.getString(2131952333).toString())
            rowSummaryProductMap.s(5)
                .g(context.resources.getString(2131952700).toString())
            rowSummaryProductMap.s(6)
                .g(context.resources.getString(2131952699).toString())

            // A null list leaves only the header row, with no footers.
            if (summaryProductCheckedItems != null) {
                var rowBodySummaryProductMap = 1
                summaryProductCheckedItems.forEach { data ->
                    val rowBody = sheetSummaryProductMap.v(rowBodySummaryProductMap)
                    rowBody.s(0).g((rowBodySummaryProductMap).toString())
                    rowBody.s(1).g(data.id?.substring(0, 13).toString())
                    rowBody.s(2).g(data.name.toString())
                    rowBody.s(3).g(rupiahHelper.price(data.numSales?.toFloat()))
                    rowBody.s(4).g(rupiahHelper.price(data.numReturn?.toFloat()))
                    rowBody.s(5).g(formatCurrencyForPrinter(currency, data.totalSales))
                    rowBody.s(6).g(formatCurrencyForPrinter(currency, data.totalReturn))
                    rowBodySummaryProductMap += 1
                }
                sheetSummaryProductMap.v(rowBodySummaryProductMap + 1).s(0)
                    .g(context.getString(2131952322))
                sheetSummaryProductMap.v(rowBodySummaryProductMap + 2).s(0)
                    .g(context.getString(2131952321))
            }
        }

        // Two header rows, then one row per ReportModel from row 2. Each row has six count/amount
        // column pairs, followed by tax, service charge, capital and gross profit.
        if (transactionCheck) {
            //sheet Receipt Laporan
            val sheetReceiptMapAllReport =
                hssfWorkbookMap.e(context.resources.getString(2131952131))

            // These three strings head column pairs 8, 10 and 12, whose body cells are filled from
            // numDineIn/totalDineIn, numDelivery/totalDelivery and numTakeOut/totalTakeOut.
            val today = context.getString(2131951894).toString()
            val yesterday = context.getString(2131951878).toString()
            val lastWeek = context.getString(2131952668).toString()

            // Each group heading sits over the count column of its pair, on even columns 2 to 12,
            // and single headings sit on columns 14 to 17.
            val rowHeaderReceipt0 = sheetReceiptMapAllReport.v(0)
            rowHeaderReceipt0.s(2).g(context.resources.getString(2131952523).toString())
            rowHeaderReceipt0.s(4).g(context.resources.getString(2131952692).toString())
            rowHeaderReceipt0.s(6).g(context.resources.getString(2131951840).toString())
            rowHeaderReceipt0.s(8).g((today).toString())
            rowHeaderReceipt0.s(10).g((yesterday).toString())
            rowHeaderReceipt0.s(12).g((lastWeek).toString())
            rowHeaderReceipt0.s(14).g(context.resources.getString(2131952669).toString())
            rowHeaderReceipt0.s(15).g(context.resources.getString(2131952564).toString())
            rowHeaderReceipt0.s(16).g(context.resources.getString(2131952061).toString())
            rowHeaderReceipt0.s(17).g(context.resources.getString(2131952461).toString())

            // Below the group headings, even columns 2 to 12 get a count label and odd columns 3
            // to 13 an amount label; columns 14 to 17 all get the amount label.
            val rowHeaderReceipt1 = sheetReceiptMapAllReport.v(1)
            rowHeaderReceipt1.s(0).g(context.resources.getString(2131952331).toString())
            rowHeaderReceipt1.s(1)
                .g(context.resources.getString(2131951862).toString())
            rowHeaderReceipt1.s(2)
                .g(context.resources.getString(2131951686).toString())
            rowHeaderReceipt1.s(3).g(context.resources.getString(2131952696).toString())
            rowHeaderReceipt1.s(4)
                .g(context.resources.getString(2131951686).toString())
            rowHeaderReceipt1.s(5).g(context.resources.getString(2131952696).toString())
            rowHeaderReceipt1.s(6)
                .g(context.resources.getString(2131951686).toString())
            rowHeaderReceipt1.s(7).g(context.resources.getString(2131952696).toString())
            rowHeaderReceipt1.s(8)
                .g(context.resources.getString(2131951686).toString())
            rowHeaderReceipt1.s(9).g(context.resources.getString(2131952696).toString())
            rowHeaderReceipt1.s(10)
                .g(context.resources.getString(2131951686).toString())
            rowHeaderReceipt1.s(11).g(context.resources.getString(2131952696).toString())
            rowHeaderReceipt1.s(12)
                .g(context.resources.getString(2131951686).toString())
            rowHeaderReceipt1.s(13).g(context.resources.getString(2131952696).toString())
            rowHeaderReceipt1.s(14)
                .g(context.resources.getString(2131952696).toString())
            rowHeaderReceipt1.s(15)
                .g(context.resources.getString(2131952696).toString())
            rowHeaderReceipt1.s(16)
                .g(context.resources.getString(2131952696).toString())
            rowHeaderReceipt1.s(17).g(context.resources.getString(2131952696).toString())

            if (reportModelAll != null) {
                // The body starts at row 2 because two header rows sit above it, so the displayed
                // number always runs one behind the row index.
                var rowBodyReceipt1 = 2
                var  count = 1
                reportModelAll.forEach { data ->
                    var totalService: Float? = 0f
                    // The service charge is the only figure here computed from receipts rather
                    // than read from the ReportModel. It sums the charges of every receipt stored
                    // under this report's id, using the transaction/credit rule of exportReport;
                    // an id with no entry leaves 0.
                    receiptAllSelected?.get(data.id)?.forEach {
                        if (a_2.t(context, it) == today) {
                            it.totalPrice
                        }
                        if (a_2.t(context, it) == yesterday) {
                           it.totalPrice
                        }
                        if (a_2.t(context, it) == lastWeek) {
                           it.totalPrice
                        }
                        //inisiasi Service Charge
                        if (it.type == "Transaction") {
                            it.transaction?.serviceCharge?.forEach { items ->
                                totalService = totalService?.plus(items.price ?: 0f)
                            }
                        } else if (it.type == "Credit") {
                            it.credit?.serviceCharge?.forEach { items ->
                                totalService = totalService?.plus(items.price ?: 0f)
                            }
                        }
                    }
                    val rowBody = sheetReceiptMapAllReport.v(rowBodyReceipt1)
                    rowBody.s(0).g(count.toString())
                    rowBody.s(1).g(data.id.toString())

                    // Counts go in even columns and amounts in the odd column to their right.
                    // numDineIn, numDelivery and numTakeOut are passed to price() without
                    // conversion, unlike the other three counts.
                    rowBody.s(2).g(rupiahHelper.price(data.numSales?.toFloat()))
                    rowBody.s(4).g(rupiahHelper.price(data.numReturn?.toFloat()))
                    rowBody.s(6).g(rupiahHelper.price(data.numCredit?.toFloat()))
                    rowBody.s(8).g(rupiahHelper.price(data.numDineIn))
                    rowBody.s(10).g(rupiahHelper.price(data.numDelivery))
                    rowBody.s(12).g(rupiahHelper.price(data.numTakeOut))


                    rowBody.s(3).g(formatCurrencyForPrinter(currency, data.totalSales))
                    rowBody.s(5).g(formatCurrencyForPrinter(currency, data.totalReturn))
                    rowBody.s(7).g(formatCurrencyForPrinter(currency, data.totalCredit))
                    rowBody.s(9).g(formatCurrencyForPrinter(currency, data.totalDineIn))
                    rowBody.s(11).g(formatCurrencyForPrinter(currency, data.totalDelivery))
                    rowBody.s(13).g(formatCurrencyForPrinter(currency, data.totalTakeOut))
                    rowBody.s(14).g(formatCurrencyForPrinter(currency, data.totalTax))
                    rowBody.s(15).g(formatCurrencyForPrinter(currency, totalService))
                    rowBody.s(16).g(formatCurrencyForPrinter(currency, data.capitalPrice))
                    rowBody.s(17).g(formatCurrencyForPrinter(currency, data.grossProfit))
                    rowBodyReceipt1 += 1
                    count += 1
                }
                // The footer line follows one blank row, only when reportModelAll is non-null.
                sheetReceiptMapAllReport.v(rowBodyReceipt1 + 1).s(0)
                    .g(context.getString(2131952324))
            }
        }

        // One row per date of the expense models rather than per item, showing that date's summed
        // incomeTotalPrice.
        if (incomeCheck) {
            //sheet income Laporan
            val sheetBodyIncomeMap =
                hssfWorkbookMap.e(context.resources.getString(2131952089))
            val rowHeaderIncome = sheetBodyIncomeMap.v(0)
            rowHeaderIncome.s(0).g(context.resources.getString(2131952331).toString())
            rowHeaderIncome.s(1).g(context.resources.getString(2131951862).toString())
            rowHeaderIncome.s(2).g(context.resources.getString(2131952696).toString())

            if (pengeluaranCheckedItems != null) {
                // Rows are ordered by the date keys in their natural order; a null date sorts
                // first and is printed as an empty cell.
                val incomeByDate = pengeluaranCheckedItems.groupBy { it.date }
                var numIncome = 1
                incomeByDate.keys.sortedBy { it }.forEach { date ->
                    val dayItems = incomeByDate[date]
                    val rowBody = sheetBodyIncomeMap.v(numIncome)
                    rowBody.s(0).g(numIncome.toString())
                    rowBody.s(1).g(date ?: "")
                    var total = BigDecimal(0)
                    if (dayItems != null) {
                        // Decimal sum through each value's text, with null adding 0: two models on
                        // one date with 12000 and 3000.5 give 15000.5.
                        total = dayItems.fold(BigDecimal.valueOf(0)) { acc, item ->
                            acc.add(
                                item.incomeTotalPrice?.let { BigDecimal(it.toString()) } ?: BigDecimal(0)
                            )
                        }
                    }
                    rowBody.s(2).g(formatCurrencyForPrinter(currency, total.toFloat()))
                    numIncome += 1
                }
            }
        }

        // Mirrors the income sheet but sums totalPrice per date. A null totalPrice cannot reach
        // this point, because the summary totals above would already have thrown.
        if (expenseCheck) {
            //sheet Expense Laporan
            val sheetBodyExpenseMap = hssfWorkbookMap.e(context.resources.getString(2131951982))
            val rowHeaderExpense = sheetBodyExpenseMap.v(0)
            rowHeaderExpense.s(0).g(context.resources.getString(2131952331).toString())
            rowHeaderExpense.s(1).g(context.resources.getString(2131951862).toString())
            rowHeaderExpense.s(2).g(context.resources.getString(2131952696).toString())

            if (pengeluaranCheckedItems != null) {
                val expenseByDate = pengeluaranCheckedItems.groupBy { it.date }
                var num = 1
                expenseByDate.keys.sortedBy { it }.forEach { date ->
                    val dayItems = expenseByDate[date]
                    val rowBody = sheetBodyExpenseMap.v(num)
                    rowBody.s(0).g(num.toString())
                    rowBody.s(1).g(date ?: "")
                    var total = BigDecimal(0)
                    if (dayItems != null) {
                        total = dayItems.fold(BigDecimal.valueOf(0)) { acc, item ->
                            acc.add(
                                item.totalPrice?.let { BigDecimal(it.toString()) } ?: BigDecimal(0)
                            )
                        }
                    }
                    rowBody.s(2).g(formatCurrencyForPrinter(currency, total.toFloat()))
                    num += 1
                }
            }
        }

        // For each method: one row per date with its receipt count and total, followed by the
        // method's overall count and total in columns 5 and 6.
        if (paymentMethodCheck) {
            //sheet Methods Pembayaran Laporan
            val sheetPayMethodMap =
                hssfWorkbookMap.e(context.resources.getString(2131952388))
            val rowHeaderPayMethodMap = sheetPayMethodMap.v(0)
            rowHeaderPayMethodMap.s(0).g(context.resources.getString(2131952331).toString())
            rowHeaderPayMethodMap.s(1).g(context.resources.getString(2131951862).toString())
            rowHeaderPayMethodMap.s(2).g(context.resources.getString(2131952203).toString())
            rowHeaderPayMethodMap.s(3).g(context.resources.getString(2131952334).toString())
            rowHeaderPayMethodMap.s(4).g(context.resources.getString(2131952700).toString())
            rowHeaderPayMethodMap.s(5).g(context.getString(2131951687))
            rowHeaderPayMethodMap.s(6).g(context.getString(2131952033))

            // Per-date results are gathered first so they can be regrouped by method below.
            val methodReports = ArrayList<MethodReport>()
            // Applies the receipt filter and method labels of exportReport to each date key
            // separately; a null key is printed as the text null.
            receiptAllSelected?.forEach { (date, receipts) ->
                receipts?.filter {
                    !(it.transaction?.payment?.method.isNullOrEmpty() && (it.credit == null || it.note != "Unpaid"))
                }?.groupBy { it.transaction?.payment?.method }?.forEach { (key, value) ->
                    val name = when (key) {
                        "Cash" -> context.resources.getString(2131951763)
                        "Card" -> context.resources.getString(2131951758)
                        null -> context.getString(2131952384)
                        "" -> context.getString(2131952384)
                        else -> key
                    }
                    val total = value.fold(BigDecimal.valueOf(0)) { acc, receipt ->
                        acc.add(BigDecimal((receipt.totalPrice ?: 0f).toString()))
                    }.toFloat()
                    methodReports.add(MethodReport(date.toString(), name.toString(), value.size, total))
                }
            }

            var rowPayMethod = 1
            // Groups by label rather than by raw method, so null and empty methods merge into one
            // group here. Groups follow the first appearance of each label, which depends on the
            // iteration order of receiptAllSelected, and so do the date rows within a group.
            methodReports.groupBy { it.method }.forEach { (_, reports) ->
                val amountTotal = reports.sumOf { it.amount }.toFloat()
                // Method totals across dates: Cash with 3 receipts for 30000 on one date and 2 for
                // 12500 on another gives 5 and 42500.
                val priceTotal = reports.fold(BigDecimal.valueOf(0)) { acc, report ->
                    acc.add(BigDecimal(report.total.toString()))
                }.toFloat()
                // Walks the rows of the current method. Column 0 prints this row index, so
                // numbering runs per row, not per method.
                var rowIndex = rowPayMethod
                reports.forEachIndexed { index, report ->
                    val style = hssfWorkbookMap.d()
                    // The style wraps its text and aligns right. Right alignment is applied only
                    // to the per-date amount and total cells; the shared cells below are centered.
                    style.wrapText = true
                    style.alignment = HorizontalAlignment.RIGHT
                    val rowBody = sheetPayMethodMap.v(rowIndex)
                    rowBody.s(0).g(rowIndex.toString())
                    rowBody.s(1).g(report.date)
                    rowBody.s(2).g(report.method)
                    val amountCell = rowBody.s(3)
                    amountCell.g(rupiahHelper.price(report.amount.toFloat()))
                    amountCell.d(style)
                    val totalCell = rowBody.s(4)
                    totalCell.g(formatCurrencyForPrinter(currency, report.total))
                    totalCell.d(style)
                    if (index == 0) {
                        // totals of the method are written once and merged over all its rows
                        val mergedStyle = hssfWorkbookMap.d()
                        mergedStyle.wrapText = true
                        mergedStyle.alignment = HorizontalAlignment.CENTER
                        val amountTotalCell = rowBody.s(5)
                        val priceTotalCell = rowBody.s(6)
                        // The merge spans rows rowPayMethod to rowPayMethod + reports.size - 1 in
                        // columns 5 and 6, because rowIndex still equals rowPayMethod on the first
                        // report. With a start of 1 and three dates, that is rows 1 to 3. The next
                        // method then starts at row 4.
                        // A method used on one date only has one row, which is not merged (a
                        // merged region needs two cells or more).
                        if (reports.size > 1) {
                            sheetPayMethodMap.s(CellRangeAddress(rowPayMethod, reports.size + rowIndex - 1, 5, 5))
                            sheetPayMethodMap.s(CellRangeAddress(rowPayMethod, reports.size + rowIndex - 1, 6, 6))
                        }
                        amountTotalCell.g(rupiahHelper.price(amountTotal))
                        priceTotalCell.g(formatCurrencyForPrinter(currency, priceTotal))
                        amountTotalCell.d(mergedStyle)
                        priceTotalCell.d(mergedStyle)
                    }
                    rowIndex++
                }
                rowPayMethod = rowIndex
            }
        }

        //------------------------------sheet stock item report---------------------------------------------------------------------------------------------------
        if (stockItemCheck) {
            // Writes one row per distinct itemId, summing every overview entry for that id, and
            // writes all figures as text rather than numbers.
            val sheetStockItemMap =
                hssfWorkbookMap.e(context.getString(2131952614))
            val rowStockItemMap = sheetStockItemMap.v(0)
            rowStockItemMap.s(0).g(context.getString(2131952331))
            rowStockItemMap.s(1).g(context.getString(2131952451))
            rowStockItemMap.s(2).g(context.getString(2131952103))
            rowStockItemMap.s(3).g(context.getString(2131952720))
            rowStockItemMap.s(4).g(context.getString(2131952097))
            rowStockItemMap.s(5).g(context.getString(2131952612))
            rowStockItemMap.s(6).g(context.getString(2131952616))
            rowStockItemMap.s(7).g(context.getString(2131951846))

            if (stockOverview != null) {
                val hashSet = HashSet<String>()
                var rowBody = 1
                stockOverview.forEach {
                    // Later entries of an id were already totalled when its first entry was seen,
                    // so they are skipped and only logged.
                    if (it.itemId in hashSet) {
                        Log.d("mylogg", "mylogg " + "Kalkulasi")
                    } else {
                        // The set stores the id as text, so a null id is recorded as the string
                        // null.
                        hashSet.add(it.itemId.toString())
                        var productName = ""
                        var productUnit = ""
                        var totalStock = 0L
                        // The last matching stock item supplies name, unit and current stock; with
                        // no match they stay empty and 0.
                        stockItem?.forEach {item->
                            if(item.id == it.itemId){
                                productName = item.name.toString()
                                productUnit = item.unit.toString()
                                totalStock = item.currentStock.toLong()
                            }
                        }
                        // Debug logging only; it does not change the sheet.
                        Log.d("mylogg", "mylogg " + totalStock.toString())
                        var inAmount = 0L
                        var outAmount = 0L
                        // Scans the whole list for each new id and adds inAmount and outAmount,
                        // with null as 0. Entries of 10 in/2 out and 5 in/3 out give 15 and 5, and
                        // a current stock of 40 then gives an opening stock of 40 - (15 - 5) = 30.
                        stockOverview.filter { its -> its.itemId == it.itemId }.forEach { its ->
                            Log.d("mylogg", "mylogg " + its.inAmount.toString())
                            inAmount += its.inAmount ?: 0L
                            outAmount += its.outAmount ?: 0L
                        }
                        val initialStockAmount = totalStock - (inAmount - outAmount)
                        val rowStock = sheetStockItemMap.v(rowBody)
                        rowStock.s(0).f(rowBody.toDouble())
                        rowStock.s(1).g(it.itemId?.substring(0, 13))
                        rowStock.s(2).g(productName)
                        rowStock.s(3).g(productUnit)
                        // Values are written with toString, so these columns are text cells,
                        // unlike the numeric cells of the exportReport version.
                        rowStock.s(4).g(initialStockAmount.toString())
                        rowStock.s(5).g(inAmount.toString())
                        rowStock.s(6).g(outAmount.toString())
                        rowStock.s(7).g(totalStock.toString())
                        rowBody += 1
                    }
                }
                sheetStockItemMap.v(rowBody + 1)
            }
        }

        // Headings fill columns 0 to 6 with no gap, one column fewer than the exportReport
        // version, and every body row writes an empty string in column 2.
        if (stockOverviewCheck) {
            val sheetStockOverviewMap =
                hssfWorkbookMap.e(context.getString(2131952617))
            val rowStockOverviewMap = sheetStockOverviewMap.v(0)
            rowStockOverviewMap.s(0).g(context.getString(2131952331))
            rowStockOverviewMap.s(1).g(context.getString(2131952451))
            rowStockOverviewMap.s(2).g(context.getString(2131952103))
            rowStockOverviewMap.s(3).g(context.getString(2131952097))
            rowStockOverviewMap.s(4).g(context.getString(2131952612))
            rowStockOverviewMap.s(5).g(context.getString(2131952616))
            rowStockOverviewMap.s(6).g(context.getString(2131951846))

            if (stockOverviewItemAll != null) {
                val hashSet = HashSet<String>()
                var rowBody = 1
                stockOverviewItemAll.forEach {
                    if (it.itemId in hashSet) {
                        Log.d("mylogg", "mylogg " + "Kalkulasi")
                    } else {
                        hashSet.add(it.itemId.toString())
                        var inAmount = 0L
                        var outAmount = 0L
                        // In and out are summed over every entry for the id, as on the stock item
                        // sheet. The opening stock, however, uses currentStock of the id's first
                        // entry; a null currentStock makes both that cell and column 6 the text
                        // null.
                        stockOverviewItemAll.filter { its -> its.itemId == it.itemId }.forEach { its ->
                            Log.d("mylogg", "mylogg " + its.inAmount.toString())
                            inAmount += its.inAmount ?: 0L
                            outAmount += its.outAmount ?: 0L
                        }
                        val initAmount = it.currentStock?.let { stock -> stock - (inAmount - outAmount) }
                        val rowStock = sheetStockOverviewMap.v(rowBody)
                        rowStock.s(0).f(rowBody.toDouble())
                        rowStock.s(1).g(it.itemId?.substring(0, 13))
                        rowStock.s(2).g("")
                        rowStock.s(3).g(initAmount.toString())
                        rowStock.s(4).g(inAmount.toString())
                        rowStock.s(5).g(outAmount.toString())
                        rowStock.s(6).g(it.currentStock.toString())
                        rowBody += 1
                    }
                }
                sheetStockOverviewMap.v(rowBody + 1)
            }
        }

        // Same merge and rows as the exportReport history sheet; the header and the trailing empty
        // row are created even when stockHistoryAll is null.
        if (stockHistoryCheck) {
            val sheetStockHistory =
                hssfWorkbookMap
                    .e(context.getString(2131952471))
            val rowStockHistory = sheetStockHistory.v(0)
            rowStockHistory.s(0).g(context.getString(2131952613))
            rowStockHistory.s(1).g(context.getString(2131952607))
            rowStockHistory.s(2).g(context.getString(2131952451))
            rowStockHistory.s(3).g(context.getString(2131952712))
            rowStockHistory.s(4).g(context.getString(2131952453))
            rowStockHistory.s(5).g(context.getString(2131952470))
            var rowHistory = 1
            if (stockHistoryAll != null) {
                // group the history per category and sum the amounts of the same item
                val groupedHistory =
                    LinkedHashMap<String, Pair<StockHistoryModel, ArrayList<StockHistoryItemModel>>>()
                stockHistoryAll.forEach { stockHistoryModel ->
                    val key = stockHistoryModel.categoryId ?: "-"
                    // getOrPut runs its lambda only for the first entry of a key; later entries of
                    // that category reuse the stored pair.
                    val (stock, items) = groupedHistory.getOrPut(key) {
                        stockHistoryModel.copy(items = arrayListOf()) to arrayListOf()
                    }
                    stockHistoryModel.items?.forEach { itStock ->
                        val itData = items.firstOrNull { i -> i.id == itStock.id }
                        if (itData != null) {
                            itData.amount += itStock.amount
                        } else {
                            items.add(itStock.copy())
                        }
                    }
                    groupedHistory[key] = stock to items
                }
                groupedHistory.forEach { (categoryKey, categoryValue) ->
                    val type = context.getString(
                        if (categoryValue.first.stockOut == true) {
                            2131952360
                        } else 2131952086
                    )
                    categoryValue.second.forEach { item ->
                        val itemType = if (item.ingredient) {
                            context.getString(2131952095)
                        } else context.getString(2131952459)
                        val rowBody = sheetStockHistory.v(rowHistory)
                        rowBody.s(0).g(type)
                        rowBody.s(1).g(categoryValue.first.categoryName)
                        rowBody.s(2).g(item.id?.substring(0, 13))
                        rowBody.s(3).g(itemType)
                        rowBody.s(4).g(item.name)
                        rowBody.s(5).f(item.amount.toDouble())
                        rowHistory += 1
                    }
                }
            }
            // Creates an empty row one past the last written row, row 2 when there is no history.
            sheetStockHistory.v(rowHistory + 1)
        }
//------------------------------sheet end stock item report---------------------------------------------------------------------------------------------------

        var isError = true
        // Stays true unless the write throws, and then selects the done toast and the share step.
        var errorMessage = ""
        //lokasi penyimpanan file excel
        val filePathMap =
            File(
                context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS),
                "report ${reportModel.id}.xls"
            )
        // Same location and name pattern as exportReport, so two exports overwrite each other only
        // when their report ids are equal.
        try {
            //Proses create file excel
            hssfWorkbookMap.f(FileOutputStream(filePathMap))
        } catch (e: Exception) {
            e.printStackTrace()
            isError = false
            errorMessage = e.message.toString()
        }

        // Only the UI work switches to Main; the workbook was built and written on the caller's
        // dispatcher.
        withContext(Dispatchers.Main) {
            MyToast.init(view, context.resources).showToast(
                if (isError) "${context.getString(R.string.done)}!" else errorMessage
            )
            if (isError) {
                // The same authority and path rules as in exportReport apply here.
                val uri = FileProvider.getUriForFile(
                    context,
                    BuildConfig.APPLICATION_ID + ".provider",
                    filePathMap
                )

                val shareIntent = Intent().apply {
                    action = Intent.ACTION_SEND

                    // Provide the stream of data `uri`
                    putExtra(Intent.EXTRA_STREAM, uri)

                    // Allow the receiving app to read this uri as stream
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                    // Allows to set mime type explicitly
                    type = "application/vnd.ms-excel"
                }

                val chooser = Intent.createChooser(
                    shareIntent, context.getString(R.string.share_report_title)
                )

                context.startActivity(chooser)

            }
        }
    }
}

// The R8 names the exporter calls POI by, on the public API of the POI it is built with.
private fun h_2.e(name: String) = createSheet(name)
/**
 * Each call adds a new style to the workbook; exportReportWithMap sets it to wrapped text with
 * right or center alignment.
 */
private fun h_2.d() = createCellStyle()
/**
 * Serialises the whole workbook to the stream in the .xls binary format. Callers wrap this call in
 * a try and report any exception through the toast.
 */
private fun h_2.f(out: FileOutputStream) = write(out)
/**
 * Creates the row at a zero-based index and returns it for the cell calls.
 */
private fun org.apache.poi.hssf.usermodel.HSSFSheet.v(row: Int) = createRow(row)
/**
 * Adds a merged region over the given rows and columns. Only the top-left cell's value is
 * displayed, which is why the merged totals are written into the first row of each method.
 */
private fun org.apache.poi.hssf.usermodel.HSSFSheet.s(region: CellRangeAddress) = addMergedRegion(region)
/**
 * Row-level overload of s, separate from the sheet-level s above: creates the cell at a zero-based
 * column.
 */
private fun org.apache.poi.hssf.usermodel.HSSFRow.s(column: Int) = createCell(column)
/**
 * Writes a text value; every count and amount on the sales, product and expense sheets goes
 * through here.
 */
private fun org.apache.poi.hssf.usermodel.HSSFCell.g(value: String?) = setCellValue(value)
/**
 * Writes a numeric value, used for the row numbers of the stock sheets and for stock amounts that
 * are kept as numbers.
 */
private fun org.apache.poi.hssf.usermodel.HSSFCell.f(value: Double) = setCellValue(value)
/**
 * Applies a style made by d(). One style instance may be shared by several cells, as the amount
 * and total cells of a payment row share theirs.
 */
private fun org.apache.poi.hssf.usermodel.HSSFCell.d(style: org.apache.poi.hssf.usermodel.HSSFCellStyle) = setCellStyle(style)
