/*
 * Holds a live Firestore listener on payment-methods that starts lazily. The first read of
 * settings, or of either getter alias, registers the listener. The handler then pushes each
 * snapshot into methods, and onCleared removes the listener when the ViewModel ends.
 */
package app.settings.payment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.hub.FirestoreHolder
import app.sync.QueryResultHandler
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.pos.goe.data.model.transaction.PaymentMethodAdmin

/**
 * The payment methods the app's operator offers (Firestore "payment-methods", one PaymentMethodAdmin
 * each), for the payment-method settings and the payment screens (QRIS). No-argument, so screens
 * get it with viewModels().
 */
class PaymentSettingsState : ViewModel() {
    /** Firestore, for the settings' writes. */
    val holder = FirestoreHolder(1)

    private val methods = MutableLiveData<List<PaymentMethodAdmin>>()
    private var registration: ListenerRegistration? = null

    /** The offered payment methods, kept up to date. */
    @get:JvmName("settingsLiveData")
    val settings: LiveData<List<PaymentMethodAdmin>>
        get() {
            // registration also serves as the started flag, so later reads reuse the same
            // listener.
            if (registration == null) load()
            return methods
        }

    /**
     * The property's JVM getter is renamed so that this function can keep the name getSettings
     * without a signature clash.
     */
    fun getSettings(): LiveData<List<PaymentMethodAdmin>> = settings

    fun getPaymentMethodAdmins(): LiveData<List<PaymentMethodAdmin>> = settings

    /** Reads the offered payment methods again. */
    fun reset() {
        // The old listener is removed first so that two listeners never feed methods at once.
        // Before the first load there is nothing to remove.
        registration?.remove()
        load()
    }

    private fun load() {
        registration = (holder.firestore as FirebaseFirestore).collection("payment-methods")
            .addSnapshotListener(QueryResultHandler(methods, 1))
    }

    override fun onCleared() {
        registration?.remove()
    }
}
