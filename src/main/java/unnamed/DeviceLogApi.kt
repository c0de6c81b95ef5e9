package unnamed

import java.io.File

/** The backend's crash log upload. */
object DeviceLogApi {
    suspend fun upload(zip: File) = AppRepository.request("/log", zip.readBytes(), "application/zip")
}
