/*
 * One Play services completion listener serves two unrelated tasks, told apart by the int passed
 * at construction. The two Any? slots carry whatever that branch needs and are cast back when the
 * task completes. A kind paired with the wrong captured values fails with a ClassCastException at
 * completion, not at construction.
 */
package app.sync

import android.app.Dialog
import android.widget.Toast
import app.login.SignInFragment
import com.pos.goe.R

import android.support.v4.media.session.a_2
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.QuerySnapshot
import com.pos.goe.data.model.base.Contact

/**
 * Completion listener shared by several calls; [kind] selects the branch and [first]/[second] are
 * its captured values. Kind 0 (CustomerViewModel.saveCustomer): the query for a customer with the
 * same name and phone number finished; when it found none, the customer ([first]) is written to
 * the customers collection ([second]) under its id, with the search keywords of its lowercased name.
 */
class EmailSignInListener<T>(val kind: Int, val first: Any?, val second: Any?) : OnCompleteListener<T> {
    override fun onComplete(task: Task<T>) {
        // Any kind other than 0 or 1 completes without doing anything.
        when (kind) {
            0 -> {
                // The write needs a successful query that matched nothing. A null result also lets
                // it through, because null == false is false.
                if (!task.isSuccessful || (task.result as QuerySnapshot?)?.isEmpty == false) return
                val customer = first as Contact
                customer.keywords = a_2.n(customer.name?.lowercase())
                (second as CollectionReference).document(customer.id.toString()).set(customer)
            }
            1 -> {
                // The password-reset request (ui.listener.ActionClickListener 2): once it is sent the
                // dialog closes with a confirmation; an unknown address shows the service's error.
                val frag = second as SignInFragment
                if (task.isSuccessful) {
                    (first as Dialog).dismiss()
                    // requireContext throws if the fragment is no longer attached when the task
                    // ends.
                    Toast.makeText(frag.requireContext(), R.string.reset_link_sent, Toast.LENGTH_LONG).show()
                } else {
                    frag.showErrorDialog(frag.getString(R.string.forgot_password), task.exception?.message.toString())
                }
            }
        }
    }
}
