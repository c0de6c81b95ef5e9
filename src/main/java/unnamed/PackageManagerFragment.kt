package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.zenvolix.app.ui.info.AppInfoActivity
import space.dualmeta32.R

/**
 * The app's processes, services, activities, receivers and providers in its space, one tab each;
 * a row's switch enables or disables that component (or process) for the space.
 */
class PackageManagerFragment : BaseFragment(R.layout.fragment_package_manager) {
    /**
     * Starts on the processes tab, matching the first tab added.
     */
    private var componentType = TYPES[0]

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val app = (requireActivity() as AppInfoActivity).appBean
        val viewModel = ViewModelProvider(this).get(ComponentViewModel::class.java)
        val adapter = ComponentAdapter { item, enabled ->
            viewModel.setDisabled(app.userId, app.packageName, componentType, item.componentName, !enabled)
        }
        ViewCompat.requireViewById<RecyclerView>(view, R.id.recyclerView).also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        val tabs = ViewCompat.requireViewById<TabLayout>(view, R.id.tabLayout)
        // Tabs are added in the order of TYPES, so a tab's position is its component kind.
        TITLES.forEach { tabs.addTab(tabs.newTab().setText(it)) }
        // The first tab is selected while it is added, before this listener exists, so its list is
        // loaded explicitly below.
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                componentType = TYPES[tab.position]
                viewModel.load(app.userId, app.packageName, componentType)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        viewModel.componentListState.observe(viewLifecycleOwner) {
            // Each post replaces the whole list.
            adapter.items = it.items
            adapter.notifyDataSetChanged()
        }
        viewModel.load(app.userId, app.packageName, componentType)
    }

    override fun onResume() {
        super.onResume()
        // The title is set again on resume and on being shown, because the toolbar belongs to the
        // host screen.
        hostActivity.setToolbarTitle(R.string.package_manger)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) hostActivity.setToolbarTitle(R.string.package_manger)
    }

    /** Rows of components: the switch is on while the component is enabled. */
    class ComponentAdapter(private val onToggle: (ComponentItem, Boolean) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items = emptyList<ComponentItem>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_switch, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            (holder.itemView as SwitchCompat).apply {
                text = item.componentName
                isChecked = !item.disabled
                // A click listener rather than a checked-change listener, so setting isChecked
                // while binding never writes. By click time, isChecked already holds the new
                // state.
                setOnClickListener { onToggle(item, isChecked) }
            }
        }

        override fun getItemCount() = items.size
    }

    companion object {
        /** The component kinds of the tabs, as LoadComponentListAction takes them. */
        val TYPES = intArrayOf('p'.code, 's'.code, 'a'.code, 'b'.code, 'c'.code)
        val TITLES = intArrayOf(
            R.string.tab_processes, R.string.tab_services, R.string.tab_activities,
            R.string.tab_receivers, R.string.tab_providers
        )
    }
}
