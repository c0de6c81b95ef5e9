package unnamed

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.ViewCompat
import com.zenvolix.app.ui.info.AppInfoActivity
import com.zenvolix.lib.FCore
import com.zenvolix.lib.common.location.FLocation
import space.dualmeta32.R

/**
 * The settings the engine reads for this app in its space: system interaction and the secure keyboard
 * (switches, stored at once), the task-name prefix and the fake location (stored by Save).
 */
class FeatureSettingFragment : BaseFragment(R.layout.fragment_feature_setting) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val app = (requireActivity() as AppInfoActivity).appBean
        val core = FCore.get()
        val locations = LocationService.LocationServiceHelper.get()
        ViewCompat.requireViewById<SwitchCompat>(view, R.id.systemInteraction).apply {
            isChecked = core.allowSystemInteraction(app.userId, app.packageName, null)
            setOnCheckedChangeListener { _, on -> core.setAllowSystemInteraction(app.userId, app.packageName, on) }
        }
        ViewCompat.requireViewById<SwitchCompat>(view, R.id.securityKeyboard).apply {
            isChecked = core.allowSecurityKeyboard(app.userId, app.packageName)
            setOnCheckedChangeListener { _, on -> core.setAllowSecurityKeyboard(app.userId, app.packageName, on) }
        }
        val prefix = ViewCompat.requireViewById<EditText>(view, R.id.taskPrefix)
        prefix.setText(core.getSpaceTaskDescriptionPrefix(app.userId, app.packageName, null))
        val fakeLocation = ViewCompat.requireViewById<SwitchCompat>(view, R.id.fakeLocation)
        val latitude = ViewCompat.requireViewById<EditText>(view, R.id.latitude)
        val longitude = ViewCompat.requireViewById<EditText>(view, R.id.longitude)
        fakeLocation.isChecked = locations.isLocationAllowed(app.userId, app.packageName)
        locations.getLocation(app.userId, app.packageName)?.let {
            latitude.setText(it.latitude.toString())
            longitude.setText(it.longitude.toString())
        }
        ViewCompat.requireViewById<View>(view, R.id.save).setOnClickListener {
            core.setSpaceTaskDescriptionPrefix(app.userId, app.packageName, prefix.text.toString().ifEmpty { null })
            val lat = latitude.text.toString().toDoubleOrNull()
            val lng = longitude.text.toString().toDoubleOrNull()
            val location = if (fakeLocation.isChecked && lat != null && lng != null) FLocation(lat, lng) else null
            locations.setLocation(app.userId, app.packageName, location)
            Toast.makeText(requireContext(), R.string.done, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onResume() {
        super.onResume()
        hostActivity.setToolbarTitle(R.string.feature_setting)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) hostActivity.setToolbarTitle(R.string.feature_setting)
    }
}
