/*
 * Holds a staff member's record as a Firestore-mappable data class with nullable defaults, and
 * flattens it into a Parcel so it can pass between Android components. writeToParcel and
 * Creator.createFromParcel must visit the twelve fields in the same order, so adding, removing or
 * reordering a field in one means changing the other too. Firestore fills both null timestamps
 * with server time on write.
 */
package com.pos.goe.data.model.base

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.Timestamp
import com.google.firebase.firestore.ServerTimestamp

data class StaffModel(
    val id: String? = null,
    val username: String? = null,
    val email: String? = null,
    val password: String? = null,
    val name: String? = null,
    val role: String? = null,
    val disabled: Boolean? = false,
    val phoneNumber: String? = null,
    val ownerEmail: String? = null,
    val ownerUid: String? = null,
    @ServerTimestamp val createdAt: Timestamp? = null,
    @ServerTimestamp val updatedAt: Timestamp? = null
) : Parcelable {
   /**
    * Rebuilds a StaffModel by reading values positionally, in the order writeToParcel wrote them.
    */
   class Creator : Parcelable.Creator<StaffModel> {
      override fun createFromParcel(parcel: Parcel): StaffModel {
         // For disabled, one int is read, and a second only when the first is nonzero: 1 then 0
         // gives false, while a lone 0 gives null.
         return StaffModel(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable<Timestamp>(StaffModel::class.java.classLoader),
            parcel.readParcelable<Timestamp>(StaffModel::class.java.classLoader)
         )
      }

      override fun newArray(size: Int): Array<StaffModel?> {
         return arrayOfNulls(size)
      }
   }

   companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<StaffModel> = Creator()
   }

   override fun describeContents(): Int {
      return 0
   }

   override fun writeToParcel(out: Parcel, flags: Int) {
      out.run {
         writeString(id)
         writeString(username)
         writeString(email)
         writeString(password)
         writeString(name)
         writeString(role)
         // A leading 0 marks null; otherwise a second int holds the value
         if (disabled == null) {
            writeInt(0)
         } else {
            writeInt(1)
            writeInt(if (disabled) 1 else 0)
         }
         writeString(phoneNumber)
         writeString(ownerEmail)
         writeString(ownerUid)
         // A null timestamp is written as a null parcelable and reads back as null.
         writeParcelable(createdAt, flags)
         writeParcelable(updatedAt, flags)
      }
   }
}
