package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.RemoteInput
import android.os.Build
import android.os.Bundle
import android.app.Person
import androidx.core.app.NotificationCompat
import com.zenvolix.lib.FCore

/** Notification helpers of DaemonService's foreground notification (what NotificationCompat's builder does inside). */
object NotificationSupport {
    /** Creates the notification channel that DaemonService's builder names, before the notification is built. */
    fun beforeBuild() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val context = FCore.context
        context.getSystemService(NotificationManager::class.java)!!.createNotificationChannel(
            NotificationChannel("${context.packageName}.fv_core", context.applicationInfo.loadLabel(context.packageManager), NotificationManager.IMPORTANCE_LOW)
        )
    }
}

/** An action of DaemonService's notification. */
typealias NotificationAction = NotificationCompat.Action

/** A person of DaemonService's notification: name and URI. */
class NotificationPerson(val name: CharSequence?, val uri: String?) {
    fun toPerson(): Person = Person.Builder().setName(name).setUri(uri).build()
}

object PeopleUtils {
    /** The people as the legacy strings (their URI, else "name:" and the name), null for none. */
    fun toStrings(people: List<NotificationPerson>): List<String>? =
        people.map { it.uri ?: it.name?.let { n -> "name:$n" } ?: "" }.ifEmpty { null }

    /** Both lists without repeats, the first one's order first. */
    fun merge(first: List<String>?, second: List<String>?): List<String>? =
        if (first == null) second else if (second == null) first else LinkedHashSet(first + second).toList()
}

object ActionBundles {
    /** The remote inputs as the bundles the car extender stores. */
    fun toBundleArray(inputs: Array<RemoteInput>?): Array<Bundle>? = inputs?.map {
        Bundle().apply {
            putString("resultKey", it.resultKey)
            putCharSequence("label", it.label)
            putCharSequenceArray("choices", it.choices)
            putBoolean("allowFreeFormInput", it.allowFreeFormInput)
            putBundle("extras", it.extras)
        }
    }?.toTypedArray()
}
