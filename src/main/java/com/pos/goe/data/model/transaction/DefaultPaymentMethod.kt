/*
 * Payment method record that passes the fixed type string "default" to its superclass and can
 * travel through a Parcel. writeToParcel and CREATOR handle the fields in the same order: icon,
 * id, name, enabled, each nullable non-string field behind a presence int.
 */
package com.pos.goe.data.model.transaction

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.Exclude

data class DefaultPaymentMethod(
  @get:Exclude override var icon: Int? = null,
  override val id: String? = null,
  override val name: String? = null,
  override var enabled: Boolean? = true
) : PaymentMethod(icon, id, name, enabled, "default"), Parcelable {

  override fun writeToParcel(dest: Parcel, flags: Int) {
    val icon = icon
    val enabled = enabled
    dest.run {
      // Nullable values are preceded by a presence flag
      if (icon == null) {
        writeInt(0)
      } else {
        writeInt(1)
        writeInt(icon)
      }
      writeString(id)
      writeString(name)
      if (enabled == null) {
        writeInt(0)
      } else {
        writeInt(1)
        writeInt(if (enabled) 1 else 0)
      }
    }
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<DefaultPaymentMethod> {
      override fun createFromParcel(source: Parcel): DefaultPaymentMethod {
        return DefaultPaymentMethod(
          icon = if (source.readInt() == 0) null else source.readInt(),
          id = source.readString(),
          name = source.readString(),
          enabled = if (source.readInt() != 0) source.readInt() != 0 else null
        )
      }

      override fun newArray(size: Int): Array<DefaultPaymentMethod?> = arrayOfNulls(size)
    }
  }
}
