package app.dashboard.handlers

import android.view.GestureDetector
import android.view.MotionEvent

// Single tap selalu dianggap tertangani, sehingga GestureDetector.onTouchEvent() mengembalikan true
class TapConsumeGestureListener : GestureDetector.SimpleOnGestureListener() {
   /**
    * Returning true here makes onTouchEvent report only completed single taps, which gates
    * navigation in NavigationTouchListener.
    */
   override fun onSingleTapUp(e: MotionEvent): Boolean = true
}
