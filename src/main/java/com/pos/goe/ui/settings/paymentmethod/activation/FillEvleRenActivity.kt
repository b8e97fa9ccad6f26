/*
 * Runs the activation form for one payment method: the method is loaded by the paymentId extra,
 * the owner's email is shown read-only, a bank is picked from a Firestore list and an
 * identity-card photo is taken, cropped and kept as imageUri. Taking the photo chains three
 * launchers: permissions, then the camera writing to photoUri, then the crop. Submit sends
 * paymentId, user, bank and imageUri to activateStatusRequest and does nothing until a cropped
 * photo exists.
 */
package com.pos.goe.ui.settings.paymentmethod.activation

import androidx.activity.result.contract.ActivityResultContracts
import evleren.BankItemClickListener
import evleren.EvleRenClickListener
import evleren.EvleRenInvoker
import evleren.FillActivationViewModel
import evleren.FillEvleRenCallback
import com.canhub.cropper.CropImageContract
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.widget.ArrayAdapter
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseActivity
import app.ui.binding.EvleRenBinding
import com.pos.goe.data.model.base.BankModel
import com.pos.goe.data.model.base.UserModel
import com.pos.goe.data.model.transaction.PaymentMethodAdmin
import app.sync.QueryResultHandler as SnapshotLiveDataListener
import app.util3.StringUtils
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class FillEvleRenActivity : BaseActivity() {
    lateinit var binding: EvleRenBinding
    val viewModel: FillActivationViewModel by viewModels()

    /**
     * The camera's permissions: granted, the camera opens; refused, a dialog leads to the app's
     * settings (FillEvleRenCallback 0).
     */
    val filePickerLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), FillEvleRenCallback(this, 0)::onActivityResult)
    /**
     * photoUri is assigned before the camera opens; once the capture reports RESULT_OK the photo
     * goes to the crop (FillEvleRenCallback 1).
     */
    val cameraLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), FillEvleRenCallback(this, 1)::onActivityResult)

    /**
     * The cropped photo becomes imageUri and shows on the card (FillEvleRenCallback 2).
     */
    val permissionLauncher = registerForActivityResult(CropImageContract(), FillEvleRenCallback(this, 2)::onActivityResult)

    /**
     * Set from each loadPayment emission; null until the first one arrives.
     */
    var paymentAdmin: PaymentMethodAdmin? = null
    /**
     * photoUri is the camera's output file, imageUri only the cropped result; submit reads only
     * imageUri.
     */
    var photoUri: Uri? = null
    var imageUri: Uri? = null
    lateinit var paymentId: String
    lateinit var user: UserModel
    /**
     * Null until a bank is picked; submit passes it on even while still null.
     */
    var bank: BankModel? = null

    @Throws(IOException::class)
    fun createImageFile(): File {
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Calendar.getInstance().time)
        val imageFileName = StringUtils.concat("JPEG_", timeStamp, "_")
        // createTempFile adds a random part after the trailing underscore, so two photos taken in
        // the same second still get distinct files in filesDir.
        return File.createTempFile(imageFileName, ".jpg", filesDir)
    }

    fun launchCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // When no app handles image capture, nothing happens and no file is created.
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            // On IOException a message is shown and photoFile is null, so the let block below
            // skips the launch.
            val photoFile: File? = try { createImageFile() } catch (e: IOException) { com.bumptech.glide.d_2.f0(this, 2131951959); null }
            photoFile?.let {
                // FileProvider turns the private file into a content Uri the camera app can write
                // to; photoUri is kept for the capture callback.
                photoUri = FileProvider.getUriForFile(this, "com.pos.goe.provider", it)
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                cameraLauncher.launch(takePictureIntent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EvleRenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        paymentId = intent.getStringExtra("paymentId") ?: ""
        user = session().getUser()
        binding.emailInput.setText(user.ownerEmail)
        // A null key listener keeps the email shown but not editable.
        binding.emailInput.setKeyListener(null);

        binding.bankInput.setOnClickListener { binding.bankInput.showDropDown() }
        onBackPressedDispatcher.addCallback(this, true) { finish() }

        // Bank list is fetched from Firestore and delivered through this LiveData
        val banks: LiveData<List<BankModel>> = MutableLiveData()
        // Firestore's orderBy on name sorts the documents, so the dropdown order matches the list
        // handed to BankItemClickListener.
        viewModel.repository.firestore.collection("banks").orderBy("name").addSnapshotListener(SnapshotLiveDataListener(banks, 3))
        banks.observe(this) { list ->
            val items = list?.map { it.name ?: "" }.orEmpty()
            if (items.isNotEmpty()) {
                val adapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, items)
                binding.bankInput.setAdapter(adapter)
                binding.bankInput.setOnItemClickListener(BankItemClickListener(this, list))
            }
        }

        viewModel.loadPayment(paymentId).observe(this) { payment ->
            paymentAdmin = payment
            // The method's name and statement fill the form, and the submit checks and sends it (EvleRenInvoker 2).
            EvleRenInvoker(this, 2).invoke(payment)
        }

        // The identity card photo: a tap asks to take it (EvleRenClickListener 0).
        binding.cardImage.setOnClickListener(EvleRenClickListener(this, 0))

        binding.submitButton.setOnClickListener {
            // Without a cropped photo the tap is ignored.
            val identityFile = imageUri ?: return@setOnClickListener
            // bank is the one picked from the list (BankItemClickListener).
            viewModel.activateStatusRequest(paymentId, user, bank, identityFile)
        }
    }

    companion object {
        const val initialTab = 0
    }
}
