package unnamed

import androidx.activity.result.ActivityResultCallback
import com.zenvolix.app.ui.info.AppInfoPreferenceFragment

/** The document picked for an export: the app's data zip is written there; a cancelled pick writes nothing. */
class ExportResultCallback(private val fragment: AppInfoPreferenceFragment) :
    ActivityResultCallback<CreateZipDocumentContract.SaveZipBean> {
    override fun onActivityResult(result: CreateZipDocumentContract.SaveZipBean) {
        val uri = result.uri ?: return
        val model = fragment.getViewModel()
        model.dispatch { model.exportAppDataAction(result.userID, result.pkg, uri) }
    }
}
