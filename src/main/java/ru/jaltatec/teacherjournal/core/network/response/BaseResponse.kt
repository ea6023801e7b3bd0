/*
 * Base response whose hasError method decides from the string type field whether a reply counts as
 * a failure.
 */
package ru.jaltatec.teacherjournal.core.network.response

open class BaseResponse(
    val type: String? = null,
    val description: String? = null,
    val errorCode: String? = null
) {

    enum class Type {
        Error,
        Success,
        authorizationFailed,
        unfinishedRegistration
    }

    /**
     * True only for Error, authorizationFailed or unfinishedRegistration, matched
     * case-sensitively; Success or a null type gives false.
     */
    fun hasError(): Boolean {
        return (type == "Error" || type == "authorizationFailed") or (type == "authorizationFailed") or (type == "unfinishedRegistration")
    }
}
