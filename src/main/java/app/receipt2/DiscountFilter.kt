/*
 * Narrows discounts to those that are advance and apply right now. filterActiveDiscounts first
 * drops non-advance entries, then checks each remaining one against the current date range,
 * weekday and time-of-day window. Each check runs only if the earlier ones passed and its data is
 * present. getActiveDiscountModels wraps plain DiscountModel items so they go through the same
 * filter, and unwraps the survivors.
 */
package app.receipt2

import com.pos.goe.data.model.ProductAndDiscount
import com.pos.goe.data.model.base.DiscountModel
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

object DiscountFilter {

    /**
     * Advance, active date, day, and hour only.
     */
    fun filterActiveDiscounts(list: ArrayList<ProductAndDiscount>): ArrayList<ProductAndDiscount> {
        // Entries whose discount is not advance are dropped, not passed through.
        var listDiscount = list.filter { it -> it.discount?.advance == true } as ArrayList

        if (listDiscount.isNotEmpty()) {
            // Reference time for every check, with seconds and milliseconds zeroed.
            val currentCalendar = Calendar.getInstance()
            currentCalendar.set(Calendar.SECOND, 0)
            currentCalendar.set(Calendar.MILLISECOND, 0)
            listDiscount = listDiscount.filter { it ->
                var isValid = true
                val data = it.discount

                //check for date
                if (isValid && data?.activeDate != null) {
                    val startDate =
                        Calendar.getInstance()
                    val endDate =
                        Calendar.getInstance()

                    // A date that fails to parse leaves that bound at the current instant.
                    val date1 = try {
                        java.text.SimpleDateFormat(
                            "dd/MM/yyyy",
                            Locale.getDefault()
                        ).parse(data.activeDate!!.startDate.orEmpty())
                    } catch (e: Exception) {
                        null
                    }
                    if (date1 != null) {
                        startDate.time = date1
                    }
                    val date2 = try {
                        java.text.SimpleDateFormat(
                            "dd/MM/yyyy",
                            Locale.getDefault()
                        ).parse(data.activeDate!!.endDate.orEmpty())
                    } catch (e: Exception) {
                        null
                    }
                    if (date2 != null) {
                        endDate.time = date2
                    }
                    // Giving both bounds the current time of day makes the check day-level and
                    // inclusive. For example, with a start on the 1st, an end on the 5th and now
                    // being the 5th at 14:30, the end becomes the 5th at 14:30:00.000, equal to
                    // now, so the last day still counts.
                    startDate.set(Calendar.HOUR_OF_DAY, currentCalendar.get(Calendar.HOUR_OF_DAY))
                    startDate.set(Calendar.MINUTE, currentCalendar.get(Calendar.MINUTE))
                    startDate.set(Calendar.SECOND, currentCalendar.get(Calendar.SECOND))
                    startDate.set(Calendar.MILLISECOND, currentCalendar.get(Calendar.MILLISECOND))

                    endDate.set(Calendar.HOUR_OF_DAY, currentCalendar.get(Calendar.HOUR_OF_DAY))
                    endDate.set(Calendar.MINUTE, currentCalendar.get(Calendar.MINUTE))
                    endDate.set(Calendar.SECOND, currentCalendar.get(Calendar.SECOND))
                    endDate.set(Calendar.MILLISECOND, currentCalendar.get(Calendar.MILLISECOND))

                    isValid = (startDate.timeInMillis..endDate.timeInMillis).contains(currentCalendar.timeInMillis)
                }

                //check for days
                if (isValid && data?.days?.isNotEmpty() == true) {
                    // days is compared with Calendar.DAY_OF_WEEK, which runs from Sunday = 1 to
                    // Saturday = 7.
                    isValid =
                        data.days!!.contains(currentCalendar.get(Calendar.DAY_OF_WEEK))
                }

                //check for hours
                if (isValid && data?.activeHour?.startHour != null && data.activeHour!!.endHour != null) {
                    // Times become minutes since midnight, with both ends inclusive: 08:30 to
                    // 17:00 gives 510..1020, and 12:15 is 735, inside the window.
                    val currentDate = currentCalendar.get(Calendar.HOUR_OF_DAY) * 60 + currentCalendar.get(Calendar.MINUTE)
                    val startHours = data.activeHour!!.startHour!!.split(":".toRegex()).toTypedArray()
                    val endHours = data.activeHour!!.endHour!!.split(":".toRegex()).toTypedArray()
                    val startDate = startHours[0].toInt() * 60 + startHours[1].toInt()
                    val endDate = endHours[0].toInt() * 60 + endHours[1].toInt()
                    isValid = (startDate..endDate).contains(currentDate)
                }
                isValid
            } as ArrayList
        }
        return listDiscount
    }

    /**
     * Same filter for DiscountModel list.
     */
    fun getActiveDiscountModels(list: ArrayList<DiscountModel>): ArrayList<DiscountModel> {
        val pairList = ArrayList<ProductAndDiscount>()
        // Each model is wrapped with its id and the kind "discount". mapNotNull then unwraps the
        // survivors in their original order.
        list.forEach { data ->
            pairList.add(ProductAndDiscount(data.id, "discount", null, data, null))
        }

        return filterActiveDiscounts(pairList).mapNotNull { x -> x.discount } as ArrayList
    }
}
