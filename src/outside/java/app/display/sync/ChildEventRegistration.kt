/*
 * Mirrors child-level change events for a query into the cart list shown by a customer-display
 * activity. buildEvent wraps each change request in an EventResult whose payload holds a
 * dispatcher for the child's path. onEvent decodes the snapshot into a CartItemRdb and edits the
 * activity adapter's list in place: it inserts at the top, replaces by id or removes by id. It
 * then calls refreshCartItems and switches between the transaction and welcome layouts. Once the
 * registration is detached, events are dropped.
 */
package app.display.sync

import android.view.View
import app.database.DatabaseError
import app.database.ValueEventDispatcher
import app.enums.ChangeType
import app.event.EventRequest
import app.event.EventResult
import app.event.QuerySpec
import app.main.ComponentHolder
import app.ui.adapter.TransactionDisplayListener
import com.pos.goe.data.model.transaction.CartItemRdb
import com.pos.goe.ui.display.trx.CustomerDisplayTransactionActivity

class ChildEventRegistration(
    val eventScheduler: EventScheduler,
    val listener: TransactionDisplayListener,
    override val query: QuerySpec
) : EventRegistration() {

    /**
     * Returns a new registration with the same scheduler and listener and the given query, leaving
     * this one unchanged.
     */
    override fun withQuery(query: QuerySpec): EventRegistration {
        return ChildEventRegistration(eventScheduler, listener, query)
    }

    /**
     * Compares only the listener, so registrations with different queries or schedulers still
     * count as the same listener here, whereas equals requires all three to match.
     */
    override fun isSameListener(other: EventRegistration?): Boolean {
        return other is ChildEventRegistration && other.listener == listener
    }

    /**
     * Accepts every event type except 5.
     */
    override fun isEventTypeSupported(eventType: Int): Boolean {
        return eventType != 5
    }

    override fun buildEvent(request: EventRequest, query: QuerySpec): EventResult {
        // The dispatcher is rooted at the child's own path, which is the query path extended by
        // the child key.
        val eventDispatcher = ValueEventDispatcher(eventScheduler, query.path.child(request.childKey))
        val eventObject = ComponentHolder(
            13,
            eventDispatcher,
            request.node
        )
        // A missing previous child key is passed on as null.
        return EventResult(request.eventType, this, eventObject, request.previousChildKey?.key)
    }

    override fun onEvent(event: EventResult?) {
        // Checking detached first keeps late events from touching the activity's list or layouts.
        if (detached.get()) {
            return
        }
        // A null event throws NullPointerException here.
        val eventType = ChangeType.ordinal(event!!.eventType)
        val snapshot = event.snapshot

        // 0: the item was removed from the cart
        if (eventType == 0) {
            // When the snapshot does not decode, nothing is removed, but the empty-list check
            // below still runs.
            val trx = snapshot.getService(CartItemRdb::class.java)
            val li = listener.activity
            if (trx != null) {
                try {
                    (li.adapter.items as ArrayList<CartItemRdb>).apply {
                        // Removes only the first item whose id matches. The break is needed
                        // because the index range was fixed before removal: with 3 items and a
                        // removal at index 1, continuing to index 2 would read past the end.
                        for (index in indices) {
                            if (this[index].id == trx.id) {
                                this.removeAt(index)
                                li.adapter.notifyItemRemoved(index)
                                break
                            }
                        }
                    }

                    // Runs even when no item matched the id.
                    CustomerDisplayTransactionActivity.refreshCartItems(li)
                } catch (_: Exception) {
                }
            }

            (li.adapter.items as ArrayList<CartItemRdb>).apply {
                // The welcome layout returns only when the list is empty and status is exactly
                // "processing".
                if (this.isEmpty() && li.status == "processing") {
                    if (li.binding.layoutTransaction.visibility == View.VISIBLE) {
                        li.binding.layoutTransaction.visibility = View.GONE
                    }
                    if (li.binding.layoutWelcome.visibility != View.VISIBLE) {
                        li.binding.layoutWelcome.visibility = View.VISIBLE
                    }
                }
            }
        // 1: a new item was added to the cart
        } else if (eventType == 1) {
            val trx = snapshot.getService(CartItemRdb::class.java)
            if (trx != null) {
                val li = listener.activity
                li.apply {
                    (adapter.items as ArrayList<CartItemRdb>).apply {
                        // New items go to index 0 so the newest appears first. There is no id
                        // check, so the same item delivered twice is listed twice.
                        this.add(0, trx)
                        adapter.notifyItemInserted(0)

                        CustomerDisplayTransactionActivity.refreshCartItems(li)

                        // Any added item forces the transaction layout visible and the welcome
                        // layout hidden.
                        if (binding.layoutTransaction.visibility != View.VISIBLE) {
                            binding.layoutTransaction.visibility = View.VISIBLE
                        }
                        if (binding.layoutWelcome.visibility == View.VISIBLE) {
                            binding.layoutWelcome.visibility = View.GONE
                        }
                    }
                }
            }
        // 3: an existing item was updated; 2 is ignored
        } else if (eventType == 3) {
            val trx = snapshot.getService(CartItemRdb::class.java)
            if (trx != null) {
                val li = listener.activity

                (li.adapter.items as ArrayList<CartItemRdb>).apply {
                    for (index in indices) {
                        if (this[index].id == trx.id) {
                            // Replaces the first item with a matching id. If no id matches, the
                            // list is unchanged but refreshCartItems still runs.
                            this[index] = trx
                            li.adapter.notifyItemChanged(index)
                            break
                        }
                    }
                    CustomerDisplayTransactionActivity.refreshCartItems(li)
                }
            }
        }
    }

    override fun onError(error: DatabaseError) {
        // errors are ignored
    }

    /**
     * Equality needs the same listener, scheduler and query, which is stricter than
     * isSameListener.
     */
    override fun equals(other: Any?): Boolean {
        return other is ChildEventRegistration
                && other.listener == listener
                && other.eventScheduler == eventScheduler
                && other.query == query
    }

    override fun hashCode(): Int {
        // Combines the same three fields as equals with the usual multiplier of 31, so equal
        // registrations hash alike.
        var result = listener.hashCode()
        result = 31 * result + eventScheduler.hashCode()
        result = 31 * result + query.hashCode()
        return result
    }

    override fun toString(): String {
        return "ChildEventRegistration"
    }
}
