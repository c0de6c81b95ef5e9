package unnamed

/** The engine's system side: started by FSystemProvider's onCreate, it registers the engine's services. */
class SystemServer private constructor() {
    private var started = false

    @Synchronized
    fun start() {
        if (started) return
        started = true
        ServiceRegistry.services["activity_manager"] = AmsHolder.get()
        ServiceRegistry.services["data_manager"] = AppDataManager()
    }

    companion object {
        @JvmField
        val server = SystemServer()
    }
}
