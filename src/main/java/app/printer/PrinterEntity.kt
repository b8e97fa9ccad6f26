package app.printer

import android.os.Parcel
import android.os.Parcelable
import p4.PrinterEntityCreator

public data class PrinterEntity(
    val id: String,
    val networkType: String?,
    var name: String?,
    var address: String?,
    val dpi: Int?,
    val width: Float?,
    val cpl: Int? = null,
    val addedTime: String? = null,
    var cashier: Int? = 1,
    var kitchen: Int? = 0,
    var bar: Int? = 0
): Parcelable {
    /**
     * The LAN form's names (PrinterLanActivity): signifier is the id (the form leaves it empty for a
     * new printer, which then gets a new one), path the added time, type the network type (kept in
     * lower case, as the printing code reads it).
     */
    constructor(
        signifier: String, path: String, name: String?, address: String?, width: Float?, dpi: Int?,
        type: String?, cpl: Int?, cashier: Int?, kitchen: Int?, bar: Int?
    ) : this(
        signifier.ifEmpty { java.util.UUID.randomUUID().toString() }, type?.lowercase(), name, address,
        dpi, width, cpl, path.ifEmpty { null }, cashier, kitchen, bar
    )

    override fun describeContents(): Int {
        return 0
    }

    // nullable numbers are written as a presence flag (0 or 1) followed by the value
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Fields are written in a fixed order, and the reader must consume them in exactly this
        // order. Inserting or reordering a field breaks every parcel written by the other side.
        out.writeString(id)
        out.writeString(networkType)
        out.writeString(name)
        out.writeString(address)
        // The 0/1 flag lets null survive the round trip, because a bare writeInt could not tell
        // null from a real 0.
        if(dpi==null) out.writeInt(0) else{
            out.writeInt(1)
            out.writeInt(dpi)
        }
        if(width==null) out.writeInt(0) else{
            out.writeInt(1)
            out.writeFloat(width)
        }
        if(cpl==null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(cpl)
        }
        // addedTime is a nullable String, so writeString carries the null itself and it needs no
        // presence flag.
        out.writeString(addedTime)
        if(cashier==null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(cashier!!)
        }
        if(kitchen==null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(kitchen!!)
        }
        if(bar==null) out.writeInt(0) else{
            out.writeInt(1)
            out.writeInt(bar!!)
        }
    }
    companion object{
        @JvmField
        val CREATOR = PrinterEntityCreator(23)
    }
}
