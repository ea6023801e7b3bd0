/*
 * Runs the profile screen: it inflates a view binding, injects its presenter and locale manager
 * from the main activity's component, wires the buttons, and then attaches itself to the
 * presenter. The presenter calls back through the ProfileView methods to show user info, counts of
 * unsent data, errors and dialogs. The binding exists only between onCreateView and onDestroyView,
 * so each view access is a safe call that does nothing once the view is gone. A language change
 * goes from the dialog to presenter.changeLanguage and then back to setNewLocale, which restarts
 * MainActivity and ends the process.
 */
package ru.jaltatec.teacherjournal.ui.profile.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.app.setVisibility
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.core.fragment.MainScreenFragment
import ru.jaltatec.teacherjournal.core.fragment.SchoolChangeListener
import ru.jaltatec.teacherjournal.core.network.models.Info
import ru.jaltatec.teacherjournal.core.network.models.School
import ru.jaltatec.teacherjournal.core.utils.DateFormat
import ru.jaltatec.teacherjournal.core.utils.DimenUtils
import ru.jaltatec.teacherjournal.core.utils.LetterAvatar
import ru.jaltatec.teacherjournal.core.utils.LocaleManager
import ru.jaltatec.teacherjournal.core.utils.Log
import ru.jaltatec.teacherjournal.databinding.FragmentProfileBinding
import ru.jaltatec.teacherjournal.ui.main.view.MainActivity
import ru.jaltatec.teacherjournal.ui.profile.data.SyncData
import ru.jaltatec.teacherjournal.ui.profile.presenter.ProfilePresenter
import ru.jaltatec.teacherjournal.ui.profile.profc.ProfCommunityActivity
import ru.jaltatec.teacherjournal.ui.profile.push_check.view.CheckPushActivity
import ru.jaltatec.teacherjournal.ui.profile.reports.ReportsActivity
import ru.jaltatec.teacherjournal.ui.profile.unsent.view.UnsentActivity

class ProfileFragment : MainScreenFragment(), ProfileView, SchoolChangeListener,
    SelectLanguageDialogFragment.SelectLanguageDialogListener {

    /**
     * Both lateinit fields are set only by inject in onViewCreated; reading them before that
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var localeManager: LocaleManager

    @Inject
    lateinit var presenter: ProfilePresenter

    /**
     * Nullable so onDestroyView can drop it and the destroyed view hierarchy is not kept alive.
     */
    private var vb: FragmentProfileBinding? = null

    override val humanScreenName: String = "ProfileFragment"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        vb = FragmentProfileBinding.inflate(layoutInflater, container, false)
        return vb?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The host is cast to MainActivity, which throws ClassCastException under any other
        // activity. If initMainActivityComponent returns null, injection is skipped and the first
        // use of presenter throws.
        activity?.let { act ->
            AppComponentManager.initMainActivityComponent(act as MainActivity)
                ?.inject(this)
        }

        // Must follow injection, because initViews reads localeManager.language.
        initViews()

        // Runs after the listeners are wired, so the presenter's first callbacks find a prepared
        // screen.
        presenter.onViewAttached(this)

    }

    private fun initViews() {

        // The comparison with true treats null experiments or a null flag as showing the button;
        // only an explicit true hides it.
        if (Storage.getUserContext().experiments?.withoutSupportButton != true) {
            vb?.writeToSupport?.setOnClickListener { view ->
                Log.logViewAction(humanScreenName, view)
                showSupportDialog()
            }
        } else {
            vb?.writeToSupport?.visibility = View.GONE
        }

        vb?.exit?.setOnClickListener { v ->
            Log.logViewAction(humanScreenName, v)
            logout()
        }

        vb?.hasNotSendDataDetails?.setOnClickListener { v ->
            Log.logViewAction(humanScreenName, v)
            // Opens the unsent-data screen only while the fragment is attached to a context.
            context?.let(UnsentActivity.Companion::open)
        }

        vb?.sendData?.setOnClickListener { v ->
            Log.logViewAction(humanScreenName, v)
            presenter.syncAll()
        }

        vb?.notifications?.setOnClickListener {
            openCheckPushSettings()
        }

        vb?.reports?.setOnClickListener(::onReportsClick)

        // With one language or none, the button keeps the visibility set in the layout.
        if (LocaleManager.availableLanguages.size > 1) {
            vb?.changeLangButton?.setVisibility(true)

            // Any current language other than Uzbek Latin, including unknown ones, gets the
            // Russian label.
            vb?.changeLangButton?.text = context?.getString(
                when (localeManager.language) {
                    LocaleManager.LOCALE_RUSSIAN.language -> R.string.russian
                    LocaleManager.LOCALE_UZBEK_L.language -> R.string.uzbek_lat
                    else -> R.string.russian
                }
            )

            vb?.changeLangButton?.setOnClickListener { v ->
                changeLanguage()
                Log.logViewAction(javaClass.name, v)
            }
        }
    }

    private fun logout() {
        presenter.tryToLogout()
    }

    /**
     * Builds the input field in code: a horizontal padding of 16dp inside a LinearLayout, with the
     * EditText filling its width.
     */
    private fun showSupportDialog() {
        val container = LinearLayout(activity)
        container.setPadding(DimenUtils.dp(16), 0, DimenUtils.dp(16), 0)
        val input = EditText(activity)
        container.addView(
            input,
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )

        // The dialog is shown only while attached, so requireContext inside cannot throw here.
        context?.let {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.problem_details)
                .setView(container)
                .setPositiveButton(
                    R.string.send
                ) { _, _ ->
                    if (input.length() > 2) {
                        presenter.sendSupportEmail(input.text.toString())
                    } else {
                        showError(Throwable(getString(R.string.support_text_too_short)))
                    }
                }
                .setNegativeButton(R.string.cancell, null)
                .show()
        }
    }

    /**
     * The stack trace is always printed, but a toast appears only when the throwable has a message
     * and the fragment is attached.
     */
    override fun showError(throwable: Throwable) {
        throwable.printStackTrace()
        val message = throwable.message
        if (message != null) {
            context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
        }
    }

    /**
     * Progress is not shown on this screen.
     */
    override fun displayProgress(status: Boolean) {}

    override fun showUserInfo(info: Info?) {
        vb?.fileName?.text = info?.fullName
        displayAvatar(info)

    }

    /**
     * The URL only decides visibility and is not passed on. A null URL leaves the button and
     * divider as the layout set them.
     */
    override fun showProfCommunityButton(url: String?) {
        if (url != null) {
            vb?.profCommunityButton?.setVisibility(true)
            vb?.divider3?.setVisibility(true)
            vb?.profCommunityButton?.setOnClickListener { v ->
                Log.logViewAction(humanScreenName, v)

                showProfCommunityScreen()
            }
        }
    }

    /**
     * Loads avatarUrl cropped to a circle. If that request fails, the error request draws a letter
     * avatar from the initials, also circle-cropped.
     */
    private fun displayAvatar(info: Info?) {
        vb?.avatar?.let {
            Glide.with(this)
                .load(info?.avatarUrl)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .error(
                    Glide.with(this)
                        .load(LetterAvatar.createAvatar(requireContext(), info?.initials.toString()))
                        .apply(RequestOptions.bitmapTransform(CircleCrop()))
                )
                .into(it)
        }
    }

    /**
     * A null data object becomes empty lists, which hides every count label and the unsent-data
     * controls.
     */
    override fun showData(data: SyncData?) {
        val works = data?.works ?: ArrayList()

        // The split matches the exact, case-sensitive type "Homework". For types Homework, Test
        // and Homework, the homework count is 2 and the works count is 1.
        val homeWorks = works.filter { work ->
            work.workType == "Homework"
        }

        val schoolWorks = works.filter { work ->
            work.workType != "Homework"
        }

        val markList = data?.marks ?: ArrayList()
        val lessonList = data?.lessons ?: ArrayList()

        vb?.worksLabel?.text = getString(R.string.works_n, schoolWorks.size.toString())
        vb?.homeWorksLabel?.text = getString(R.string.homeworks_n, homeWorks.size.toString())
        vb?.lessonsLabel?.text = getString(R.string.lessons_n, lessonList.size.toString())
        vb?.marksLabel?.text = getString(R.string.marks_n, markList.size.toString())

        vb?.worksLabel?.setVisibility(schoolWorks.isNotEmpty())
        vb?.homeWorksLabel?.setVisibility(homeWorks.isNotEmpty())
        vb?.lessonsLabel?.setVisibility(lessonList.isNotEmpty())
        vb?.marksLabel?.setVisibility(markList.isNotEmpty())

        // Local data counts all works, both kinds, plus marks and lessons. When any exist, the
        // unsent notice, its details link and the send button are shown.
        if (context != null) {
            val mHasLocalData = markList.isNotEmpty() || works.isNotEmpty() || lessonList.isNotEmpty()
            vb?.hasNotSendData?.setVisibility(mHasLocalData)
            vb?.hasNotSendDataDetails?.setVisibility(mHasLocalData)
            vb?.sendData?.setVisibility(mHasLocalData)
        }
        // A null sync date leaves the previous text in place.
        if (data?.lastSyncDate != null) {
            val time = data.lastSyncDate
            // Compares calendar days, so a sync an hour before midnight followed by a check after
            // midnight is not "today".
            if (DateFormat.isSameDay(System.currentTimeMillis(), time)) {
                vb?.lastSyncDate?.text =
                    context?.getString(R.string.last_sync_was_today)
            } else {
                // toDays truncates: 47 hours gives 1. A sync 20 hours ago on the previous calendar
                // day is not the same day, so the result is raised to at least 1.
                val dif: Long =
                    TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - time).coerceAtLeast(1L)
                // The day count picks the plural form and also fills the format argument.
                vb?.lastSyncDate?.text =
                    context?.resources?.getQuantityString(
                        R.plurals.last_sync_was_n_day_ago, dif.toInt(),
                        dif
                    )
            }
        }

        // The sync-date text is red while unsent local data exists, and brownish grey otherwise.
        if (context != null) {
            vb?.lastSyncDate?.setTextColor(
                when (markList.isNotEmpty() || works.isNotEmpty() || lessonList.isNotEmpty()) {
                    true ->
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.red
                        )
                    else ->
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.brownish_grey
                        )
                }
            )
        }
    }

    /**
     * finishAffinity closes this activity and the activities below it in the task that share its
     * affinity.
     */
    override fun finishActivity() {
        if (activity != null) {
            activity?.finishAffinity()
        }
    }

    private fun onReportsClick(v: View) {
        Log.logViewAction(humanScreenName, v)
        showReports()
    }

    /**
     * The dialog reports its choice back through onSelectPurseDialogListItemClick, because this
     * fragment is passed as the listener.
     */
    private fun changeLanguage() {
        val dialog = SelectLanguageDialogFragment.getInstance(this)
        fragmentManager?.let {
            dialog.show(it, "SelectLanguageDialogFragment")
        }
    }

    /**
     * The position indexes LocaleManager.availableLanguages directly, so the dialog's list must
     * use the same order. An out-of-range position throws IndexOutOfBoundsException.
     */
    override fun onSelectPurseDialogListItemClick(position: Int) {
        if (context != null) {
            val locale = LocaleManager.availableLanguages[position].locale
            presenter.changeLanguage(locale)
        }
    }

    override fun setNewLocale(locale: String) {
        if (context != null) {
            // An unrecognised locale string falls back to Storage.getDefaultLanguage(), so a locale is
            // always applied.
            val newLocale = localeManager.getLangByLocale(locale) ?: Storage.getDefaultLanguage()
            localeManager.setNewLocale(requireContext(), newLocale)

            // CLEAR_TASK together with NEW_TASK starts MainActivity in a fresh task, so the
            // screens are rebuilt with the new locale.
            val intent = Intent(context, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            // Ends the process right after startActivity, so no in-memory state built under the
            // old locale survives. The order matters: exiting first would never start the new
            // activity.
            kotlin.system.exitProcess(0)
        }
    }

    override fun onSchoolChanged(school: School) {
        presenter.onSchoolChanged(school)
    }

    /**
     * The dialog cannot be cancelled by tapping outside it. Cancel only dismisses it, while
     * continue logs out despite the unsent data.
     */
    override fun showNotSyncedDataWarningDialog() {
        context?.let {
            AlertDialog.Builder(it)
                .setTitle(R.string.exit)
                .setMessage(R.string.exit_not_save_data_message)
                .setIcon(R.drawable.ic_report_problem)
                .setCancelable(false)
                .setNeutralButton(R.string.cancell) { dialog, _ -> dialog.dismiss() }
                .setPositiveButton(
                    R.string.contin
                ) { _, _ -> presenter.logout() }
                .create()
                .show()
        }
    }

    override fun openCheckPushSettings() {
        CheckPushActivity.open(this)
    }

    private fun showReports() {
        ReportsActivity.open(this)
    }

    private fun showProfCommunityScreen() {
        ProfCommunityActivity.open(this)
    }

    /**
     * Clearing the binding turns the presenter's later callbacks into no-ops instead of writes to
     * detached views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        vb = null
    }
}
