package com.pos.goe.data.model.base

import com.google.firebase.Timestamp

/** An ingredient kept in stock (Firestore stocks/{uid}/ingredients). */
data class IngredientModel(
    val id: String? = null,
    val name: String? = null,
    val unit: String? = null,
    val currentStock: Int? = null,
    val createdAt: Timestamp? = null,
    val updatedAt: Timestamp? = null,
    val keywords: List<String>? = null
)
