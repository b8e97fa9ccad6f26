/*
 * Holds nullable integer limits for transactions, products and staff across Free, Basic, Standard
 * and Premium tiers, with Tahunan variants for only the three non-Free tiers.
 */
package com.pos.goe.data.model.config

/**
 * Every field defaults to null, so an instance can be built from any subset of values, and an
 * unset limit stays distinct from zero.
 */
data class SubscriptionLimit(
    val transactionFree: Int? = null,

    val transactionBasic: Int? = null,
    val transactionStandard: Int? = null,
    val transactionPremium: Int? = null,

    val productFree: Int? = null,
    val productBasic: Int? = null,
    val productStandard: Int? = null,
    val productPremium: Int? = null,

    val staffFree: Int? = null,
    val staffBasic: Int? = null,
    val staffStandard: Int? = null,
    val staffPremium: Int? = null,

    val transactionBasicTahunan: Int? = null,
    val transactionStandardTahunan: Int? = null,
    val transactionPremiumTahunan: Int? = null,

    val productBasicTahunan: Int? = null,
    val productStandardTahunan: Int? = null,
    val productPremiumTahunan: Int? = null,

    val staffBasicTahunan: Int? = null,
    val staffStandardTahunan: Int? = null,
    val staffPremiumTahunan: Int? = null
)
