/*
 * Handles taps on the settings screen, with the action value given at construction choosing what
 * each tap does. Most actions start a settings activity or open a web page through an implicit
 * VIEW intent, while action 1 shows a language picker dialog and action 2 a full-screen currency
 * picker. Both dialogs pass their result to an ActionClickListener on the change button and close
 * through a DismissDialogListener. The currency dialog keeps the current choice in one holder
 * object that is shared by its five continent lists and by that button.
 */
package app.settings

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RadioButton
import app.adapter.PosListAdapter
import com.pos.goe.R
import com.pos.goe.data.model.support.Currency
import com.pos.goe.databinding.CustomDialogCurrencyBinding
import com.pos.goe.databinding.CustomDialogLanguageBinding
import com.pos.goe.ui.channel.ChannelSettingActivity
import com.pos.goe.ui.settings.cashdrawer.CashdrawerActivity
import com.pos.goe.ui.settings.display.CustomerDisplayActivity
import com.pos.goe.ui.settings.paymentmethod.PaymentMethodSettingActivity
import com.pos.goe.ui.settings.printer.PrinterActivity
import com.pos.goe.ui.settings.servicecharge.ServiceChargeActivity
import com.pos.goe.ui.settings.tax.TaxActivity
import com.pos.goe.ui.sliding.SlidingImageSubscriptionActivity
import com.pos.goe.utils.GridLayoutManagerCustom
import kotlin.jvm.internal.Ref
import ui.listener.ActionClickListener
import ui.listener.DismissDialogListener

/**
 * The fragment supplies the context, inflater, stored preferences and currency list, and it must
 * be attached because requireContext throws otherwise. Any action value not matched below,
 * negative values included, opens the tax settings.
 */
class SettingsClickListener(val fragment:SettingsFragment,
                            val action:Int) : View.OnClickListener {
    override fun onClick(v: View) {

        when(action) {
            0 -> { fragment.startActivity(Intent(fragment.requireContext(), PrinterActivity::class.java)) }
            1 -> {
                val dialogLang = Dialog(fragment.requireContext())
                val viewLang = fragment.layoutInflater.inflate(R.layout.custom_dialog_language,null,false)
                CustomDialogLanguageBinding.bind(viewLang).apply {
                    dialogLang.setContentView(root)
                    dialogLang.window?.alterOutsideDimmer()
                    dialogLang.show()

                    val preferenceLang = fragment.preferences().languageCode()
                    val ri_default = radioGroup.findViewById<RadioButton>(R.id.rb_lang_en)
                    val ri_hindi = radioGroup.findViewById<RadioButton>(R.id.rb_lang_hi)
                    val ri_deutsche = radioGroup.findViewById<RadioButton>(R.id.rb_lang_de)
                    val ri_spanish = radioGroup.findViewById<RadioButton>(R.id.rb_lang_es)
                    val ri_indonesia = radioGroup.findViewById<RadioButton>(R.id.rb_lang_in)
                    // Clicking the button that matches the stored language code checks it when the
                    // dialog opens, and any code other than in, hi, de or es selects the default
                    // button.
                    when(preferenceLang) {
                        "en" -> ri_default.performClick()
                        "in" -> ri_indonesia.performClick()
                        "hi" -> ri_hindi.performClick()
                        "de" -> ri_deutsche.performClick()
                        "es" -> ri_spanish.performClick()
                        else -> ri_default.performClick()
                    }
                    ivClose.setOnClickListener(
                        DismissDialogListener(dialogLang, 4)
                    )
                    // ActionClickListener gets the radio group itself rather than a chosen value,
                    // together with the fragment and the dialog, under action 3.
                    btnChange.setOnClickListener(
                        ActionClickListener(
                            radioGroup, fragment, dialogLang, 3)
                    )
                }
            }
            // CURRENCY
            2 -> {
                // Unlike the language dialog, this one uses a full-screen theme and is shown
                // before its lists are filled.
                val dialog = Dialog(fragment.requireContext(), android.R.style.Theme_Material_Light_NoActionBar_Fullscreen)
                val view = fragment.layoutInflater.inflate(R.layout.custom_dialog_currency,null,false)
                CustomDialogCurrencyBinding.bind(view).apply {
                    dialog.setContentView(root)
                    dialog.show()

                    val currencies = fragment.currencies
                    // Currencies are split by their continent field. If the fragment's list is
                    // null, every grouping, adapter and selection below stays null and the five
                    // lists get no adapter.
                    val grouped = currencies?.groupBy { it.continent }
                    val currencyCode = fragment.preferences().currencyCode()
                    // The starting selection is the first currency whose code equals the stored
                    // code, so a code shared by two entries picks the earlier one. With no match,
                    // or no list, it is null.
                    val default = currencies?.firstOrNull { it.code == currencyCode }
                    // Ref.ObjectRef is a mutable box. The same instance goes to all five
                    // CurrencyUpdater objects and to the change button's listener, so they all
                    // read whatever element it holds at that moment, not a value copied here.
                    val isoCurrency = Ref.ObjectRef<Currency?>()
                        .also { wrapper -> wrapper.element = default }
                    // DATA
                    val af = grouped?.get("Africa")
                    val ass = grouped?.get("Asia")
                    val eu = grouped?.get("Europe")
                    val am = grouped?.get("America")
                    val ant = grouped?.get("Australia")

                    val adf = af?.let { PosListAdapter(1,fragment.requireContext(),it) }
                    val ads = ass?.let { PosListAdapter(1,fragment.requireContext(),it) }
                    val aeu = eu?.let { PosListAdapter(1,fragment.requireContext(),it) }
                    val alm = am?.let { PosListAdapter(1,fragment.requireContext(),it) }
                    val ant_ = ant?.let { PosListAdapter(1,fragment.requireContext(),it) }
                    // Every adapter gets the same starting currency, whether or not its own list
                    // contains it.
                    adf?.setSelection(isoCurrency.element)
                    ads?.setSelection(isoCurrency.element)
                    aeu?.setSelection(isoCurrency.element)
                    alm?.setSelection(isoCurrency.element)
                    ant_?.setSelection(isoCurrency.element)

                    fragment.refreshGrid()
                    // Each list gets its own two-column grid layout manager, because a
                    // RecyclerView layout manager cannot be attached to two lists at once.
                    val glmAfrica = GridLayoutManagerCustom(fragment.requireContext(), 2)
                    fragment.refreshGrid()
                    val glmAsia = GridLayoutManagerCustom(fragment.requireContext(), 2)
                    fragment.refreshGrid()
                    val glmEurope = GridLayoutManagerCustom(fragment.requireContext(), 2)
                    fragment.refreshGrid()
                    val glmAmerica = GridLayoutManagerCustom(fragment.requireContext(), 2)
                    fragment.refreshGrid()
                    val glmAustralia = GridLayoutManagerCustom(fragment.requireContext(), 2)

                    africa.layoutManager = glmAfrica
                    asia.layoutManager = glmAsia
                    austral.layoutManager = glmAustralia
                    euro.layoutManager = glmEurope
                    amerika.layoutManager = glmAmerica

                    africa.adapter = adf
                    asia.adapter = ads
                    austral.adapter = ant_
                    euro.adapter = aeu
                    amerika.adapter = alm

                    // Each CurrencyUpdater receives the shared holder, then its own adapter first,
                    // then the other four adapters in the fixed order Africa, Asia, Europe,
                    // America, Australia with its own left out. It also receives its index from 0
                    // to 4 in that same order. Any of the adapters passed may be null.
                    adf?.onCallbackListener = CurrencyUpdater(isoCurrency,adf,ads,aeu,alm,ant_,
                        0)
                    ads?.onCallbackListener = CurrencyUpdater(isoCurrency,ads,adf,aeu,alm,ant_,
                        1)
                    aeu?.onCallbackListener = CurrencyUpdater(isoCurrency,aeu,adf,ads,alm,ant_,
                        2)
                    alm?.onCallbackListener = CurrencyUpdater(isoCurrency,alm,adf,ads,aeu,ant_,
                        3)
                    ant_?.onCallbackListener = CurrencyUpdater(isoCurrency,ant_,adf,ads,aeu,alm,
                        4)

                    ivClose.setOnClickListener(DismissDialogListener(dialog, 5))
                    // The button's listener gets the holder rather than its current element, so it
                    // sees the selection the holder carries at tap time, under action 4.
                    btnChange.setOnClickListener(
                        ActionClickListener(isoCurrency,fragment,dialog,4))
                }
            }
            3 -> { fragment.startActivity(Intent(fragment.requireContext(), CashdrawerActivity::class.java)) }
            4 -> {
                fragment.startActivity(
                    Intent(fragment.requireContext(),
                CustomerDisplayActivity::class.java)
                )
            }
            5 -> {
                fragment.startActivity(
                    Intent(fragment.requireContext(),
                    ChannelSettingActivity::class.java))
            }
            6 -> {
                fragment.startActivity(
                    Intent(fragment.requireContext(),
                    PaymentMethodSettingActivity::class.java)
                )
            }
            7 -> {
                fragment.startActivity(
                    Intent(fragment.requireContext(),
                        ServiceChargeActivity::class.java)
                )
            }
            // Actions 8 and 9 build the intent from the clicked view's context instead of the
            // fragment's.
            8 -> {
                fragment.startActivity(
                    Intent(v.context,
                        SlidingImageSubscriptionActivity::class.java))
            }
            9 -> {
                fragment.startActivity(
                    Intent(v.context,
                    SlidingImageSubscriptionActivity::class.java))
            }
            // Actions 10 and 11 open a fixed web address through an implicit VIEW intent.
            // startActivity throws ActivityNotFoundException if no installed app can handle that
            // intent.
            10 -> {
                fragment.startActivity(
                    Intent("android.intent.action.VIEW").apply {
                        data = Uri.parse("https://vendor.example/terms") }
                )
            }
            11 -> {
                fragment.startActivity(
                    Intent("android.intent.action.VIEW").apply {
                        data = Uri.parse("https://vendor.example/help") }
                )
            }
            // TAX
            else -> { fragment.startActivity(Intent(fragment.requireContext(), TaxActivity::class.java)) }
        }
    }
}
