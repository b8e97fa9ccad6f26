/*
 * Watches touches on the dashboard's navigation list and turns a single tap on a row into a
 * navigation change. onInterceptTouchEvent finds the child under the touch point and passes the
 * event to a GestureDetector. That detector reports true only when a single tap is released. The
 * tapped row's NavigationItem.theFragment code picks a new host fragment, which then replaces the
 * dashboard's fragment container. Code 9 opens a receipt-message dialog instead and leaves the
 * current fragment in place. The listener always returns false, so the RecyclerView keeps
 * receiving every event for its own scrolling.
 */
package app.dashboard.handlers

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.pos.goe.R
import app.adapter.BusinessProfileFragment
import app.customer2.AddCustomerFragment
import app.discount2.HomeFragment
import app.dashboard.DashboardFragment
import com.pos.goe.ui.reports.ReportsFragment as DispatchFragment
import app.orders.OrderListFragment
import app.owner.ui.DisplaySettingsFragment
import app.settings.SettingsFragment
import callbacks.NavigationItemCallback as ItemCallback
import com.google.android.material.textview.MaterialTextView
import com.pos.goe.data.model.NavigationItem
import com.pos.goe.ui.dashboard.DashboardActivity
import binding.CustomReceiptPreviewBinding
import app.util3.StringUtils
import app.ui.binding.ActivityDashboardBinding as ActivityBinding
import menu.MenuEightFragment
import app.contacts.ui.ContactPickerFragment as ServiceFragment
import app.ui.DelayedDismissRunnable
import app.login.FieldTextWatcher
import ui.listener.ActionClickListener
import ui.listener.DismissDialogListener

class NavigationTouchListener(
    context: Context,
    private val callback: ItemCallback?
): RecyclerView.OnItemTouchListener {
   /**
    * Created once and fed each event that lands on a row, so the detector can pair a tap's down
    * and up events.
    */
   private val gestureDetector = GestureDetector(context, TapConsumeGestureListener())

   override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
      val x = e.x
      val y = e.y
      // Cari child view yang berada di bawah titik sentuh
      var s: View? = null
      // Walks from the last child, which is drawn on top, down to the first, so overlapping rows
      // resolve to the front one.
      for (i in rv.childCount-1 downTo 0){
         s = rv.getChildAt(i)
         val vtx = s.translationX
         val vty = s.translationY
         // Translation is added to the bounds so that a moving row is hit where it is drawn. A row
         // with left 0, right 300 and translationX 20 covers x from 20 to 320, with both edges
         // included.
         if(x < s.left + vtx || x > s.right + vtx || y < s.top + vty || y > s.bottom + vty){
            s = null
         }else{
            break
         }
      }
      // Touches outside every row, or with no callback, are not passed to the detector.
      if(s != null && callback != null){
         val gd = gestureDetector.onTouchEvent(e)
         if(gd){
            // Is -1 if the view has no adapter position, and get(-1) then throws
            // IndexOutOfBoundsException.
            val rvPos = rv.getChildAdapterPosition(s)
            // callback.activity must be a DashboardActivity, or this cast throws.
            val act = callback.activity as DashboardActivity

            // The adapter position indexes the activity's navigationItems list, so that list must
            // be in the same order as the rows shown.
            val item = act.navigationItems.get(rvPos) as NavigationItem
            val n = item.theFragment
            // No else branch: codes 9 and any unlisted value leave hostFragment unchanged.
            when(n){
               0 -> act.hostFragment = HomeFragment()
               1 -> act.hostFragment = OrderListFragment()
               2 -> act.hostFragment = ServiceFragment()
               3 -> act.hostFragment = DashboardFragment()
               4 -> act.hostFragment = DispatchFragment()
               5 -> act.hostFragment = DisplaySettingsFragment()
               6 -> act.hostFragment = BusinessProfileFragment()
               7 -> act.hostFragment = SettingsFragment()
               8 -> act.hostFragment = MenuEightFragment()
               10 -> act.hostFragment = AddCustomerFragment()
            }
            // Item 9 membuka dialog, bukan fragment
            if(n == 9){
               // A new Dialog is built on each tap of item 9.
               val dialog = Dialog(act)
               val dbind = act.layoutInflater.inflate(2131558538, null, false)
               // Id view yang dicari terakhir, dipakai untuk pesan error jika view tidak ada
               var missingId = 2131361996
               // Five views are checked in nesting order, and the first one missing names the
               // exception thrown below.
               val btnBack: ImageButton? = ViewBindings.findChildViewById(dbind, 2131361996)
               if (btnBack != null) {
                  missingId = 2131362040
                  val btnActionContent: Button? = ViewBindings.findChildViewById(dbind, 2131362040)
                  if (btnActionContent != null) {
                     missingId = 2131362250
                     val customMsg: EditText? = ViewBindings.findChildViewById(dbind, 2131362250)
                     if (customMsg != null) {
                        missingId = 2131362519
                        val linearLayout5: LinearLayout? = ViewBindings.findChildViewById(dbind, 2131362519)
                        if (linearLayout5 != null) {
                           missingId = 2131363094
                           val textView: MaterialTextView? = ViewBindings.findChildViewById(dbind, 2131363094)
                           if (textView != null) {
                              // The one binding is shared by the text watcher and the action
                              // button's listener below.
                              val dbindR9 = CustomReceiptPreviewBinding(
                                 dbind as FrameLayout,
                                 btnBack,
                                 btnActionContent,
                                 customMsg,
                                 linearLayout5,
                                 textView
                              )
                              dialog.setContentView(dbind)
                              dialog.window?.let { StringUtils.styleWindow(0, it) }
                              dialog.show()

                              // The watcher is attached after the dialog is shown and receives the
                              // binding and the activity.
                              customMsg.addTextChangedListener(
                                 FieldTextWatcher(1, dbindR9, act)
                              )
                              // The link row is shown only when the app language is "in"; for any
                              // other language the row is hidden.
                              if (act.appPreferences().getLanguage() == "in"){
                                 linearLayout5.setVisibility(View.VISIBLE)
                                 val wa = SpannableString("WhatsApp kami klik ini")
                                 // The underline spans the whole text, from index 0 to its length.
                                 wa.setSpan(UnderlineSpan(), 0, wa.length, 0)
                                 textView.setText(wa)
                                 textView.setOnClickListener(
                                    DashboardMenuClickListener(
                                       act,
                                       1
                                    ))
                              }else{
                                 linearLayout5.setVisibility(View.GONE)
                              }
                              btnActionContent.setOnClickListener(
                                 ActionClickListener(
                                    dbindR9, act, dialog, 17
                                 ))
                              btnBack.setOnClickListener(DismissDialogListener(
                                 dialog, 16
                              ))
                              // Returning here skips the title, the view model update and the
                              // fragment transaction, so the current screen stays behind the
                              // dialog.
                              return false
                           }
                        }
                     }
                  }
               }
               // Reached only when one of the dialog's five views is missing.
               throw NullPointerException(
                  "Missing required view with ID: ".plus(dbind.resources.getResourceName(missingId))
               )
            }
            // Title, selected code, fragment swap and list selection are updated in this order for
            // every code except 9.
            act.setToolbarTitle(item.titleResourceId)
            // Setting the value directly works here because touch events arrive on the main
            // thread.
            act.viewModel.selectedFragment.value = n
            val transaction = act.supportFragmentManager.beginTransaction()
            // Replaces whatever is in the dashboard's fragment container with the fragment chosen
            // above.
            transaction.replace(R.id.host_fragment, act.hostFragment)
            // commit() runs the replace asynchronously on the main thread. It throws if the
            // activity has already saved its state.
            transaction.commit()
            act.selectNavigationItem(n)
            val binding = callback.binding as ActivityBinding
            // DelayedDismissRunnable runs 300 ms later on the main thread, with the activity
            // binding and 7.
            Handler(Looper.getMainLooper()).postDelayed(DelayedDismissRunnable(binding, 7), 300L)
         }
      }
      // Never intercepts, so the RecyclerView and its rows handle the gesture as usual.
      return false
   }

   /**
    * Left empty because this listener never intercepts, so no later events are routed here.
    */
   override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

   override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
