// Stand-in for firebase-database's Kotlin extensions (not served): the Firebase.database property
// over the in-memory database of FirebaseDatabase.kt.
package com.google.firebase.database

import com.google.firebase.Firebase

val Firebase.database: FirebaseDatabase get() = FirebaseDatabase.getInstance()
