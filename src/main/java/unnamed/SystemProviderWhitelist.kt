package unnamed

/** Authorities of system providers that virtual apps reach on the real system. */
object SystemProviderWhitelist {
    val whitelist = setOf(
        "settings", "media", "telephony", "sms", "mms", "mms-sms", "call_log", "contacts", "icc",
        "user_dictionary", "downloads", "browser", "com.google.android.gsf.gservices", "com.google.settings"
    )
}
