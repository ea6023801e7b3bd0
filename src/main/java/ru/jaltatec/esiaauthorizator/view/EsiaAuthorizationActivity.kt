/*
 * Runs the manual ESIA authorization flow in one activity by swapping fragments in a single
 * container. It starts with the stored-region screen or the region list, then moves to
 * authorization and, on request, to linked users. Fragments drive each step through the interactor
 * methods, and every step goes on the back stack so Back returns to the previous screen. The
 * chosen region is saved in Storage, and the final outcome goes back to the caller through
 * setResult with serializable extras. The application object supplies ApiProvider and, if it
 * implements it, RemoteLogger.
 */
package ru.jaltatec.esiaauthorizator.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import java.io.Serializable
import ru.jaltatec.esiaauthorizator.R
import ru.jaltatec.esiaauthorizator.Storage
import ru.jaltatec.esiaauthorizator.data.BaseItem
import ru.jaltatec.esiaauthorizator.data.EsiaRegion
import ru.jaltatec.esiaauthorizator.data.TaskId
import ru.jaltatec.esiaauthorizator.data.TaskStatus
import ru.jaltatec.esiaauthorizator.data.User
import ru.jaltatec.esiaauthorizator.databinding.ActivityEsiaRegionsBinding
import ru.jaltatec.esiaauthorizator.view.adapter.BaseItemClickListener

class EsiaAuthorizationActivity : AppCompatActivity(),
    EsiaRegionFragmentsInteractor, EsiaUserInteractor,
    BaseItemClickListener{


    /**
     * Stays null unless the application implements RemoteLogger.
     */
    var remoteLogger: RemoteLogger? = null

    companion object {
        /**
         * Имя приложения отображаемое при авторизации пользователя для предоставления доступа к данным
         */
        const val KEY_APP_NAME = "appName"

        const val KEY_FIRST_START = "firstStart"

        /**
         * Callers compare this code in onActivityResult to recognise the result of this screen.
         */
        const val REQUEST_CODE = 3453
        /**
         * Открыть экран ручной авторизации из контекста активити
         * @param activity активити
         * @param appName имя отображаемое пользователю с текущим продуктом для предоставлению доступа к данным
         */
        fun open(activity: Activity, appName: String) {
            val launchIntent = Intent(activity, EsiaAuthorizationActivity::class.java)
            launchIntent.putExtra(KEY_APP_NAME, appName)
            activity.startActivityForResult(
                launchIntent,
                REQUEST_CODE
            )
        }

        /**
         * Открыть экран ручной авторизации из контекста фрагмента
         * @param fragment фрагмент
         * @param appName имя отображаемое пользователю с текущим продуктом для предоставлению доступа к данным
         */
        fun open(
            fragment: Fragment,
            appName: String
        ) {
            val launchIntent = Intent(fragment.context, EsiaAuthorizationActivity::class.java)
            launchIntent.putExtra(KEY_APP_NAME, appName)
            fragment.startActivityForResult(
                launchIntent,
                REQUEST_CODE
            )
        }

        /**
         * Получить интент для запуска экрана ручной авторизации
         * @param appName имя отображаемое пользователю с текущим продуктом для предоставлению доступа к данным
         * @param context контекст, из которого происходит запуск
         * @return интент для запуска экрана ручной авторизации
         */
        fun getLaunchIntent(appName: String, context: Context): Intent {
            val launchIntent = Intent(context, EsiaAuthorizationActivity::class.java)
            launchIntent.putExtra(KEY_APP_NAME, appName)
            return launchIntent
        }

    }

    /**
     * The application must implement ApiProvider; otherwise this cast throws when the property is
     * read.
     */
    val apiProvider: ApiProvider
        get() = application as ApiProvider



    var viewBinding: ActivityEsiaRegionsBinding? = null
    var appName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (application is RemoteLogger) {
            remoteLogger = application as RemoteLogger
        }
        // Runs before initScreen, which reads the stored region through Storage.
        Storage.init(this)
        viewBinding = ActivityEsiaRegionsBinding.inflate(layoutInflater)

        setContentView(viewBinding?.root)

        fetchAppName(intent)
        initViews()
        initScreen(savedInstanceState)
    }

    private fun fetchAppName(intent: Intent) {
        if (intent.hasExtra(KEY_APP_NAME)) {
            // appName keeps its initial value when the extra is missing or its value is null.
            appName = intent.getStringExtra(KEY_APP_NAME) ?: ""
        }
    }

    private fun initViews() {
        //Устанавливаем тулбар в качестве action bar.
        setSupportActionBar(viewBinding?.toolbar)

        //Пункт `вверх`
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Pads the root by the system bar insets so that content is not drawn under the status or
        // navigation bars.
        viewBinding?.esia?.applySystemBarInsets()

    }

    /**
     * Заменить фрагмент в контейнере
     */
    private fun initScreen(savedInstanceState: Bundle?) {
        //экран настраивается только при первом запуске, при восстановлении состояния фрагменты уже на месте
        val notFirstStart = savedInstanceState != null &&
                !savedInstanceState.getBoolean(KEY_FIRST_START, true)
        // onSaveInstanceState always writes false, so any restore returns here. The key defaults
        // to true, so a fresh start or a bundle without the key still builds the first screen.
        if (notFirstStart) {
            return
        }
        // This is true only when a region is stored and its regionId is non-null.
        if (selectedRegionExists()) {
            //Отображаем экран с описанием выбора региона или запуска авторизации по уже выбранному региону
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.fragmentContainer,
                    EsiaSelectedRegionFragment(),
                    EsiaSelectedRegionFragment::class.java.simpleName
                )
                .addToBackStack(EsiaSelectedRegionFragment::class.java.simpleName)
                .commit()
        } else {
            //Отображаем экран со списком доступных регионов для авторизации
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.fragmentContainer,
                    EsiaRegionsFragment(),
                    EsiaRegionsFragment::class.java.simpleName
                )
                .addToBackStack(EsiaRegionsFragment::class.java.simpleName)
                .commit()
        }
    }

    private fun selectedRegionExists(): Boolean {
        val storedRegion = Storage.getStoredEsiaRegion()
        return storedRegion?.regionId != null
    }

    override fun regionSelected(region: EsiaRegion) {
        //регион выбран - запускаем авторизацию
        Storage.storeEsiaRegion(region)
        startEsiaAuthorization(region)

    }

    override fun userSelected(
        user: User?,
        task: TaskId?,
        taskStatus: TaskStatus?,
        region: EsiaRegion?,
        throwable: Throwable?
    ) {
        when (taskStatus?.taskStatus) {
            // Status values are compared by ordinal. While the task is Pending or Executing,
            // nothing is returned. A null status or any other value falls through to the else
            // branch and ends the flow.
            TaskStatus.TaskState.Pending.ordinal, TaskStatus.TaskState.Executing.ordinal -> {
                //задача ещё выполняется - результат не возвращаем
            }
            else -> {
                val resultIntent = Intent().apply {
                    putExtra("taskId", task as Serializable?)
                    // The throwable is stored under its class name key. Any of these extras may be
                    // null.
                    putExtra(Throwable::class.java.name, throwable as Serializable?)
                    putExtra("EsiaRegion", region as Serializable?)
                    putExtra("User", user as Serializable?)
                }
                setResult(
                    if (throwable == null) {
                        Activity.RESULT_OK
                    } else Activity.RESULT_CANCELED,
                    resultIntent
                )
                finish()
            }
        }
    }

    /**
     * Запустить авторизацию в ЕСИА
     * @param region регион
     */
    private fun startEsiaAuthorization(region: EsiaRegion) {
        val authorizationFragment = EsiaAuthorizationFragment()

        val args = Bundle()
        // The region is passed under the same "EsiaRegion" key that userSelected uses for its
        // result extra.
        args.putSerializable("EsiaRegion", region)
        authorizationFragment.arguments = args

        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, authorizationFragment, EsiaAuthorizationFragment::class.java.simpleName)
            .addToBackStack(EsiaAuthorizationFragment::class.java.simpleName)
            .commit()
    }

    override fun selectRegion() {
        // The custom animations are set in the order enter, exit, pop enter, pop exit. The new
        // screen slides up from the bottom and slides back down when popped, while the screen
        // under it stays in place.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.esia_move_from_down,
                R.anim.esia_stay,
                R.anim.esia_stay,
                R.anim.esia_move_to_down
            )
            .replace(R.id.fragmentContainer, EsiaRegionsFragment(), EsiaRegionsFragment::class.java.simpleName)
            .addToBackStack(EsiaRegionsFragment::class.java.simpleName)
            .commit()
    }

    override fun selectUser(mArguments: Bundle) {
        // The bundle is handed to LinkedUsersFragment unchanged as its arguments.
        val linkedUsersFragment = LinkedUsersFragment()
        linkedUsersFragment.arguments = mArguments

        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.esia_move_from_down,
                R.anim.esia_stay,
                R.anim.esia_stay,
                R.anim.esia_move_to_down
            )
            .replace(
                R.id.fragmentContainer,
                linkedUsersFragment,
                "LinkedUsersDialogFragment"
            )
            .addToBackStack("LinkedUsersDialogFragment")
            .commit()
    }

    override fun onBackPressed() {
        //если в стеке остался один экран, то закрываем Activity
        //в противном случае, возвращаемся на предыдущий экран
        if (supportFragmentManager.backStackEntryCount > 1) {
            // For example, with the region list and then authorization on the stack (count 2),
            // Back pops to the list. At count 1, Back finishes the activity.
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        //если контролы активити - используем поведение onBackPressed()
        onBackPressed()
        // The back logic runs first, and then the default up handling result is returned.
        return super.onSupportNavigateUp()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Marks the state so that the restore in initScreen skips rebuilding fragments that the
        // FragmentManager restores itself.
        outState.putBoolean(KEY_FIRST_START, false)
        super.onSaveInstanceState(outState)
    }

    fun View.applySystemBarInsets() {
        // The listener returns windowInsets unchanged, so child views still receive the insets.
        doOnApplyWindowInsets { view, windowInsets, initialPadding ->
            view.updatePadding(
                top = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).top + initialPadding.top,
                bottom = windowInsets
                    .getInsets(WindowInsetsCompat.Type.navigationBars()).bottom + initialPadding.bottom
            )
            windowInsets
        }
    }

    fun View.doOnApplyWindowInsets(
        block: (view: View, insets: WindowInsetsCompat, initialPadding: Rect) -> WindowInsetsCompat,
    ) {
        // The padding is captured once, before any listener runs, so it reflects the layout's own
        // padding.
        val initialPadding = recordInitialPaddingForView(this)


        ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets ->
            block(view, windowInsets, initialPadding)
        }
        // Requests an inset pass now, or when the view is attached, so that the listener runs at
        // least once.
        requestApplyInsetsWhenAttached()
    }

    private fun recordInitialPaddingForView(view: View) = Rect(
        view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom
    )

    fun View.requestApplyInsetsWhenAttached() {
        // requestApplyInsets has no effect on a view that is not attached, so the request waits
        // for attachment.
        if (isAttachedToWindow) {
            requestApplyInsets()
        } else {
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // The listener removes itself on the first attach, so the request is made only
                    // once.
                    v.removeOnAttachStateChangeListener(this)
                    v.requestApplyInsets()
                }

                override fun onViewDetachedFromWindow(v: View) = Unit
            })
        }
    }

    override fun baseItemClick(item: BaseItem, view: View?) {

    }

}
