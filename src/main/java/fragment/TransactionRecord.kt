/*
 * Wraps one FragmentTransaction begun from the given manager. Callers queue detach and attach
 * operations, then commit once, which runs them in the order they were queued.
 */
package fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** One fragment-transaction operation: [cmd] is the transaction op code (7 = attach). */
class TransactionOp(val cmd: Int, val fragment: Fragment)

/** A fragment transaction of [manager] built op by op, then committed. */
class TransactionRecord(manager: FragmentManager) {
    /**
     * Begun when the record is built, so each record owns exactly one transaction, and
     * FragmentTransaction allows only one commit on it.
     */
    private val transaction = manager.beginTransaction()

    fun detach(fragment: Fragment) {
        transaction.detach(fragment)
    }

    fun addOp(op: TransactionOp) {
        when (op.cmd) {
            // Op code 7 is the only code that adds an operation; any other code leaves the
            // transaction unchanged.
            7 -> transaction.attach(op.fragment)
        }
    }

    /** Commits; [allowStateLoss] commits even after the host saved its state. */
    fun commit(allowStateLoss: Boolean): Int =
        if (allowStateLoss) transaction.commitAllowingStateLoss() else transaction.commit()
}
