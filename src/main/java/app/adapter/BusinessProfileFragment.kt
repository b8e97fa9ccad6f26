/*
 * Builds a business profile screen that shows the business name, address and image, the staff list
 * and, for owners only, the edit, upload, add-staff and subscription controls. onViewCreated sets
 * the owner uid on BusinessProfileViewModel, whose merged LiveData delivers business and
 * subscription pairs that the observer stores in the fields read later by navigation clicks.
 * Picking an image goes through requestImagePermission, then openImagePicker, then
 * onActivityResult. There the picture is downsampled, written as a JPEG to the cache directory and
 * uploaded through the repository. Request code 221 links switchingActivity to the snackbar branch
 * of onActivityResult.
 */
package app.adapter

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import f1.MultiTypeDelegate
import app.adapter.findNavController

import app.base.BaseFragment
import di.AppContainer
import app.ui.binding.BusinessDetailBinding
import app.settings.get

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.pos.goe.R
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.SubscriptionModel
import com.pos.goe.data.model.base.UserModel

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

class BusinessProfileFragment : BaseFragment() {

    lateinit var binding: BusinessDetailBinding

    /**
     * Set by the merged observer and passed to the subscription screen; stays null until the first
     * emission.
     */
    var subscription: SubscriptionModel? = null
    /**
     * Lazy because requireContext needs an attached fragment; one dialog instance is reused across
     * every subscribe click.
     */
    private val bottomSheetDialog by lazy {
        BottomSheetDialog(requireContext(), R.style.BottomSheetDialogTheme)
    }

    lateinit var viewModel: BusinessProfileViewModel

    /**
     * Holds the latest staff list from the repository observer.
     */
    private var items: List<*>? = null
    lateinit var user: UserModel
    var business: BusinessModel? = null
    /**
     * Assigned only after a successful pick; reading it earlier throws, which the upload-button
     * handler relies on.
     */
    private lateinit var imageUri: Uri
    /**
     * Built with toString on the user's ownerUid, so a null uid becomes the text "null".
     */
    private lateinit var ownerUid: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = BusinessDetailBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View) {
        val appContainer = AppContainer.getInstance(requireContext())
        // AppContainer serves as the factory that supplies the repository to the view model.
        viewModel = ViewModelProvider(this, appContainer).get(
            BusinessProfileViewModel::class
        )
        user = sessionManager().getUser()
        ownerUid = user.ownerUid.toString()
        // setOnerUid ignores a repeated uid, so re-creating the view does not restart the business
        // and subscription chain.
        viewModel.setOwnerUid(ownerUid)
        viewModel.mergedLiveData.observe(viewLifecycleOwner) { (businessData, subscriptionData) ->
            business = businessData
            subscription = subscriptionData
            // A null business leaves whatever the views showed before.
            if (businessData != null) {
                binding.businessName.text = businessData.name
                // Keeps only non-blank parts, so street null, city "Springfield", zip "" and
                // country "US" give "Springfield, US".
                binding.addressView.text = businessData.location?.run { listOf(street, city, zipCode, country) }
                    ?.filterNot { it.isNullOrBlank() }?.joinToString(", ")
                val imageUrl = businessData.imageUrl
                if (imageUrl.isEmpty()) {
                    binding.businessImage.setImageResource(R.drawable.business_profile)
                } else {
                    // Every load reads from Glide's disk cache or the network, never the memory
                    // cache; the same drawable covers loading and failure.
                    Glide.with(requireContext())
                        .load(imageUrl)
                        .diskCacheStrategy(
                            DiskCacheStrategy.ALL
                        ).placeholder(R.drawable.business_profile)
                        .skipMemoryCache(true)
                        .error(R.drawable.business_profile)
                        .into(binding.businessImage)
                }
            }
        }
        binding.staffList.layoutManager = LinearLayoutManager(requireContext())
        // Each emission replaces the whole adapter instead of updating the old one.
        viewModel.repository.getStaffs(ownerUid).observe(viewLifecycleOwner) { staffs ->
            items = staffs
            // A staff row opens its edit screen (D7.ActionClickListener 3, through the page held by the delegate).
            binding.staffList.adapter = PosListAdapter(0, requireContext(), staffs).apply { selection = MultiTypeDelegate(this@BusinessProfileFragment) }
        }
        binding.subscribeButton.setOnClickListener {
            launchInContext {
                // A fresh sheet view is inflated per click and set as the dialog content, so the
                // previous BusinessSubscribeView is dropped rather than stacked.
                val bottomSheetView = layoutInflater.inflate(R.layout.bottom_sheet, null)
                val bsLayout = bottomSheetView.findViewById<LinearLayout>(R.id.bs_layout)
                bottomSheetDialog.setContentView(bottomSheetView)
                bsLayout.addView(
                    BusinessSubscribeView(this, viewModel.repository)
                )
                bottomSheetDialog.show()
                bottomSheetDialog
            }
        }
        // Exact match on "Owner"; any other role gets none of the listeners below, and those views
        // keep their layout visibility.
        val isOwner = user.role == "Owner"
        when (isOwner) {
            true -> {
                binding.editBusiness.visibility = View.VISIBLE
                binding.uploadImage.visibility = View.VISIBLE
                binding.subscriptionLayout.visibility = View.VISIBLE
                binding.addStaff.visibility = View.VISIBLE
                binding.editBusiness.setOnClickListener {
                    launchInContext {
                        findNavController().navigate(
                            BusinessProfileFragmentDirections.actionBusinessProfileFragmentToAddAndEditBusinessFragment(
                                business
                            )
                        )
                    }
                }
                binding.uploadImage.setOnClickListener {
                    try {
                        // This uploads the original picked Uri, not the compressed copy that
                        // onActivityResult already uploads.
                        if (imageUri.path?.isNotEmpty() == true) {
                            viewModel.repository.uploadFile(ownerUid, imageUri)
                        }
                    } catch (e: UninitializedPropertyAccessException) {
                        Snackbar.make(binding.root, "Select image to upload", -1).show()

                    }

                }
                binding.businessImage.setOnClickListener { requestImagePermission() }
                binding.addressView.setOnClickListener(BusinessClickHandler(this, 2))
                binding.addStaff.setOnClickListener {
                    findNavController().navigate(
                        BusinessProfileFragmentDirections.actionBusinessProfileFragmentToAddAndEditStaffFragment(
                            staffData = null
                        )
                    )
                }
            }

            else -> Unit
        }

        // Registered for every role; before data arrives, subscription may still be null when
        // passed.
        binding.subscriptionLayout.setOnClickListener {
            launchInContext {
                findNavController().navigate(
                    BusinessProfileFragmentDirections.actionBusinessProfileFragmentToSubscriptionFragment(
                        subscription
                    )
                )
            }
        }
    }

    // Asks for storage access if it is missing, then opens the picker either way
    fun requestImagePermission() {
        when (ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.READ_EXTERNAL_STORAGE
        )) {
            PackageManager.PERMISSION_DENIED -> {
                requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 1000)
            }
        }
        openImagePicker()
    }


    private fun openImagePicker() {
        try {
            val intent = Intent(Intent.ACTION_PICK).apply {
                type = "image/*"
            }
            // 200 is the code that onActivityResult checks for a picked image.
            startActivityForResult(intent, 200)
        } catch (e: Exception) {
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Answers switchingActivity's request 221; result 222 carries the "extra" string formatted
        // into the message.
        if (requestCode == 221 && resultCode == 222) {
            val message = data?.getStringExtra("extra")
            val snackmessage = getString(R.string.newpassword_sent_successfully, message)
            Snackbar.make(binding.root, snackmessage, -1).show()

        }
        // requestCode should match the value you passed in startActivityForResult
        if (resultCode == Activity.RESULT_OK && requestCode == 200) {
            // Get the URI of the selected image
            imageUri = data?.data!!
            // Only the placeholder is shown here; the picked bitmap is never set on this view.
            binding.businessImage.setImageResource(R.drawable.business_profile)
            val context = requireContext()
            var compressedUri: Uri? = null
            var inputStream: InputStream? = null
            var outputStream: FileOutputStream? = null

            try {
                inputStream = context.contentResolver.openInputStream(imageUri)

                // Read the image bounds first to pick a downsampling factor
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                // With inJustDecodeBounds set, decoding fills only outWidth and outHeight and
                // returns no bitmap; the stream is consumed, hence the second open below.
                BitmapFactory.decodeStream(inputStream, null, options)
                inputStream?.close()

                val outWidth = options.outWidth
                val outHeight = options.outHeight
                var inSampleSize = 1

                val REQUIRED_SIZE = 256

                // Doubles the sample size while both halves stay at 256 or more; a 1000x800 image
                // has halves 500x400, which passes at 1 and fails at 2 (250), so it decodes at 2,
                // about 500x400.
                if (outWidth > REQUIRED_SIZE || outHeight > REQUIRED_SIZE) {
                    val halfWidth = outWidth / 2
                    val halfHeight = outHeight / 2
                    while ((halfWidth / inSampleSize) >= REQUIRED_SIZE && (halfHeight / inSampleSize) >= REQUIRED_SIZE) {
                        inSampleSize *= 2
                    }
                }

                options.inSampleSize = inSampleSize
                options.inJustDecodeBounds = false

                inputStream = context.contentResolver.openInputStream(imageUri)
                val bitmap = BitmapFactory.decodeStream(inputStream, null, options)
                inputStream?.close()


                val scaledBitmap = bitmap?.let {
                    val width = it.width
                    val height = it.height
                    val newWidth: Int
                    val newHeight: Int

                    // Fits the longer side to 256 and keeps the aspect ratio; 500x400 gives ratio
                    // 1.25, so 256x204 (204.8 truncated), while a square image takes the else
                    // branch and becomes 256x256.
                    if (width > REQUIRED_SIZE || height > REQUIRED_SIZE) {
                        val ratio = width.toFloat() / height.toFloat()
                        if (ratio > 1) {
                            newWidth = REQUIRED_SIZE
                            newHeight = (REQUIRED_SIZE / ratio).toInt()
                        } else {
                            newHeight = REQUIRED_SIZE
                            newWidth = (REQUIRED_SIZE * ratio).toInt()
                        }

                        Bitmap.createScaledBitmap(it, newWidth, newHeight, true)
                    } else {

                        Bitmap.createScaledBitmap(it, width, height, true)
                    }
                }


                val resultBitmap = scaledBitmap

                // A fixed name, so each pick overwrites the previous cached file.
                val tempFile = File(context.cacheDir, "temp_image.jpg")
                outputStream = FileOutputStream(tempFile)
                // If decoding returned null, nothing is written and the temp file stays empty, so
                // its Uri is not uploaded below.
                resultBitmap?.compress(Bitmap.CompressFormat.JPEG, 80, outputStream)
                outputStream.flush()
                outputStream.close()
                // compressedUri is set only when a bitmap was written; any exception above leaves
                // it null and skips the upload.
                if (resultBitmap != null) compressedUri = Uri.fromFile(tempFile)

            } catch (e: Exception) {
                e.printStackTrace()
            }

            compressedUri?.let {
                // The returned LiveData is observed with the view lifecycle, but its result is not
                // used.
                val uploadResult = viewModel.repository.uploadFile(ownerUid, it)
                uploadResult.observe(
                    viewLifecycleOwner
                ) {

                }
            }
        }
    }

    /** Opens the add-staff screen once the staff-limit check lets it (BusinessClickHandler); its result is request 221. */
    fun switchingActivity() {
        // The 221 request code pairs with the result check at the top of onActivityResult.
        startActivityForResult(Intent(requireContext(), com.pos.goe.ui.business.manageuser.ManageUserActivity::class.java), 221)
    }

    /** The app's preferences, under the name the profile's edit dialog uses (ui.listener.ActionClickListener 5). */
    fun preferencesManager() = session()
}
