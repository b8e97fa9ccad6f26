/*
 * Lets the user edit the receipt promo stored on the current owner's business profile and preview
 * it. onCreate gets BusinessProfileViewModel from the AppContainer factory, gives it the owner uid
 * and observes loadBusinessProfile. A successful load fills in the paper size, promo toggle, image
 * and both texts. The chosen image lives in imageUri and imageUrl, which showPromoImage writes on
 * each call. The preview button forwards these, the edited texts and the loaded model to
 * CustomReceiptPreviewActivity. Each radio and its set*Enabled helper drive one another, so a
 * check state and its field's enabled state move together.
 */
package com.pos.goe.ui.settings.printer.receipt

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import com.bumptech.glide.Glide
import com.pos.goe.data.model.base.BusinessModel
import contract.PickContentContract
import di.AppContainer
import app.adapter.BusinessProfileViewModel
import views.ActivityReceiptPromoSettingBinding
import app.settings.get
import app.receipt.ReceiptPromoClickListener

class ReceiptPromoSettingActivity : BaseActivity() {

    lateinit var binding : ActivityReceiptPromoSettingBinding
    lateinit var viewModel: BusinessProfileViewModel
    /**
     * Stays null until a successful load, so until then the toggle does nothing and the preview
     * gets a null model.
     */
    var businessModel: BusinessModel? = null
    /**
     * Observed with this activity as the lifecycle owner, so callbacks stop once the activity is
     * destroyed.
     */
    lateinit var loadState: LiveData<Result<BusinessModel>>

    /**
     * Holds a locally picked image, while imageUrl below holds a server image. The preview reads
     * imageUrl first.
     */
    var imageUri : Uri? = null

    var imageUrl : String? = null

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity starts. A cancelled pick returns null and keeps the current image. A picked Uri
     * replaces any server URL.
     */
    val imagePickerLauncher = registerForActivityResult(
        PickContentContract(2)
    ) { uri: Uri? ->
        if (uri != null) {
            showPromoImage(uri, null)
        }
    }

    companion object {
        const val DEFAULT_MODE = 0
    }

    /**
     * Both fields are overwritten before drawing, so the stored state matches what coverImage
     * shows: the URL through Glide, otherwise the Uri, otherwise blank.
     */
    fun showPromoImage(uri: Uri?, imageUrl: String?){
        imageUri = uri
        this@ReceiptPromoSettingActivity.imageUrl = imageUrl
        if (imageUrl != null){
            Glide.with(this@ReceiptPromoSettingActivity)
                .load(imageUrl)
                .placeholder(2131230978)
                .into(binding.coverImage)
        } else if (uri != null) {
            binding.coverImage.setImageURI(uri)
        } else {
            binding.coverImage.setImageDrawable(null)
        }
    }

    /** The image source under the name the confirm dialog calls it by (DialogClickListener kind 4: clears it). */
    fun updatePromo(uri: Uri?, imageUrl: String?) = showPromoImage(uri, imageUrl)

    fun setButtonsEnabled(enabled: Boolean) {
        val textColor = if (enabled) 2131100435 else 2131099768
        binding.toggleButton.isEnabled = enabled
        // Checking secondPromoRadio fires its listener, which calls this again with the same
        // value. The second write does not change the state, so the listener does not fire again
        // and the loop stops.
        binding.secondPromoRadio.isChecked = enabled
        binding.rootView.isEnabled = enabled
        binding.toggleButton.setTextColor(getColor(textColor))
        binding.rootView.setTextColor(getColor(textColor))
    }

    /**
     * Disabling keeps the typed text, and the preview still sends it because it reads emailInput
     * whatever its state.
     */
    fun setFirstTextEnabled(enabled: Boolean) {
        binding.emailInput.isEnabled = enabled
        binding.firstPromoRadio.isChecked = enabled
        val color = getColor(if (enabled) 2131099682 else 2131099768)
        binding.emailInput.setTextColor(color)
    }

    /**
     * Pairs thirdPromoRadio with captionText the same way, including the same one-step re-entry
     * through its listener.
     */
    fun setSecondTextEnabled(enabled: Boolean) {
        binding.captionText.isEnabled = enabled
        binding.thirdPromoRadio.isChecked = enabled
        val color = getColor(if (enabled) 2131099682 else 2131099769)
        binding.captionText.setTextColor(color)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflate = ActivityReceiptPromoSettingBinding.inflate(layoutInflater)
        binding = inflate
        setContentView(binding.root)

        val factory = AppContainer.getInstance(this)
        viewModel = ViewModelProvider(this, factory).get(BusinessProfileViewModel::class)
        viewModel.setOwnerUid(getSessionManager().getCurrentUser().ownerUid.toString())
        loadState = viewModel.loadBusinessProfile()
        loadState.observe(this@ReceiptPromoSettingActivity) {
            // A failed result or a null model changes nothing, so businessModel stays null and the
            // preview answers with its toast.
            if (it.isSuccess){
                if (it.getOrNull() != null){
                    businessModel = it.getOrNull()
                    // Only the exact string "80" checks paper80Button. Any other value leaves the
                    // buttons as the layout set them.
                    if (businessModel!!.promoReceiptModel?.printerPaperSize == "80") binding.paper80Button.isChecked = true

                    if (businessModel!!.isPromoActive){
                        setButtonsEnabled(true)
                    } else {
                        setButtonsEnabled(false)
                    }

                    // A non-empty stored image is shown by URL. Otherwise both image fields are
                    // cleared, so the preview sends no image.
                    if (businessModel!!.promoImage2 != null && businessModel!!.promoImage2!!.isNotEmpty()){
                        showPromoImage(null, businessModel!!.promoImage2)
                    } else {
                        showPromoImage(null, null)
                    }

                    // A stored text turns its radio and field on and fills the field. An empty one
                    // only disables the field and leaves its contents as they were.
                    if (businessModel!!.promoText1 != null && businessModel!!.promoText1!!.isNotEmpty()){
                        setFirstTextEnabled(true)
                        binding.emailInput.setText(businessModel!!.promoText1.toString())
                    } else {
                        setFirstTextEnabled(false)
                    }

                    if (businessModel!!.promoText3 != null && businessModel!!.promoText3!!.isNotEmpty()){
                        setSecondTextEnabled(true)
                        binding.captionText.setText(businessModel!!.promoText3.toString())
                    } else {
                        setSecondTextEnabled(false)
                    }
                }
            }
        }

        // Flips isPromoActive on the loaded model; the image check box follows it, and the save stores it.
        binding.toggleButton.setOnClickListener { v->
            businessModel?.let {
                // The change is made in memory on the loaded model, and the buttons follow the new
                // value.
                it.isPromoActive = !it.isPromoActive
                if (it.isPromoActive){
                    setButtonsEnabled(true)
                } else {
                    setButtonsEnabled(false)
                }
            }
        }

        binding.closeButton.setOnClickListener { v ->
            finish()
        }

        binding.previewButton.setOnClickListener {
            // These keys must match the ones CustomReceiptPreviewActivity reads. No paper size is
            // added here, so the preview reads null for it.
            val previewIntent = Intent(this, CustomReceiptPreviewActivity::class.java)
            previewIntent.putExtra("business_model", businessModel)
            previewIntent.putExtra("text_promo_1", binding.emailInput.text.toString())
            previewIntent.putExtra("text_promo_3", binding.captionText.text.toString())
            previewIntent.putExtra("image_promo_2_local", imageUri)
            previewIntent.putExtra("image_promo_2_server", imageUrl)
            startActivity(previewIntent)
        }

        binding.cancelButton.setOnClickListener {
            finish()
        }

        // Saves the promo (ReceiptPromoClickListener 3); a tap on the image picks another one.
        binding.submitButton.setOnClickListener(ReceiptPromoClickListener(this, 3))
        binding.coverImage.setOnClickListener(ReceiptPromoClickListener(this, 4))

        // rootView is enabled only while setButtonsEnabled(true) holds. A tap clears both imageUri
        // and imageUrl.
        binding.rootView.setOnClickListener {
            showPromoImage(null, null)
        }

        // Each radio drives its helper, and that helper sets the same radio, as traced in
        // setButtonsEnabled.
        binding.firstPromoRadio.setOnCheckedChangeListener { _, isChecked ->
            setFirstTextEnabled(isChecked)
        }

        binding.secondPromoRadio.setOnCheckedChangeListener { _, isChecked ->
            setButtonsEnabled(isChecked)
        }

        binding.thirdPromoRadio.setOnCheckedChangeListener { _, isChecked ->
            setSecondTextEnabled(isChecked)
        }
    }

}
