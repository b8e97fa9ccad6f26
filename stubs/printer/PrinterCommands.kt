// Stand-in for the ESC/POS printer library's command bytes (not served): the ESC/POS commands the
// app's printing uses (printer reset, line feed, cut, cash drawer kick, alignment, bold, underline,
// character size). Own code, from the ESC/POS command set.
package printer

object PrinterCommands {
    /** ESC @: initialise the printer. */
    @JvmField val RESET = byteArrayOf(0x1B, 0x40)
    /** LF: print the line and feed one line. */
    @JvmField val LF = byteArrayOf(0x0A)
    /** GS V 65 0: feed to the cutter and cut the paper. */
    @JvmField val CUT = byteArrayOf(0x1D, 0x56, 0x41, 0x00)
    /** ESC p 0 25 250: pulse the cash drawer kick-out connector (pin 2). */
    @JvmField val CASH_DRAWER = byteArrayOf(0x1B, 0x70, 0x00, 0x19, 0xFA.toByte())
    @JvmField val ALIGN_LEFT = byteArrayOf(0x1B, 0x61, 0x00)
    @JvmField val ALIGN_CENTER = byteArrayOf(0x1B, 0x61, 0x01)
    @JvmField val ALIGN_RIGHT = byteArrayOf(0x1B, 0x61, 0x02)
    @JvmField val BOLD_ON = byteArrayOf(0x1B, 0x45, 0x01)
    @JvmField val BOLD_OFF = byteArrayOf(0x1B, 0x45, 0x00)
    @JvmField val UNDERLINE_ON = byteArrayOf(0x1B, 0x2D, 0x01)
    @JvmField val UNDERLINE_OFF = byteArrayOf(0x1B, 0x2D, 0x00)
    /** ESC M 0 / 1: font A (normal) / font B (small). */
    @JvmField val FONT_A = byteArrayOf(0x1B, 0x4D, 0x00)
    @JvmField val FONT_B = byteArrayOf(0x1B, 0x4D, 0x01)

    /** ESC a n for "L", "C" or "R". */
    fun align(alignment: String): ByteArray = when (alignment) {
        "C" -> ALIGN_CENTER
        "R" -> ALIGN_RIGHT
        else -> ALIGN_LEFT
    }

    /** GS ! n for a `<font size='...'>`: wide and big double the width, tall and big the height. */
    fun size(size: String): ByteArray = byteArrayOf(0x1D, 0x21, when (size) {
        "wide" -> 0x10
        "tall" -> 0x01
        "big" -> 0x11
        else -> 0x00
    })

    /** How many character columns one character of [size] takes. */
    fun widthFactor(size: String): Int = if (size == "wide" || size == "big") 2 else 1
}
