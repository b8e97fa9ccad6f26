/*
 * Holds a currency's name, code, symbol and continent.
 */
package com.pos.goe.data.model.support

data class Currency(
    val name: String,
    val code:String,
    val symbol:String,
    val continent:String
)
