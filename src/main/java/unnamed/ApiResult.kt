package unnamed

import org.json.JSONObject

/** A backend answer: the HTTP status (-1 when the server could not be reached) and its JSON body. */
class ApiResult(val code: Int, val json: JSONObject) {
    fun success() = code == 200
}
