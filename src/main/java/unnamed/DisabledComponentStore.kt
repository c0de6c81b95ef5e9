package unnamed

import com.zenvolix.data.BoxDatabase
import com.zenvolix.data.bean.db.RuleBean

/**
 * The components disabled per app and space on the package-manager screen, kept in the `rule` table
 * of BoxDatabase; the engine's ComponentBlacklist reads them. componentType is a char code:
 * 'p' process names, 'a' activities, 's' services, 'b' receivers, 'c' providers.
 */
object DisabledComponentStore {
    @JvmStatic
    fun disabledComponents(packageName: String, userId: Int, componentType: Int): Set<String> =
        BoxDatabase.instance.ruleDao().getComponents(packageName, userId, componentType).toHashSet()

    @JvmStatic
    fun setDisabled(packageName: String, userId: Int, componentType: Int, component: String, disabled: Boolean) {
        val dao = BoxDatabase.instance.ruleDao()
        dao.delete(packageName, userId, componentType, component)
        if (disabled) {
            dao.insert(RuleBean(packageName, userId, componentType, component))
        }
    }
}
