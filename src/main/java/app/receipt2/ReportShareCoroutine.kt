/*
 * Reports the outcome of a report PDF download. On success it shows a confirmation snackbar and
 * opens an app chooser to view the file; otherwise it shows the caller's error message.
 */
package app.receipt2

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.view.View
import androidx.core.content.FileProvider
import com.google.android.material.snackbar.Snackbar
import com.pos.goe.R
import com.pos.goe.data.model.base.ReportModel
import java.io.File
import kotlin.jvm.internal.Ref

internal fun reportShare(successFlag: Ref.BooleanRef, rootView: View, resources: Resources, report: ReportModel, context: Context, pdfFile: File, errorMessage: Ref.ObjectRef<CharSequence>) {
    val pdfFormatType = "application/pdf"
    val chooserType = "android.intent.action.VIEW"
    // On success the method returns right after starting the chooser. The closing snackbar
    // therefore only shows the error text, or the no_app_to_view_pdf text when no app can handle
    // the intent.
    val message: CharSequence = if (successFlag.element) {
        val mimeType = pdfFormatType
        Snackbar.make(
            rootView, resources.getString(R.string.report_download_success, *arrayOf(report.id)), Snackbar.LENGTH_SHORT
        ).show()
        try {
            val intentAction = chooserType
            val intent = Intent(intentAction)
            intent.action = chooserType
            // The read grant lets the chosen viewer open the content URI that FileProvider builds
            // from the authority string. That authority must match a provider declared in the app.
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            val pdfUri = FileProvider
                    .getUriForFile(context, "com.pos.goe.provider", pdfFile)
            intent.setDataAndType(pdfUri, mimeType)
            val chooserTitle = resources.getString(R.string.choose_app_tap_to_view)
            context.startActivity(Intent.createChooser(intent, chooserTitle))
            return
        } catch (e: ActivityNotFoundException) {
            resources.getString(R.string.no_app_to_view_pdf)
        }
    } else {
        errorMessage.element
    }
    Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT).show()
}
