package selection

/** The signed-in account (the business owner: its uid is the business id), as app.receipt2.SubscriberAttributes reads it. */
typealias BusinessSelection = com.google.firebase.auth.FirebaseUser
