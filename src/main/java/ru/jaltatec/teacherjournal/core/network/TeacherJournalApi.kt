/*
 * Declares the app's HTTP endpoints as a Retrofit interface, so Retrofit builds each request from
 * the annotations and parameters below. Every call returns an RxJava Single or Completable, and
 * nothing goes over the network until that is subscribed. The login and ESIA methods take
 * credentials or a task wrapper in the body. Almost all other methods take the session token as an
 * "Access-Token" header argument, so callers must log in first and pass the token on each call.
 * Because every path starts with a slash, Retrofit resolves it against the host of the base URL
 * and drops any path the base URL holds.
 */
package ru.jaltatec.teacherjournal.core.network

import io.reactivex.Completable
import io.reactivex.Single

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

import ru.jaltatec.chat.data.responses.ChatContextResponse
import ru.jaltatec.chat.data.responses.ChatCredsResponse
import ru.jaltatec.chat.data.responses.ChatsResponse
import ru.jaltatec.chat.data.responses.ContactsResponse
import ru.jaltatec.chat.data.responses.JidsWrapper
import ru.jaltatec.esiaauthorizator.data.EsiaCredentials
import ru.jaltatec.esiaauthorizator.data.EsiaLoginResponse
import ru.jaltatec.esiaauthorizator.data.EsiaRegionsResponse
import ru.jaltatec.esiaauthorizator.data.LinkedUsersResponse
import ru.jaltatec.esiaauthorizator.data.TaskStatus
import ru.jaltatec.esiaauthorizator.data.wrappers.EsiaTaskWrapper
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.network.models.Credentials
import ru.jaltatec.teacherjournal.core.network.models.MarksWrapper
import ru.jaltatec.teacherjournal.core.network.models.PostIndicatorsWrapper
import ru.jaltatec.teacherjournal.core.network.models.SyncWorkResult
import ru.jaltatec.teacherjournal.core.network.models.SyncWorksResults
import ru.jaltatec.teacherjournal.core.network.models.wrappers.IdsWrapper
import ru.jaltatec.teacherjournal.core.network.models.wrappers.LessonsWrapper
import ru.jaltatec.teacherjournal.core.network.models.wrappers.PostRequestWrapper
import ru.jaltatec.teacherjournal.core.network.models.wrappers.WorksWrapper
import ru.jaltatec.teacherjournal.core.network.requests.LikesRequest
import ru.jaltatec.teacherjournal.core.network.response.BaseResponse
import ru.jaltatec.teacherjournal.core.network.response.ImportantResponse
import ru.jaltatec.teacherjournal.core.network.response.JournalMatrixResponse
import ru.jaltatec.teacherjournal.core.network.response.JournalsResponse
import ru.jaltatec.teacherjournal.core.network.response.LessonResponse
import ru.jaltatec.teacherjournal.core.network.response.LikesResponse
import ru.jaltatec.teacherjournal.core.network.response.LoginResponse
import ru.jaltatec.teacherjournal.core.network.response.MarksResponse
import ru.jaltatec.teacherjournal.core.network.response.PostCommentsResponse
import ru.jaltatec.teacherjournal.core.network.response.PostResponse
import ru.jaltatec.teacherjournal.core.network.response.PostsResponse
import ru.jaltatec.teacherjournal.core.network.response.PushSettingChangeResponse
import ru.jaltatec.teacherjournal.core.network.response.PushSettingsResponse
import ru.jaltatec.teacherjournal.core.network.response.ScheduleResponse
import ru.jaltatec.teacherjournal.core.network.response.SendMessageResponse
import ru.jaltatec.teacherjournal.core.network.response.SyncLessonsResponse
import ru.jaltatec.teacherjournal.core.network.response.SyncMarksResponse
import ru.jaltatec.teacherjournal.core.network.response.UploadResponse
import ru.jaltatec.teacherjournal.core.network.response.UserContextResponse

/**
 * Parameters left at their Kotlin defaults are still sent: a token default puts an empty
 * "Access-Token" header on the request, and an id default of 0L puts the number 0 into the URL
 * path.
 */
interface TeacherJournalApi {

    /**
     * Needs no token; the LoginResponse it returns is where the session credentials come from, and
     * the explicit Accept header asks the server for JSON.
     */
    @POST("/v1/authorizations/bycredentials")
    @Headers("Accept: application/json")
    fun login(@Body credential: Credentials): Single<LoginResponse>

    /**
     * Like login, it runs before a token exists, so the request carries the ESIA credentials in
     * the body and sends no Access-Token header.
     */
    @POST("/authorizations/esia/v2")
    fun authorizationEsiaInfo(@Body esiaCredentials: EsiaCredentials): Single<EsiaLoginResponse>

    @POST("/authorizations/esia/v2/users/linked")
    fun getLinkedUsers(@Body taskWrapper: EsiaTaskWrapper): Single<LinkedUsersResponse>

    /**
     * The task id goes out as the taskId query parameter; it is a String, so it is sent exactly as
     * given.
     */
    @GET("/task/status")
    fun getTaskStaus(@Query("taskId") taskId: String): Single<TaskStatus>

    @GET("/authorizations/esia/v2/regions")
    fun getAvailableEsiaRegions(): Single<EsiaRegionsResponse>

    /**
     * Retrofit keeps overloads apart by their full signature, so this five-argument version and
     * the four-argument one below can share a name while calling different URLs.
     */
    @GET("/mobile/teacher/v2/users/{userId}/groups/{groupId}/periods/{periodId}/subjects/{subjectId}/journal/matrix")
    fun getJournalMatrix(
        @Header("Access-Token") token: String,
        @Path("userId") userId: Long,
        @Path("groupId") groupId: Long,
        @Path("periodId") periodId: Long,
        @Path("subjectId") subjectId: Long
    ): Single<JournalMatrixResponse>

    /**
     * Same as the overload above but with no subjects/{subjectId} segment in the path, so it asks
     * for the matrix of the whole group and period.
     */
    @GET("/mobile/teacher/v2/users/{userId}/groups/{groupId}/periods/{periodId}/journal/matrix")
    fun getJournalMatrix(
        @Header("Access-Token") token: String,
        @Path("userId") userId: Long,
        @Path("groupId") groupId: Long,
        @Path("periodId") periodId: Long
    ): Single<JournalMatrixResponse>

    /**
     * Mirrors the journal matrix overloads: with subjectId the grades are limited to one subject,
     * and the overload below leaves that segment out.
     */
    @GET("/mobile/teacher/v2/users/{userId}/groups/{groupId}/periods/{periodId}/subjects/{subjectId}/journal/grades")
    fun getMarks(
        @Header("Access-Token") token: String,
        @Path("userId") userId: Long,
        @Path("groupId") groupId: Long,
        @Path("periodId") periodId: Long,
        @Path("subjectId") subjectId: Long
    ): Single<MarksResponse>

    @GET("/mobile/teacher/v2/users/{userId}/groups/{groupId}/periods/{periodId}/journal/grades")
    fun getMarks(
        @Header("Access-Token") token: String,
        @Path("userId") userId: Long,
        @Path("groupId") groupId: Long,
        @Path("periodId") periodId: Long
    ): Single<MarksResponse>

    /**
     * The personId argument fills the {userId} segment, and the reply is turned straight into the
     * Work database entity rather than into a response wrapper.
     */
    @GET("/mobile/teacher/v2.0/users/{userId}/works/{workId}")
    fun getWork(
        @Header("Access-Token") token: String,
        @Path("userId") personId: Long,
        @Path("workId") workId: Long
    ): Single<Work>

    /**
     * Removing a like sends no body; only the String externalId in the path picks the target, and
     * a slash inside it is percent-encoded instead of splitting the path.
     */
    @POST("/mobile/teacher/v2/likes/{externalId}/remove")
    fun removeLike(
        @Header("Access-Token") token: String,
        @Path("externalId") externalId: String
    ): Single<LikesResponse>

    /**
     * Unlike removeLike, this call also sends a LikesRequest body with the like to store.
     */
    @POST("/mobile/teacher/v2/likes/{externalId}/set")
    fun setLike(
        @Header("Access-Token") token: String,
        @Path("externalId") externalId: String,
        @Body likesRequest: LikesRequest
    ): Single<LikesResponse>

    /**
     * Sends every work in the WorksWrapper in one request, and SyncWorksResults carries the
     * server's per-work outcome back.
     */
    @POST("/mobile/teacher/v2/users/{userId}/journal/works/sync")
    fun syncWorks(
        @Header("Access-Token") token: String = "",
        @Path("userId") userId: Long = 0L,
        @Body works: WorksWrapper
    ): Single<SyncWorksResults>

    /**
     * Batch upload of marks in the MarksWrapper body, built the same way as syncWorks.
     */
    @POST("/mobile/teacher/v2/users/{userId}/journal/grades/sync")
    fun syncMarks(
        @Header("Access-Token") token: String = "",
        @Path("userId") userId: Long = 0L,
        @Body marks: MarksWrapper
    ): Single<SyncMarksResponse>

    @GET("/mobile/teacher/v2/users/{userId}/schools/{schoolId}/important")
    fun getImportant(
        @Header("Access-Token") token: String,
        @Path("userId") userId: Long,
        @Path("schoolId") schoolId: Long
    ): Single<ImportantResponse>

    /**
     * Batch upload of lessons, following the pattern of the other sync calls.
     */
    @POST("/mobile/teacher/v2/users/{userId}/lessons/sync")
    fun syncLessons(
        @Header("Access-Token") token: String = "",
        @Path("userId") userId: Long = 0L,
        @Body lessons: LessonsWrapper
    ): Single<SyncLessonsResponse>

    @Multipart
    @POST(" /mobile/teacher/v2.0/users/{userId}/works/{workId}/file")
    fun uploadAttachment(
        @Header("Access-Token") token: String,
        @Path("userId") personId: Long,
        @Path("workId") workId: Long,
        @Part file: MultipartBody.Part
    ): Single<UploadResponse>

    /**
     * Deletes through POST with a /delete suffix rather than an HTTP DELETE. The fileId is a
     * String, while workId is a Long.
     */
    @POST("/mobile/teacher/v2.0/users/{userId}/works/{workId}/files/{fileId}/delete")
    fun deleteAttachment(
        @Header("Access-Token") token: String,
        @Path("userId") personId: Long,
        @Path("workId") workId: Long,
        @Path("fileId") fileId: String
    ): Single<BaseResponse>

    @POST(
        "/mobile/teacher/v2/clubs/{clubId}/unsubscribe"
    )
    /**
     * Gives only the club id and no user id, so the server works out whose subscription to end
     * from the token.
     */
    fun clubUnsubscribe(
        @Header("Access-Token") token: String,
        @Path("clubId") clubId: Long
    ): Single<BaseResponse>

    @GET("/mobile/teacher/v2/users/{userId}/context")
    fun getUserContext(
        @Header("Access-Token") token: String = "",
        @Path("userId") userId: Long = 0L
    ): Single<UserContextResponse>

    @GET("/mobile/teacher/v2/users/{userId}/schools/{schoolId}/groups")
    fun getJournals(
        @Header("Access-Token") token: String = "",
        @Path("userId") userId: Long = 0L,
        @Path("schoolId") schoolId: Long = 0L
    ): Single<JournalsResponse>

    /**
     * startDate and endDate are sent as whole-number query parameters; if either is left at its
     * default, the query holds 0 for it.
     */
    @GET("/mobile/teacher/v2/users/{userId}/schools/{schoolId}/schedule")
    fun getSchedule(
        @Header("Access-Token") token: String = "",
        @Path("userId") userId: Long = 0L,
        @Path("schoolId") schoolId: Long = 0L,
        @Query("startDate") startDate: Long = 0L,
        @Query("endDate") endDate: Long = 0L
    ): Single<ScheduleResponse>

    @GET("/mobile/teacher/v2/users/{userId}/lesson/{lessonId}")
    fun getLesson(
        @Header("Access-Token") token: String = "",
        @Path("userId") userId: Long = 0L,
        @Path("lessonId") lessonId: Long = 0L
    ): Single<LessonResponse>


    @POST("/mobile/teacher/v2/users/{userId}/journal/work")
    @FormUrlEncoded
    fun createWork(
        @Header("Access-Token") token: String = "",
        @Path("userId") userId: Long = 0L,
        @Field("groupId") groupId: Long,
        @Field("periodId") periodId: Long,
        @Field("subjectId") subjectId: Long,
        @Field("workTypeId") workTypeId: Long,
        @Field("text") text: String,
        @Field("isVisibleInJournal") isVisibleInJournal: Boolean,
        @Field("lessonId") lessonId: Long,
        @Field("markType") markType: String,
        @Field("schoolId") schoolId: Long
    ): Single<SyncWorkResult>

    @POST("/mobile/teacher/v2/chat/credentials")
    fun getChatCredentials(
        @Header("Access-Token") token: String
    ): Single<ChatCredsResponse>


    /**
     * Returns Completable, so the reply body is thrown away; it completes on a 2xx status and
     * signals an error on any other. The jid fills {chat} and is percent-encoded.
     */
    @POST("/mobile/teacher/v2/chat/{chat}/join")
    fun joinGroupChat(
        @Header("Access-Token") token: String,
        @Path("chat") jid: String
    ): Completable

    /**
     * Counterpart of joinGroupChat with the same Completable behaviour, posted to the leave path
     * instead.
     */
    @POST("/mobile/teacher/v2/chat/{chat}/leave")
    fun leaveGroupChat(
        @Header("Access-Token") token: String,
        @Path("chat") jid: String
    ): Completable


    @GET("/mobile/teacher/v2/chat/closecontacts")
    fun getChatCloseContacts(
        @Header("Access-Token") token: String
    ): Single<ContactsResponse>

    /**
     * fromJid may be null, and Retrofit then leaves the fromJid query parameter out of the URL
     * entirely.
     */
    @GET("/mobile/teacher/v2/chat/contactlist")
    fun getChatContacts(
        @Header("Access-Token") token: String,
        @Query("fromJid") fromJid: String?
    ): Single<ContactsResponse>

    @GET("/mobile/teacher/v2/chat/context")
    fun getChatContext(
        @Header("Access-Token") token: String
    ): Single<ChatContextResponse>

    /**
     * Sends the jids in a POST body and gets chat details back for them; it answers with
     * ChatsResponse although the path is named for contacts.
     */
    @POST("/mobile/teacher/v2/chat/contacts/enrich")
    fun getChats(
        @Header("Access-Token") token: String,
        @Body jidsWrapper: JidsWrapper
    ): Single<ChatsResponse>

    /**
     * POST is used so the ids can go in an IdsWrapper body, and the reply is parsed as the same
     * ScheduleResponse type that getSchedule returns.
     */
    @POST("/mobile/teacher/v2/users/{userId}/schools/{schoolId}/lessons")
    fun getLessonsWithDependencies(
        @Header("Access-Token") token: String = "",
        @Path("userId") userId: Long = 0L,
        @Path("schoolId") schoolId: Long = 0L,
        @Body idsWrapper: IdsWrapper

    ): Single<ScheduleResponse>

    /**
     * The filter goes in a PostRequestWrapper body, which is why a read of posts is sent as POST.
     */
    @POST("/mobile/teacher/v2/users/{userId}/schools/{schoolId}/filteredPosts")
    fun getPosts(
        @Header("Access-Token") token: String = "",
        @Path("userId") userId: Long = 0L,
        @Path("schoolId") schoolId: Long = 0L,
        @Body posts: PostRequestWrapper
    ): Single<PostsResponse>

    /**
     * The groupId argument fills the {topicEventKey} segment. If containerId is null, Retrofit
     * leaves that form field out.
     */
    @FormUrlEncoded
    @POST("/mobile/teacher/v2/users/{userId}/topic/{topicEventKey}/post")
    fun createPost(
        @Header("Access-Token") token: String = "",
        @Path("userId") userId: Long = 0L,
        @Path("topicEventKey") groupId: String = "",
        @Field("text") text: String,
        @Field("containerId") containerId: String?
    ): Single<PostResponse>

    /**
     * Only token has a default here, so callers must give userId, topicEventKey and postId,
     * usually as named arguments.
     */
    @POST("/mobile/teacher/v2/users/{userId}/topic/{topicEventKey}/posts/{postId}")
    fun publishPost(
        @Header("Access-Token") token: String = "",
        @Path("userId") userId: Long,
        @Path("topicEventKey") topicEventKey: String,
        @Path("postId") postId: Long
    ): Single<PostResponse>


    /**
     * The locale text becomes the {culture} segment, percent-encoded like any other path value.
     */
    @POST("/mobile/teacher/v2/users/{userId}/cultures/{culture}")
    fun changeLanguage(
        @Header("Access-Token") token: String,
        @Path("userId") userId: Long,
        @Path("culture") locale: String
    ): Single<BaseResponse>

    /**
     * In this thread call, fromCommentId is a non-null String and is always sent, unlike the Long?
     * in getCommentCommentsList below.
     */
    @GET("/mobile/teacher/v2/users/{userId}/thread/{event_key}")
    fun getPostCommentsList(
        @Header("Access-Token") token: String,
        @Path("userId") userId: Long,
        @Path("event_key") eventKey: String,
        @Query("fromCommentId") fromCommentId: String,
        @Query("limit") limit: Int
    ): Single<PostCommentsResponse>

    /**
     * parentCommentId fills the {commentId} segment. Retrofit leaves out a query parameter whose
     * value is null, so a null fromCommentId drops fromCommentId from the URL.
     */
    @GET("/mobile/teacher/v2/users/{userId}/thread/{event_key}/comment/{commentId}")
    fun getCommentCommentsList(
        @Header("Access-Token") token: String,
        @Path("userId") userId: Long,
        @Path("event_key") eventKey: String,
        @Path("commentId") parentCommentId: Long?,
        @Query("fromCommentId") fromCommentId: Long?,
        @Query("limit") limit: Int
    ): Single<PostCommentsResponse>

    /**
     * The fixed Content-Type header sets the media type for the PostIndicatorsWrapper body sent
     * with it.
     */
    @Headers("Content-Type: application/json")
    @POST("/mobile/teacher/v2/users/{userId}/notifications/read ")
    fun readPost(
        @Header("Access-Token") token: String,
        @Path("userId") userId: Long,
        @Body ids: PostIndicatorsWrapper
    ): Single<BaseResponse>

    /**
     * Sends only the token and no device token, so the server has to find the registration to
     * remove from the session.
     */
    @POST("/mobile/teacher/v2/google/pushNotifications/unregistration")
    fun unregisterPushToken(
        @Header("Access-Token") token: String
    ): Single<BaseResponse>

    @GET("/mobile/teacher/v2/users/{userId}/pushNotifications/settings")
    fun getPushSettings(
        @Header("Access-Token") token: String,
        @Path("userId") userId: Long
    ): Single<PushSettingsResponse>

    /**
     * Changes one push type per call; isEnabled is sent as the form text true or false.
     */
    @FormUrlEncoded
    @POST("/mobile/teacher/v2/users/{userId}/pushNotifications/settings")
    fun setPushSetting(
        @Header("Access-Token") token: String,
        @Path("userId") userId: Long,
        @Field("pushType") pushType: String,
        @Field("isEnabled") isEnabled: Boolean
    ): Single<PushSettingChangeResponse>

    /**
     * Returns Completable, so only the HTTP status counts: a 2xx completes, and any other status
     * ends in an error.
     */
    @FormUrlEncoded
    @POST("/mobile/teacher/v2/google/pushNotifications/registration")
    fun sendDeviceToken(
        @Header("Access-Token") token: String,
        @Field("deviceToken") deviceToken: String
    ): Completable

    /**
     * The person id goes in the path, and the device token goes as a form field like in
     * sendDeviceToken.
     */
    @FormUrlEncoded
    @POST("/mobile/teacher/v2/persons/{personId}/push")
    fun sendTestNotification(
        @Header("Access-Token") token: String,
        @Path("personId") personId: Long,
        @Field("deviceToken") deviceToken: String
    ): Single<BaseResponse>

    /**
     * If parentCommentId is left out, the form carries the four-letter text "null". If a Kotlin
     * null is passed instead, Retrofit drops the parentCommentId field.
     */
    @FormUrlEncoded
    @POST("/mobile/teacher/v2/users/{userId}/thread/{event_key}/comments/create")
    fun sendMessage(
        @Header("Access-Token") token: String,
        @Field("text") message: String,
        @Path("event_key") eventKey: String,
        @Path("userId") userId: Long,
        @Field("parentCommentId") parentCommentId: String? = "null",
        @Field("eventSign") eventSign: String,
        @Field("eventUrl") eventUrl: String
    ): Single<SendMessageResponse>

    /**
     * Holds values that do not depend on any request, reachable without a Retrofit instance.
     */
    companion object {
        // As a const, it is inlined at compile time into every place that reads it.
        const val apiVersion = "v2"
        // Each read runs the getter again, but it always returns the same comma-separated list of
        // four names.
        val scope: String
            get() {
                return "CommonInfo,FriendsAndRelatives,EducationalInfo,ContactInfo"
            }
    }
}
