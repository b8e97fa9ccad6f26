/*
 * Routes clicks on the discount details screen by the action code given at construction. Code 0
 * validates the form and saves a discount. Codes 1 to 7 close the screen, launch the product list
 * or open date and time pickers, and any other code opens a confirmation dialog. The save path
 * reads the form binding and the activity's view model and builds one DiscountModel step by step,
 * stopping at the first failed check with a field error or a message. Only when every check passes
 * does it write the model to Firestore with a merge, set an OK result and finish the activity.
 */
package app.discount

import numbers.NumberChecks as IntentUtils
import app.sync.FailureLogger
import app.sync.SuccessHandler
import app.ui.edituser.DialogClickListener
import app.ui.binding.DayPickerFragmentBinding
import app.ui.binding.DiscountFormBinding as FormBinding
import app.coroutines.PermissionUtils
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.ToggleButton
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.pos.goe.data.model.base.DiscountModel
import com.pos.goe.data.model.base.ProductModel
import com.pos.goe.ui.discount.DiscountDetailsActivity
import com.pos.goe.ui.product.ListProductActivity
import com.google.firebase.firestore.SetOptions
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The action code is fixed for the life of the instance, so each button behaviour needs its own
 * instance.
 */
class DiscountClickListener(val activity: DiscountDetailsActivity, val action: Int) : View.OnClickListener {
  public override fun onClick(v: View): Unit {
    // Any code outside 0 to 7 falls to the last branch, whose dialog passes its positive button to
    // DialogClickListener with code 9.
    when(action) {
      0 -> {
        var binding: FormBinding = activity.binding
        var inputDiscountName: TextInputEditText = binding.etName
        var name: String = inputDiscountName.getText().toString()
        // isBlank also rejects a name made only of spaces, so whitespace alone never becomes the
        // name.
        if(name.isBlank()) {
          inputDiscountName.setError(activity.getResources().getString(2131952418))
          inputDiscountName.requestFocus()
          return
        }

        var typeDiscount: String? = null
        // Any state other than the fixed button being checked, including neither button checked,
        // is treated as buy-get.
        if(binding.typeFixedButton.isChecked()) {
          typeDiscount = "fixed"
        } else {
          typeDiscount = "buy_get"
        }

        // The advanced flag is stored as read here. Value, unit, buy-get, promo code and schedule
        // fields are filled in below, but only if their checks pass.
        var discount: DiscountModel = DiscountModel(activity.discountId, activity.ownerUid, name, typeDiscount, binding.advancedToggle.isChecked())
        if(typeDiscount == "fixed") {
          // The unit defaults to Amount and switches to Percent only when the percent button is
          // checked.
          var unit: String? = "Amount"
          // A ',' becomes '.', so "1234,5" becomes "1234.5" before parsing.
          var value: String = binding.etValue.getText().toString().replace(",", ".")
          if(value.isBlank()) {
            binding.etValue.setError(activity.getResources().getString(2131952418))
            binding.etValue.requestFocus()
            return
          }

          // toFloatOrNull rejects "1.234.5", so an input with a grouping dot and a decimal comma
          // fails here.
          var numberValue: Number? = value.toFloatOrNull()
          // A null result means the text is not a plain number, so "12a" stops here with its own
          // error.
          if(numberValue == null) {
            binding.etValue.setError(activity.getResources().getString(2131952423))
            binding.etValue.requestFocus()
            return
          }

          // This runs after the float parse, so isInvalidAmount only ever sees text that already
          // parses as a number.
          if(IntentUtils.isInvalidAmount(value)) {
            binding.etValue.setError(activity.getResources().getString(2131952183))
            binding.etValue.requestFocus()
            return
          }

          if((binding.unitSelector.percentButton as MaterialButton).isChecked) {
            unit = "Percent"
          }

          // The 100 limit applies only to percent: "100" passes and "100.5" fails.
          if(unit == "Percent" && value.toFloat() > 100f) {
            binding.etValue.setError(activity.getResources().getString(2131951903))
            binding.etValue.requestFocus()
            return
          }

          // Parsing again cannot fail here, because toFloatOrNull already accepted the same
          // string.
          discount.value = value.toFloat()
          discount.unit = unit
        } else {
          // Both products come from view model fields set by ProductPickerResultListener. The
          // first is paired with the buy quantity and the second with the get quantity; if either
          // is missing, nothing is saved.
          var discountProduct: ProductModel? = activity.viewModel.discounts.value as ProductModel?
          var selectedDiscountProduct: ProductModel? = activity.viewModel.selectedDiscount.value as ProductModel?
          if(discountProduct == null || selectedDiscountProduct == null) {
            PermissionUtils.showMessage(activity, activity.getString(2131951956))
            return
          }

          var discountQuantity: Int? = binding.etBuyQuantity.getText().toString().toIntOrNull()
          var selectedDiscountQuantity: Int? = binding.etGetQuantity.getText().toString().toIntOrNull()
          // Both quantities must be whole numbers of at least 1. "0", "-2", "1.5" and an empty
          // field all fail with one shared message.
          if(discountQuantity == null || discountQuantity < 1 || selectedDiscountQuantity == null || selectedDiscountQuantity < 1) {
            PermissionUtils.showMessage(activity, activity.getString(2131951969))
            return
          }

          // With the free toggle on, the get item carries no unit and no value. Otherwise a value
          // is read and checked in the same order as the fixed value.
          var typeSelectedDiscount: String? = if(binding.freeToggle.isChecked()) "free" else "discount"
          var unit: String? = null
          var selectedDiscountValue: Float? = null
          if(typeSelectedDiscount == "discount") {
            // Same separator rule and checks as the fixed value, applied to the buy-get field.
            var value: String = binding.etValueBuyGet.getText().toString().replace(",", ".")
            unit = "Amount"
            if(value.isBlank()) {
              binding.etValueBuyGet.setError(activity.getResources().getString(2131952418))
              binding.etValueBuyGet.requestFocus()
              return
            }

            if(value.toFloatOrNull() == null) {
              binding.etValueBuyGet.setError(activity.getResources().getString(2131952423))
              binding.etValueBuyGet.requestFocus()
              return
            }

            if(IntentUtils.isInvalidAmount(value)) {
              binding.etValueBuyGet.setError(activity.getResources().getString(2131952183))
              binding.etValueBuyGet.requestFocus()
              return
            }

            if((binding.unitSelectorBuyGet.percentButton as MaterialButton).isChecked) {
              unit = "Percent"
            }

            if(unit == "Percent" && value.toFloat() > 100f) {
              binding.etValueBuyGet.setError(activity.getResources().getString(2131951903))
              binding.etValueBuyGet.requestFocus()
              return
            }
            selectedDiscountValue = value.toFloat()
          } else {
            unit = null
          }

          // In free mode, both unit and selectedDiscountValue reach BuyGet as null.
          discount.buyGet = DiscountModel.BuyGet(discountProduct, discountQuantity, selectedDiscountProduct,
          selectedDiscountQuantity, typeSelectedDiscount, unit, selectedDiscountValue)
        }
        // Advanced options are read only when the advanced toggle is on. Otherwise the promo code,
        // active date, active hour and days are left as the constructor set them.
        if(binding.advancedToggle.isChecked()) {
          // Promo codes apply only to the fixed type, which matches DiscountToggleListener showing
          // the promo block only for fixed with advanced on.
          if(binding.typeFixedButton.isChecked()) {
            discount.usePromoCode = binding.usePromoCodeToggle.isChecked()
            if(binding.usePromoCodeToggle.isChecked()) {
              // Upper-casing turns "spring10" into "SPRING10", and the blank check runs on the
              // upper-cased text.
              var value: String = binding.etPromoCode.getText().toString().uppercase()
              if(value.isBlank()) {
                binding.etPromoCode.setError(activity.getResources().getString(2131952418))
                binding.etPromoCode.requestFocus()
                return
              }

              discount.promoCode = value
            }
          }

          if(binding.activeDateToggle.isChecked()) {
            var start: String = binding.etDate.getText().toString()
            if(start.length == 0) {
              binding.etDate.setError(activity.getString(2131952418))
              binding.etDate.requestFocus()
              return
            }

            var end: String = binding.etDateEnd.getText().toString()
            if(end.length == 0) {
              binding.etDateEnd.setError(activity.getString(2131952418))
              binding.etDateEnd.requestFocus()
              return
            }

            // Both fields use the pattern dd/MM/yyyy. The catch turns any parse failure into null,
            // so unreadable text leads to the date message instead of a crash.
            var format: DateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            var startDate: Date? = try {
              format.parse(start)
            } catch(e: Exception) {
              null
            }

            // A start date that cannot be read counts as invalid.
            var isValidDate: Boolean = if(startDate != null) {
              var endFormat: DateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
              var endDate: Date? = try {
                endFormat.parse(end)
              } catch(e: Exception) {
                null
              }
              // Equal start and end dates pass, because compareTo returns 0. An end before the
              // start, or an unreadable end, fails.
              endDate != null && startDate.compareTo(endDate) <= 0
            } else {
              false
            }

            if(!isValidDate) {
              PermissionUtils.showMessage(activity, activity.getString(2131951965))
              return
            }

            // The raw field text is stored, not the parsed Date values.
            discount.activeDate = DiscountModel.ActiveDate(start, end)
          }

          if(binding.activeHourToggle.isChecked()) {
            var start: String = binding.etHour.getText().toString()
            if(start.length == 0) {
              binding.etHour.setError(activity.getString(2131952418))
              binding.etHour.requestFocus()
              return
            }

            var end: String = binding.etHourEnd.getText().toString()
            if(end.length == 0) {
              binding.etHourEnd.setError(activity.getString(2131952418))
              binding.etHourEnd.requestFocus()
              return
            }

            // Times are split on ':' and compared hour first, then minute. So 09:30 to 09:15 is
            // rejected, while 09:30 to 09:30 passes.
            var startResult: List<String> = start.split(":")
            var endResult: List<String> = end.split(":")
            var startHour: Int = startResult.get(0).toInt()
            var startMinute: Int = startResult.get(1).toInt()
            var endHour: Int = endResult.get(0).toInt()
            var endMinute: Int = endResult.get(1).toInt()
            if(startHour > endHour || (startHour == endHour && startMinute > endMinute)) {
              PermissionUtils.showMessage(activity, activity.getString(2131951966))
              return
            }

            discount.activeHour = DiscountModel.ActiveHour(start, end)
          }

          if(binding.activeDaysToggle.isChecked()) {
            // Days are numbered 1 to 7 in toggle order. Because the toggles are checked in
            // sequence, the list always comes out in ascending order.
            var daysList: ArrayList<Int> = ArrayList<Int>()
            var bindingWithDays: DayPickerFragmentBinding = binding.daypickerFragment
            if((bindingWithDays.dayOneToggle as ToggleButton).isChecked()) {
              daysList.add(1)
            }

            if((bindingWithDays.dayTwoToggle as ToggleButton).isChecked()) {
              daysList.add(2)
            }

            if((bindingWithDays.dayThreeToggle as ToggleButton).isChecked()) {
              daysList.add(3)
            }

            if((bindingWithDays.dayFourToggle as ToggleButton).isChecked()) {
              daysList.add(4)
            }

            if((bindingWithDays.dayFiveToggle as ToggleButton).isChecked()) {
              daysList.add(5)
            }

            if((bindingWithDays.daySixToggle as ToggleButton).isChecked()) {
              daysList.add(6)
            }

            if((bindingWithDays.daySevenToggle as ToggleButton).isChecked()) {
              daysList.add(7)
            }

            // If the days toggle is on but no day is picked, the save is rejected rather than
            // storing an empty list.
            if(daysList.isEmpty()) {
              PermissionUtils.showMessage(activity, activity.getString(2131951961))
              return
            }

            discount.days = daysList
          }
        }
        PermissionUtils.hideKeyboard(activity, activity.getCurrentFocus())
        // The document id is discount.id as text, and the merge write leaves stored fields that
        // this model does not set untouched. Success and failure go to SuccessHandler and
        // FailureLogger, and the code below runs without waiting for either.
        activity.viewModel.repository.firebase.firestore.collection("discounts").document(discount.id.toString()).set(discount, SetOptions.merge())
            .addOnSuccessListener(SuccessHandler(1)).addOnFailureListener(FailureLogger(10))
        var intent: Intent = Intent()
        // The extra's key tells the caller whether this was an edit or an add, chosen by
        // activity.isEditing; its value is always true.
        intent.putExtra(if(activity.isEditing) "result edit discount" else "result add discount", true)
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
      }

      1 -> activity.finish()
      // Codes 2 and 3 both open the product list, but through two different launchers of the
      // activity.
      2 -> activity.activityLauncher.launch(Intent(activity, ListProductActivity::class.java))
      3 -> activity.secondActivityLauncher.launch(Intent(activity, ListProductActivity::class.java))
      // Codes 4 to 7 each tie a picker to one text field: start date, end date, start hour and end
      // hour.
      4 -> PermissionUtils.showDatePicker(activity, activity.binding.etDate)
      5 -> PermissionUtils.showDatePicker(activity, activity.binding.etDateEnd)
      6 -> PermissionUtils.showTimePicker(activity, activity.binding.etHour)
      7 -> PermissionUtils.showTimePicker(activity, activity.binding.etHourEnd)
      else -> AlertDialog.Builder(v.context).setTitle(2131951824).setMessage(2131951699).setPositiveButton(2131952768, DialogClickListener(activity, 9)).setNegativeButton(2131952301, null).show()
    }
  }
}
