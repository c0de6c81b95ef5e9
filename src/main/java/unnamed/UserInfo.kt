package unnamed

/** A space (virtual user): its id and its name. */
data class UserInfo(val id: Int, val name: String)
