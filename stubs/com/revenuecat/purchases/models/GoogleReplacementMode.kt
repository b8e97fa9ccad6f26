// Stand-in for RevenueCat (see ../Purchases.kt): the replacement mode's place among the models,
// where the app imports it from.
package com.revenuecat.purchases.models

typealias GoogleReplacementMode = com.revenuecat.purchases.GoogleReplacementMode
