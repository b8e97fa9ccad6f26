/*
 * Shows the cash drawer passed in the "cashdrawer" argument: who opened it, when, and its starting
 * cash, and wires the end-drawer and close buttons. onCreateView inflates the binding that
 * onViewCreated then fills, so onCreateView must run first. The session supplies the user ids,
 * role and currency. When the drawer has a start time, the fragment observes live data combined
 * from the view model, both ids and that start time, and hands updates to a handler that also
 * holds the drawer.
 */
package ui.cashdrawer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import D7.ActionClickListener
import app.base.BaseFragment
import app.cashdrawer.CashdrawerViewModel
import di.AppContainer
import app.listeners.ClickHandler
import app.receipt2.PosHelper
import app.sync.CashdrawerHandler
import app.ui.binding.FragmentCurrentDrawerBinding as CurrentDrawerBinding
import com.pos.goe.data.model.base.CashdrawerModel
import app.itemupdate.FunctionObserver as LiveDataObserver
import app.util2.ValueHelpers
import java.text.SimpleDateFormat
import java.util.Locale

class CurrentDrawerFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; reading it before inflation throws, because it is lateinit.
     */
    lateinit var binding: CurrentDrawerBinding
    private lateinit var viewModel: CashdrawerViewModel
    /**
     * Read from the session in onViewCreated and used to format the starting cash.
     */
    lateinit var currency: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        binding = CurrentDrawerBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View) {
        val appContainer = AppContainer.from(requireContext())
        viewModel = ViewModelProvider(
            this,
            appContainer
        )[CashdrawerViewModel::class.java]

        val firebaseUser = session().currentUser()
        val ownerUid = firebaseUser.ownerUid.toString()
        val userId = firebaseUser.uid.toString()
        currency = session().currency

        // Null when the fragment has no arguments or no "cashdrawer" entry; the code below uses
        // safe calls so a null drawer still renders.
        val cashdrawer : CashdrawerModel? = arguments?.let {
            it.getParcelable<CashdrawerModel>("cashdrawer")
        }

        binding.apply {
            endDrawerButton.setOnClickListener(
                ActionClickListener(
                    2,
                    cashdrawer,
                    this@CurrentDrawerFragment
                )
            )
            closeButton.setOnClickListener(
                ClickHandler(this@CurrentDrawerFragment, 7)
            )
            // A Waiter sees neither button, although both listeners are still attached.
            if (firebaseUser.role == "Waiter") {
                closeButton.visibility = View.GONE
                endDrawerButton.visibility = View.GONE
            }
            userNameView.text = cashdrawer?.userName.toString()
            // Timestamp -> epoch milliseconds
            startDateView.text = cashdrawer?.startDrawer?.let {
                // Firestore Timestamp to milliseconds. For example, seconds 12 and nanoseconds
                // 345000000 give 12000 + 345 = 12345 ms.
                ValueHelpers.formatDate(
                    it.seconds * 1000 + (it.nanoseconds / 1000000),
                    SimpleDateFormat("E, dd MMM yy - HH:mm", Locale.getDefault())
                )
            }
            startingCashView.text = PosHelper.formatCurrency(currency, cashdrawer?.cashStarting)
        }

        // Observation starts only when both the drawer and its start time exist. Tying it to
        // viewLifecycleOwner stops updates when the view is destroyed.
        if (cashdrawer != null) {
            val startDrawer = cashdrawer.startDrawer
            if (startDrawer != null) {
                CashdrawerViewModel.combineLiveData(viewModel,
                    userId,
                    viewLifecycleOwner,
                    ownerUid,
                    startDrawer
                ).observe(viewLifecycleOwner,
                    LiveDataObserver(
                        8,
                        CashdrawerHandler(8 ,this, cashdrawer)
                    )
                )
            }
        }
    }
}
