package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicBoolean

/** The app's backend: its base URL is the "server_url" setting; configuration, update check, login and register. */
object AppRepository {
    /** Set while an upload of the crash logs runs (LogcatUploadJob clears it). */
    val uploading = AtomicBoolean(false)

    /** The signed-in account, null while nobody signed in. */
    val account = MutableLiveData<String?>()

    /**
     * Runs on the IO dispatcher. Any failure (an empty server_url, a bad URL, an I/O error, a body
     * that is not JSON) becomes code -1 with an empty object, so callers never see an exception.
     */
    suspend fun request(path: String, body: ByteArray? = null, type: String = "application/json"): ApiResult =
        withContext(Dispatchers.IO) {
            try {
                val base = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)
                    .getString("server_url", "")!!.trimEnd('/')
                val conn = URL(base + path).openConnection() as HttpURLConnection
                try {
                    conn.connectTimeout = 5000
                    conn.readTimeout = 15000
                    // Without a body the request stays a GET.
                    if (body != null) {
                        conn.requestMethod = "POST"
                        conn.doOutput = true
                        conn.setRequestProperty("Content-Type", type)
                        conn.outputStream.use { it.write(body) }
                    }
                    val code = conn.responseCode
                    // From code 400 on, the body is in the error stream. That stream can be null,
                    // which gives an empty text.
                    val text = (if (code < 400) conn.inputStream else conn.errorStream)
                        ?.use { it.readBytes().decodeToString() }.orEmpty()
                    // A blank body gives an empty object rather than a parse failure.
                    ApiResult(code, if (text.isBlank()) JSONObject() else JSONObject(text))
                } finally {
                    conn.disconnect()
                }
            } catch (e: Exception) {
                ApiResult(-1, JSONObject())
            }
        }

    /** Loads the configuration and keeps it in AppConfigHolder; null when the server gave none. */
    suspend fun loadConfig(): AppConfig? {
        val result = request("/config")
        if (!result.success()) return null
        // Missing keys give "" and 0.
        val config = AppConfig(result.json.optString("indexUrl"), result.json.optInt("disableAutoUploadLog"))
        AppConfigHolder.config.set(config)
        return config
    }

    suspend fun login(account: String, password: String) = request("/login", form(account, password))

    suspend fun register(account: String, password: String) = request("/register", form(account, password))

    private fun form(account: String, password: String) =
        JSONObject().put("account", account).put("password", password).toString().toByteArray()
}
