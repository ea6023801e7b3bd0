/*
 * Builds the HTTP stack from NetworkModule's provide methods one by one and calls it against a
 * SchoolServer started for each test instance. The server's URL reaches the module through a
 * system property that is set before any client is built and cleared in stop, together with the
 * server. Tests log in through the remote login repository and pass the token on to the journal
 * and main repositories. The last test starts with an expired token, so its request has to go
 * through retryWhen and RetryManager.
 */
package ru.jaltatec.teacherjournal.core.di.modules

// Waits outside the test sources until NetworkModule joins the build with the Dagger graph
// ([dagger]); then it moves to src/test/java under this package.

import android.accounts.Account
import android.accounts.AccountManager
import com.google.firebase.FirebaseApp
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.database.entity.Mark
import ru.jaltatec.teacherjournal.core.database.entity.MarkValue
import ru.jaltatec.teacherjournal.core.network.RetryManager
import ru.jaltatec.teacherjournal.core.network.models.MarksWrapper
import ru.jaltatec.teacherjournal.core.network.response.BaseResponse
import stubs.school.SchoolServer

/** The app's clients as NetworkModule builds them, against the school server stand-in. */
@RunWith(RobolectricTestRunner::class)
class NetworkModuleTest {

    /**
     * JUnit makes a new instance per test method, so each test gets its own server and state.
     */
    private val server = SchoolServer.start()
    private val context = RuntimeEnvironment.getApplication()
    private val module = NetworkModule(context)
    private val teacher = server.teacher

    private val api = run {
        // The Crashlytics interceptor logs to the default app, which TeacherJournalApp starts.
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
        // Set before Retrofit is built so the api targets this server.
        System.setProperty(NetworkModule.BASE_URL_PROPERTY, server.baseUrl)
        val gson = module.provideGsonBuilder()
        val client = module.provideOkHttpClient(module.provideHostNameVerifier(), module.crashlyticsErrorsInterceptor(),
            module.provideErrorInterceptor(gson))
        module.provideApi(module.provideRetrofit(client, gson))
    }
    private val login = module.provideRemoteLoginRepository(api)

    @After
    fun stop() {
        System.clearProperty(NetworkModule.BASE_URL_PROPERTY)
        server.stop()
    }

    @Test
    fun loginGivesATokenForTheRightPasswordAndA401WithTheReasonForAWrongOne() {
        val ok = login.getUserToken(teacher.login!!, teacher.password!!).blockingGet()
        assertEquals(teacher.userId, ok.userId)
        assertTrue(!ok.accessToken.isNullOrEmpty())

        // test().errors().single() collects the one error without throwing; a wrong password must
        // stay the adapter's HttpException with code 401.
        val wrong = login.getUserToken(teacher.login!!, "wrong").test().errors().single()
        assertTrue(wrong is HttpException && wrong.code() == 401)
        // The error body is parsed with a Gson from the same builder; its description carries the
        // server's reason text.
        val body = (wrong as HttpException).response().errorBody()!!.string()
        val reason = module.provideGsonBuilder().create().fromJson(body, BaseResponse::class.java)
        assertEquals("Неверный логин или пароль", reason.description)
    }

    @Test
    fun aSyncedMarkComesBackInTheGroupsGrades() {
        val token = login.getUserToken(teacher.login!!, teacher.password!!).blockingGet().accessToken!!
        val state = server.state
        // A work the teacher may edit and that has a mark type, so a value can be taken from that
        // type's mark system; first throws if there is none.
        val work = state.works.values.first { state.canEdit(teacher, it.groupId, it.subjectId) && it.markType != null }
        val student = state.groups.getValue(work.groupId).students.first()
        val value = state.school.markSystems.first { it.type == work.markType }.marks!!.mapNotNull { it.value }.first()
        // The first argument, -1, must come back as result.localId with status Success; the time
        // is given in whole seconds.
        val mark = Mark(-1, work.id, student, System.currentTimeMillis() / 1000, "Mark", false, work.schoolId, work.lessonId)
            .apply { values = listOf(MarkValue(null, 1, null, value)) }
        val journal = module.provideRemoteJournalRepository(api)

        val result = journal.syncMarks(token, teacher.userId, MarksWrapper(listOf(mark), "ru-RU")).blockingGet().syncResults.single()
        assertEquals("Success" to -1L, result.status to result.localId)

        val grades = journal.getMarks(token, teacher.userId, work.groupId, work.periodId, work.subjectId).blockingGet().marks!!
        assertEquals(value, grades.single { it.workId == work.id && it.personId == student }.value)
    }

    @Test
    fun anExpiredTokenIsRenewedThroughTheAccountAndTheRequestRepeated() {
        val fresh = login.getUserToken(teacher.login!!, teacher.password!!).blockingGet()
        Storage.init(context)
        Storage.setLoginData(fresh, teacher.login!!)
        Storage.updateToken("expired")
        // The host's part: the account holds the token its authenticator would give.
        val accounts = AccountManager.get(context)
        val account = Account(teacher.login!!, "ru.teacherJournal.app")
        shadowOf(accounts).addAccount(account)
        accounts.setAuthToken(account, "full_access", fresh.accessToken)
        val retryManager = RetryManager(context, accounts)

        // fromCallable reads the token on each subscription, so when retryWhen resubscribes after
        // RetryManager's signal the request goes out with the token read anew, not the expired
        // one.
        val userContext = Single.fromCallable { Storage.getAccessToken() }
            .flatMap { module.provideRemoteMainRepository(api).requestUserContext(it, fresh.userId) }
            .retryWhen { errors -> errors.flatMap { retryManager.observeRetry(it) } }
            .blockingGet()

        assertEquals(teacher.userId, userContext.info?.userId)
        // Storage holds the fresh token afterwards, so the renewal was written back, not only used
        // for the repeated call.
        assertEquals(fresh.accessToken, Storage.getAccessToken())
    }
}
