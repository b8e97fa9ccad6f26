/*
 * Handles completion of Play Services tasks for six screens, with kind choosing the handling and
 * the cast of target. Profile and user-edit saves reload the owner's user record on success.
 * Remote-config fetches parse JSON strings from the screen's remoteConfig into preferences or a
 * SubscriptionLimit, which either refreshes purchase status or starts a subscription. Each kind
 * must be paired with the matching target class, or its cast throws.
 */
package app.account

import app.coroutines.PermissionUtils
import android.support.v4.media.session.a_2
import android.view.View
import app.currency.FunctionObserverAdapter
import app.dispatch2.MultiHandler
import app.goe.ui.TaggedHandler
import com.google.gson.Gson as JsonParser
import app.ui.edituser.UserDataCallback
import com.google.firebase.auth.FirebaseAuth
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.pos.goe.R
import com.pos.goe.data.model.config.SubscriptionLimit
import com.pos.goe.ui.business.manageuser.EditUserActivity
import com.pos.goe.ui.dashboard.DashboardActivity
import com.pos.goe.ui.settings.subscription.SubscriptionActivity
import com.pos.goe.ui.settings.subscription.otherbilling.SubscribeUsingOtherBillingActivity
import com.pos.goe.ui.sliding.SlidingImageSubscriptionActivity
import org.json.JSONObject

class TaskCompleteListener<T>(
    private val target: Any,
    private val kind: Int,
) : OnCompleteListener<T> {
    override fun onComplete(task: Task<T>) {
        // Kind 0 expects an AccountFragment, 1 an EditUserActivity, 2 a DashboardActivity, 3 a
        // SubscriptionActivity, 4 a SubscribeUsingOtherBillingActivity, and any other value a
        // SlidingImageSubscriptionActivity.
        when (kind) {
            0 -> {
                val fragment = target as AccountFragment
                // The spinner and submit button are reset before the result is checked, so the
                // form is usable again after success or failure.
                fragment.binding.spinner.visibility = View.GONE
                fragment.binding.submit.isEnabled = true
                if (task.isSuccessful) {
                    val ownerUid = fragment.auth.currentUser?.uid
                    if (ownerUid != null) {
                        // Observing with viewLifecycleOwner ends the observation when the
                        // fragment's view is destroyed; with no signed-in user nothing is
                        // reloaded.
                        fragment.viewModel.getUser(ownerUid).observe(
                            fragment.viewLifecycleOwner,
                            FunctionObserverAdapter(0, FormFieldCallback(fragment, 0)),
                        )
                    }
                } else {
                    val title =
                        fragment.requireContext().getString(R.string.profile_update_error_title)
                    val body =
                        fragment.requireContext().getString(R.string.profile_update_error_body)
                    fragment.showResultDialog(title, body)
                }
            }
            1 -> {
                val activity = target as EditUserActivity
                // Only success reloads; a failed task leaves the activity unchanged and shows no
                // message.
                if (task.isSuccessful) {
                    val ownerUid = FirebaseAuth.getInstance().currentUser?.uid
                    if (ownerUid != null) {
                        // The activity is the lifecycle owner here, so the observer lasts until
                        // the activity is destroyed.
                        activity.viewModel.repository.getUser(ownerUid).observe(activity, FunctionObserverAdapter(1, UserDataCallback(activity, 2)))
                    }
                }
            }
            2 -> {
                val authManager = target as DashboardActivity
                val remoteConfig = authManager.remoteConfig
                if (task.isSuccessful) {
                    try {
                        // secretKey must hold a JSON object with both receipt_key_qr and
                        // order_key_qr; getString throws when either is missing, skipping every
                        // later step of this block.
                        val setting = remoteConfig.getString("secretKey")
                        JSONObject(setting).also {
                            val receiptKeyQr = it.getString("receipt_key_qr")
                            val orderKeyQr   = it.getString("order_key_qr")
                            // The keys are stored only when qrReceiptPref has preferences; a null
                            // there skips the writes but not the steps that follow.
                            MultiHandler.qrReceiptPref.preferences?.let { prefs ->
                                val editor = prefs.edit()
                                editor.putString("receipt_key_qr", receiptKeyQr)
                                editor.commit()
                                editor.putString("order_key_qr", orderKeyQr)
                                editor.commit()
                            }
                            // These steps run only after the JSON parsed, so a malformed secretKey
                            // also leaves fetch_remote_config unchanged.
                            val appConfig = remoteConfig.getString("appConfig")
                            a_2.K(appConfig)
                            TaggedHandler.myPrefs
                                .putString("fetch_remote_config", false.toString())
                        }
                    } catch (e: Exception) {
                    }
                }
            }
            3 -> {
                val activity = target as SubscriptionActivity
                if (task.isSuccessful) {
                    val remoteConfig = activity.remoteConfig
                    val limit = JsonParser().fromJson(
                        remoteConfig.getString("subscription_limit"),
                        SubscriptionLimit::class.java,
                    )
                    val current = activity.viewModel.purchaseStatus.value
                    // The comparison uses equals, so the LiveData is set and its observers
                    // notified only when the fetched limits differ from the current value.
                    if (limit!! != current) {
                        activity.viewModel.purchaseStatus.value = limit
                    }
                    // The appConfig string goes to a_2.K on every successful fetch, whether or not
                    // the limits changed.
                    a_2.K(remoteConfig.getString("appConfig"))
                }
            }
            4 -> {
                val activity = target as SubscribeUsingOtherBillingActivity
                if (task.isSuccessful) {
                    val limit = JsonParser().fromJson(
                        activity.remoteConfig.getString("subscription_limit"),
                        SubscriptionLimit::class.java,
                    )
                    with(limit!!) {
                        // Each product ID maps to its product, staff and transaction limits, with
                        // 1m and 1y picking the tier's two field sets; for example
                        // goepos_1y_standard yields productStandardTahunan, staffStandardTahunan
                        // and transactionStandardTahunan.
                        val map = mapOf(
                            "goepos_1m_basic"    to Triple(productBasic!!,         staffBasic,           transactionBasic),
                            "goepos_1y_basic"    to Triple(productBasicTahunan,    staffBasicTahunan,    transactionBasicTahunan),
                            "goepos_1m_standard" to Triple(productStandard,        staffStandard,        transactionStandard),
                            "goepos_1y_standard" to Triple(productStandardTahunan, staffStandardTahunan, transactionStandardTahunan),
                            "goepos_1m_premium"  to Triple(productPremium,         staffPremium,         transactionPremium),
                            "goepos_1y_premium"  to Triple(productPremiumTahunan,  staffPremiumTahunan,  transactionPremiumTahunan),
                        )
                        try {
                            // An ID missing from the map throws here, so the catch below reports
                            // it.
                            val (products, staff, transactions) = map[activity.productId]
                                ?: throw IllegalArgumentException("Invalid Product Id")
                            // Null limits are passed on as 0; for example a null staffStandard
                            // gives staffLimit 0.
                            activity.viewModel.startSubscription(
                                context          = activity,
                                uid              = "${activity.user.ownerUid}",
                                email            = "${activity.user.ownerEmail}",
                                productId        = activity.productId,
                                productName      = activity.productName,
                                price            = activity.price,
                                transactionLimit = transactions ?: 0,
                                productLimit     = products    ?: 0,
                                staffLimit       = staff       ?: 0,
                            )
                        } catch (e: Exception) {
                            // Any exception from the lookup or from startSubscription ends here,
                            // shows this same toast and closes the activity.
                            PermissionUtils.showToast(activity, "Sorry, there is internal error: Invalid Product Id")
                            activity.finish()
                        }
                    }
                }
            }
            else -> {
                // Any kind other than 0 to 4 lands here, and the handling mirrors kind 3 for the
                // sliding-image screen.
                val activity = target as SlidingImageSubscriptionActivity
                if (task.isSuccessful) {
                    val remoteConfig = activity.remoteConfig
                    val limit = JsonParser().fromJson(
                        remoteConfig.getString("subscription_limit"),
                        SubscriptionLimit::class.java,
                    )
                    val current = activity.viewModel.purchaseStatus.value
                    if (limit!! != current) {
                        activity.viewModel.purchaseStatus.value = limit
                    }
                    a_2.K(remoteConfig.getString("appConfig"))
                }
            }
        }
    }
}
