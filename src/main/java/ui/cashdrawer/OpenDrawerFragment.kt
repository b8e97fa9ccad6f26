/*
 * Chooses what the open-drawer screen shows from the user's role and whether a drawer already
 * exists. Cashier and Owner get the input, content and hint views, with a click handler on the
 * content view, only when the "cashdrawer" argument is missing or has a null id. Every other role
 * sees only the message view. Views this code does not touch keep the visibility set in the
 * layout.
 */
package ui.cashdrawer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import app.cashdrawer.CashdrawerViewModel
import di.AppContainer
import app.listeners.ClickHandler
import app.ui.binding.FragmentOpenDrawerBinding as DialogBinding
import com.pos.goe.data.model.base.CashdrawerModel

class OpenDrawerFragment : BaseFragment() {

    /**
     * Reads the argument once, on first use. It is null when the fragment has no arguments or no
     * "cashdrawer" entry.
     */
    private val currentDrawer: Lazy<CashdrawerModel?> = lazy {
        arguments?.getParcelable<CashdrawerModel>("cashdrawer")
    }
    /**
     * Scoped to this fragment, with the app container passed to ViewModelProvider as its factory.
     */
    lateinit var viewModel: CashdrawerViewModel
    lateinit var binding: DialogBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): View {
        binding = DialogBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View) {
        val appContainer = AppContainer.from(requireContext())
        viewModel = ViewModelProvider(
            this,
            appContainer
        )[CashdrawerViewModel::class.java]

        binding.apply {
            val firebaseUser = session().currentUser()
            when(firebaseUser.role) {
                "Cashier", "Owner" -> {
                    val cashdrawerModel = currentDrawer.value
                    // no drawer open yet: show the form to open one
                    if (cashdrawerModel?.id == null) {
                        inputLayout.visibility = View.VISIBLE
                        contentView.visibility = View.VISIBLE
                        hintView.visibility = View.VISIBLE
                        contentView.setOnClickListener(
                            ClickHandler(this@OpenDrawerFragment, 8)
                        )
                    }
                }
                else -> {
                   messageView.visibility = View.VISIBLE
                }
            }
        }
    }
}
