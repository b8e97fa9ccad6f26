/*
 * Lets code treat a signed-in Firebase user as the business; each property reads straight from the
 * user and stores nothing.
 */
package details

import com.google.firebase.auth.FirebaseUser

/*
 * The signed-in owner as the staff form reads its business (EditUserClickListener): `business` is
 * the owner's account, `businessName` its email (kept as the staff's ownerEmail) and `id` its uid,
 * the business id (kept as the staff's ownerUid).
 */
typealias BusinessDetails = FirebaseUser

val FirebaseUser.business: FirebaseUser get() = this

val FirebaseUser.businessName: String? get() = email

val FirebaseUser.id: String get() = uid
