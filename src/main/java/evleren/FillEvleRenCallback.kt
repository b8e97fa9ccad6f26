/*
 * Receives three activity results of the identity card photo flow, chosen by mode: a permission
 * map, an ActivityResult, and the crop result. Mode 0 opens the camera when camera access, and
 * below Android 10 storage access, is granted. Otherwise it shows a dialog that cannot be
 * dismissed and points the user to settings. Mode 1 sends the photo at host.photoUri to the
 * cropper through permissionLauncher. The last mode stores the cropped URI in host.imageUri, which
 * submitActivationResult later uploads. It then shows the image in cardImage, copying non-file
 * content into the cache first.
 */
package evleren

import android.app.Dialog
import com.bumptech.glide.Glide
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pos.goe.R
import com.pos.goe.ui.settings.paymentmethod.activation.FillEvleRenActivity
import com.canhub.cropper.CropImageView.CropResult as B_2
import com.canhub.cropper.CropImageView
import com.canhub.cropper.CropImageContractOptions as x_2
import com.canhub.cropper.CropImageOptions
import app.login.DialogClickListener as DialogButtonListener
import app.ui.edituser.DialogClickListener as ActivityButtonListener

class FillEvleRenCallback(
    private val activity: FillEvleRenActivity,
    private val mode: Int
) : androidx.activity.result.ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) {
        val host = activity
        when (mode) {
            0 -> {
                val result = result as Map<String, Boolean>
                // Permissions are checked again with hasPermission rather than read from the map.
                // From Android 10 (Q), write access counts as granted, matching what
                // EvleRenClickListener asks for.
                val isHasWritePermission = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    true
                } else {
                    app.coroutines.PermissionUtils.hasPermission(host, "android.permission.WRITE_EXTERNAL_STORAGE")
                }

                if (isHasWritePermission && app.coroutines.PermissionUtils.hasPermission(host, "android.permission.CAMERA")) {
                    host.launchCamera()
                } else {
                    // The storage part of the message appears only below Q, where storage
                    // permission is actually requested.
                    val manageStorage = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        ""
                    } else {
                        " & <b>" + host.getString(R.string.others_izinkan_ini) + "</b>"
                    }
                    val pengaturan = host.getString(R.string.others_pengaturan)
                    val camera = host.getString(R.string.others_kamera)
                    val openSettings = host.getString(R.string.others_buka)

                    // Builds HTML with bold tags: bold others_pengaturan, others_kamera, bold
                    // others_buka, the optional storage part, then others_untuk_melanjutkan.
                    // Html.fromHtml below renders it.
                    val descriptionMessage: String = StringBuilder()
                        .append("<b>").append(pengaturan).append("</b> ")
                        .append(camera).append(" <b>")
                        .append(openSettings).append("</b>")
                        .append(manageStorage)
                        .append(" ").append(host.getString(R.string.others_untuk_melanjutkan))
                        .toString()

                    val dialogBuilder = MaterialAlertDialogBuilder(host)
                    dialogBuilder.setIcon(R.drawable.ic_warning)
                    dialogBuilder.setTitle(R.string.others_perizinan)
                    // The two-argument fromHtml with FROM_HTML_MODE_LEGACY needs API 24 (N); older
                    // versions use the one-argument form.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        dialogBuilder.setMessage(android.text.Html.fromHtml(descriptionMessage, android.text.Html.FROM_HTML_MODE_LEGACY))
                    } else {
                        dialogBuilder.setMessage(android.text.Html.fromHtml(descriptionMessage))
                    }
                    dialogBuilder.setNeutralButton(R.string.others_bantuan, DialogButtonListener(7))
                    dialogBuilder.setPositiveButton(R.string.others_buka_pengaturan, ActivityButtonListener(host, 3))
                    // Cancel is turned off on both the builder and the created dialog, and touches
                    // outside are ignored, so only the neutral and positive buttons close it.
                    dialogBuilder.setCancelable(false)

                    val dialog: Dialog = dialogBuilder.create()
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.setCancelable(false)
                    dialog.show()
                }
            }
            1 -> {
                val result = result as androidx.activity.result.ActivityResult
                // Any other result code, such as a cancelled camera, is ignored and leaves
                // imageUri unchanged.
                if (result.resultCode == android.app.Activity.RESULT_OK) {
                    try {
                        val uri = host.photoUri
                        // The crop shows its guidelines and writes a JPEG of quality 60 over the photo
                        host.permissionLauncher.launch(
                            x_2(
                                uri,
                                CropImageOptions(
                                    guidelines = CropImageView.Guidelines.ON, customOutputUri = uri, outputCompressQuality = 60
                                )
                            )
                        )
                    } catch (e: Exception) {
                        // A failure to launch the cropper is printed. The user sees
                        // others_terjadi_kesalahan followed by the exception message.
                        e.printStackTrace()
                        app.coroutines.PermissionUtils.showToast(host, host.getString(R.string.others_terjadi_kesalahan) + " " + e.message)
                    }
                }
            }
            else -> {
                val result = result as B_2
                val error = result.error
                // A non-null error means the crop failed; imageUri then keeps its previous value.
                if (error == null) {
                    // If uriContent is null, imageUri becomes null and imageUrl stays null, so the
                    // preview is left as it was.
                    host.imageUri = result.uriContent
                    var imageUrl: String? = null
                    if (host.imageUri != null) {
                        if (host.imageUri!!.path?.startsWith("file://") == true) {
                            imageUrl = host.imageUri!!.path
                        } else {
                            var type: String? = null
                            // For content URIs the extension comes from the resolver's MIME type,
                            // so image/jpeg gives jpg. For other schemes it is taken from the file
                            // name in the path.
                            if (host.imageUri!!.scheme == android.content.ContentResolver.SCHEME_CONTENT) {
                                val mime = android.webkit.MimeTypeMap.getSingleton()
                                type = mime.getExtensionFromMimeType(host.contentResolver.getType(host.imageUri!!))
                            } else {
                                val uriPath = host.imageUri!!.path
                                if (uriPath != null) {
                                    type = android.webkit.MimeTypeMap.getFileExtensionFromUrl(
                                        android.net.Uri
                                            .fromFile(
                                                java.io.File(uriPath)
                                            )
                                            .toString()
                                    )
                                }
                            }
                            // An unknown type becomes an empty extension, which gives a cache file
                            // name ending in a dot.
                            type = type ?: ""
                            // Names the cache copy by local time to the second, in the form
                            // temp_file_yyyyMMdd_HHmmss.<ext>.
                            val timestamp: String = java.text.SimpleDateFormat(
                                "yyyyMMdd_HHmmss",
                                java.util.Locale.getDefault()
                            ).format(java.util.Date())
                            val dst: java.io.File = java.io.File(host.cacheDir, "temp_file_$timestamp.$type")
                            dst.createNewFile()

                            // Copy the cropped image into the cache directory; copy errors are only logged
                            try {
                                java.io.FileOutputStream(dst).use { outputStream ->
                                    host.contentResolver.openInputStream(host.imageUri!!).use { inputStream ->
                                        if (inputStream != null) {
                                            // Copies in 8 KiB chunks. read returns -1 at the end
                                            // of the stream, which ends the loop, and only the
                                            // bytes actually read are written each time.
                                            val buffer = ByteArray(8 * 1024)
                                            var red: Int
                                            while (inputStream.read(buffer).also { red = it } > 0) {
                                                outputStream.write(buffer, 0, red)
                                            }
                                        }
                                        outputStream.flush()
                                    }
                                }
                            } catch (e: Exception) {
                                // Copy errors do not stop the flow; the cache path is still used
                                // for the preview below.
                                e.printStackTrace()
                            }
                            imageUrl = dst.path
                        }
                    }
                    // Glide loads the local path into cardImage. The placeholder is hidden only
                    // when there is a path to show.
                    if (imageUrl != null) {
                        Glide.with(host)
                            .load(imageUrl)
                            .into(host.binding.cardImage)
                        host.binding.cardPlaceholder.visibility = android.view.View.GONE
                    }
                } else {
                    // The crop error is appended to others_terjadi_kesalahan through string
                    // concatenation, so its toString text is shown.
                    app.coroutines.PermissionUtils.showToast(host, host.getString(R.string.others_terjadi_kesalahan) + " " + error)
                }
            }
        }
    }
}
