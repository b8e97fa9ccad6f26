package com.pos.goe.data.model.base

/** Feedback a user sends from the app, with who and where it came from. */
data class FeedbackModel(
    val id: String? = null,
    val uid: String? = null,
    val ownerUid: String? = null,
    val displayName: String? = null,
    val email: String? = null,
    val ownerEmail: String? = null,
    val feedback: String? = null,
    val deviceName: String? = null,
    val versionName: String? = null,
    val country: String? = null,
    val city: String? = null
)
