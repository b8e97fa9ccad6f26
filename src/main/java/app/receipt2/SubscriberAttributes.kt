package app.receipt2

import com.pos.goe.R
import android.content.Context
import android.os.Build
import com.google.firebase.auth.FirebaseUser as BusinessSelection
import com.pos.goe.data.model.base.BusinessModel
import com.revenuecat.purchases.Purchases

/**
 * businessSelection is the signed-in FirebaseUser; its uid is sent as the business id.
 * Missing business or selection data sends null values for those attributes. Three keys come from
 * string resources, so they vary with resource configuration.
 */
fun setSubscriberAttributes(context: Context, businessModel: BusinessModel?, businessSelection: BusinessSelection?) {
    // Purchases must already be configured, because sharedInstance is read here.
    Purchases.sharedInstance.setAttributes(mapOf(
            Pair(context.getString(R.string.business_email), businessModel?.email),
            Pair(context.getString(R.string.business_phone), businessModel?.phone),
            Pair(context.getString(R.string.business_id), businessSelection?.uid),
            Pair("Title", businessModel?.name),
            Pair("Description", businessModel?.description),
            Pair("Country", businessModel?.location?.country),
            Pair("City", businessModel?.location?.city),
            Pair("Device", Build.MODEL)))

}
