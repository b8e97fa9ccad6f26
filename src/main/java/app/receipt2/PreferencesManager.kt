package app.receipt2

import android.content.Context
import app.printer.PrinterEntity
import com.pos.goe.R
import com.google.firebase.Timestamp
import com.google.gson.Gson
import com.pos.goe.data.model.base.ChannelModel
import com.pos.goe.data.model.base.ServiceChargeModel
import com.pos.goe.data.model.base.UserModel
import com.pos.goe.data.model.base.map.Category
import org.json.JSONArray
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class PreferencesManager(val context: Context) {

    val preferences = context.getSharedPreferences("sp", Context.MODE_PRIVATE)
    val gson = Gson()

    companion object {
        fun isBarPrinter(printer: PrinterEntity): Boolean {
            val bar = printer.bar ?: return false
            return bar == 1
        }

        fun isKitchenPrinter(printer: PrinterEntity): Boolean {
            val kitchen = printer.kitchen ?: return false
            return kitchen == 1
        }
    }


    fun getActiveChannel(): ChannelModel {
        val default = ChannelModel("channel_take_out",
                context.getString(R.string.take_out),
                "channel_take_out")
        // A missing key gives null, which Gson turns into null, so the take-out default is
        // returned.
        val prefs = preferences.getString("active_channel_key", null)
        val r: ChannelModel?
        r = try {
            gson.fromJson(prefs, ChannelModel::class.java)
        } catch (ex: Exception) {
            return default
        }

        return r ?: default
    }

    /**
     * The "as String" is safe only because a non-null default is given. A stored null would still
     * throw.
     */
    fun getPreferredCurrency(): String = preferences.getString("preferred_currency", "IDR") as String

    fun getPreferredLocale(): String = preferences.getString("preferred_locale", Locale.getDefault().language) as String

    fun getPreferredPrinter(): PrinterEntity {
        try {
            val default = "0"
            // A missing or empty value falls back to a printer with id "0". Parse errors are
            // logged and give the same fallback.
            val prefs = preferences.getString("preferred_printer", null)
            val r = gson.fromJson(prefs, PrinterEntity::class.java)
            return if (prefs == null || prefs.isEmpty()) PrinterEntity(default, null, null, null, null, null)
            else r ?: PrinterEntity(default, null, null, null, null, null)
        } catch (ex: Exception) {
            ex.printStackTrace()
            return PrinterEntity("0", null, null, null, null, null)
        }
    }


    fun getPreferredServiceCharges(): ArrayList<ServiceChargeModel>? {
        val services = preferences.getString("preferred_service_charge", null)
        var arrayServiceCharges: ArrayList<ServiceChargeModel>? = null
        // This returns null when nothing was saved, but an empty list when an empty array was
        // saved.
        if (services != null) {
            arrayServiceCharges = ArrayList()
            // Invalid JSON or a non-numeric "value" throws here, because nothing catches it in
            // this method.
            val jsonArray = JSONArray(services)
            for (i in 0 until jsonArray.length()) {
                val obj = jsonArray.getJSONObject(i)
                val calendar = Calendar.getInstance()
                // Formatting and reparsing truncates the current time to local midnight. Every
                // charge gets today's date, not a stored one.
                val currentDateString = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.time)
                val date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(currentDateString)
                val mTimeStamp = Timestamp(date)
                println(Timestamp::class.java)
                val serviceCharge = ServiceChargeModel(obj.optString("id"),
                        obj.optString("ownerUid"),
                        obj.optString("name"),
                        obj.optString("value").toFloat(),
                        obj.optString("type"),
                        false,
                        obj.optBoolean("enable"), mTimeStamp)
                arrayServiceCharges.add(serviceCharge)
            }
        }
        return arrayServiceCharges
    }


    fun getPreferredUser(): UserModel {
        // Without a saved user, the !! throws a NullPointerException.
        return storedUser()!!
    }

    fun isPrinterActive(printer: PrinterEntity): Boolean {
        // The preferred printer counts as active even if its cashier flag is not 1.
        if (isPreferredPrinter(printer)) return true
        val cashier = printer.cashier ?: return false
        return cashier == 1
    }

    /**
     * Checks to see whether the given printer is the preferred printer.
     *
     * @param printer The printer to be checked
     * @return Whether the given printer is the preferred printer.
     */
    fun isPreferredPrinter(printer: PrinterEntity): Boolean {
        // Each call re-reads and parses the stored preferred printer.
        return getPreferredPrinter().id == printer.id
    }

    fun clearPreferredPrinter() {
        preferences.edit().apply {
            remove("preferred_printer")
            apply()
        }
    }

    fun clearServiceCharges() {
        preferences.edit().apply {
            remove("preferred_service_charge")
            apply()
        }
    }


    // The category AddProductActivity saved as JSON after its last product; an empty Category without it.
    fun getLastSelectedCategoryAdded(): Category =
        gson.fromJson(preferences.getString("last_product_added_category", null), Category::class.java) ?: Category(null, null)

    // The expense category last chosen in AddExpenseActivity; an empty Category without one.
    var lastExpensesCategory: Category
        get() = gson.fromJson(preferences.getString("last_expenses_category", null), Category::class.java) ?: Category(null, null)
        set(value) = saveLastExpensesCategory(value)

    fun saveLastExpensesCategory(category: Category?) {
        // A null category is stored as an empty string, not removed.
        val json = category?.let { gson.toJson(it) } ?: ""
        preferences.edit().putString("last_expenses_category", json).apply()
    }

    fun saveServiceCharges(services: ArrayList<ServiceChargeModel>) {
        val json = gson.toJson(services)
        preferences.edit().putString("preferred_service_charge", json).apply()
    }

    fun saveBusinessImage(imageUri: String) {
        preferences.edit().putString("preferred_image_business", imageUri).apply()
    }

    /**
     * Saves the given printer as the preferred printer.
     *
     * @param printer The printer to be saved
     */
    fun savePreferredPrinter(printer: PrinterEntity) {
        val json = gson.toJson(printer)
        preferences.edit().putString("preferred_printer", json).apply()
    }

    fun savePreferredUser(user: UserModel) {
        val json = gson.toJson(user)
        preferences.edit().putString("preferred_user", json).apply()
    }

    // The names the screens use for the members above.
    val sharedPreferences get() = preferences
    val mPrefs get() = preferences
    val user: UserModel get() = getPreferredUser()
    @JvmName("userOf") // `user`'s getter has the JVM name getUser
    fun getUser(): UserModel = getPreferredUser()
    fun currentUser(): UserModel = getPreferredUser()
    fun getCurrentUser(): UserModel = getPreferredUser()
    fun current(): UserModel = getPreferredUser()
    fun userModel(): UserModel = getPreferredUser()
    fun saveCurrentUser(user: UserModel) = savePreferredUser(user)

    private fun storedUser(): UserModel? =
        gson.fromJson(preferences.getString("preferred_user", null), UserModel::class.java)

    /** The business of the signed-in user: businesses are keyed by their owner's uid. */
    fun getBusinessId(): String? = storedUser()?.ownerUid

    /** The signed-in session: its token is the signed-in user's uid (null when nobody is). */
    fun getSession(): Session = Session(storedUser()?.uid)

    class Session(val token: String?)
    val currency: String get() = getPreferredCurrency()
    val currencyCode: String get() = getPreferredCurrency()
    @JvmName("currencyOf") // `currency`'s getter has the JVM name getCurrency
    fun getCurrency(): String = getPreferredCurrency()
    fun activeCurrency(): String = getPreferredCurrency()
    fun locale(): String = getPreferredLocale()
    fun languageCode(): String = getPreferredLocale()
    fun getLanguage(): String = getPreferredLocale()
    fun fetchPreferredLocale(): String = getPreferredLocale()
    fun serviceCharges(): ArrayList<ServiceChargeModel>? = getPreferredServiceCharges()
    fun getServiceCharges(): ArrayList<ServiceChargeModel>? = getPreferredServiceCharges()
    fun isXFlagSet(printer: PrinterEntity): Boolean = isKitchenPrinter(printer)
    fun isYFlagSet(printer: PrinterEntity): Boolean = isBarPrinter(printer)
    fun isEnabled(printer: PrinterEntity): Boolean = isPrinterActive(printer)
    // A split bill keeps its state in the split-bill screen; what the preferences hold for it is the
    // cart's service charges, which the last split's receipt clears (a direct payment clears them at once).
    fun clearSplitBill() = clearServiceCharges()

}
