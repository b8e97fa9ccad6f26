/*
 * Gives the views of the shared product form binding the names each screen uses, as extension
 * properties that are read fresh on every access. Many names share one view: the edit names, the
 * add names and some aliases within each screen point at the same field. Setting text, visibility
 * or a listener through one name therefore changes what every other name for that view shows.
 */
package app.product.edit

import app.ui.binding.AddProductBinding

// AddProductActivity, EditProductActivity and their listeners share the product form layout
// (AddProductBinding) but call its views by other names: each name below is the view it means.

val AddProductBinding.root get() = rootView
/**
 * headerText reads firstLabel. trackStockLabel, labelShowStock and statusTextOne all read
 * fourthLabel.
 */
val AddProductBinding.headerText get() = firstLabel
val AddProductBinding.trackStockLabel get() = fourthLabel

// Edit screen listeners.
val AddProductBinding.productOptionBottomSheet get() = secondCard
/**
 * The four RiTextView names are the third to sixth cards, the same cards the add screen calls
 * panelOption1 to panelOption4.
 */
val AddProductBinding.RiTextView1 get() = thirdCard
val AddProductBinding.RiTextView2 get() = fourthCard
val AddProductBinding.RiTextView3 get() = fifthCard
val AddProductBinding.RiTextView4 get() = sixthCard
val AddProductBinding.productCardBackground get() = contentFrame
/**
 * Edit inputs sit on the address-form fields: name in cityInput, price in zipInput, code in
 * emailInput and supplier price in addressInput. Variant name and variant price are in noteInput
 * and tagInput.
 */
val AddProductBinding.editTextProductName get() = cityInput
val AddProductBinding.editTextProductPrice get() = zipInput
val AddProductBinding.editTextProductCode get() = emailInput
val AddProductBinding.editTextProductPriceSupplier get() = addressInput
val AddProductBinding.editTextProductNameVariant get() = noteInput
val AddProductBinding.editTextVariantPrice get() = tagInput
val AddProductBinding.switchShowStock get() = firstSwitch
val AddProductBinding.switchShowStockValue get() = secondSwitch
val AddProductBinding.switchHideProduct get() = thirdSwitch
/**
 * It is named as a switch but reads enabledCheckBox.
 */
val AddProductBinding.switchShowPriceSupplier get() = enabledCheckBox
val AddProductBinding.labelHideProduct get() = secondLabel
val AddProductBinding.labelShowStock get() = fourthLabel
val AddProductBinding.labelShowPriceSupplier get() = thirdLabel
val AddProductBinding.taxText get() = countryInput
val AddProductBinding.paketProductsText get() = stateInput
val AddProductBinding.channelPricesText get() = nameInput
/**
 * Primary reads secondInputLayout and secondary reads firstInputLayout, the reverse of the order
 * the names suggest.
 */
val AddProductBinding.primaryHintInput get() = secondInputLayout
val AddProductBinding.secondaryHintInput get() = firstInputLayout
val AddProductBinding.optionalView get() = buttonRow
val AddProductBinding.mirrorTarget get() = titleText
val AddProductBinding.mirrorTargetTwo get() = subtitleText

// Add screen and its listeners.
val AddProductBinding.recyclerVariant get() = itemList
val AddProductBinding.buttonAddCategory get() = firstCard
val AddProductBinding.optionPanel get() = secondCard
/**
 * optionPanel and colorPicker are the same view, secondCard, which the edit screen calls
 * productOptionBottomSheet.
 */
val AddProductBinding.colorPicker get() = secondCard
val AddProductBinding.panelOption1 get() = thirdCard
val AddProductBinding.panelOption2 get() = fourthCard
val AddProductBinding.panelOption3 get() = fifthCard
val AddProductBinding.panelOption4 get() = sixthCard
val AddProductBinding.colorSelected get() = contentFrame
val AddProductBinding.buttonSupplier get() = firstIcon
val AddProductBinding.buttonRemoveDiscount get() = secondIcon
val AddProductBinding.buttonEditTax get() = thirdIcon
val AddProductBinding.buttonTax get() = fourthIcon
val AddProductBinding.buttonEditDiscount get() = fifthIcon
val AddProductBinding.buttonUnit get() = sixthIcon
val AddProductBinding.buttonAttachment get() = closeButton
val AddProductBinding.buttonAddVariant get() = backButton
val AddProductBinding.buttonPhoto get() = cancelButton
val AddProductBinding.imageDiscount get() = iconImage
val AddProductBinding.inputName get() = cityInput
/**
 * inputCost and priceInput both read zipInput, the view the edit screen calls
 * editTextProductPrice.
 */
val AddProductBinding.inputCost get() = zipInput
val AddProductBinding.priceInput get() = zipInput
val AddProductBinding.colorInput get() = emailInput
val AddProductBinding.stockInput get() = addressInput
val AddProductBinding.variantNameInput get() = noteInput
val AddProductBinding.variantPriceInput get() = tagInput
val AddProductBinding.inputCategory get() = extraInput
/**
 * Markup and package share stateInput, which the edit screen uses for paketProductsText.
 */
val AddProductBinding.inputMarkup get() = stateInput
val AddProductBinding.packageInput get() = stateInput
/**
 * Discount and tax share countryInput, while inputTax and channelPriceInput below share nameInput.
 */
val AddProductBinding.inputDiscount get() = countryInput
val AddProductBinding.taxInput get() = countryInput
val AddProductBinding.inputDiscountValue get() = phoneInput
val AddProductBinding.inputTax get() = nameInput
val AddProductBinding.channelPriceInput get() = nameInput
/**
 * Each switch serves two names: firstSwitch for variants and stock tracking, secondSwitch for
 * stock and sellable stock, and thirdSwitch for colour variants and ingredients.
 */
val AddProductBinding.switchVariant get() = firstSwitch
val AddProductBinding.trackStockSwitch get() = firstSwitch
val AddProductBinding.switchStock get() = secondSwitch
val AddProductBinding.sellableStockSwitch get() = secondSwitch
val AddProductBinding.switchColorVariant get() = thirdSwitch
val AddProductBinding.ingredientSwitch get() = thirdSwitch
val AddProductBinding.switchDetails get() = enabledCheckBox
val AddProductBinding.moreOptionsSwitch get() = enabledCheckBox
val AddProductBinding.discountStatus get() = secondLabel
val AddProductBinding.statusTextOne get() = fourthLabel
val AddProductBinding.statusTextTwo get() = thirdLabel
/**
 * Manage stock reads the second input layout and initial stock reads the first, the same crossing
 * as primary and secondary above.
 */
val AddProductBinding.manageStockLayout get() = secondInputLayout
val AddProductBinding.initialStockLayout get() = firstInputLayout
