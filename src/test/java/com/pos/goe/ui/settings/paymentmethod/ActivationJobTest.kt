/*
 * Walks a payment method's activation through its screens: a new owner's terms screen is opened
 * with the method's id, name and type, the form it starts is filled, and the form's submit button
 * either saves a submission in Firestore or shows a toast. openForm writes the documents the
 * screens read, and takeCardPhoto plays the camera and crop results back into the form by hand.
 * fill sets every field on each call, so a later call replaces what an earlier one typed. The
 * FileProvider cache is cleared before each test and the user signed out after it, so no state
 * from one test reaches the next.
 */
package com.pos.goe.ui.settings.paymentmethod

import com.pos.goe.JobSteps.idle
import com.pos.goe.JobSteps.open
import com.pos.goe.JobSteps.signUpAndSignIn
import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.CheckBox
import com.canhub.cropper.CropImage
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.pos.goe.R
import com.pos.goe.ui.settings.paymentmethod.activation.FillEvleRenActivity
import com.pos.goe.ui.settings.paymentmethod.activation.PaymentMethodActivationActivity
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import androidx.core.content.FileProvider
import java.io.File

/** A payment method's activation: the terms accepted, the form filled with a photo of the identity card taken through the host, and sent. */
@RunWith(RobolectricTestRunner::class)
class ActivationJobTest {
    @After
    fun signOut() = FirebaseAuth.getInstance().signOut()

    /** FileProvider keeps the roots it read for the life of the process, and each test has other app folders. */
    @Before
    fun forgetFileRoots() = ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()

    /**
     * Read on each use, as Robolectric makes a new application for each test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** A new owner accepts the QRIS method's terms, as the payment-method dialog opens them; returns the form they open. */
    private fun openForm(email: String): FillEvleRenActivity {
        signUpAndSignIn(email)
        val store = FirebaseFirestore.getInstance()
        // What the service offers (the stand-ins don't run it): the method with its terms, and the banks.
        store.document("payment-methods/qris-1").set(mapOf("id" to "qris-1", "name" to "QRIS", "active" to true,
            "category" to mapOf("name" to "QRIS", "type" to "qris"), "tnc" to listOf("I own this business"), "statementText" to "I confirm the data of"))
        store.document("banks/bca").set(mapOf("name" to "BCA", "shortName" to "bca"))
        // The terms screen is started with the method's id, name and type as extras.
        val terms = open(PaymentMethodActivationActivity::class.java, Intent(app, PaymentMethodActivationActivity::class.java)
            .putExtra("paymentId", "qris-1").putExtra("paymentName", "QRIS").putExtra("paymentType", "qris"))
        terms.binding.container.findViewById<CheckBox>(R.id.ck).isChecked = true
        terms.binding.submitButton.performClick()
        // The form opens from the intent the submit button started.
        return open(FillEvleRenActivity::class.java, shadowOf(terms).nextStartedActivity)
    }

    /** The card asks for its photo: the host's camera takes it (its permission granted) and the crop returns it. */
    private fun takeCardPhoto(form: FillEvleRenActivity): Uri {
        // Registers an activity answering ACTION_IMAGE_CAPTURE in the default category, so the
        // form's camera intent has an activity to resolve to.
        val camera = ComponentName("com.example.camera", "com.example.camera.Capture")
        shadowOf(app.packageManager).addActivityIfNotPresent(camera)
        shadowOf(app.packageManager).addIntentFilterForActivity(camera, IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        form.binding.cardImage.performClick()
        // The card click opens a dialog; its action button starts the camera, which the next lines
        // check.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_excess_action).performClick()
        val capture = shadowOf(form).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        // The capture comes back RESULT_OK with no data, and the form follows on by starting the
        // crop.
        shadowOf(form).receiveResult(capture, Activity.RESULT_OK, null)
        val crop = shadowOf(form).nextStartedActivityForResult.intent
        // A small file in the app's cache folder gives the cropped photo its uri.
        val photo = Uri.fromFile(File(app.cacheDir, "card.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -39)) })
        // The crop's result carries the form's photoUri as the original and the file as the
        // cropped uri; the other arguments are left empty or zero.
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT,
            CropImage.ActivityResult(form.photoUri, photo, null, floatArrayOf(), Rect(), 0, Rect(), 1)))
        // Runs the looper so the form has taken in the photo before it is checked.
        idle()
        return photo
    }

    /**
     * Sets every field on each call, so the form holds the same values each time except the
     * confirmation number and the agreement passed in.
     */
    private fun fill(form: FillEvleRenActivity, confirmNumber: String, agreed: Boolean) {
        form.binding.ownerInput.setText("Cici Rahayu")
        form.binding.bankInput.onItemClickListener.onItemClick(null, null, 0, 0L) // BCA, the list's first row
        form.binding.nameBankInput.setText("Cici Rahayu")
        form.binding.bankNumberInput.setText("1234567890")
        form.binding.confirmBankNumberInput.setText(confirmNumber)
        form.binding.agreementCheckBox.isChecked = agreed
    }

    @Test
    fun theActivationFormWithItsIdentityCardPhotoIsSentAndTheSubmissionSaved() {
        val form = openForm("owner@activation.test")
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // The submit button's label names the method, here QRIS, through the format string.
        assertEquals(form.getString(R.string.settings_ajukan_verifikasi, "QRIS"), form.binding.submitButton.text.toString())
        val photo = takeCardPhoto(form)
        // The form keeps the cropped uri, not the captured one, and hides its placeholder once it
        // has a photo.
        assertEquals(photo, form.imageUri)
        assertEquals(View.GONE, form.binding.cardPlaceholder.visibility)

        fill(form, "1234567890", agreed = true)
        form.binding.submitButton.performClick()
        idle()

        // A sent form finishes itself.
        assertTrue(form.isFinishing)
        val store = FirebaseFirestore.getInstance()
        // Submissions are saved under the owner's uid; single() checks that exactly one was
        // written.
        val submission = store.collection("bankAccounts/$uid/submission").get().result.documents.single()
        // The submission is marked verifying, with the bank picked at position 0, its shortName as
        // bankShortCode, and the method from the terms screen's extras.
        assertEquals(listOf("verifying", "BCA", "bca", "1234567890", "qris-1", "QRIS"),
            listOf("status", "bankName", "bankShortCode", "bankNumber", "paymentId", "paymentName").map { submission.getString(it) })
        // The photo is stored as a non-empty image value; its exact form is not checked.
        assertTrue(submission.getString("image")!!.isNotEmpty())
        // The business document's qris map gets activationStatus verifying, read through the
        // dotted path.
        assertEquals("verifying", store.document("businesses/$uid").get().result.get("qris.activationStatus"))
    }

    @Test
    fun aFormWithoutThePhotoWithNumbersThatDifferOrNotAgreedIsNotSent() {
        val form = openForm("owner@activation-refused.test")
        // Everything filled but no photo taken yet: refused with others_tidak_lengkap.
        fill(form, "1234567890", agreed = true)
        form.binding.submitButton.performClick()
        assertEquals(form.getString(R.string.others_tidak_lengkap), ShadowToast.getTextOfLatestToast())

        takeCardPhoto(form)
        // With the photo taken, only the confirmation number differs from 1234567890, which gives
        // settings_nama_tidak_sesuai.
        fill(form, "1234567899", agreed = true)
        form.binding.submitButton.performClick()
        assertEquals(form.getString(R.string.settings_nama_tidak_sesuai), ShadowToast.getTextOfLatestToast())

        // Numbers matching but the agreement unticked gives settings_maaf_ceklis.
        fill(form, "1234567890", agreed = false)
        form.binding.submitButton.performClick()
        idle()
        assertEquals(form.getString(R.string.settings_maaf_ceklis), ShadowToast.getTextOfLatestToast())
        // None of the three refusals finishes the form or writes a submission.
        assertFalse(form.isFinishing)
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        assertTrue(FirebaseFirestore.getInstance().collection("bankAccounts/$uid/submission").get().result.isEmpty)
    }
}
