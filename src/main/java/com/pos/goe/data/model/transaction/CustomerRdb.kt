/*
 * Mutable customer and table details, every field nullable and null by default.
 */
package com.pos.goe.data.model.transaction

data class CustomerRdb(
  var tableNo: Int? = null,
  var peopleCount: Int? = null,
  var name: String? = null,
  var address: String? = null,
  var phone: String? = null,
  var tableName: String? = null
)
