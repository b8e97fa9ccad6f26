/*
 * Shows a preview of the receipt promo section, built from extras that ReceiptPromoSettingActivity
 * puts in the launching intent: a business model, two promo texts and a promo image given as a
 * local Uri or a server URL. onCreate reads every extra first. A coroutine on the main dispatcher
 * then fills the customReceipt container in a fixed order: first text, image, third text. The
 * business model only acts as a gate: if it is absent, nothing is built and a toast is shown
 * instead.
 */
package com.pos.goe.ui.settings.printer.receipt

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import com.bumptech.glide.Glide
import com.pos.goe.data.model.base.BusinessModel
import app.ui.binding.ActivityCustomReceiptPreviewBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CustomReceiptPreviewActivity : BaseActivity() {

    lateinit var binding : ActivityCustomReceiptPreviewBinding

    companion object {
        const val DEFAULT_MODE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflate = ActivityCustomReceiptPreviewBinding.inflate(layoutInflater)
        binding = inflate
        setContentView(inflate.root)

        // Closing just finishes this screen, and nothing is passed back to the caller.
        binding.closeButton.setOnClickListener(View.OnClickListener {
            finish()
        })

        // All three are assigned in both SDK branches below, so they need no initial value, and a
        // missing extra leaves them null.
        var promoTextType1 : String?
        var promoTextType3 : String?
        var receiptPrinterPaperSize : String?

        val businessModel: BusinessModel? = if (Build.VERSION.SDK_INT >= 33) {
            // The class-typed getParcelableExtra exists from API 33. Older devices use the
            // deprecated untyped form, which is why that warning is suppressed there. A missing
            // extra gives null, which leads to the toast further down.
            intent.getParcelableExtra("business_model", BusinessModel::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra("business_model")
        }

        if (Build.VERSION.SDK_INT >= 33) {
            promoTextType1 = intent.getStringExtra("text_promo_1")
            promoTextType3 = intent.getStringExtra("text_promo_3")
            receiptPrinterPaperSize = intent.getStringExtra("printer_paper_size")
        } else {
            promoTextType1 = intent.getStringExtra("text_promo_1")
            promoTextType3 = intent.getStringExtra("text_promo_3")
            receiptPrinterPaperSize = intent.getStringExtra("printer_paper_size")
        }

        var promoImageType2 : Uri? = null
        var promoImageType2ServerUrl : String? = null

        if (Build.VERSION.SDK_INT >= 33) {
            // The local image comes back as a Parcelable Uri and the server image as a plain
            // String, read under separate keys.
            promoImageType2 = intent.getParcelableExtra("image_promo_2_local", Uri::class.java)
            promoImageType2ServerUrl = intent.getStringExtra("image_promo_2_server")
        } else {
            promoImageType2 = intent.getParcelableExtra("image_promo_2_local")
            promoImageType2ServerUrl = intent.getStringExtra("image_promo_2_server")
        }


        val imageType2 = promoImageType2

        // This block creates and attaches views, so it runs on the main dispatcher.
        lifecycleScope.launch(Dispatchers.Main) {
            if (businessModel != null) {
                // Builds the promo part of the receipt preview
                val receiptLayout = binding.customReceipt
                // Empties the container so that only the views added below are shown.
                receiptLayout.removeAllViews()
                // A null or empty text adds no view. The settings screen always sends the EditText
                // contents, so a blank field arrives as "" and is skipped.
                if (!promoTextType1.isNullOrEmpty()) {
                    val firstText = TextView(this@CustomReceiptPreviewActivity)
                    firstText.text = promoTextType1
                    receiptLayout.addView(firstText)
                }
                val promoImage = ImageView(this@CustomReceiptPreviewActivity)
                // The server URL wins over the local Uri. With neither, an empty ImageView is
                // still added. For example, after the user picks a photo in settings,
                // showPromoImage(uri, null) has cleared the URL, so the picked Uri is shown here.
                if (promoImageType2ServerUrl != null) {
                    Glide.with(this@CustomReceiptPreviewActivity)
                        .load(promoImageType2ServerUrl)
                        .into(promoImage)
                } else if (imageType2 != null) {
                    promoImage.setImageURI(imageType2)
                }
                receiptLayout.addView(promoImage)
                if (!promoTextType3.isNullOrEmpty()) {
                    val thirdText = TextView(this@CustomReceiptPreviewActivity)
                    thirdText.text = promoTextType3
                    receiptLayout.addView(thirdText)
                }
            } else {
                // Reached when business_model is missing, for example when the settings screen
                // opened the preview before its profile had loaded.
                Toast.makeText(this@CustomReceiptPreviewActivity, "Failed to load receipt preview", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
