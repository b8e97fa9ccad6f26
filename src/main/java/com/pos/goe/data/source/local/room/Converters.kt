package com.pos.goe.data.source.local.room

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pos.goe.data.model.base.array.Variant
import com.pos.goe.data.model.transaction.Product

/** Reads the JSON that the cart rows keep in their variants and paket columns. */
class Converters {
    fun fromStringVariant(value: String?): ArrayList<Variant>? =
        Gson().fromJson(value, VariantListType().type)

    fun fromStringPaket(value: String?): List<Product>? =
        Gson().fromJson(value, object : TypeToken<List<Product>?>() {}.type)
}

class VariantListType : TypeToken<ArrayList<Variant>?>()
