/*
 * A no-argument callable whose public constructors fix the branch: the contact constructor sets
 * kind 0 and the printer constructor sets kind 1. Kind 0 returns a new ListenerConfig built from
 * the Firestore instance and the stored strings and contact. Kind 1 launches a DeviceConnectJob in
 * a new IO-dispatcher scope and returns Unit without waiting for the job.
 */
package app.sync

import android.app.Activity
import app.printer.PrinterEntity as DeviceConfig
import app.paging.ListenerConfig
import app.receipt2.DeviceConnectJob
import app.receipt2.ReceiptFormatter as PrinterController
import com.google.firebase.firestore.FirebaseFirestore
import com.pos.goe.data.model.base.Contact
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Builds the contact paging source or starts the device connection job; [kind] picks the branch.
 */
class FirestoreSetupLambda private constructor(
    private val kind: Int,
    private val source: Any?,
    private val extra: Any?,
    private val text: String,
    private val subject: Any?
) : () -> Any? {

    constructor(controller: PrinterController, config: DeviceConfig, text: String, activity: Activity) :
        this(1, controller, config, text, activity)

    /**
     * The arguments are stored out of order: ownerUid goes to text, filter to source, query to
     * extra and contact to subject. invoke reads them back using this same mapping.
     */
    constructor(ownerUid: String, filter: String?, query: String?, contact: Contact?) :
        this(0, filter, query, ownerUid, contact)

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val firestore = FirebaseFirestore.getInstance()
                ListenerConfig(firestore, text, source as String?, extra as String?, subject as Contact?)
            }
            else -> {
                val scope = CoroutineScope(Dispatchers.IO)
                val activity = subject as Activity
                scope.launch { DeviceConnectJob(activity, source as PrinterController, text, extra as DeviceConfig).run() }
                Unit
            }
        }
    }
}
