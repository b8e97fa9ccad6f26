/*
 * Gives screens one TrxCartSync for the running transaction, built from the owner and user ids,
 * and the three accessors all return that same instance. The property is lateinit, so reading any
 * accessor before initDataSource throws.
 */
package app.owner.ui

import androidx.lifecycle.ViewModel
import app.sync.TrxCartSync

/**
 * Holds the screen's mirror of the running transaction for the customer display
 * (TrxCartSync, under the owner's node and the signed-in user's id). Screens call
 * initDataSource once the user is known, then start and stop its listener.
 */
class OwnerViewModel : ViewModel() {
    lateinit var dataSource: TrxCartSync

    /** The data source under the name the split bill's card payment reads it by. */
    fun deviceSettings(): TrxCartSync = dataSource

    /** The same, as the dashboard (sign-out, held orders) reads it. */
    fun settings(): TrxCartSync = dataSource

    fun currentTransaction(): TrxCartSync = dataSource

    fun initDataSource(ownerUid: String?, uid: String?) {
        // Calling this again replaces the source that every accessor returns.
        dataSource = TrxCartSync(ownerUid.toString(), uid.toString())
    }
}
