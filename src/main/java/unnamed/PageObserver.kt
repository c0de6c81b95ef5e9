package unnamed

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.zenvolix.app.ui.box.BoxAppFragment
import kotlinx.coroutines.launch

/** The shown space changed (or was reloaded, or a host package changed): its apps are listed again. */
class PageObserver(private val fragment: BoxAppFragment) : Observer<PageInfo> {
    init {
        PackageChangeReceiver.changed.observe(fragment.viewLifecycleOwner) { reload(fragment.currentPage) }
    }

    override fun onChanged(value: PageInfo) = reload(value.page)

    private fun reload(page: Int) {
        fragment.viewLifecycleOwner.lifecycleScope.launch { fragment.getAppsViewModel().loadApps(page, true) }
    }
}
