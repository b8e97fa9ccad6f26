package com.pos.goe.data.model.base

/** A product's (or, summed, a category's) line of a sales report. */
data class ReportProductModel(
    val id: String? = null,
    val name: String? = null,
    val numSales: Int? = null,
    val numReturn: Int? = null,
    val totalSales: Float? = null,
    val totalReturn: Float? = null,
    val totalTax: Float? = null,
    val capitalPrice: Float? = null,
    val grossProfit: Float? = null,
    val paket: List<ReportPaketModel>? = null
) {
    /** One product inside a bundle ("paket") and how many of it the bundle holds. */
    data class ReportPaketModel(
        val quantity: Int? = null,
        val name: String? = null
    )
}
