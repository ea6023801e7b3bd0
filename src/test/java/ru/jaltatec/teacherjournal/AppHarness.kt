package ru.jaltatec.teacherjournal

import android.Manifest
import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.accounts.IAccountAuthenticator
import android.accounts.IAccountAuthenticatorResponse
import android.accounts.OperationCanceledException
import android.app.Activity
import android.app.Service
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAccountManager
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadow.api.Shadow
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.app.TeacherJournalApp
import ru.jaltatec.teacherjournal.core.di.GlobalDependencyHolder
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.core.di.modules.NetworkModule
import ru.jaltatec.teacherjournal.ui.login.view.LoginActivity
import ru.jaltatec.teacherjournal.ui.main.view.MainActivity
import stubs.chat.ChatServer
import stubs.school.Person
import stubs.school.SchoolServer
import java.io.File
import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit

/**
 * Shared harness of the job tests: the app as it runs, against the stand-in servers.
 *
 * - [StandIns]: starts the school REST stand-in (and the XMPP chat stand-in if wanted) on free ports once per test
 *   class, and points the app at them through `teacherjournal.api_baseurl` before the Application (and with it
 *   the Dagger graph and Retrofit) is created. Call it from `@BeforeClass`/`@AfterClass`.
 * - [AccountHost]: the host's part of the account authenticator, which Robolectric's AccountManager lacks. It is a
 *   shadow of AccountManager (registered for every test in `robolectric.properties`) whose `addAccount` does what
 *   the system does: finds the app's authenticator service by the manifest's intent filter and its
 *   `account-authenticator` XML, binds it, calls `addAccount` through its binder, starts the returned
 *   `KEY_INTENT` (LoginActivity) from the calling activity, and completes the future when LoginActivity answers
 *   the AccountAuthenticatorResponse. The rest of AccountManager is Robolectric's.
 * - [AppRule]: per test: resets the app's process-wide singletons (Storage's preferences, the cached screen
 *   components, the chat dispatcher/cache) so each test's Application starts clean, and sets up WorkManager
 *   for tests (synchronous executor).
 * - [App]: driving the app: [App.waitUntil] (idles the main looper, keeping Robolectric's clock in step with real
 *   time, while Schedulers.io() work runs, until a condition holds or the timeout fails the test), [App.settle],
 *   [App.launch] (the manifest's launcher activity), [App.nextActivity] (builds the activity the app started),
 *   [App.logIn] (types login/password into LoginActivity and taps the button), [App.mainScreen] (launcher ->
 *   MainActivity -> LoginActivity -> main screen with its tabs, all through the app's own code), [App.showTab],
 *   [App.screenshot].
 *
 * Use:
 * ```
 * @RunWith(RobolectricTestRunner::class)
 * class ScheduleTest {
 *     companion object {
 *         @JvmStatic @BeforeClass fun startStandIns() = StandIns.start(chat = false)
 *         @JvmStatic @AfterClass fun stopStandIns() = StandIns.stop()
 *     }
 *     @get:Rule val app = AppRule()
 *
 *     @Test fun showsTheDay() {
 *         val main = App.mainScreen()                    // logged in as StandIns.school.teacher
 *         val page = App.showTab(main, R.id.bottom_navigation_schedule)
 *         App.waitUntil("lessons shown") { ... }
 *     }
 * }
 * ```
 */
object StandIns {
    lateinit var school: SchoolServer
        private set
    var chat: ChatServer? = null
        private set

    fun start(chat: Boolean = true) {
        this.chat = if (chat) ChatServer.start() else null
        // the app's chat requires TLS: the device trusts the stand-in's certificate
        this.chat?.let {
            System.setProperty("javax.net.ssl.trustStore", ChatServer.keyStore(it.domain).path)
            System.setProperty("javax.net.ssl.trustStorePassword", ChatServer.KEY_PASSWORD)
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
            // Conscrypt keeps the default trust it built first in the process: it is built again from this store
            Class.forName("org.conscrypt.SSLParametersImpl").getDeclaredField("defaultX509TrustManager")
                .apply { isAccessible = true }.set(null, null)
        }
        school = SchoolServer.start(chat = this.chat)
        System.setProperty(NetworkModule.BASE_URL_PROPERTY, school.baseUrl)
    }

    fun stop() {
        System.clearProperty(NetworkModule.BASE_URL_PROPERTY)
        school.stop()
        chat?.stop()
    }
}

/** Resets the app's process-wide state around each test and sets up WorkManager for tests. */
class AppRule : ExternalResource() {
    private var crash: Throwable? = null

    override fun before() {
        resetProcessState()
        // As on a device, an exception no thread catches ends the app: here it fails the test.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> if (crash == null) crash = e }
        val app = RuntimeEnvironment.getApplication()
        Storage.init(app)
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
            Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }

    override fun after() {
        resetProcessState()
        Thread.setDefaultUncaughtExceptionHandler(null)
        crash?.let { throw AssertionError("the app crashed", it) }
    }

    /**
     * Robolectric keeps static state between tests (one class loader), while the app's singletons assume one
     * Application per process: each test has a new Application, database and stand-in server.
     */
    private fun resetProcessState() {
        Storage::class.java.getDeclaredField("storage").apply { isAccessible = true }.set(null, null)
        AppComponentManager::class.java.methods.filter { it.name.startsWith("kill") && it.parameterCount == 0 }
            .forEach { it.invoke(AppComponentManager) }
        GlobalDependencyHolder::class.java.declaredFields.filter { it.name.startsWith("chat") }
            .forEach { it.isAccessible = true; it.set(GlobalDependencyHolder, null) }
        // FileProvider's path cache holds an earlier test's app directories; a new process starts with it empty
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .get(null) as MutableMap<*, *>).clear()
        // Material's SnackbarManager keeps an earlier test's snackbar as the current one (its timeout went with the
        // looper's reset): the next snackbar would queue behind it, held only weakly, and a GC would lose it
        Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
            .apply { isAccessible = true }.set(null, null)
    }
}

/** The system's part of AccountManager.addAccount (see [StandIns]'s file KDoc). */
@Implements(AccountManager::class)
class AccountHost : ShadowAccountManager() {
    @Implementation
    override fun addAccount(accountType: String?, authTokenType: String?, requiredFeatures: Array<String>?,
                            addAccountOptions: Bundle?, activity: Activity?,
                            callback: AccountManagerCallback<Bundle>?, handler: Handler?): AccountManagerFuture<Bundle> {
        val future = HostFuture()
        val response = object : IAccountAuthenticatorResponse.Stub() {
            override fun onResult(value: Bundle) {
                val intent = value.getParcelable<Intent>(AccountManager.KEY_INTENT)
                if (intent != null && activity != null) activity.startActivity(intent) else future.result.complete(value)
            }
            override fun onRequestContinued() {}
            override fun onError(code: Int, message: String?) {
                future.result.completeExceptionally(
                    if (code == AccountManager.ERROR_CODE_CANCELED) OperationCanceledException(message)
                    else android.accounts.AuthenticatorException(message))
            }
        }
        if (callback != null) future.result.whenComplete { _, _ ->
            (handler ?: Handler(Looper.getMainLooper())).post { callback.run(future) }
        }
        Handler(Looper.getMainLooper()).post {
            try {
                authenticator(accountType).addAccount(response, accountType, authTokenType, requiredFeatures,
                    addAccountOptions ?: Bundle())
            } catch (e: Exception) {
                future.result.completeExceptionally(e)
            }
        }
        return future
    }

    /**
     * The system's part of AccountManager.getAuthToken: the cached token of that type if there is one, else the
     * authenticator's answer (a token it returns is cached under the asked type; a `KEY_INTENT` is started from
     * [activity]).
     */
    @Implementation
    override fun getAuthToken(account: android.accounts.Account, authTokenType: String?, options: Bundle?,
                              activity: Activity?, callback: AccountManagerCallback<Bundle>?,
                              handler: Handler?): AccountManagerFuture<Bundle> {
        val future = HostFuture()
        if (callback != null) future.result.whenComplete { _, _ ->
            (handler ?: Handler(Looper.getMainLooper())).post { callback.run(future) }
        }
        val answer = { token: String? -> Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, account.name)
            putString(AccountManager.KEY_ACCOUNT_TYPE, account.type)
            putString(AccountManager.KEY_AUTHTOKEN, token)
        } }
        peekAuthToken(account, authTokenType)?.let { future.result.complete(answer(it)); return future }
        val response = object : IAccountAuthenticatorResponse.Stub() {
            override fun onResult(value: Bundle) {
                val intent = value.getParcelable<Intent>(AccountManager.KEY_INTENT)
                val token = value.getString(AccountManager.KEY_AUTHTOKEN)
                if (token != null) setAuthToken(account, authTokenType, token)
                if (intent != null && activity != null) activity.startActivity(intent)
                else future.result.complete(if (token != null) answer(token) else value)
            }
            override fun onRequestContinued() {}
            override fun onError(code: Int, message: String?) {
                future.result.completeExceptionally(
                    if (code == AccountManager.ERROR_CODE_CANCELED) OperationCanceledException(message)
                    else android.accounts.AuthenticatorException(message))
            }
        }
        Handler(Looper.getMainLooper()).post {
            try {
                authenticator(account.type).getAuthToken(response, account, authTokenType, options ?: Bundle())
            } catch (e: Exception) {
                future.result.completeExceptionally(e)
            }
        }
        return future
    }

    /** Binds the service that declares the authenticator of [accountType], as the system does. */
    private fun authenticator(accountType: String?): IAccountAuthenticator {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(app.packageName)
        val info = app.packageManager.queryIntentServices(intent, PackageManager.GET_META_DATA).map { it.serviceInfo }
            .firstOrNull {
                val xml = app.resources.getXml(it.metaData.getInt(AccountManager.AUTHENTICATOR_META_DATA_NAME))
                while (xml.next() != org.xmlpull.v1.XmlPullParser.START_TAG) Unit
                xml.getAttributeValue("http://schemas.android.com/apk/res/android", "accountType") == accountType
            } ?: throw android.accounts.AuthenticatorException("no authenticator for $accountType")
        shadowOf(app).grantPermissions(Manifest.permission.ACCOUNT_MANAGER) // the system's own permission
        @Suppress("UNCHECKED_CAST")
        val service = Robolectric.buildService(Class.forName(info.name) as Class<Service>, intent).create().get()
        return IAccountAuthenticator.Stub.asInterface(service.onBind(intent))
    }

    private class HostFuture : AccountManagerFuture<Bundle> {
        val result = CompletableFuture<Bundle>()
        override fun cancel(mayInterruptIfRunning: Boolean) = result.cancel(mayInterruptIfRunning)
        override fun isCancelled() = result.isCancelled
        override fun isDone() = result.isDone
        override fun getResult(): Bundle = getResult(10, TimeUnit.MINUTES)
        override fun getResult(timeout: Long, unit: TimeUnit): Bundle = try {
            result.get(timeout, unit)
        } catch (e: ExecutionException) {
            throw e.cause ?: e
        }
    }
}

/**
 * The system's services where Robolectric's differ from a device's, registered for every test in
 * `robolectric.properties`; the rest are Robolectric's:
 * - one account store for the device: Robolectric makes an AccountManager with its own accounts for every
 *   context, so every context gets the application's;
 * - bindService for the library services that the app's libraries bind as the app starts (Robolectric hands
 *   such a client a null binder): the service is created and its binder handed to the client.
 */
@Implements(className = "android.app.ContextImpl")
class ServiceHost : ShadowContextImpl() {
    @Implementation
    override fun getSystemService(name: String): Any? {
        // Other services never ask for the application: a library's background thread left from the last test
        // (e.g. Firebase's heartbeat asking for the user service under its lock) would wait for the next test's
        // application while that one, being created, waits for the library's lock.
        if (name != android.content.Context.ACCOUNT_SERVICE) return super.getSystemService(name)
        val device = RuntimeEnvironment.getApplication()?.baseContext
        return if (device != null && Shadow.extract<Any>(device) !== this)
            device.getSystemService(name) else super.getSystemService(name)
    }

    @Implementation
    override fun bindService(intent: Intent, connection: ServiceConnection, flags: Int): Boolean {
        val name = intent.component?.className
        if (name != "com.google.firebase.sessions.SessionLifecycleService") return super.bindService(intent, connection, flags)
        Handler(Looper.getMainLooper()).post {
            @Suppress("UNCHECKED_CAST")
            val service = Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create().get()
            connection.onServiceConnected(intent.component, service.onBind(intent))
        }
        return true
    }
}

/** Drives the app under Robolectric's paused main looper (see the file KDoc above [StandIns]). */
object App {
    val app: TeacherJournalApp get() = RuntimeEnvironment.getApplication() as TeacherJournalApp

    /** Runs the main looper's due work and lets Robolectric's clock follow real time by [stepMs]. */
    fun idle(stepMs: Long = 10) {
        Thread.sleep(stepMs)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
    }

    fun waitUntil(what: String, timeoutMs: Long = 20_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting until $what")
            idle()
        }
    }

    /** Lets background loads finish: idles the main looper for [ms] of real time. */
    fun settle(ms: Long = 1500) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) idle()
    }

    /** Starts the activity the manifest declares MAIN/LAUNCHER, as the launcher does. */
    fun launch(): Activity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Waits for the app to start an activity of [cls] and builds it with the app's intent, up to resumed. */
    fun <T : Activity> nextActivity(cls: Class<T>): ActivityController<T> {
        var intent: Intent? = null
        waitUntil("${cls.simpleName} is started") {
            intent = generateSequence { shadowOf(app).nextStartedActivity }
                .firstOrNull { it.component?.className == cls.name }
            intent != null
        }
        return Robolectric.buildActivity(cls, intent).setup()
    }

    /** Types [login] and [password] into LoginActivity's fields and taps the login button, as a user does. */
    fun logIn(activity: LoginActivity, login: String, password: String, beforeTap: (LoginActivity) -> Unit = {}) {
        activity.findViewById<TextView>(R.id.login)!!.text = login
        activity.findViewById<TextView>(R.id.password)!!.text = password
        beforeTap(activity)
        activity.findViewById<View>(R.id.login_button)!!.performClick()
    }

    /** The main screen [mainScreen] opened last. */
    private var mainScreenShown: ActivityController<MainActivity>? = null

    /** The user leaves the app (back from the main screen [mainScreen] opened): that screen is destroyed. */
    fun leaveMainScreen() {
        mainScreenShown?.apply { get().finish() }?.pause()?.stop()?.destroy()
        mainScreenShown = null
    }

    /**
     * From the launcher to the main screen, logged in as [user] through LoginActivity (the account authenticator's
     * intent); returns MainActivity once its tabs are built and the first page is shown. [beforeTap] sees
     * LoginActivity with the fields filled in.
     */
    fun mainScreen(user: Person = StandIns.school.teacher, beforeTap: (LoginActivity) -> Unit = {}): MainActivity {
        launch()
        mainScreenShown = nextActivity(MainActivity::class.java)
        val main = mainScreenShown!!.get()
        val login = nextActivity(LoginActivity::class.java).get()
        logIn(login, user.login!!, user.password!!, beforeTap)
        waitUntil("login finished") { login.isFinishing }
        waitUntil("main screen shows its tabs") { main.viewBinding.viewPager.adapter != null }
        waitUntil("first page shown") { main.supportFragmentManager.fragments.any { it.isResumed } }
        return main
    }

    /** Opens the school sheet from the main screen's avatar, as the user does, and waits until it lists [count] schools. */
    fun schoolsShown(main: MainActivity, count: Int): List<Pair<String, Boolean>> {
        main.viewBinding.avatarImageView.performClick()
        waitUntil("schools listed") { schoolRows(main)?.size == count }
        return schoolRows(main)!!.map {
            it.findViewById<TextView>(R.id.schoolName)!!.text.toString() to (it.findViewById<View>(R.id.current)!!.visibility == View.VISIBLE)
        }
    }

    /** Taps the school named [name] in the open school sheet and waits until the sheet closes. */
    fun chooseSchool(main: MainActivity, name: String) {
        schoolRows(main)!!.first { it.findViewById<TextView>(R.id.schoolName)!!.text.toString() == name }.performClick()
        waitUntil("sheet closed") { main.supportFragmentManager.findFragmentByTag(SCHOOL_SHEET) == null }
    }

    private const val SCHOOL_SHEET = "SelectSchoolBottomSheetDialogFragment"

    private fun schoolRows(main: MainActivity): List<View>? =
        main.supportFragmentManager.findFragmentByTag(SCHOOL_SHEET)?.view?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.schoolsRecyclerView)
            ?.let { list -> (0 until (list.adapter?.itemCount ?: 0)).map { list.findViewHolderForAdapterPosition(it)?.itemView ?: return null } }

    /** Taps the bottom navigation item [menuItemId] and waits until its page's fragment is resumed. */
    fun showTab(main: MainActivity, menuItemId: Int): androidx.fragment.app.Fragment {
        main.viewBinding.bottomNavigation.findViewById<View>(menuItemId)!!.performClick()
        val pager = main.viewBinding.viewPager
        waitUntil("tab page shown") { main.supportFragmentManager.findFragmentByTag("f${pager.currentItem}")?.isResumed == true }
        return main.supportFragmentManager.findFragmentByTag("f${pager.currentItem}")!!
    }

    /** Draws [activity]'s window into `target/screenshots/<name>.png` (needs `@GraphicsMode(NATIVE)`). */
    fun screenshot(activity: Activity, name: String): File {
        val root = activity.window.decorView
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        val file = File("target/screenshots/$name.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}

/**
 * Google Play services' part (Robolectric has none): the device was issued a push token, kept in Firebase
 * Messaging's token store, so `FirebaseMessaging.getToken()` answers it. Firebase keeps one store per process
 * (across Robolectric's per-test applications), so the live store is written when there is one.
 */
object PlayServices {
    fun deviceHasPushToken(token: String) {
        val app = App.app
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionCode.toString()
        val messaging = com.google.firebase.messaging.FirebaseMessaging.getInstance()
        val store = com.google.firebase.messaging.FirebaseMessaging::class.java.declaredFields
            .first { it.type.simpleName == "Store" }.apply { isAccessible = true }.get(messaging)
        val prefs = store?.javaClass?.declaredFields?.first { it.type == android.content.SharedPreferences::class.java }
            ?.apply { isAccessible = true }?.get(store) as android.content.SharedPreferences?
            ?: app.getSharedPreferences("com.google.android.gms.appid", android.content.Context.MODE_PRIVATE)
        prefs.edit().putString("|T|${app.getString(R.string.gcm_defaultSenderId)}|*", org.json.JSONObject(mapOf(
            "token" to token, "appVersion" to version, "timestamp" to System.currentTimeMillis())).toString()).commit()
    }
}
