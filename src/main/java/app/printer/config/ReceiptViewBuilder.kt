/*
 * Turns formatted receipt text into an Android view that previews the printed receipt, and can
 * also hold a printer connection. buildView parses the text through ReceiptDocumentBuilder into
 * blocks of lines and turns each line into a ReceiptCell, which is either text or an image. It
 * then lays out each block as one horizontal row inside a white, padded RelativeLayout. The
 * preview's width comes from an invisible row of cpl characters at the given text size. Any
 * exception while building yields a blank View instead of propagating.
 */
package app.printer.config

import android.app.Activity
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Typeface
import android.net.Uri
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.pos.goe.R
import app.channel.ChannelNameResolver
import document.ReceiptBlock
import app.coroutines.PermissionUtils
import parser.ImageEncoder
import parser.ReceiptDocumentBuilder
import parser.ReceiptItem
import parser.ReceiptLine
import parser.TextItem
import source.ResourceSource
import java.util.Arrays

/**
 * Extends PrinterConfig with image dpi, receipt width and characters per line (cpl); buildView
 * reads cpl.
 */
class ReceiptViewBuilder : PrinterConfig {

    /**
     * Null unless the four-argument constructor received a handle, and by then that handle's
     * source has been opened; commands and printMode are both derived from it.
     */
    var config: ResourceHandle? = null

    /** The printer's command writer, over its connection (only a builder made with a connection has one). */
    val commands: ResourceHandle get() = checkNotNull(config) { "No printer connection." }

    /** 1 when the formatted text is printed as ESC/POS commands (a connection is there), else 0. */
    val printMode: Int get() = if (config != null) 1 else 0

    /**
     * Wraps the source in a new ResourceHandle with 203 as the image dpi, so a builder made this
     * way always holds a connection.
     */
    constructor(
        argument: ResourceSource,
        receiptWidth: Float,
        cpl: Int
    ) : this(
        ResourceHandle(argument),
        203,
        receiptWidth,
        cpl
    )

    /**
     * Opens the handle's source before storing it, so config never holds an unopened handle; if
     * open() throws, construction fails. A null handle gives a preview-only builder with printMode
     * 0.
     */
    constructor(
        resource: ResourceHandle?,
        imgDpi: Int,
        receiptWidth: Float,
        cpl: Int
    ) : super(imgDpi, receiptWidth, cpl) {
        if (resource != null) {
            resource.source.open()
            config = resource
        }
    }

    /**
     * Returns a preview of text at textSize (sp, as TextView.textSize takes). With cpl 0 it
     * returns a blank View at once, since the width row would have no characters.
     */
    fun buildView(context: Activity, text: String, textSize: Float): View {
        if (cpl == 0) {
            return View(context)
        }
        try {
            val documentBuilder = ReceiptDocumentBuilder(this)
            documentBuilder.text = text
            // build() returns the parsed blocks in document order; each one later becomes one row
            // of the preview.
            val saleDocumentBlocks: Array<ReceiptBlock> = documentBuilder.build()
            val resultAllC = ArrayList<List<ReceiptCell>>()
            val regularTypefaceOcr = ResourcesCompat.getFont(context, R.font.ocr)
            val boldTypefaceOcr = ResourcesCompat.getFont(context, R.font.dosis_bold_ocr)
            for (block in saleDocumentBlocks) {
                val lineArray = block.lines as Array<ReceiptLine>
                val linesListPerBlockC: MutableList<ReceiptCell> = ArrayList()

                // Every line of a block becomes exactly one cell, even a line with no items, which
                // yields an empty text cell.
                lineArray.forEach { docLine: ReceiptLine ->
                    // cell type: 1 = text, 4 = image
                    val newCell = ReceiptCell()
                    newCell.text = ""
                    newCell.typeface = Typeface.DEFAULT
                    newCell.type = 1
                    newCell.gravity = Gravity.CENTER_HORIZONTAL
                    newCell.weight = 1.0f
                    var isMarkedAsTitle = false
                    // Alignment is matched on its first letter, ignoring case: L gives START, C
                    // gives centre, and anything else, including an empty string, gives END.
                    if(docLine.alignment.startsWith("L", true)) newCell.gravity = Gravity.START
                    else if(docLine.alignment.startsWith("C", true)) newCell.gravity = Gravity.CENTER_HORIZONTAL
                    else newCell.gravity = Gravity.END
                    // All items of a line are concatenated into one cell's text. An image item
                    // switches the cell to type 4, so any text on the same line becomes part of
                    // the image source string.
                    docLine.items.forEach { item: ReceiptItem ->
                        if(item is TextItem) {
                            newCell.appendText(item.text)
                            val mode = item.mode
                            if(mode != null) {
                                // A text item whose mode bytes equal ResourceHandle.HEADER_MARK
                                // marks the whole line as a title; a null mode never does.
                                if(Arrays.equals(ResourceHandle.HEADER_MARK, mode)) {
                                    isMarkedAsTitle = true
                                }
                            }
                        } else if(item is ImageEncoder) {
                            newCell.appendText(item.content)
                            newCell.type = 4
                        }
                    }
                    // Only text cells get an OCR font, bold for title lines and regular otherwise;
                    // image cells keep Typeface.DEFAULT, which is never used for them.
                    if(newCell.type == 1) {
                        newCell.typeface = if(isMarkedAsTitle) boldTypefaceOcr else regularTypefaceOcr
                    }
                    linesListPerBlockC.add(newCell)
                }
                // resultAllC holds one list of cells per block, in the order the blocks were
                // parsed.
                resultAllC.add(linesListPerBlockC)
            }

            val mainLayout = RelativeLayout(context)
            mainLayout.gravity = Gravity.CENTER_HORIZONTAL
            mainLayout.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            val lmargin = PermissionUtils.dpToPx(context, 18f)
            mainLayout.setBackgroundColor(Color.WHITE)

            // Padding is 18 dp on both sides, 36 dp on top and 16 dp at the bottom, converted to
            // pixels for this screen.
            mainLayout.setPadding(
                lmargin,
                PermissionUtils.dpToPx(context, 36f),
                lmargin,
                PermissionUtils.dpToPx(context, 16f)
            )

            // hidden row with one 'g' per printable column; it sets the receipt width
            val asumsiFontWidth = TextView(context).apply {
                this.includeFontPadding = false
                this.layoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                this.textSize = textSize
                this.visibility = View.INVISIBLE
                // coerceAtLeast(0) turns a negative cpl into an empty string, since repeat throws
                // on a negative count.
                this.text = "g".repeat(cpl.coerceAtLeast(0))
                // The id comes from a resource integer so that the container's ALIGN_START and
                // ALIGN_END rules can refer to this view.
                id = context.resources.getInteger(R.integer.text_asumsi_width_milimeter_id)
            }
            mainLayout.addView(asumsiFontWidth)

            val containerView = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // Aligning both edges to the hidden row makes the container exactly as wide as cpl
                // letters 'g'; with cpl 32, that is the width of 32 g's at textSize.
                addRule(RelativeLayout.ALIGN_START, asumsiFontWidth.id)
                addRule(RelativeLayout.ALIGN_END, asumsiFontWidth.id)
            }

            val linearLayoutContainer = LinearLayout(context).apply {
                layoutParams = containerView
            }
            mainLayout.addView(linearLayoutContainer)
            linearLayoutContainer.orientation = LinearLayout.VERTICAL
            if (resultAllC.size > 0) {
                // Text-only rows are fixed at 22 dp on large screens and 18 dp otherwise; rows
                // that hold an image wrap their content instead.
                val defaultHeight = if(ChannelNameResolver.isLargeScreen(context.resources)) 22 else 18
                // Each block becomes one horizontal row, and each cell becomes a child with weight
                // 1. The lines of a block therefore sit side by side in equal shares, so a
                // two-line block gives two half-width columns.
                for (i in resultAllC.indices) {
                    val linearLayout = LinearLayout(context)
                    var isRichText = false
                    resultAllC[i].forEach { cell: ReceiptCell ->
                        if (cell.type == 1) {
                            val textView = TextView(context)
                            textView.includeFontPadding = false
                            textView.gravity = cell.gravity
                            // Width 0 with a weight lets the row split its width by weight, and
                            // the text fills the row's height.
                            textView.layoutParams = LinearLayout.LayoutParams(
                                0,
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                cell.weight
                            )
                            textView.textSize = textSize
                            textView.setTextColor(Color.BLACK)
                            textView.typeface = cell.typeface
                            var textTreated = cell.text
                            // A line containing a run of dashes, equals signs or asterisks is
                            // trimmed and written four times, so a 20-character rule becomes 80
                            // characters; the TextView still keeps its weighted width and the row
                            // height.
                            if(textTreated.trim().contains("--------------")
                                || textTreated.trim().contains("=============")
                                || textTreated.trim().contains("************")) {
                                textTreated = textTreated.trim() +
                                        textTreated.trim() +
                                        textTreated.trim() +
                                        textTreated.trim()
                            }
                            textView.text = textTreated
                            linearLayout.addView(textView)

                        }
                        else if(cell.type == 4) {
                            isRichText = true

                            // image source and optional size hint are joined by a marker
                            val resources = cell.text.trim().split("##_mantulzzx_##")
                            // resources[0] is the image source; when the text has no marker, the
                            // size hint defaults to standard_size.
                            val imageResources = resources[0]
                            val imageRatioFace = if(resources.size > 1) resources[1] else "standard_size"
                            // full_size fills the cell. Otherwise the width is a share of the
                            // display width: standard_size takes 2/7 and any other hint 2/14. On a
                            // 1080-pixel display, integer division gives 2160 / 7 = 308 px or 2160
                            // / 14 = 154 px.
                            val widthSize = if(imageRatioFace.equals("full_size", true)) {
                                ViewGroup.LayoutParams.MATCH_PARENT
                            } else {
                                val displayMetrics = DisplayMetrics()
                                context.windowManager.defaultDisplay.getMetrics(displayMetrics)
                                (displayMetrics.widthPixels * 2) / if(imageRatioFace.equals("standard_size", true)) 7 else 14
                            }
                            val imageTextView = LinearLayout.LayoutParams(
                                widthSize,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )

                            val imageView = ImageView(context)
                            // Setting the cell's gravity on the layout params places the image
                            // left, centre or right inside its vertical wrapper va.
                            imageTextView.gravity = cell.gravity
                            imageView.layoutParams = imageTextView
                            imageView.contentDescription = "Gambar"
                            imageView.adjustViewBounds = true
                            try {
                                val activity = context
                                // A source starting with http is loaded by Glide at its original
                                // size, and get() waits on the calling thread until the bitmap has
                                // loaded or the load has failed.
                                if(imageResources.startsWith("http")) {
                                    imageView.setImageBitmap(
                                        Glide
                                            .with(activity.applicationContext)
                                            .asBitmap()
                                            .load(imageResources)
                                            .placeholder(R.drawable.logo_store_default)
                                            .submit(
                                                Target.SIZE_ORIGINAL,
                                                Target.SIZE_ORIGINAL
                                            )
                                            .get()
                                    )
                                } else {
                                    // Three fixed names map to bundled drawables, compared
                                    // ignoring case; any other string is parsed as a URI.
                                    if (imageResources.equals("receipt-logo-playstore", ignoreCase = true)) {
                                        imageView.setImageResource(R.drawable.googleplay_icon)
                                    } else if(imageResources.equals("receipt-logo-goepos", ignoreCase = true)) {
                                        imageView.setImageResource(R.drawable.logo_brand)
                                    } else {
                                        if (imageResources.equals("receipt-logo-toko-default", ignoreCase = true)) {
                                            imageView.setImageResource(R.drawable.logo_store_default)
                                        } else {
                                            imageView.setImageURI(Uri.parse(imageResources))
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                            }
                            // Saturation 0 draws the image in grayscale.
                            val colorMatrix = ColorMatrix()
                            val cfSaturation = 0f
                            colorMatrix.setSaturation(cfSaturation)
                            imageView.colorFilter =  ColorMatrixColorFilter(colorMatrix)
                            // The full-width vertical wrapper is what lets the image's layout
                            // gravity move it across the whole row.
                            val va = LinearLayout(context)
                            va.orientation = LinearLayout.VERTICAL
                            va.layoutParams = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            va.addView(imageView)
                            linearLayout.addView(va)
                        }
                    }
                    linearLayout.orientation = LinearLayout.HORIZONTAL
                    linearLayout.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        if(isRichText) ViewGroup.LayoutParams.WRAP_CONTENT else PermissionUtils.dpToPx(context, defaultHeight.toFloat())
                    )
                    linearLayoutContainer.addView(linearLayout)
                }
            }
            return mainLayout
        } catch (e: Exception) {
            // Any failure while parsing or laying out is logged and a blank View is returned, so
            // callers receive a view rather than an exception.
            e.printStackTrace()
            return View(context)
        }
    }
}
