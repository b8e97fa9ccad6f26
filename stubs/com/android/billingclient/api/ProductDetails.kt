// Stand-in for Play Billing's ProductDetails (com.android.billingclient:billing is not served):
// only the fields the app reads, through the RevenueCat stand-in's GoogleStoreProduct.
package com.android.billingclient.api

class ProductDetails(val productId: String, val name: String, val title: String, val description: String)
