/*
 * Reports the outcome of writing a report file after that work has set the shared Ref holders. On
 * success it shows a snackbar with the report id and then opens a chooser to view the file. On
 * failure it shows the message left in result.
 */
package app.receipt2

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.view.View
import androidx.core.content.FileProvider
import com.pos.goe.R
import com.pos.goe.data.model.base.ReportModel
import com.google.android.material.snackbar.Snackbar
import kotlin.jvm.internal.Ref
import java.io.File

class ShareReportFileJob(
    private val success: Ref.BooleanRef,
    private val binding: View,
    private val resources: Resources,
    private val report: ReportModel,
    private val context: Context,
    private val outputFile: File,
    private val result: Ref.ObjectRef<CharSequence>
) {
    fun show() {
        val ctx = context
        val success = success.element
        val source = binding
        val message: CharSequence = when (success) {
            true -> {
                val resources = resources
                // -1 is Snackbar.LENGTH_SHORT. This first snackbar is shown even when opening the
                // file fails afterwards.
                Snackbar.make(
                    source,
                    resources.getString(R.string.report_x_only, report.id),
                    -1
                ).show()
                try {
                    val intent = Intent("android.intent.action.VIEW").apply {
                        action = "android.intent.action.VIEW"
                        }
                    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                // FileProvider turns the file into a content URI under the given authority, and
                // the read-grant flag set above lets the chosen app open it.
                intent.data = FileProvider.getUriForFile(ctx, "com.pos.goe.provider", outputFile)
                ctx.startActivity(
                    Intent.createChooser(
                        intent,
                        resources.getString(2131952343)
                    )
                )
                    // Returning here skips the closing snackbar, which runs only when no viewer
                    // exists or the job failed.
                    return
                } catch (e: ActivityNotFoundException) {
                    resources.getString(2131952421)
                }
            }

            false -> result.element
        }
        Snackbar.make(source, message, -1).show()
    }
}
