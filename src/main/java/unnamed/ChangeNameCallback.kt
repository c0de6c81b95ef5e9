package unnamed

import com.afollestad.materialdialogs.MaterialDialog
import com.zenvolix.app.ui.main.MainActivity
import com.zenvolix.lib.FCore

/** The name dialog's answer: renames the current space, then the main screen shows the new name. */
class ChangeNameCallback(private val activity: MainActivity) : (MaterialDialog, CharSequence) -> Unit {
    override fun invoke(dialog: MaterialDialog, name: CharSequence) {
        FCore.get().setUserName(activity.userId, name.toString())
        activity.getViewModel().selectUser(activity.userId)
    }
}
