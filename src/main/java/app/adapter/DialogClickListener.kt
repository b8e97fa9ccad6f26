/*
 * Handles the confirm button of several dialogs, with kind choosing the branch and the untyped
 * first, second and third values cast to whatever that branch expects. Kind 0 builds a Location
 * from four form fields and passes it, along with a read of a business document, to a handler.
 * Kind 1 validates and saves a customer. Kind 2 creates or updates an ingredient in Firestore and
 * in the activity's list. Kind 4 adds a category, and kind 3 and every other kind replace an
 * edited product variant. When input is rejected, the shared dialog stays open; otherwise it is
 * dismissed.
 */
package app.adapter

import android.app.Dialog
import android.content.res.Resources
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.contacts.AddContactDialogFragment
import app.customer.CustomerViewModel
import paths.FirestorePaths
import app.printer.OrderInfo
import numbers.NumberChecks
import app.receipt2.PosHelper
import app.sync.SuccessLogger as CartCallback
import app.sync.CashdrawerHandler
import app.sync.ErrorListener
import app.sync.FailureLogger
import app.sync.SuccessCallbackAdapter2
import app.ui.binding.ApplyFormBinding
import app.ui.binding.DialogRequestProductBinding
import app.ui.binding.DialogEditLocationBinding as ActivityBinding
import app.ui.dialog.CategoryDialogBinding
import app.ui.binding.IngredientFormBinding
import app.coroutines.PermissionUtils
import app.validation.ValidationMessage
import app.validation.ValidationRule
import app.validation.errorMessage
import app.validation.validate
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.Timestamp
import com.google.firebase.firestore.SetOptions
import com.pos.goe.data.model.base.CategoryModel
import com.pos.goe.data.model.base.Contact
import com.pos.goe.data.model.base.IngredientModel
import com.pos.goe.data.model.base.UserModel
import com.pos.goe.data.model.base.array.Variant
import com.pos.goe.data.model.base.map.Location
import com.pos.goe.ui.ingredient.ListIngredientActivity
import com.pos.goe.ui.product.AddProductActivity
import com.pos.goe.ui.product.AllProductAndDiscountActivity
import com.pos.goe.ui.product.EditProductActivity
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The meaning of first, second and third depends on kind. If the values passed do not match the
 * kind, the casts throw ClassCastException when the button is clicked, not when the listener is
 * built.
 */
class DialogClickListener(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val dialog: Dialog,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Kind 0 expects the fragment first, the business id second and the location form
                // binding third.
                val fragment: BusinessDetailFragment = first as BusinessDetailFragment
                val businessId: String = second as String
                val binding: ActivityBinding = third as ActivityBinding
                val viewModel: BusinessDetailViewModel = fragment.viewModel
                // Location receives fourthField as its first argument, then the first, second and
                // third fields. The constructor's parameter order decides which field ends up
                // where.
                val location = Location(
                    (binding.fourthField as TextInputEditText).text.toString(),
                    (binding.firstField as TextInputEditText).text.toString(),
                    (binding.secondField as TextInputEditText).text.toString(),
                    (binding.thirdField as TextInputEditText).text.toString()
                )
                // The business document is read first. CashdrawerHandler gets the document and the
                // new location and is reached only through the success listener. A failed read
                // goes to FailureLogger instead.
                val document = viewModel.repository.firebase.firestore.collection("businesses").document(businessId)
                val task = document.get()
                val handler = CashdrawerHandler(3, document, location)
                task.addOnSuccessListener(SuccessCallbackAdapter2(handler, 26)).addOnFailureListener(FailureLogger(2))
                // The dialog is dismissed right away, without waiting for the read or any later
                // update to finish.
                dialog.dismiss()
            }
            1 -> {
                // Kind 1 expects the contact form binding first, the dialog fragment second and,
                // as third, an OrderInfo to edit or null for a new customer.
                val binding: ApplyFormBinding = first as ApplyFormBinding
                val fragment: AddContactDialogFragment = second as AddContactDialogFragment
                val nameInput = binding.nameInput as TextInputEditText
                val name: String = nameInput.text.toString()
                val phoneText: String = (binding.phoneInput as TextInputEditText).text.toString()
                val addressText: String = (binding.addressInput as TextInputEditText).text.toString()
                val email: String = (binding.emailInput as TextInputEditText).text.toString()
                val text: String = nameInput.text.toString()

                val rules = ArrayList<ValidationRule>()
                val resources: Resources = fragment.resources
                val fieldName: String = fragment.resources.getString(2131951855)
                val emptyMessage: String? = resources.getString(2131952010, fieldName)
                // The rule list holds one ValidationMessage built from the formatted resource
                // string. The literal text is used only when that string is null.
                rules.add(emptyMessage?.let { ValidationMessage(it, 6) } ?: ValidationMessage("Can't be empty!", 6))
                val onInvalid: (String) -> Unit = { message -> (binding.nameInput as TextInputEditText).error = message }
                val onValid: () -> Unit = { (binding.nameInput as TextInputEditText).error = null }

                // The first failing rule decides the error message
                var message = ""
                var isValid = true
                for (rule in rules) {
                    if (!rule.validate(text)) {
                        message = rule.errorMessage()
                        isValid = false
                        break
                    }
                }
                // onValid clears any earlier error on the name field, so a successful click
                // removes a message left by a failed one.
                if (isValid) {
                    onValid()
                } else {
                    onInvalid(message)
                }

                if (isValid) {
                    // Empty phone and address become null, while email is passed on as is, even
                    // when empty.
                    val phone: String? = if (phoneText.isEmpty()) null else phoneText
                    val address: String? = if (addressText.isEmpty()) null else addressText
                    val existing = third as OrderInfo?
                    val orderInfo: OrderInfo = if (existing == null) {
                        // A new customer has no business id, creation date or cashier fields, and
                        // the value from PosHelper.getCurrentTimestamp fills the sixth slot.
                        OrderInfo("1", null, name, address, phone, PosHelper.getCurrentTimestamp(), null, null, null, null, null, email)
                    } else {
                        // An edit keeps the existing business id, creation date, millis, cashier
                        // and cashdrawer values. Only the customer fields and the sixth-slot
                        // timestamp change.
                        val dateCreated = existing.dateCreated
                        val ownerUid2: String = PosHelper.getCurrentTimestamp()
                        OrderInfo(
                            "1",
                            existing.businessId,
                            name,
                            address,
                            phone,
                            ownerUid2,
                            dateCreated,
                            existing.dateCreatedMillis,
                            existing.cashier,
                            existing.cashierName,
                            existing.cashdrawerId,
                            email
                        )
                    }
                    // A contact is stored only when at least one of phone, email or address is
                    // given. A name with every other field empty still reaches the callback but is
                    // not saved as a customer.
                    if (!phone.isNullOrEmpty() || email.isNotEmpty() || !address.isNullOrEmpty()) {
                        // A fresh random id is used on each save, so saving the same details twice
                        // creates two contacts.
                        val contactId: String = UUID.randomUUID().toString()
                        val contact = Contact(contactId, name, phone, email, address)
                        (fragment.customerViewModel.value as CustomerViewModel)
                            .saveCustomer((fragment.user.value as UserModel).ownerUid.toString(), contact)
                        // Both contact permissions must already be granted. Nothing here requests
                        // them, so without them the device copy is skipped.
                        if (PermissionUtils.hasPermission(fragment.requireContext(), "android.permission.WRITE_CONTACTS") &&
                            PermissionUtils.hasPermission(fragment.requireContext(), "android.permission.READ_CONTACTS")
                        ) {
                            // The device save runs on the IO dispatcher in the activity's
                            // lifecycle scope, so it outlives the dismissed dialog.
                            fragment.requireActivity().lifecycleScope.launch(Dispatchers.IO) {
                                fragment.saveToDeviceContacts(orderInfo)
                            }
                        }
                    }
                    // The callback is optional. It receives the OrderInfo whether or not a contact
                    // was stored.
                    fragment.callback?.onCustomerSaved(orderInfo)
                    PermissionUtils.hideKeyboard(fragment.requireContext(), nameInput)
                    dialog.dismiss()
                } else {
                    nameInput.requestFocus()
                }
            }
            2 -> {
                val binding: IngredientFormBinding = first as IngredientFormBinding
                val activity: ListIngredientActivity = second as ListIngredientActivity
                val nameInput = binding.nameInput as TextInputEditText
                var isValid: Boolean
                // Both fields are checked before acting, so the user sees errors on name and unit
                // together.
                if (nameInput.text.toString().isBlank()) {
                    nameInput.error = activity.getString(2131952092)
                    isValid = false
                } else {
                    isValid = true
                }
                val unitInput = binding.unitInput as TextInputEditText
                if (unitInput.text.toString().isBlank()) {
                    unitInput.error = activity.getString(2131952721)
                    isValid = false
                }
                if (isValid) {
                    PermissionUtils.hideKeyboard(activity, unitInput)
                    // Name and unit are lowercased with Locale.ROOT, so the stored text does not
                    // depend on the device language.
                    val name: String = nameInput.text.toString().lowercase(Locale.ROOT)
                    val unit: String = unitInput.text.toString().lowercase(Locale.ROOT)

                    // Search keywords: every substring of the first 8 characters of the name
                    val keywords = ArrayList<String>()
                    // For example, the name salt gives the prefix salt and ten keywords: s, sa,
                    // sal, salt, a, al, alt, l, lt, t. A prefix of n characters yields n(n+1)/2
                    // entries, so at most 36, and repeated letters produce duplicate entries.
                    val prefix: String = name.substring(0, if (name.length <= 8) name.length else 8)
                    for (start in 0 until prefix.length) {
                        for (end in start + 1..prefix.length) {
                            keywords.add(prefix.substring(start until end))
                        }
                    }

                    // now becomes the update time for every save and also the creation time of a
                    // new ingredient.
                    val now = Timestamp(Date())
                    val existing = third as IngredientModel?
                    val id: String?
                    val currentStock: Int?
                    val createdAt: Timestamp?
                    if (existing == null) {
                        id = UUID.randomUUID().toString()
                        currentStock = 0
                        createdAt = now
                    } else {
                        id = existing.id
                        createdAt = existing.createdAt
                        currentStock = existing.currentStock
                    }
                    val ingredientModel = IngredientModel(id, name, unit, currentStock, createdAt, now, keywords)
                    val viewModel = activity.viewModel
                    val ownerUid: String = activity.ownerUid
                    val firestore = viewModel.repository.firebase.firestore
                    // The document is keyed by the model id in the collection FirestorePaths
                    // builds from stocks, the owner uid and ingredients. Merge keeps any document
                    // fields the model does not set.
                    FirestorePaths.nestedCollection(firestore, "stocks", ownerUid, "ingredients")
                        .document(ingredientModel.id!!)
                        .set(ingredientModel, SetOptions.merge())
                        .addOnSuccessListener(CartCallback(4))
                        .addOnFailureListener(ErrorListener(8))
                    val binding2 = activity.binding
                    val message: String = activity.getString(2131952763)
                    // The snackbar, dismissal and list update do not wait for the write, so the
                    // list shows the change before Firestore confirms it.
                    Snackbar.make(binding2.root as ConstraintLayout, message, Snackbar.LENGTH_SHORT).show()
                    dialog.dismiss()
                    // An edit replaces the first item with the same id and refreshes only that
                    // row; if none matches, the list is left as it is. A new ingredient goes in at
                    // the top.
                    if (existing != null) {
                        val adapter = activity.ingredientAdapter
                        val items = adapter.items
                        val count: Int = items.size
                        for (i in 0 until count) {
                            if ((items[i] as IngredientModel?)?.id == ingredientModel.id) {
                                items[i] = ingredientModel
                                adapter.notifyItemChanged(i)
                                break
                            }
                        }
                    } else {
                        val adapter = activity.ingredientAdapter
                        adapter.items.add(0, ingredientModel)
                        adapter.notifyItemInserted(0)
                    }
                    // This runs after either list change, so the empty view reflects the new item
                    // count.
                    activity.updateEmptyState()
                }
            }
            3 -> {
                // Kind 3 expects the variant form binding first, AddProductActivity second and the
                // variant being edited third.
                val binding: DialogRequestProductBinding = first as DialogRequestProductBinding
                val activity: AddProductActivity = second as AddProductActivity
                val oldVariant: Variant = third as Variant
                val nameInput = binding.nameInput as TextInputEditText
                val name: String = nameInput.text.toString()
                val priceInput = binding.priceInput as TextInputEditText
                // Turn "," into "." so the price parses as a decimal number
                val price: String = priceInput.text.toString().replace(",", ".")
                // The price is checked only once a name exists, so at most one field error appears
                // per click.
                if (name.isEmpty()) {
                    nameInput.error = activity.resources.getString(2131952418)
                    nameInput.requestFocus()
                } else {
                    // Price checks run in order: empty, not a float, then
                    // NumberChecks.isInvalidNumber, and the first that applies becomes the price
                    // error. For example, 1,5 becomes 1.5, passes toFloatOrNull and goes on to the
                    // third check.
                    val msg: String = if (price.isEmpty()) {
                        activity.resources.getString(2131952418)
                    } else if (price.toFloatOrNull() == null) {
                        activity.resources.getString(2131952422)
                    } else if (NumberChecks.isInvalidNumber(price)) {
                        activity.resources.getString(2131952183)
                    } else {
                        if (name.isNotEmpty() && price.isNotEmpty()) {
                            val names = ArrayList<String>()
                            for (item in activity.listVariant) {
                                names.add(item.name.toString())
                            }
                            // A clash counts only against other variants, so keeping the variant's
                            // own name is allowed. The comparison is exact and case-sensitive,
                            // unlike the category check in kind 4.
                            val message: String = if (names.contains(name) && name != oldVariant.name) {
                                activity.getString(2131952739)
                            } else {
                                try {
                                    // The new Variant keeps the old id, takes the parsed float
                                    // price and passes false as its last argument.
                                    val updated = Variant(oldVariant.id, name, price.toFloat(), false)
                                    val variants = activity.listVariant
                                    // The old variant is found by equality. Any exception in this
                                    // block is caught and turned into a message, and the dialog
                                    // stays open.
                                    variants[variants.indexOf(oldVariant)] = updated
                                    activity.variantAdapter.notifyDataSetChanged()
                                    dialog.dismiss()
                                    // Returning here skips the message, so a successful update
                                    // closes silently.
                                    return
                                } catch (e: Exception) {
                                    "Error $e"
                                }
                            }
                            PermissionUtils.showMessage(activity, message)
                        }
                        // Returning here keeps the price field free of an error once the price has
                        // passed every check.
                        return
                    }
                    // Reached only when one of the three price checks failed.
                    priceInput.error = msg
                    priceInput.requestFocus()
                }
            }
            4 -> {
                val binding: CategoryDialogBinding = first as CategoryDialogBinding
                val activity: AllProductAndDiscountActivity = second as AllProductAndDiscountActivity
                // third is the list of existing categories. Each element is cast to CategoryModel
                // during the duplicate check.
                val categories = third as ArrayList<*>
                val nameInput = binding.nameInput as TextInputEditText
                val content: String = nameInput.text.toString()
                if (content.isEmpty()) {
                    nameInput.error = activity.resources.getString(2131952418)
                    nameInput.requestFocus()
                } else {
                    // Duplicates are matched case-insensitively, so Drinks is rejected when drinks
                    // exists. Categories with a null name never match.
                    val hasDuplicateCategory = categories.any {
                        (it as CategoryModel).name?.lowercase(Locale.ROOT) == content.lowercase(Locale.ROOT)
                    }
                    if (hasDuplicateCategory) {
                        val duplicateMsg: String = activity.getString(2131951775)
                        PermissionUtils.showMessage(activity, duplicateMsg)
                        return
                    }
                    // The stored name keeps the case the user typed, and the id is a fresh random
                    // UUID.
                    val category = CategoryModel(UUID.randomUUID().toString(), activity.ownerUid, content, null)
                    PermissionUtils.hideKeyboard(activity, nameInput)
                    // saveCategory is not awaited, and the success message is shown right after
                    // the call.
                    activity.viewModel.repository.saveCategory(category)
                    val addedMsg: String = activity.getString(2131951770, "($content)")
                    PermissionUtils.showMessage(activity, addedMsg)
                    // This is set before dismiss, so it is already in place when the dialog
                    // closes.
                    activity.lastAddedCategory = category
                    dialog.dismiss()
                }
            }
            else -> {
                // These are the same steps as kind 3, but against EditProductActivity's variant
                // list and adapter. Any kind other than 0 to 4 lands here, so changes to one
                // branch need to be made in the other as well.
                val binding: DialogRequestProductBinding = first as DialogRequestProductBinding
                val activity: EditProductActivity = second as EditProductActivity
                val oldVariant: Variant = third as Variant
                val nameInput = binding.nameInput as TextInputEditText
                val name: String = nameInput.text.toString()
                val priceInput = binding.priceInput as TextInputEditText
                // Turn "," into "." so the price parses as a decimal number
                val price: String = priceInput.text.toString().replace(",", ".")
                if (name.isEmpty()) {
                    nameInput.error = activity.resources.getString(2131952418)
                    nameInput.requestFocus()
                } else {
                    val msg: String = if (price.isEmpty()) {
                        activity.resources.getString(2131952418)
                    } else if (price.toFloatOrNull() == null) {
                        activity.resources.getString(2131952422)
                    } else if (NumberChecks.isInvalidNumber(price)) {
                        activity.resources.getString(2131952183)
                    } else {
                        if (name.isNotEmpty() && price.isNotEmpty()) {
                            val names = ArrayList<String>()
                            for (item in activity.listVariant) {
                                names.add(item.name.toString())
                            }
                            // As in kind 3, only another variant's exact name counts as a clash.
                            val message: String = if (names.contains(name) && name != oldVariant.name) {
                                activity.getString(2131952739)
                            } else {
                                try {
                                    val updated = Variant(oldVariant.id, name, price.toFloat(), false)
                                    val variants = activity.listVariant
                                    variants[variants.indexOf(oldVariant)] = updated
                                    activity.variantAdapter.notifyDataSetChanged()
                                    dialog.dismiss()
                                    return
                                } catch (e: Exception) {
                                    "Error $e"
                                }
                            }
                            // Shows either the duplicate-name text or the caught exception text,
                            // and the dialog stays open.
                            PermissionUtils.showMessage(activity, message)
                        }
                        return
                    }
                    priceInput.error = msg
                    priceInput.requestFocus()
                }
            }
        }
    }
}
