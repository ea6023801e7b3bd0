/*
 * Retrofit endpoints on the v5 mobile API for messenger attachments. A file is uploaded as
 * multipart and the call returns a task state. That task is then polled by id with getTaskState,
 * and the finished container is read with getContainerInfo. Every call sends the token in the
 * Access-Token header and returns an RxJava Single.
 */
package ru.jaltatec.teacherjournal.core.network

import io.reactivex.Single
import okhttp3.MultipartBody
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import ru.jaltatec.teacherjournal.core.network.response.ContainerInfoResponse
import ru.jaltatec.teacherjournal.core.network.response.TaskStateResponse

interface AttachmentsApi {


    /** Загрузка вложения в мессенджере
     *
     */
    @POST("/mobile/$apiVersion/container/file")
    @Multipart
    fun uploadMessengerAttachment(
        @Header("Access-Token") token: String,
        @Query("userId") userId: Long?,
        @Part file: MultipartBody.Part?
    ): Single<TaskStateResponse>


    /** Получение состояния задачи
     *
     * @param taskId id задачи на загрузку/генерацию вложения
     */
    @GET("/mobile/$apiVersion/tasks/{taskId}/state")
    fun getTaskState(
        @Header("Access-Token") token: String,
        @Path("taskId") taskId: String,
    ): Single<TaskStateResponse>


    /** Получение информации о файле по id контейнера
     *
     */
    @GET("/mobile/$apiVersion/containers/{containerId}")
    fun getContainerInfo(
        @Header("Access-Token") token: String,
        @Path("containerId") containerId: String,
    ): Single<ContainerInfoResponse>

    companion object {
        // Compile-time constant put into every path here, so all of these calls target v5, while
        // PostAttachmentsApi uses v6.
        private const val apiVersion = "v5"
    }
}
