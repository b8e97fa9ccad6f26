/*
 * Fills in the business detail screen of the fragment it holds, each time an observed value
 * arrives, and also stores some of that data on the fragment and in its preferences manager. The
 * instance is itself a function from Any? to Unit, so it can be passed directly as the observer
 * callback, and the fixed kind decides how every incoming value is cast and shown. It reads the
 * fragment's binding, user, selection and lazily created animation, and writes the business and
 * subscription properties back onto the fragment. Each branch calls requireContext, so it may only
 * run while the fragment is attached.
 */
package app.adapter

import android.view.View
import android.view.animation.Animation

import androidx.recyclerview.widget.LinearLayoutManager

import app.receipt2.SubscriberAttributes

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import com.pos.goe.R
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.SubscriptionModel

import java.util.ArrayList

/**
 * Observer callback for the business detail screen; [kind] selects the update:
 * 0 = new logo URL, 1 = business with its subscription, anything else = employee list.
 */
class BusinessDetailBinder(
    val fragment: BusinessDetailFragment,
    val kind: Int
) : (Any?) -> Unit {

    /**
     * Each call runs exactly one branch. The casts below are unchecked, so a value whose type
     * doesn't match the kind fails at the cast, before any view is changed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // This is a non-null cast, so a null URL throws here instead of clearing the logo.
                val img = value as String
                val ctx = fragment.requireContext()
                // While the image loads, the camera icon shows. If the load fails, the
                // not-supported icon stays in its place.
                val r = Glide.with(ctx)
                    .load(img)
                    .apply(
                        RequestOptions()
                            .placeholder(R.drawable.ic_camera_alt_black_24dp)
                            .error(R.drawable.ic_image_not_supported_black_24dp)
                    )
                r.into(fragment.binding.logo)
                // The URL is saved as soon as the load is queued, so it is stored even if the
                // image later fails to load.
                fragment.preferencesManager.saveBusinessImage(img)
            }

            1 -> {
                // Either element of the pair may be null, and every field read below goes through
                // safe calls for that reason.
                val data = value as Pair<BusinessModel?, SubscriptionModel?>

                // The new values are written onto the fragment first, so biz below reads back the
                // business that was just stored.
                fragment.business = data.first
                fragment.subscription = data.second
                val b = fragment.binding
                val biz = fragment.business
                // Subscriber attributes are sent only when the two values compare equal. If the
                // business and the selection are both null, null equals null and the call still
                // runs, with null arguments.
                if (biz?.email == fragment.selection?.let { (it as q4.e_2).b.f }) {
                    SubscriberAttributes.setSubscriberAttributes(
                        fragment.requireContext(),
                        fragment.business,
                        fragment.selection
                    )
                }

                // Owner name line
                if (fragment.user.role.toString() == "Owner") {
                    // The owner line is only ever made visible here. For other roles it keeps
                    // whatever visibility it already had.
                    val display = fragment.user.displayName
                    b.ownerName.text = display
                    b.ownerName.visibility = View.VISIBLE
                }

                // Title (name)
                if (biz?.name == "") {
                    // Every field in this block follows the same rule: an empty string or null
                    // shows an "add" prompt in the not-set colour, and any other value is shown as
                    // is in the business-info colour. For example, a name of "" shows
                    // add_business_info, while "Cafe" shows "Cafe".
                    b.businessName.text = fragment.resources.getString(R.string.add_business_info)
                    b.businessName.setTextColor(fragment.resources.getColor(R.color.vew_not_set_business_info))
                } else {
                    if (biz?.name != null) {
                        // The smart cast to a non-null String works because biz is a local val
                        // that has just been checked.
                        b.businessName.text = biz.name
                        b.businessName.setTextColor(fragment.resources.getColor(R.color.view_business_info))
                    } else {
                        b.businessName.text = fragment.resources.getString(R.string.add_business_info)
                        b.businessName.setTextColor(fragment.resources.getColor(R.color.vew_not_set_business_info))
                    }
                }

                // Description
                if (biz?.description == "") {
                    b.businessDescription.text = fragment.resources.getString(R.string.add_biz_description)
                    b.businessDescription.setTextColor(fragment.resources.getColor(R.color.vew_not_set_business_info))
                } else {
                    if (biz?.description != null) {
                        b.businessDescription.text = biz.description
                        b.businessDescription.setTextColor(fragment.resources.getColor(R.color.view_business_info))
                    } else {
                        b.businessDescription.text = fragment.resources.getString(R.string.add_biz_description)
                        b.businessDescription.setTextColor(fragment.resources.getColor(R.color.vew_not_set_business_info))
                    }
                }

                // Phone
                if (biz?.phone == "") {
                    b.businessPhone.text = fragment.resources.getString(R.string.add_biz_phone)
                    b.businessPhone.setTextColor(fragment.resources.getColor(R.color.vew_not_set_business_info))
                } else {
                    if (biz?.phone != null) {
                        b.businessPhone.text = biz.phone
                        b.businessPhone.setTextColor(fragment.resources.getColor(R.color.view_business_info))
                    } else {
                        b.businessPhone.text = fragment.resources.getString(R.string.add_biz_phone)
                        b.businessPhone.setTextColor(fragment.resources.getColor(R.color.vew_not_set_business_info))
                    }
                }

                // Website
                if (biz?.website == "") {
                    b.businessWebsite.text = fragment.resources.getString(R.string.add_biz_website)
                    b.businessWebsite.setTextColor(fragment.resources.getColor(R.color.vew_not_set_business_info))
                } else {
                    if (biz?.website != null) {
                        b.businessWebsite.text = biz.website
                        b.businessWebsite.setTextColor(fragment.resources.getColor(R.color.view_business_info))
                    } else {
                        b.businessWebsite.text = fragment.resources.getString(R.string.add_biz_website)
                        b.businessWebsite.setTextColor(fragment.resources.getColor(R.color.vew_not_set_business_info))
                    }
                }

                // VAT
                if (biz?.vatNumber == "") {
                    b.businessVat.text = fragment.resources.getString(R.string.add_biz_vat)
                    b.businessVat.setTextColor(fragment.resources.getColor(R.color.vew_not_set_business_info))
                } else {
                    if (biz?.vatNumber != null) {
                        b.businessVat.text = biz.vatNumber
                        b.businessVat.setTextColor(fragment.resources.getColor(R.color.view_business_info))
                    } else {
                        b.businessVat.text = fragment.resources.getString(R.string.add_biz_vat)
                        b.businessVat.setTextColor(fragment.resources.getColor(R.color.vew_not_set_business_info))
                    }
                }

                // Logo
                val logoUrl: String? = biz?.image
                // A null or empty image loads the add-a-photo drawable. No placeholder or error
                // image is set for it.
                if (logoUrl == null || logoUrl.isEmpty()) {
                    val ctx = fragment.requireContext()
                    Glide.with(ctx)
                        .load(R.drawable.ic_add_a_photo_black_24dp)
                        .into(b.logo)
                } else {
                    // persist the logo URL
                    biz?.image?.let { img: String ->
                        fragment.preferencesManager.saveBusinessImage(img)
                    }
                    // This branch runs only for a non-empty URL. It reloads the logo and saves the
                    // URL in the same way as the single-URL update does.
                    val ctx = fragment.requireContext()
                    Glide.with(ctx)
                        .load(biz?.image)
                        .apply(
                            RequestOptions()
                                .placeholder(R.drawable.ic_camera_alt_black_24dp)
                                .error(R.drawable.ic_image_not_supported_black_24dp)
                        )
                        .into(b.logo)
                }

                // Address lines
                val street = biz?.location?.street
                // The address fields below also treat null and empty as unset. A value that is
                // present is drawn in colorText, not the business-info colour used above.
                val city = biz?.location?.city
                val country = biz?.location?.country
                val zip = biz?.location?.zipCode

                // bb is the same binding object as b. It is fetched again only for the address
                // block.
                val bb = fragment.binding
                if (street == null || street == "") {
                    bb.addressStreet.text = fragment.resources.getString(R.string.add_address_bzs)
                    bb.addressStreet.setTextColor(fragment.resources.getColor(R.color.vew_not_set_business_info))
                } else {
                    bb.addressStreet.text = street
                    bb.addressStreet.setTextColor(fragment.resources.getColor(R.color.colorText))
                }

                if (city == null || city == "") {
                    bb.addressCity.text = fragment.resources.getString(R.string.add_city_bzs)
                    bb.addressCity.setTextColor(fragment.resources.getColor(R.color.vew_not_set_business_info))
                } else {
                    bb.addressCity.text = city
                    bb.addressCity.setTextColor(fragment.resources.getColor(R.color.colorText))
                }

                if (country == null || country == "") {
                    bb.addressCountry.text = fragment.resources.getString(R.string.add_country_bzs)
                    bb.addressCountry.setTextColor(fragment.resources.getColor(R.color.vew_not_set_business_info))
                } else {
                    bb.addressCountry.text = country
                    bb.addressCountry.setTextColor(fragment.resources.getColor(R.color.colorText))
                }

                if (zip == null || zip == "") {
                    // The zip prompt uses zip_bzs, which follows a different naming pattern from
                    // the other "add" prompts.
                    bb.addressZip.text = fragment.resources.getString(R.string.zip_bzs)
                    bb.addressZip.setTextColor(fragment.resources.getColor(R.color.vew_not_set_business_info))
                } else {
                    bb.addressZip.text = zip
                    bb.addressZip.setTextColor(fragment.resources.getColor(R.color.colorText))
                }
            }

            else -> {
                // A null list makes the branch return early, so the existing list, its adapter and
                // the button animation stay as they were.
                val employees = value as ArrayList<EmployeesModel>?
                val data = employees ?: return

                if (fragment.user.role == "Owner") {
                    // Only for an owner, an empty list starts the button animation and a non-empty
                    // one stops it. For other users the animation is never touched here.
                    if (data.size == 0) {
                        // lazyValue is read and cast to Animation on first use, so its creation is
                        // deferred until an owner receives an empty list.
                        fragment.binding.addEmployeeButton.startAnimation(fragment.lazyValue.value as Animation)
                    } else {
                        fragment.binding.addEmployeeButton.clearAnimation()
                    }
                }

                val ctx = fragment.requireContext()
                // A new adapter is built on every emission and replaces the one already attached,
                // so nothing is carried over between lists.
                val adapter = PosListAdapter(
                    0,
                    ctx,
                    data
                )

                // refresh is called before the adapter is attached to the list.
                adapter.refresh()

                val b = fragment.binding
                // A new layout manager is also created on each emission, because a RecyclerView's
                // layout manager can't be shared with another RecyclerView.
                val layoutManager = LinearLayoutManager(fragment.requireContext())
                b.employeeList.apply {
                    setLayoutManager(layoutManager)
                    // Fixed size tells RecyclerView that changes in the adapter's contents don't
                    // alter the list's own dimensions.
                    setHasFixedSize(true)
                    setAdapter(adapter)
                }
                // The selection handler is set after the adapter is attached, so it is in place
                // before the user can interact with the new list.
                adapter.selection = MultiTypeDelegate(fragment)
            }
        }
    }
}
