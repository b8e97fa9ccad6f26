/*
 * Holds a date, a method, an integer amount and a float total.
 */
package com.pos.goe.data.model.support

data class MethodReport(
        val date: String,
        val method : String,
        val amount : Int,
        val total: Float
)
