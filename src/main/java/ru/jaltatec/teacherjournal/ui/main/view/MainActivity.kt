/*
 * Runs the main screen: a ViewPager2 of pages switched from a bottom navigation bar, with a
 * toolbar that shows a title, an animated subtitle and the current school's avatar. onCreate
 * injects the presenter, inflates the layout and attaches the presenter, but the pager and the
 * menu are built only when the presenter calls onContextLoaded, because both read feature flags
 * from Storage.getUserContext(). The page index activePage is shared by saved state, launch
 * intents and menu clicks. A page-change callback keeps the menu selection, title, avatar and
 * toolbar in step with the pager, and a menu click moves the pager through showPage.
 */
package ru.jaltatec.teacherjournal.ui.main.view

import android.Manifest
import android.accounts.Account
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.transition.TransitionManager
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.transitionseverywhere.ChangeText

import javax.inject.Inject

import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.activity.AccountableActivity
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.applyStatusBarInsets
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.core.fragment.MainScreenFragment
import ru.jaltatec.teacherjournal.core.network.models.School
import ru.jaltatec.teacherjournal.core.utils.Log
import ru.jaltatec.teacherjournal.databinding.ActivityMainBinding
import ru.jaltatec.teacherjournal.ui.communicatioin.chat.view.UnviewChatsDisplay
import ru.jaltatec.teacherjournal.ui.main.presenter.MainActivityPresenter
import ru.jaltatec.teacherjournal.ui.main.view.adapter.MainPagerAdapter
import ru.jaltatec.teacherjournal.ui.main.view.adapter.MenuItemProvider
import ru.jaltatec.teacherjournal.ui.main.view.adapter.TitleProvider
import ru.jaltatec.teacherjournal.ui.main.view.dilogs.SelectSchoolBottomSheetDialogFragment
import ru.jaltatec.esiaauthorizator.setVisibility

class MainActivity : AccountableActivity(), MainView, UnviewChatsDisplay {

    @Inject
    lateinit var presenter: MainActivityPresenter
    override val humanScreenName: String = "MainActivity"

    /**
     * Index of the pager page to show. It is restored from PAGE_EXTRA and overridden by the
     * ACTIVE_PAGE_EXTRA intent extra. showPage updates it, and onSaveInstanceState writes it back
     * out.
     */
    private var activePage = 0
    private var activityCreated: Boolean = false

    /**
     * The setter writes to titleTextView before storing the value, so it may only be assigned
     * after viewBinding is inflated. The "" initializer does not run the setter.
     */
    var title: String = ""
        set(value) {
            viewBinding.titleTextView.text = value
            field = value
        }

    lateinit var viewBinding: ActivityMainBinding

    /**
     * Registered while the activity is constructed, because registerForActivityResult must be
     * called before the activity is started. The grant result is ignored.
     */
    private val requestNotificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { _ ->
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so presenter is set before the base class restores
        // state. If the component manager returns null, nothing is injected and the first
        // presenter access throws.
        AppComponentManager.initMainActivityComponent(this)?.inject(this)

        super.onCreate(savedInstanceState)
        viewBinding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        activityCreated = true
        // On a fresh start there is no bundle, so the first page (0) is used.
        activePage = savedInstanceState?.getInt(PAGE_EXTRA) ?: 0
        initViews()
        // Here the pager has no adapter yet, so this call only stores the requested index in
        // activePage. The menu selection is skipped because the adapter cast yields null.
        checkPreSelectedPage(intent)

    }

    override fun onResume() {
        super.onResume()
        presenter.viewResume()
    }

    override fun onPause() {
        super.onPause()
        presenter.viewPause()
    }

    fun initViews() {
        viewBinding.rootContainer.applyStatusBarInsets()

        // From here on the presenter can call back into MainView methods such as onContextLoaded.
        presenter.onViewAttached(this)

        setSupportActionBar(viewBinding.mainToolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setHomeButtonEnabled(false)

        viewBinding.avatarImageView.setOnClickListener {
            Log.logViewAction(humanScreenName, it)
            // Schools are read at click time, so the sheet lists the current context. The
            // presenter receives the user's choice.
            val schools = Storage.getUserContext().schools
            SelectSchoolBottomSheetDialogFragment.newInstance(schools, presenter)
                .show(supportFragmentManager, "SelectSchoolBottomSheetDialogFragment")
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        checkPreSelectedPage(intent)
    }

    /**
     * Does nothing unless the intent carries ACTIVE_PAGE_EXTRA. A value that is missing or of the
     * wrong type becomes 0. Once the adapter exists, setting selectedItemId fires the navigation
     * listener, which moves the pager via showPage.
     */
    private fun checkPreSelectedPage(intent: Intent?) {
        intent?.let { it ->
            if (it.hasExtra(ACTIVE_PAGE_EXTRA)) {
                activePage = it.getIntExtra(ACTIVE_PAGE_EXTRA, 0)
                val menuId = (viewBinding.viewPager.adapter as? MainPagerAdapter)?.getMenuItemId(activePage)
                menuId?.let { id ->
                    viewBinding.bottomNavigation.selectedItemId = id
                }
            }
        }
    }

    private fun initViewPager() {
        // True only when the experiments object exists and its flag is true. A null object counts
        // as off.
        val messengerMongooseMobileTeacherExperimentEnabled = Storage.getUserContext()
            .experiments?.messengerMongooseMobileTeacherExperiment == true
        val sferumChatEnabled = Storage.getUserContext().sferumInfo?.sferumChatEnabled() ?: false
        viewBinding.viewPager.apply {
            // Swiping is disabled, so pages change only through code: menu clicks, intents and
            // openChatsScreen.
            isUserInputEnabled = false
            adapter = MainPagerAdapter(
                this@MainActivity,
                messengerMongooseMobileTeacherExperimentEnabled,
                sferumChatEnabled
            )
            // Keeps up to three pages on each side of the current one alive instead of recreating
            // them.
            offscreenPageLimit = 3
            currentItem = activePage
            adapter?.notifyDataSetChanged()

            // Each page selection updates, in order: the highlighted menu item, the title, the
            // avatar visibility and the toolbar visibility.
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(pos: Int) {
                    markBottomMenu(pos)
                    setTitle(pos)
                    displayAvatar(pos)
                    displayToolbar(pos)
                }

                /**
                 * Выделяет пункт нижнего меню, соответствующий выбранной странице
                 */
                private fun markBottomMenu(pos: Int) {
                    // The explicit checks give a clear message. The casts in displayAvatar and
                    // displayToolbar are unchecked and would throw ClassCastException for another
                    // adapter type.
                    if (adapter !is MenuItemProvider) {
                        throw Exception("adapter must implements MenuItemProvider")
                    }
                    val menuItemId = (adapter as MenuItemProvider).getMenuItemId(pos)
                    viewBinding.bottomNavigation.selectedItemId = menuItemId
                }

                private fun setTitle(position: Int) {
                    if (adapter !is TitleProvider) {
                        throw Exception("adapter must implements TitleProvider")
                    }
                    val pageTitle = (adapter as TitleProvider).getPageTitle(this@MainActivity, position)
                    this@MainActivity.title = pageTitle
                }

                private fun displayAvatar(position: Int) {
                    // A position with no page item hides the avatar, and the same holds for the
                    // toolbar below.
                    displayAvatar((adapter as MainPagerAdapter).getPageItem(position)?.hasAvatar == true)
                }

                private fun displayToolbar(position: Int) {
                    displayToolbar((adapter as MainPagerAdapter).getPageItem(position)?.hasToolbar == true)
                }
            })
        }
    }

    private fun initBottomNavigation(activePageIndex: Int = 0) {
        val messengerMongooseMobileTeacherExperimentEnabled = Storage.getUserContext()
            .experiments?.messengerMongooseMobileTeacherExperiment == true
        val sferumChatEnabled = Storage.getUserContext().sferumInfo?.sferumChatEnabled() ?: false
        with(viewBinding.bottomNavigation) {
            // The menu always includes the chats item. Its visibility is decided at the end of
            // this method.
            inflateMenu(R.menu.bottom_navigation_with_messenger)
            // The selection happens before the listener is set, so it does not call showPage. The
            // pager was already placed on activePage in initViewPager.
            val menuId = (viewBinding.viewPager.adapter as? MainPagerAdapter)?.getMenuItemId(activePageIndex)
            menuId?.let { id ->
                selectedItemId = id
            }
            // Maps the menu item to a pager position. Returning showPage's true keeps the item
            // shown as selected.
            setOnNavigationItemSelectedListener {
                val adapter = viewBinding.viewPager.adapter as MainPagerAdapter
                val pos = adapter.getPagePosition(it)
                showPage(pos)
            }
            // Chats are offered when either the experiment flag or the chat flag from sferumInfo
            // is on.
            menu.findItem(R.id.bottom_navigation_chats).isVisible =
                messengerMongooseMobileTeacherExperimentEnabled || sferumChatEnabled
        }
    }

    private fun showPage(position: Int): Boolean {
        // Jumps without a smooth scroll, so intermediate pages are not selected on the way.
        viewBinding.viewPager.setCurrentItem(position, false)
        activePage = position
        return true
    }

    // region Display    
    override fun displayProgress(status: Boolean) {
    }

    override fun showError(throwable: Throwable) {
        throwable.printStackTrace()
        Toast.makeText(this, throwable.message, Toast.LENGTH_LONG).show()
    }

    fun displayAvatar(visibility: Boolean) {
        viewBinding.avatarImageView.setVisibility(visibility)
    }

    fun displayToolbar(visibility: Boolean) {
        viewBinding.mainToolbar.setVisibility(visibility)
    }
    // endregion Display    

    // region MainView
    override fun showBlockingDialog() {

        // TODO: Использовать тему диалогового окна в соответствии с дизайн-системой
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.no_access))
            .setMessage(getString(R.string.no_access_description))
            .setIcon(R.drawable.ic_report_problem)
            .setCancelable(false)
            .setNegativeButton(getString(R.string.cancell), presenter)
            .setPositiveButton(getString(R.string.redirect_to_g_play), presenter)
            .create()
            .show()
    }

    /**
     * Открывает страницу приложения в Google Play
     */
    override fun redirectToPlayMarket() {
        val parentAppId = getString(R.string.parent_app_id)
        val uri = Uri.parse("market://details?id=$parentAppId")
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        // Opens the store as a separate document and task that is not kept in this app's history.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        val goToWeb = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$parentAppId"))
        // Prefers the store app URI. It falls back to the web page when nothing resolves it, or
        // when the launch still fails with ActivityNotFoundException.
        if (goToMarket.resolveActivity(packageManager) != null) {
            try {
                startActivity(goToMarket)
            } catch (e: ActivityNotFoundException) {
                startActivity(goToWeb)
            }
        } else {
            startActivity(goToWeb)
        }
    }

    override fun failToGetAccount(throwable: Throwable) {
        throwable.printStackTrace()
        showError(throwable)
        // Closes this activity and any below it in the same task, because the screen cannot work
        // without an account.
        finishAffinity()
    }

    override fun accountReceived(account: Account) {
        // Navigation waits for the user context this call requests; see onContextLoaded.
        presenter.requestUserContext()
    }

    override fun onContextLoaded() {
        // Navigation is built before the permission check.
        initNavigation()
        checkNotificationPermission()
    }

    private fun initNavigation() {
        // An intent extra takes precedence over activePage, and a missing intent also falls back
        // to activePage. Example: with extra 2 the index is 2, with no extra it is the restored
        // page.
        val activePageIndex = intent?.let {
            if (it.hasExtra(ACTIVE_PAGE_EXTRA)) {
                it.getIntExtra(ACTIVE_PAGE_EXTRA, 0)
            } else {
                return@let activePage
            }
        } ?: activePage

        with(viewBinding) {
            // The pager must be set up first: initBottomNavigation reads its adapter to map the
            // index to a menu id, and its listener casts that adapter.
            initViewPager()
            initBottomNavigation(activePageIndex)
        }
    }

    override fun schoolChanged(school: School) {
        // Forwards the newly chosen school to the hosted screens.
        MainScreenFragment.notifySchoolChanged(this, school)
    }

    override fun displayCurrentSchool(school: School) {
        // Skips loading once the activity is finishing. On failure the placeholder avatar is
        // loaded, circle-cropped the same way.
        if (!isFinishing) {
            Glide.with(this)
                .load(school.avatarUrl)
                .error(Glide.with(this).load(R.drawable.topic_empty_avatar).apply(RequestOptions.circleCropTransform()))
                .apply(RequestOptions.circleCropTransform())
                .into(viewBinding.avatarImageView)
        }
    }
    // endregion MainView

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored so the same page returns after recreation; onCreate reads it back.
        outState.putInt(PAGE_EXTRA, activePage)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        activityCreated = false

        // Убиваем компонент Activity, если Activity завершается
        if (isFinishing) {
            // isFinishing is false for a configuration change, so the component survives rotation
            // and is dropped only when the activity really ends.
            AppComponentManager.killMainActivityComponent()
        }
    }

    override fun getContext(): MainActivity {
        return this@MainActivity
    }

    companion object {
        /**
         * Key for saved state; ACTIVE_PAGE_EXTRA is the key callers put in launch intents.
         */
        const val PAGE_EXTRA = "page"
        const val ACTIVE_PAGE_EXTRA = "activePage"
    }

    // region Chat header switching
    fun setSubTitle(title: CharSequence?) {
        // Animates the text change inside personSwitcher.
        TransitionManager.beginDelayedTransition(viewBinding.personSwitcher, ChangeText())
        viewBinding.subTitleTextView.text = title
        // The subtitle shows only while the chats item is selected and the text is non-empty. Null
        // or "" hides it.
        setSubTitleVisibility(
            viewBinding.bottomNavigation.selectedItemId == R.id.bottom_navigation_chats &&
                    title?.isNotEmpty() == true
        )
    }

    private fun setSubTitleVisibility(visibility: Boolean) {
        TransitionManager.beginDelayedTransition(viewBinding.personSwitcher)

        viewBinding.subTitleTextView.setVisibility(visibility)
    }
    // endregion

    // region Unviewed chats count
    override fun showUnviewChatsCount(count: Int?) {
        // 1 - индекс пункта чатов в нижнем меню
        markBottomMenuItem(count, 1)
    }

    /**
     * Maps a menu position to its item id and throws for any index outside 0..4. Example: 5 shows
     * the badge with 5. 0 sets the number to 0 but hides the badge. Null hides it and clears the
     * number.
     */
    private fun markBottomMenuItem(title: Int?, itemIndex: Int) {
        val labelId = when (itemIndex) {
            0 -> R.id.bottom_navigation_important
            1 -> R.id.bottom_navigation_chats
            2 -> R.id.bottom_navigation_journals
            3 -> R.id.bottom_navigation_schedule
            4 -> R.id.bottom_navigation_profile
            else -> throw Exception("markBottomMenuItem error $itemIndex")
        }

        with(viewBinding.bottomNavigation.getOrCreateBadge(labelId)) {
            isVisible = (title ?: 0) > 0
            title?.let { this.number = title } ?: clearNumber()
        }
    }

    // endregion

    fun openChatsScreen() {
        if (viewBinding.viewPager.adapter is MainPagerAdapter) {
            val adapter = viewBinding.viewPager.adapter as MainPagerAdapter
            // Finds the chat page by its fragment class. Moving the pager fires onPageSelected,
            // which syncs the menu, title, avatar and toolbar.
            val currentPosition = adapter.getFragmentIndex(adapter.pagerItemChat.fragmentClass)
            if (viewBinding.viewPager.currentItem != currentPosition) {
                viewBinding.viewPager.setCurrentItem(currentPosition, false)
            }
        }
    }

    fun checkNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33. Below that, nothing is
        // requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Permission is not granted
                if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    // The system reports a rationale after an earlier denial, so the user is sent
                    // to settings instead of being prompted again.
                    showNotificationRationaleDialog()
                } else {
                    requestNotificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        }
    }

    private fun showNotificationRationaleDialog() {
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.attention)
            .setMessage(R.string.permissions_requred_text)
            .setPositiveButton(R.string.open_settings) { _, _ ->
                packageName?.let {
                    showSettingsScreen(it)
                }
            }.show()
    }

    private fun showSettingsScreen(packageName: String) {
        // Opens this app's own notification settings page, selected by the package extra.
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        startActivity(intent)
    }
}
