package unnamed

import android.content.pm.PackageManager
import com.zenvolix.lib.FCore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the list of components (activity, service, receiver or provider) or the process
 * names of the given [componentType] for the app [packageName] running in [userId].
 *
 * The components disabled for this user are marked as blocked (`disabled`). The result
 * is published into [ComponentViewModel.componentListState] once loading is finished;
 * when the [componentType] is not handled, an empty list is emitted.
 */
internal suspend fun ComponentViewModel.loadComponentListAction(
    userId: Int,
    packageName: String,
    componentType: Int
) {
    // An unknown componentType and a missing package both end as an empty list, never null.
    val items = withContext(Dispatchers.IO) {
        // componentType is a char code: 'p' processes, 's' services, 'a' activities,
        // 'b' receivers, 'c' providers
        when (componentType) {
            112 -> {
                // These flags must cover all four component arrays read below. An array that was
                // not requested stays null and adds no names.
                val info = FCore.get().getPackageInfo(packageName, 15, userId)
                // A set is used because many components share one process name.
                val set = HashSet<String>()
                info?.activities?.let { set += it.map { a -> a.processName } }
                info?.services?.let { set += it.map { s -> s.processName } }
                info?.receivers?.let { set += it.map { r -> r.processName } }
                info?.providers?.let { set += it.map { p -> p.processName } }
                // Process names are matched against the disabled set stored for this
                // componentType.
                val disabledNames = DisabledComponentStore.disabledComponents(packageName, userId, componentType)
                set.map { name -> ComponentItem(componentName = name, disabled = name in disabledNames) }
            }

            115 -> {
                val info = FCore.get().getPackageInfo(packageName, PackageManager.GET_SERVICES, userId)
                val disabledNames = DisabledComponentStore.disabledComponents(packageName, userId, componentType)
                // Missing package info yields null, which becomes an empty list after sorting.
                info?.services?.map {
                    ComponentItem(componentName = it.name, disabled = it.name in disabledNames)
                }
            }

            97 -> {
                val info = FCore.get().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES, userId)
                val disabledNames = DisabledComponentStore.disabledComponents(packageName, userId, componentType)
                info?.activities?.map {
                    ComponentItem(componentName = it.name, disabled = it.name in disabledNames)
                }
            }

            98 -> {
                val info = FCore.get().getPackageInfo(packageName, PackageManager.GET_RECEIVERS, userId)
                val disabledNames = DisabledComponentStore.disabledComponents(packageName, userId, componentType)
                info?.receivers?.map {
                    ComponentItem(componentName = it.name, disabled = it.name in disabledNames)
                }
            }

            99 -> {
                val info = FCore.get().getPackageInfo(packageName, PackageManager.GET_PROVIDERS, userId)
                val disabledNames = DisabledComponentStore.disabledComponents(packageName, userId, componentType)
                info?.providers?.map {
                    ComponentItem(componentName = it.name, disabled = it.name in disabledNames)
                }
            }

            else -> null
        }?.sortedWith(ComponentComparator()) ?: emptyList()
    }
    // This is set after the IO work returns, back on the caller's context.
    componentListState.value = Loaded(items)
}
