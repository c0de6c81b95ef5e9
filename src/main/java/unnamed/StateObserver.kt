package unnamed

import androidx.lifecycle.Observer
import com.zenvolix.app.ui.local.LocalAppActivity

/** Shows the list's load state on the StateView of LocalAppActivity. */
class StateObserver(private val activity: LocalAppActivity) : Observer<LoadState> {
    override fun onChanged(state: LoadState) {
        val stateView = activity.getBinding().stateView
        when (state) {
            LoadState.Loading -> stateView.showLoading()
            LoadState.Empty -> stateView.showEmpty()
            LoadState.Content -> stateView.showContent()
        }
    }
}
