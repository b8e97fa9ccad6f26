/*
 * Keeps a contact's details, a last-update time and a list of substrings of the name. The init
 * block always recomputes keywords from name. So any keywords passed in are replaced, including
 * those read back from a Parcel. updatedAt is parceled together with its class so it can be
 * rebuilt on read.
 */
package com.pos.goe.data.model.base

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.Timestamp
import java.util.Date
import java.util.Locale

data class Contact(
    var id: String? = null,
    val name: String? = null,
    val phoneNumber: String? = null,
    val email: String? = null,
    val address: String? = null,
    val updatedAt: Timestamp? = Timestamp(Date()),
    var keywords: List<String>? = null
) : Parcelable {
    init {
        // Keywords are all substrings of the lower-cased name with dashes removed
        val word = name.toString().lowercase(Locale.ROOT)
        val mArrayString: MutableList<String> = ArrayList()
        val letters = word.replace("-", "")
        // Every substring is added and duplicates are kept. For example, "abc" yields a, ab, abc,
        // b, bc, c, so n letters give n(n+1)/2 entries.
        for (start in letters.indices) {
            for (end in start + 1..letters.length) {
                mArrayString.add(letters.substring(start until end))
            }
        }

        this.keywords = mArrayString
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(phoneNumber)
        out.writeString(email)
        out.writeString(address)
        out.writeParcelable(updatedAt, flags)
        out.writeStringList(keywords)
    }

    companion object CREATOR : Parcelable.Creator<Contact> {
        override fun createFromParcel(parcel: Parcel) = Contact(
            id = parcel.readString(),
            name = parcel.readString(),
            phoneNumber = parcel.readString(),
            email = parcel.readString(),
            address = parcel.readString(),
            updatedAt = parcel.readParcelable(Contact::class.java.classLoader),
            keywords = parcel.createStringArrayList()
        )

        override fun newArray(size: Int) = arrayOfNulls<Contact>(size)
    }
}
