package app.analytics

import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.resultutil.i

object FirebaseAnalyticsHolder {
   @Volatile
   var instance: FirebaseAnalytics? = null
   val lock = Any()

   /**
    * Double-checked lazy init: the volatile read skips the lock once set, and the second null
    * check inside the lock stops two threads from both creating the instance.
    */
   fun getAnalytics(): FirebaseAnalytics {
      if (instance == null) {
         synchronized(lock) {
            if (instance == null) {
               val app: i = i.e()
               app.b()
               instance = FirebaseAnalytics.getInstance(app.a)
            }

            return instance!!
         }
      } else {
         return instance!!
      }
   }

}
