package app.json.util

public object JsonStringEscape {

    // Escape sequence per character code below 0x5D; null where the character is written as is.
    @JvmField
    public val escapeTable: Array<String?> = arrayOfNulls<String>(0x5D).run {
        for (i in 0 until 0x20) {
            set(i, "\\u" + hexDigit(i shr 12) + hexDigit(i shr 8) + hexDigit(i shr 4) + hexDigit(i))
        }
        set('"'.code, "\\\"")
        set('\\'.code, "\\\\")
        set('\t'.code, "\\t")
        set('\b'.code, "\\b")
        set('\n'.code, "\\n")
        set('\r'.code, "\\r")
        set('\u000C'.code, "\\f")
        this
    }

    // 1 marks a unicode escape; otherwise the character written after the backslash.
    @JvmField
    public val escapeFlags: ByteArray = ByteArray(0x5D).apply {
        for (i in 0 until 0x20) set(i, 1)
        set('"'.code, '"'.code.toByte())
        set('\\'.code, '\\'.code.toByte())
        set('\t'.code, 't'.code.toByte())
        set('\b'.code, 'b'.code.toByte())
        set('\n'.code, 'n'.code.toByte())
        set('\r'.code, 'r'.code.toByte())
        set('\u000C'.code, 'f'.code.toByte())
    }

    @JvmStatic
    public fun appendEscaped(builder: StringBuilder, value: String) {
        builder.append('"')
        // Start of the run of characters not yet copied to the builder.
        var lastEscape = 0
        for (i in value.indices) {
            val c = value[i]
            // Characters at or above the table size, or with no escape, are copied later as part
            // of a run.
            if (c.code >= escapeTable.size || escapeTable[c.code] == null) continue
            builder.append(value, lastEscape, i)
            builder.append(escapeTable[c.code])
            lastEscape = i + 1
        }
        // For a"b, "a" and \" are written in the loop, and this line adds "b". A lastEscape of 0
        // means nothing was escaped, so the whole value is appended.
        if (lastEscape != 0) builder.append(value, lastEscape, value.length) else builder.append(value)
        builder.append('"')
    }

    @JvmStatic
    public fun hexDigit(i: Int): Char {
        // Keeps the low four bits, so for 0x1F, 0x1F shr 4 gives '1' and 0x1F gives 'f'.
        val digit = i and 0xF
        return if (digit < 10) '0' + digit else 'a' + (digit - 10)
    }
}
