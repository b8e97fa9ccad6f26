/*
 * Lazily creates one shared FirebaseAnalytics instance from the default FirebaseApp's context,
 * using double-checked locking so concurrent first callers create it only once.
 */
package app.analytics

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.FirebaseApp

object FirebaseAnalyticsHolder {
   @Volatile
   var instance: FirebaseAnalytics? = null
   val lock = Any()

   fun getAnalytics(): FirebaseAnalytics {
      if (instance == null) {
         synchronized(lock) {
            // This is checked again under the lock because another thread may have set the
            // instance between the unlocked check and entering the block.
            if (instance == null) {
               val app: FirebaseApp = FirebaseApp.getInstance()
               instance = FirebaseAnalytics.getInstance(app.applicationContext)
            }

            return instance!!
         }
      } else {
         return instance!!
      }
   }

}
