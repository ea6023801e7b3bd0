/*
 * OkHttp interceptor that reads each response body once and checks successful responses for an
 * error flag in the JSON body. It then returns a copy of the response with the same body text.
 * Every exception raised in the chain, including the app-level error found in the body, is
 * rethrown as a plain Throwable whose message is meant for the user.
 */
package ru.jaltatec.teacherjournal.core.network

import android.content.Context
import com.google.gson.Gson
import java.io.IOException
import java.net.ConnectException
import java.net.UnknownHostException
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.network.response.BaseResponse

class ErrorInterceptor constructor(
    private val applicationContext: Context,
    private val gsonBuilder: Gson
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            val response: Response = chain.proceed(chain.request())
            // string() reads the body and uses it up, so the response is rebuilt below with the
            // same text and content type; a missing body becomes an empty string.
            val responseBodyString = response.body?.string()

            // An HTTP 2xx reply can still report a failure in the BaseResponse fields; non-2xx
            // replies pass through unchanged.
            if (response.isSuccessful) checkBaseResponseSuccess(responseBodyString)

            return response.newBuilder()
                .body((responseBodyString ?: "").toResponseBody(response.body?.contentType()))
                .build()

        } catch (throwable: Exception) {
            // Also catches the IOException from checkBaseResponseSuccess, so its description
            // becomes the message of the thrown Throwable.
            throw handleOtherException(throwable)
        }
    }

    private fun checkBaseResponseSuccess(bodyString: String?) {
        val response = bodyString?.run { gsonBuilder.fromJson(this, BaseResponse::class.java) }
        if (response?.hasError() == true) {
            // Uses the server's description when present and falls back to the error code.
            val description = response.description ?: response.errorCode
            throw IOException(description)
        }
    }

    /**
     * Connection refusals and unknown hosts both map to the check-connection string, other
     * IOExceptions keep their own message, and anything else gets an "Unknown Error" prefix.
     */
    private fun handleOtherException(throwable: Throwable) =
        Throwable(
            when (throwable) {
                is ConnectException -> applicationContext.getString(R.string.network_error_check_connection)
                is UnknownHostException -> applicationContext.getString(R.string.network_error_check_connection)
                is IOException -> throwable.localizedMessage
                else -> "Unknown Error: ${throwable.localizedMessage}"
            }
        )
}
