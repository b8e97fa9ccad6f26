/*
 * Reports the outcome of saving a report's PDF. On success it shows the report id in a snackbar,
 * then opens a chooser to view or share the file through a content URI. On failure it shows the
 * failure text followed by the stored reason. Both the outcome and the reason come from the shared
 * Ref holders when share() runs, so the saving code must set them first.
 */
package app.receipt2

import com.pos.goe.R
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.view.View
import androidx.core.content.FileProvider
import com.google.android.material.snackbar.Snackbar
import com.pos.goe.data.model.base.ReportModel
import java.io.File
import kotlin.jvm.internal.Ref

class SharePdfCoroutine(private val successRef: Ref.BooleanRef, private val view: View, private val resources: Resources,
                        private val report: ReportModel, private val context: Context, private val pdfFile: File,
                        private val messageRef: Ref.ObjectRef<String>) {
    fun share() {
        var message: String
        if (successRef.element) {
            message = resources.getString(R.string.receipt_saved, report.id)
            Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show()

            try {
                val pdfIntent = Intent(Intent.ACTION_VIEW)
                pdfIntent.action = Intent.ACTION_VIEW
                // Without read permission on the URI, the chosen app could not open the
                // FileProvider content.
                pdfIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                // getUriForFile throws IllegalArgumentException if this authority or the file's
                // folder is not configured for the provider.
                val path = FileProvider.getUriForFile(context, "com.pos.goe.provider", pdfFile)
                pdfIntent.setDataAndType(path, "application/pdf")

                context.startActivity(Intent.createChooser(pdfIntent, resources.getString(R.string.share_to)))
            } catch (e: ActivityNotFoundException) {
                val errorMessage = resources.getString(R.string.no_this_activity)
                Snackbar.make(view, errorMessage, Snackbar.LENGTH_SHORT).show()
            }

        } else {
            message = resources.getString(R.string.no_receipt_saved)
            // The reason held in messageRef follows the failure text after one space.
            message = message + " " + messageRef.element
            Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show()
        }
    }
}
