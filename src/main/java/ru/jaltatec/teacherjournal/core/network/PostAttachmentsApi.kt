/*
 * Retrofit endpoints on the v6 mobile API for attachments on posts. The first file creates a
 * container and uploads into it. Later files are added to that container by its id, and
 * deleteAttachment removes one file by id and returns the updated container info. Uploads return a
 * task state that is polled with getTaskState until the container can be read with
 * getContainerInfo. Every call sends the token in the Access-Token header.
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

interface PostAttachmentsApi {

    companion object {
        /**
         * Has the same name as the constant in AttachmentsApi but its own value, so these paths
         * use v6.
         */
        private const val apiVersion = "v6"
    }

    /** Добавить вложение в пост
     *
     * @param file часть мультипарта (файл)
     */
    @POST("/mobile/$apiVersion/containers/{containerId}/file")
    @Multipart
    fun addAttachment(
        @Header("Access-Token") token: String,
        @Path("containerId") containerId: String,
        @Query("userId") userId: Long?,
        @Part file: MultipartBody.Part
    ): Single<TaskStateResponse>

    /** Создать контейнер для поста
     *
     * @param file часть мультипарта (файл)
     */
    @POST("/mobile/$apiVersion/container/file")
    @Multipart
    fun createContainerAndUpload(
        @Header("Access-Token") token: String,
        @Query("userId") userId: Long?,
        @Part file: MultipartBody.Part
    ): Single<TaskStateResponse>

    /** Удалить вложение из поста
     *
     */
    @POST("/mobile/$apiVersion/containers/{containerId}/files/{fileId}/delete")
    fun deleteAttachment(
        @Header("Access-Token") token: String,
        @Path("containerId") containerId: String,
        @Path("fileId") fileId: String,
        @Query("userId") userId: Long?
    ): Single<ContainerInfoResponse>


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
}
