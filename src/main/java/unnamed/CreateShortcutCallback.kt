package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.afollestad.materialdialogs.MaterialDialog

/** Pins a launcher shortcut, with the typed name and the app's icon, that opens [info]'s app in its space by [intent]. */
class CreateShortcutCallback(
    private val context: Context,
    private val info: AppInfoData,
    private val intent: Intent
) : (MaterialDialog, CharSequence) -> Unit {
    override fun invoke(dialog: MaterialDialog, name: CharSequence) {
        val builder = ShortcutInfoCompat.Builder(context, info.packageName + info.userId)
            .setShortLabel(name).setIntent(intent)
        info.icon?.let {
            val bitmap = Bitmap.createBitmap(
                it.intrinsicWidth.coerceAtLeast(1), it.intrinsicHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888
            )
            it.setBounds(0, 0, bitmap.width, bitmap.height)
            it.draw(Canvas(bitmap))
            builder.setIcon(IconCompat.createWithBitmap(bitmap))
        }
        ShortcutManagerCompat.requestPinShortcut(context, builder.build(), null)
    }
}
