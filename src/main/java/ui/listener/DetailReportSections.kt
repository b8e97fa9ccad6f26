/*
 * Builds one plain-text report receipt per enabled printer from the activity's report, business
 * and list data, then hands it to a new ReceiptFormatter for printing. Each printer's column count
 * sizes the rules and sections, so the same data can come out at different widths. The summary
 * totals are always printed; the nine flags only switch the optional detail sections, and each one
 * becomes an empty string when its flag is off. Sections are plain strings carrying [L], [C], [R]
 * and font tags, with lines indented by 16 spaces that the final trimIndent call treats as the
 * common indent. The assembled text is prefixed with the logo tag and sent through connect.
 */
package ui.listener

import com.google.gson.Gson
import com.pos.goe.R
import com.pos.goe.data.model.base.StockHistoryItemModel
import com.pos.goe.data.model.base.StockHistoryModel
import com.pos.goe.ui.reports.detail.DetailReportActivity
import app.printer.config.PrinterConfig
import app.receipt2.ReceiptFormatter
import app.receipt2.PosHelper.formatCurrency

/**
 * Builds the detailed report receipt and sends it to every enabled printer.
 */
internal suspend fun DetailReportActivity.showDetailReportSections(
    showSales: Boolean,
    showCredits: Boolean,
    showReturns: Boolean,
    showTaxes: Boolean,
    showPayments: Boolean,
    showStockMovements: Boolean,
    showStockLevels: Boolean,
    showStockHistory: Boolean,
    showDetailedExpenses: Boolean
) {
    // A null printer list prints nothing. Otherwise only printers that remoteConfigHolder reports
    // as enabled get a receipt, and each of them gets its own formatter and its own build of the
    // text.
    printers?.let { items ->
        items.filter { remoteConfigHolder.isEnabled(it) }.forEach {
            // Each printer gets a new ReceiptFormatter, which is registered in disposables before
            // connect is called.
            ReceiptFormatter().let { receiptFormatter ->
                disposables.add(receiptFormatter)
                // dpi, width and cpl are asserted non-null, so a printer missing any of them
                // throws before anything is built for it. printerConfig.columns then drives every
                // rule and section built below.
                val printerConfig = PrinterConfig(it.dpi!!, it.width!!, it.cpl!!)
                // The activity's properties are copied into local vals once per printer, so the
                // null checks below can smart-cast and every section of one receipt reads the same
                // list references. The local names differ from the property names: for example,
                // credits reads ingredientList and expenses reads productList.
                val report = report
                val business = business
                val sales = salesList
                val returns = returnsList
                val credits = ingredientList
                val expenses = productList
                val paymentTotals = totalAmount
                val overview = expenseList
                val remains = stockList
                val stockAmounts = historyList
                val stockOverviews = overviewList
                // The preferred currency is read here but not used by this report
                val sharedPreferences = getSharedPreferences("sp", 0)
                Gson()
                sharedPreferences.getString("preferred_currency", "IDR")!!
                // Sums totalPrice over the expense list, asserting each value is non-null; a null
                // list gives 0. With prices 10 and 5 the result is 15.
                val totalExpenses = if (expenses != null) {
                    var tmpExpenses = 0f
                    var tmpIncome = 0f
                    expenses.forEach { expense ->
                        tmpExpenses += expense.totalPrice!!
                        tmpIncome += expense.incomeTotalPrice ?: 0f
                    }
                    tmpExpenses
                } else {
                    0f
                }
                // Runs the same loop but keeps the income sum, where a null incomeTotalPrice
                // counts as 0, so incomes null and 3 give 3. A null list gives 0.
                val totalIncome = if (expenses != null) {
                    var tmpExpenses = 0f
                    var tmpIncome = 0f
                    expenses.forEach { expense ->
                        tmpExpenses += expense.totalPrice!!
                        tmpIncome += expense.incomeTotalPrice ?: 0f
                    }
                    tmpIncome
                } else {
                    0f
                }

                // The logo tag is kept apart from the text and placed in front of it only when
                // connect is called.
                val logo = ReceiptFormatter.buildLogoTag(this, printerConfig, business, false)
                // Missing business fields become empty strings, so the header lines still print
                // with only their tags and separators; for example, an empty city line prints as
                // ", , ".
                val name = business?.name ?: ""
                val address = business?.location?.street ?: ""
                val city = business?.location?.city ?: ""
                // state holds the location's country.
                val state = business?.location?.country ?: ""
                val postalCode = business?.location?.zipCode ?: ""
                val url = business?.website ?: ""
                val email = business?.email ?: ""
                val phoneNumber = business?.phone ?: ""
                val thanks = resources.getString(R.string.detail_report_thanks_for_report)
                // report.id is appended after the thanks text on the tall header line.
                val orderId = report.id
                // Rules are built by repeatString with the printer's column count, so their width
                // follows each printer.
                val divider = ReceiptFormatter.repeatString(printerConfig.columns, "-")
                val salesTitle = resources.getString(R.string.detail_report_total_sales)
                val salesTotalTitle = resources.getString(R.string.total_sales)
                // Every summary value, counts included, goes through formatCurrency with a null
                // first argument. Counts are converted to Float first, and a null count passes
                // null on.
                val mainTotal = formatCurrency(null, report.totalSales)
                val totalCountTitle = resources.getString(R.string.total_count)
                val totalCount = formatCurrency(null, report.numSales?.toFloat())
                val creditsTotal = resources.getString(R.string.detail_report_total_credits)
                val creditsTotalTitle = resources.getString(R.string.total_sales)
                val creditsMainTotal = formatCurrency(null, report.totalCredit)
                val totalCountCreditsTitle = resources.getString(R.string.total_count)
                val totalCreditsCount = formatCurrency(null, report.numCredit?.toFloat())
                val returnsTitle = resources.getString(R.string.detail_report_total_returns)
                val returnsTotalTitle = resources.getString(R.string.total_sales)
                val returnsTotal = formatCurrency(null, report.totalReturn)
                val returnsCountTitle = resources.getString(R.string.total_count)
                val returnsCount = formatCurrency(null, report.numReturn?.toFloat())
                val taxesTitle = resources.getString(R.string.detail_report_taxes)
                val taxesTotalTitle = resources.getString(R.string.total_sales)
                val taxesTotal = formatCurrency(null, report.totalTax)
                val profitAmountTitle = resources.getString(R.string.detail_report_store_capital)
                val profitAmountTotalTitle = resources.getString(R.string.total_sales)
                val profitAmountTotal = formatCurrency(null, report.capitalPrice)
                val grossTitle = resources.getString(R.string.detail_report_gross_profit)
                val grossTotalTitle = resources.getString(R.string.total_sales)
                val grossTotal = formatCurrency(null, report.grossProfit)
                val storeTitle = resources.getString(R.string.detail_report_store_amount)
                val storeTotalTitle = resources.getString(R.string.total_sales)
                // The store amount comes from totalAmount, read above as paymentTotals, rather
                // than from a report field.
                val storeTotal = formatCurrency(null, paymentTotals)
                val miscellaneousTitle = resources.getString(R.string.detail_report_misc_expenses)
                val miscellaneousTotalTitle = resources.getString(R.string.total_sales)
                // The expense and income lines use the two sums computed above from the expense
                // list.
                val miscellaneousTotal = formatCurrency(null, totalExpenses)
                val income = getString(R.string.detail_report_misc_income)
                val incomeTotalTitle = getString(R.string.total_sales)
                val incomeTotal = formatCurrency(null, totalIncome)
                val closingDivider = ReceiptFormatter.repeatString(printerConfig.columns, "-")
                val historiesTitle = getString(R.string.histories)
                // The sales, returns, credits, taxes and detailed expense sections are built by
                // ReceiptFormatter, which receives each section's flag and the column count. The
                // taxes and detailed expense sections both read the expense list and differ only
                // in the final boolean.
                val items = ReceiptFormatter.buildReport(sales, this, showSales, printerConfig.columns)
                val receiptReturns = ReceiptFormatter.buildProductSection(returns, this, showReturns, printerConfig.columns)
                val posCredits = ReceiptFormatter.productSalesSection(credits, this, showCredits, printerConfig.columns)
                val posTaxes = ReceiptFormatter.buildExpenseSection(
                    expenses,
                    this,
                    showTaxes,
                    printerConfig.columns,
                    false
                )

                val detailedExpenseReport = ReceiptFormatter.buildExpenseSection(
                    expenses,
                    this,
                    showDetailedExpenses,
                    printerConfig.columns,
                    true
                )
                // Each optional section uses a list that holds either nothing or one finished
                // section string. When the flag is off, joinToString gives an empty string, and
                // the final text keeps only a blank, space-filled line in its place.
                val detailedPaymentReports = mutableListOf<String>()
                if (showPayments) {
                    val dashed = ReceiptFormatter.repeatString(printerConfig.columns, "=")
                    val dashedTitle = resources.getString(R.string.detail_report_payments)
                    val innerDashed = ReceiptFormatter.repeatString(printerConfig.columns, "-")
                    // The preferred currency is read here but not used by this section
                    val paymentPreferences = getSharedPreferences("sp", 0)
                    Gson()
                    paymentPreferences.getString("preferred_currency", "IDR")!!
                    var paymentText = ""
                    // Keeps sales that have a payment method, plus sales with no method that carry
                    // a credit and the exact note "Unpaid", then groups them by method. For
                    // example, two Cash sales and one methodless unpaid credit give a Cash group
                    // and a null group. A null sales list gives a null map and an empty payment
                    // body.
                    val entryMap =
                        sales?.filter {
                            var result = false
                            val paymentMethod = it.transaction?.payment?.method
                            if (paymentMethod.isNullOrEmpty()) {
                                if (it.credit != null && it.note == "Unpaid")
                                    result = true
                            } else {
                                result = true
                            }
                            return@filter result
                        }?.groupBy { it.transaction?.payment?.method }

                    var counter = 1
                    // groupBy keeps insertion order, so groups appear in the order their method
                    // first occurs. counter numbers the groups from 1.
                    entryMap?.forEach { entry ->
                        val item = when (entry.key) {
                            // Null and empty methods both show the unknown label, Cash and Card
                            // use localized labels, and any other method is printed as stored. The
                            // !! below cannot fail because null is matched first.
                            null, "" -> getString(R.string.unknown)
                            "Cash" -> getString(R.string.cash)
                            "Card" -> getString(R.string.card)
                            else -> entry.key!!
                        }
                        val payments = entry.value
                        val totalTitle = getString(R.string.total_count)
                        // The number of sales in a group goes through formatCurrency like the
                        // amounts do.
                        val total = formatCurrency(null, payments.size.toFloat())
                        val accumulatedAmountTitle = getString(R.string.total_sales)
                        // Amounts are summed as BigDecimal values built from each Float's string
                        // form, so 10.5 and 4.25 add to exactly 14.75 before the single conversion
                        // back to Float. A null totalPrice counts as 0.
                        val accumulatedAmount = payments.fold(java.math.BigDecimal.valueOf(0L)) { acc, receipt ->
                            val tmpTotalPrice = (receipt.totalPrice ?: 0f).toString()
                            acc.add(java.math.BigDecimal(tmpTotalPrice))
                        }
                        val accumulatedAmountText = formatCurrency(null, accumulatedAmount.toFloat())

                        // Each entry is a numbered name line followed by count and amount lines,
                        // with the label before [R] and the value after it. Because the first line
                        // is unindented, trimIndent removes no indent and drops only the last
                        // blank line. The entry therefore ends in a blank line plus a 16-space
                        // prefix, and the next entry's [L] lands on its own line at the same
                        // indent.
                        val builder = buildString {
                            append("[L]")
                            append(counter)
                            append(". ")
                            append(item)
                            append("\n                [L]   ")
                            append(totalTitle)
                            append(" :[R]")
                            append(total)
                            append("\n                [L]   ")
                            append(accumulatedAmountTitle)
                            append(" :[R]")
                            append(accumulatedAmountText)
                            append("\n                ")
                            append("\n                ")
                            append("\n                ")
                        }.trimIndent()

                        paymentText += builder
                        counter++
                    }

                    val innerDashed1 = ReceiptFormatter.repeatString(printerConfig.columns, "-")
                    // The section wraps the entries in an "=" rule, a tall centered title, and "-"
                    // rules above and below. Its first line has no indent, so the trimIndent below
                    // only removes the trailing blank line and leaves the 16-space indent on the
                    // other lines for the final trimIndent.
                    val paymentHistory = "[C]" + dashed + "\n                " +
                            "[C]<font size='tall'>" + dashedTitle + "</font>" + "\n                " +
                            "[C]" + innerDashed + "\n                " + paymentText +
                            "\n                [C]" + innerDashed1 + "\n        "
                    detailedPaymentReports.add(paymentHistory.trimIndent())
                }
                val payments = detailedPaymentReports.joinToString("")
                val detailedStockMovements = mutableListOf<String>()
                if (showStockMovements) {
                    val dashed = ReceiptFormatter.repeatString(printerConfig.columns, "=")
                    val dashedTitle = resources.getString(R.string.detail_report_stock_movements)
                    val innerDashed = ReceiptFormatter.repeatString(printerConfig.columns, "-")


                    val stockMovementItem = mutableListOf<String>()
                    var stockCounter = 1
                    // One entry is built per overview item, in list order. An overview with no
                    // matching stock item still prints, with an empty name and unit and zeros for
                    // both stock values.
                    overview?.forEach { stockOverView ->
                        var item = ""
                        var unit = ""
                        var saldoAkhir = 0L
                        var saldoRemains = 0
                        // The last stock item with a matching id wins
                        remains?.forEach { remain ->
                            if (remain.id == stockOverView.itemId) {
                                item = "${remain.name}"
                                unit = "${remain.unit}"
                                val saldoAwal = remain.currentStock
                                // For a matched item, a missing inAmount or outAmount counts as 0.
                                val pergerakanStok = (stockOverView.inAmount ?: 0L) - (stockOverView.outAmount ?: 0L)
                                // The movement is subtracted from the current stock to get the
                                // figure shown under the current-stock label, while saldoRemains
                                // shows the current stock itself. For example, currentStock 50,
                                // inAmount 20 and outAmount 5 give a movement of 15, so 35 and 50
                                // are printed.
                                saldoAkhir = saldoAwal - pergerakanStok
                                saldoRemains = remain.currentStock
                            }
                        }

                        val productIdTitle = getString(R.string.detail_report_stock_product_id)
                        // Only the first 13 characters of the id are printed. A null id yields
                        // null, which append writes as the text null.
                        val productId = stockOverView.itemId?.substring(0, 13)
                        val unitTitle = getString(R.string.supply_unit)
                        val remainTitle = getString(R.string.detail_report_current_stock)
                        val inAmountTitle = getString(R.string.detail_report_put_in)
                        // inAmount and outAmount are printed raw, so a missing value shows as null
                        // even though the calculation above counted it as 0.
                        val inAmount = stockOverView.inAmount
                        val outAmountTitle = getString(R.string.detail_report_put_out)
                        val outAmount = stockOverView.outAmount
                        val remainTotalTitle = getString(R.string.supply_current_stock)

                        // Uses the same entry layout and trailing-line handling as the payment
                        // entries, with six label and value lines.
                        val historyBuilder = buildString {
                            append("[L]")
                            append(stockCounter)
                            append(". ")
                            append(item)
                            append("\n                [L]   ")
                            append(productIdTitle)
                            append(" :[R]")
                            append(productId)
                            append("\n                [L]   ")
                            append(unitTitle)
                            append(" :[R]")
                            append(unit)
                            append("\n                [L]   ")
                            append(remainTitle)
                            append(" :[R]")
                            append(saldoAkhir)
                            append("\n                [L]   ")
                            append(inAmountTitle)
                            append(" :[R]")
                            append(inAmount)
                            append("\n                [L]   ")
                            append(outAmountTitle)
                            append(" :[R]")
                            append(outAmount)
                            append("\n                [L]   ")
                            append(remainTotalTitle)
                            append(" :[R]")
                            append(saldoRemains)
                            append("\n                ")
                            append("\n                ")
                            append("\n                ")
                        }.trimIndent()
                        stockMovementItem += historyBuilder
                        stockCounter++
                    }
                    val overviews = stockMovementItem.joinToString("")

                    val innerDashed1 = ReceiptFormatter.repeatString(printerConfig.columns, "-")
                    val stockHistory = "[C]" + dashed + "\n                " +
                            "[C]<font size='tall'>" + dashedTitle + "</font>" + "\n                " +
                            "[C]" + innerDashed + "\n                " + overviews +
                            "\n                [C]" + innerDashed1 + "\n        "
                    detailedStockMovements.add(stockHistory.trimIndent())
                }
                val stockMovements = detailedStockMovements.joinToString("")

                val detailedStockLevels = mutableListOf<String>()
                if (showStockLevels) {
                    val dashed = ReceiptFormatter.repeatString(printerConfig.columns, "=")
                    val dashedTitle = resources.getString(R.string.detail_report_stock_amounts)
                    val innerDashed = ReceiptFormatter.repeatString(printerConfig.columns, "-")


                    val historyItem = mutableListOf<String>()
                    var counter = 1
                    // Builds one entry per history item in list order. No lookup against another
                    // list is done, because each item carries its own name and stock values.
                    stockAmounts?.forEach { stockOverView ->
                        val name = stockOverView.name
                        val productIdTitle = getString(R.string.detail_report_stock_product_id)
                        val productId = stockOverView.itemId?.substring(0, 13)
                        val remainTitle = getString(R.string.detail_report_current_stock)
                        // Subtracts the net movement from currentStock: 40 with inAmount 10 and
                        // outAmount 4 gives 40 - 6 = 34. A null currentStock leaves remain null,
                        // which prints as null, while missing in or out amounts count as 0 in this
                        // sum.
                        val remain = stockOverView.currentStock?.toLong()?.minus((stockOverView.inAmount ?: 0L) - (stockOverView.outAmount ?: 0L))
                        val inAmountTitle = getString(R.string.detail_report_put_in)
                        val inAmount = stockOverView.inAmount
                        val outAmountTitle = getString(R.string.detail_report_put_out)
                        val outAmount = stockOverView.outAmount
                        val remainTotalTitle = getString(R.string.supply_current_stock)
                        // The unadjusted currentStock is printed as the last line, so each entry
                        // shows both the adjusted figure and the raw value.
                        val remainTotal = stockOverView.currentStock

                        val historyBuilder = buildString {
                            append("[L]")
                            append(counter)
                            append(". ")
                            append(name)
                            append("\n                [L]   ")
                            append(productIdTitle)
                            append(" :[R]")
                            append(productId)
                            append("\n                [L]   ")
                            append(remainTitle)
                            append(" :[R]")
                            append(remain)
                            append("\n                [L]   ")
                            append(inAmountTitle)
                            append(" :[R]")
                            append(inAmount)
                            append("\n                [L]   ")
                            append(outAmountTitle)
                            append(" :[R]")
                            append(outAmount)
                            append("\n                [L]   ")
                            append(remainTotalTitle)
                            append(" :[R]")
                            append(remainTotal)
                            append("\n                ")
                            append("\n                ")
                            append("\n                ")
                        }.trimIndent()
                        historyItem += historyBuilder
                        counter++
                    }
                    val histories = historyItem.joinToString("")

                    val innerDashed1 = ReceiptFormatter.repeatString(printerConfig.columns, "-")
                    val stockHistory = "[C]" + dashed + "\n                " +
                            "[C]<font size='tall'>" + dashedTitle + "</font>" + "\n                " +
                            "[C]" + innerDashed + "\n                " + histories +
                            "\n                [C]" + innerDashed1 + "\n        "
                    detailedStockLevels.add(stockHistory.trimIndent())
                }
                val stockLevels = detailedStockLevels.joinToString("")

                val detailedStockHistories = mutableListOf<String>()
                if (showStockHistory) {
                    val dashed = ReceiptFormatter.repeatString(printerConfig.columns, "=")
                    val dashedTitle = resources.getString(R.string.detail_report_stock_history)
                    val innerDashed = ReceiptFormatter.repeatString(printerConfig.columns, "-")


                    val historyItem = mutableListOf<String>()

                    // Merges the histories per category and direction, summing the amounts of items with the same id
                    val historyDump = mutableMapOf<String, Pair<StockHistoryModel, MutableList<StockHistoryItemModel>>>()
                    stockOverviews?.forEach { stockOverview ->
                        val publicIdReference = "${stockOverview.categoryId ?: "-"}|${stockOverview.stockOut}"
                        var historyPair = historyDump[publicIdReference]
                        if (historyPair == null) {
                            // The first overview of each category and direction supplies the
                            // model, so categoryName for the group comes from that overview
                            // only. Copying it with an empty item list keeps the source overview
                            // unchanged.
                            val model = stockOverview.copy(items = mutableListOf())
                            val items = mutableListOf<StockHistoryItemModel>()
                            historyPair = Pair(model, items)
                            historyDump[publicIdReference] = historyPair
                        }
                        val model = historyPair.first
                        val items = historyPair.second
                        // Items are matched by id within the group. The first occurrence is
                        // copied, so adding later amounts into it leaves the source item
                        // unchanged. For example, amounts 3 and 2 for the same id end as one item
                        // with amount 5.
                        stockOverview.items?.forEach { item ->
                            val itemDump = items.find { it.id == item.id }
                            if (itemDump != null) itemDump.amount = item.amount + itemDump.amount
                            else items += item.copy()
                        }
                        historyDump[publicIdReference] = Pair(model, items)
                    }

                    // The counter is not reset per group, so numbering runs across the whole
                    // section. mutableMapOf keeps insertion order, so groups print in the order
                    // their key first appeared.
                    var counter = 1
                    historyDump.forEach { dumped ->
                        val pair = dumped.value
                        val model = pair.first
                        val items = pair.second

                        var item = ""
                        items.forEach { itemHistory ->
                            val itemName = itemHistory.name
                            val itemIdTitle = getString(R.string.detail_report_stock_product_id)
                            val itemId = itemHistory.id?.substring(0, 13)
                            val ingredientTitle = getString(R.string.supply_type)
                            // The ingredient flag picks between the ingredient and supply labels.
                            val ingredientAddedValue = if (itemHistory.ingredient) R.string.supply_type_ingredient else R.string.supply_type_supply
                            val isIngredient = getString(ingredientAddedValue)
                            val stockTypeTitle = getString(R.string.stock_status_in)
                            // stockOut true shows the out status; false or null shows the in
                            // status. The direction and category name come from the group's model,
                            // so every item in a group shows the same values for them.
                            val stockType = if (model.stockOut == true) getString(R.string.stock_status_out) else getString(R.string.stock_status_in)
                            val categoryTitle = getString(R.string.supply_category)
                            val categoryName = model.categoryName
                            val amountTitle = getString(R.string.amount)
                            val amount = itemHistory.amount

                            // Uses the same entry layout and trailing-line handling as the other
                            // detail sections. The entries of one group are concatenated into item
                            // and added to historyItem as one string.
                            val itemHistoryBuilder = buildString {
                                append("[L]")
                                append(counter)
                                append(". ")
                                append(itemName)
                                append("\n                [L]   ")
                                append(itemIdTitle)
                                append(" :[R]")
                                append(itemId)
                                append("\n                [L]   ")
                                append(stockTypeTitle)
                                append(" :[R]")
                                append(stockType)
                                append("\n                [L]   ")
                                append(categoryTitle)
                                append(" :[R]")
                                append(categoryName)
                                append("\n                [L]   ")
                                append(ingredientTitle)
                                append(" :[R]")
                                append(isIngredient)
                                append("\n                [L]   ")
                                append(amountTitle)
                                append(" :[R]")
                                append(amount)
                                append("\n                ")
                                append("\n                ")
                                append("\n                ")
                            }.trimIndent()
                            item += itemHistoryBuilder
                            counter++
                        }
                        historyItem += item
                    }
                    val histories = historyItem.joinToString("")

                    val innerDashed1 = ReceiptFormatter.repeatString(printerConfig.columns, "-")
                    val stockHistory = "[C]" + dashed + "\n                " +
                            "[C]<font size='tall'>" + dashedTitle + "</font>" + "\n                " +
                            "[C]" + innerDashed + "\n                " + histories +
                            "\n                [C]" + innerDashed1 + "\n        "
                    detailedStockHistories.add(stockHistory.trimIndent())
                }
                val stockHistories = detailedStockHistories.joinToString("")

                // The public id line is filled from lastUpdated through a formatted string
                // resource.
                val publicId = getString(R.string.receipt_public_id, lastUpdated)

                // Assembles the header, the summary totals, the closing rule, the histories title
                // and then the sections, in a fixed order. The leading line break and the trailing
                // 12-space line are blank first and last lines, which trimIndent drops. trimIndent
                // then removes the indent shared by all non-blank lines, which is 16 spaces on
                // every line built in this function.
                val text = ("\n                [C]<u><font size='big'>" + name + "</font></u>" +
                        "\n                [C]<u><font size='small'>" + address + " </font></u>" +
                        "\n                [C]<u><font size='small'>" + city + ", " + state + ", " + postalCode + "</font></u>" +
                        "\n                [C]<u><font size='small'>" + url + "</font></u>" +
                        "\n                [C]<u><font size='small'> " + email + "</font></u>" +
                        "\n                [C]<u><font size='small'>" + phoneNumber + "</font></u>" +
                        "\n                [C]" +
                        "\n                [C]<font size='tall'>" + thanks + " " + orderId + "</font>" +
                        "\n                [C]" + divider +
                        "\n                [L]" + salesTitle +
                        "\n                [L] " + salesTotalTitle + " : [R]" + mainTotal +
                        "\n                [L] " + totalCountTitle + " : [R]" + totalCount +
                        "\n                [L]" + creditsTotal +
                        "\n                [L] " + creditsTotalTitle + " : [R]" + creditsMainTotal +
                        "\n                [L] " + totalCountCreditsTitle + " : [R]" + totalCreditsCount +
                        "\n                [L]" + returnsTitle +
                        "\n                [L] " + returnsTotalTitle + " : [R]" + returnsTotal + "" +
                        "\n                [L] " + returnsCountTitle + " : [R]" + returnsCount + "" +
                        "\n                [L]" + taxesTitle +
                        "\n                [L] " + taxesTotalTitle + " : [R]" + taxesTotal + "" +
                        "\n                [L]" + profitAmountTitle +
                        "\n                [L] " + profitAmountTotalTitle + " : [R]" + profitAmountTotal + "" +
                        "\n                [L]" + grossTitle +
                        "\n                [L] " + grossTotalTitle + " : [R]" + grossTotal + "" +
                        "\n                [L]" + storeTitle +
                        "\n                [L] " + storeTotalTitle + " : [R]" + storeTotal + "" +
                        "\n                [L]" + miscellaneousTitle +
                        "\n                [L] " + miscellaneousTotalTitle + " : [R]" + miscellaneousTotal + "" +
                        "\n                [L]" + income +
                        "\n                [L] " + incomeTotalTitle + " : [R]" + incomeTotal + "" +
                        "\n                [C]" + closingDivider +
                        "\n                [L]" + historiesTitle +
                        "\n                " + items +
                        "\n                " + receiptReturns +
                        "\n                " + posCredits +
                        "\n                " + posTaxes +
                        "\n                " + detailedExpenseReport +
                        "\n                " + payments +
                        "\n                " + stockMovements +
                        "\n                " + stockLevels +
                        "\n                " + stockHistories +
                        "\n                [L]" + publicId +
                        "\n            ").trimIndent()

                // Sends the logo tag followed by the text to this printer through its own
                // formatter; this runs once for each enabled printer.
                receiptFormatter.connect(
                    it,
                    "$logo$text",
                    this,
                    false
                )

            }
        }
    }
}
