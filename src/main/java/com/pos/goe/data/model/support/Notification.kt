/*
 * Parcelable model holding a notification's display data, such as colors, an icon, timestamps and
 * per-language title and message texts, so it can be passed through an Android Parcel.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in exactly the same order.
 * Each LanguageText list is written inline by calling every item's own writeToParcel, and read
 * back through LanguageText.createFromParcel.
 */
package com.pos.goe.data.model.support

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.Timestamp

/**
 * Every property defaults to null, so the class also gets a no-argument constructor.
 */
data class Notification (
    val background: String? = null,
    val createdAt: Timestamp? = null,
    val icon: String? = null,
    val id: String? = null,
    val message: List<LanguageText>? = null,
    val messageColor: String? = null,
    val showUntil: Timestamp? = null,
    val title: List<LanguageText>? = null,
    val titleColor: String? = null,
    val type: String? = null,
    val backgroundIconColor: String? = null,
    val iconColor: String? = null
): Parcelable{
	/**
	 * One text plus its optional action, tagged with a language, parcelled as six nullable
	 * strings.
	 */
	data class LanguageText (
		val lang: String? = null,
		val text: String? = null,
		val action: String? = null,
		val actionText: String? = null,
		val actionTextStyle: String? = null,
		val actionTextColor: String? = null
	): Parcelable {
		override fun describeContents(): Int {
			return 0
		}

		/**
		 * Field order here must match the positional reads in createFromParcel.
		 */
		override fun writeToParcel(out: Parcel, flags: Int) {
			with(out) {
				writeString(lang)
				writeString(text)
				writeString(action)
				writeString(actionText)
				writeString(actionTextStyle)
				writeString(actionTextColor)
			}
		}

		companion object CREATOR : Parcelable.Creator<LanguageText> {
			override fun createFromParcel(parcel: Parcel): LanguageText =
				with(parcel){
					LanguageText(readString(), readString(), readString(), readString(), readString(), readString())
				}

			override fun newArray(size: Int): Array<LanguageText?> {
				return arrayOfNulls(size)
			}

		}
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(out: Parcel, flags: Int) {
		with(out){
			writeString(background)
			// writeParcelable records the class name or a null marker, so reading it back needs a
			// class loader.
			writeParcelable(createdAt, flags)
			writeString(icon)
			writeString(id)
			// A list is written as a presence flag, then its size and items
			message?.run {
				out.writeInt(1)
				out.writeInt(size)
				forEach {
					it.writeToParcel(out,flags)
				}
			} ?: out.run { writeInt(0) }
			writeString(messageColor)
			writeParcelable(showUntil, flags)
			title?.run {
				out.writeInt(1)
				out.writeInt(size)
				forEach {
					it.writeToParcel(out,flags)
				}
			} ?: out.run { writeInt(0) }
			writeString(titleColor)
			writeString(type)
			writeString(backgroundIconColor)
			writeString(iconColor)
		}
	}

	companion object CREATOR : Parcelable.Creator<Notification> {
		/**
		 * Kotlin evaluates arguments left to right, so each argument's position fixes its read
		 * order, mirroring writeToParcel.
		 */
		override fun createFromParcel(parcel: Parcel): Notification =
			with(parcel){
				Notification(
					readString(), readParcelable(Notification::class.java.classLoader),
					readString(), readString(), if (readInt() == 0) null else MutableList(readInt()) {
						LanguageText.createFromParcel(
							this
						)
					}, readString(),
					readParcelable(Notification::class.java.classLoader),
					if (readInt() == 0) null else MutableList(readInt()) {
						LanguageText.createFromParcel(
							this
						)
					}, readString(), readString(),
					readString(), readString())
			}

		override fun newArray(size: Int): Array<Notification?> {
			return arrayOfNulls(size)
		}
	}
}
