package com.pos.goe.data.model.transaction

/** The tax line shown on the customer display (Realtime Database). */
data class TaxRdb(
    val name: String? = null,
    val price: Float? = null
)
