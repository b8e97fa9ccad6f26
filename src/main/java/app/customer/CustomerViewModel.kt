/*
 * Queries a merchant's customers collection in Firestore, at businesses/{merchantId}/customers.
 * One query looks for an existing customer with the same name and phone number before saving. The
 * other reads customers a page at a time, newest update first. Neither method returns a value:
 * each passes its result to a listener object.
 */
package app.customer

import androidx.lifecycle.ViewModel
import app.hub.FirestoreHolder
import app.remote.IngredientQueryCallback
import app.sync.EmailSignInListener
import app.sync.ResultLambda
import app.sync.SuccessCallbackAdapter2
import paths.FirestorePaths
import com.pos.goe.data.model.base.Contact
import com.google.firebase.Timestamp as r
import com.google.firebase.firestore.Query

/**
 * ViewModel สำหรับลูกค้า
 * ---------------------------------------------------------------------------------------------
 * Firestore Structure:
 * businesses/{merchantId}/customers
 */
class CustomerViewModel : ViewModel() {

    /**
     * Both methods get their database handle from this holder's db when they build the collection
     * path.
     */
    val firestore = FirestoreHolder(1)


    fun saveCustomer(merchantId: String, customer: Contact) {
        val custRef = FirestorePaths.collection(
            firestore.db,
            "businesses", merchantId, "customers"
        )

        // Both fields must match and at most one document is fetched. The listener gets the
        // customer and the collection reference along with the lookup result.
        custRef.whereEqualTo("name", customer.name)
            .whereEqualTo("phoneNumber", customer.phoneNumber)
            .limit(1L)
            .get()
            .addOnCompleteListener(EmailSignInListener(0, customer, custRef))
    }



    /**
     * Search customers by keyword, 20 per page, continuing after [startAfterTimestamp].
     */
    fun searchCustomers(
        merchantId: String,
        keyword: String,
        startAfterTimestamp: r?,
        callback: IngredientQueryCallback
    ) {
        var query = FirestorePaths.collection(
            firestore.db,
            "businesses", merchantId, "customers"
        ).limit(20) // ✅ จำกัด 20 รายการต่อหน้า

        // ✅ ถ้ามี keyword → filter
        if (keyword.isNotEmpty()) {
            // The keyword is lowercased and must equal one whole element of the keywords array, so
            // "Som" looks for "som" and will not match a longer stored word.
            query = query.whereArrayContains("keywords", keyword.lowercase())
        }

        // ✅ เรียงตาม updatedAt
        query = query.orderBy("updatedAt", Query.Direction.DESCENDING)

        // ✅ เริ่มต่อจาก startAfterTimestamp
        if (startAfterTimestamp != null) {
            // The cursor is matched against the orderBy field, so it must be set after orderBy. To
            // get the next page, pass the last updatedAt value of the previous page. Null gives
            // the first page.
            query = query.startAfter(startAfterTimestamp)
        }

        query.get()
            .addOnSuccessListener(SuccessCallbackAdapter2(ResultLambda(callback, 0), 0))
    }
}
