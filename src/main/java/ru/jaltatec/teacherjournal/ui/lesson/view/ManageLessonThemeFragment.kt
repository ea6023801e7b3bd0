/*
 * Lets the user view and edit a lesson's theme and text through an injected ManageLessonPresenter.
 * The presenter's component is built in onCreate, and in onViewCreated the view is attached and
 * given the host activity's intent. The presenter answers through
 * displayLessonThemeAndDescription, endManage and closeImmediately. Edits in either field set the
 * presenter's changesOccured flag, and the save item, shown only in ReadWrite mode, sends both
 * texts to storeChanges. When the activity finishes, the presenter is destroyed and the component
 * killed.
 */
package ru.jaltatec.teacherjournal.ui.lesson.view

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import javax.inject.Inject
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.TeacherJournalApp
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.core.view.BaseFragment
import ru.jaltatec.teacherjournal.databinding.FragmentManageLessonThemeBinding
import ru.jaltatec.teacherjournal.ui.lesson.presenter.ManageLessonPresenter

class ManageLessonThemeFragment : BaseFragment(), ManageLessonView, TextWatcher,
    DialogInterface.OnClickListener {

    /**
     * Filled by the component in onCreate, so it must not be used before that.
     */
    @Inject
    lateinit var presenter: ManageLessonPresenter

    /**
     * Exists only between onCreateView and onDestroyView, which is why every access goes through
     * ?.
     */
    private var viewBinding: FragmentManageLessonThemeBinding? = null

    override val humanScreenName: String = "ManageLessonThemeFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate follows attach, so the context is present here; the !! throws if it is not.
        AppComponentManager.initManageLessonComponent(context?.applicationContext!!).inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = FragmentManageLessonThemeBinding.inflate(inflater, container, false)
        return viewBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // In ReadOnly mode a warning is shown; the presenter is still attached and handles the
        // intent, but no save item is inflated.
        if (TeacherJournalApp.instance.appMode == TeacherJournalApp.AppMode.ReadOnly) {
            showWarningDialog(getString(R.string.cant_change_theme_descr))
        }
        presenter.onViewAttached(this)
        presenter.handleIntent(activity?.intent)
    }

    private fun initViews() {
        setHasOptionsMenu(true)
        activity?.setTitle(getString(R.string.lesson_theme))
        // Both fields share one watcher, so an edit in either one marks the lesson as changed.
        viewBinding?.lessonTheme?.addTextChangedListener(this)
        viewBinding?.postText?.addTextChangedListener(this)
    }


    override fun displayLessonThemeAndDescription(lesson: Lesson) {
        // The title is lesson_theme when the theme has text, and add_theme when it is null or
        // empty.
        activity?.setTitle(
            if (!lesson.theme.isNullOrEmpty()) getString(R.string.lesson_theme) else getString(R.string.add_theme)
        )

        viewBinding?.apply {
            // setText would fire afterTextChanged on the watchers added in initViews, so they are
            // detached while the lesson is filled in and attached again afterwards.
            this.lessonTheme.removeTextChangedListener(this@ManageLessonThemeFragment)
            this.postText.removeTextChangedListener(this@ManageLessonThemeFragment)
            this.lessonTheme.setText(lesson.theme, TextView.BufferType.EDITABLE)
            this.postText.setText(lesson.description, TextView.BufferType.EDITABLE)
            this.lessonTheme.addTextChangedListener(this@ManageLessonThemeFragment)
            this.postText.addTextChangedListener(this@ManageLessonThemeFragment)
        }
    }

    override fun displayProgress(status: Boolean) {

    }

    /**
     * The toast falls back to toString when there is no localized message, and is skipped when the
     * fragment has no context.
     */
    override fun showError(throwable: Throwable) {
        throwable.printStackTrace()
        context?.let {
            Toast.makeText(it, throwable.localizedMessage ?: throwable.toString(), Toast.LENGTH_LONG).show()
        }
    }

    override fun closeImmediately() {
        activity?.finish()
    }

    private fun showWarningDialog(title: String) {
        context?.let {
            // Both buttons report to this fragment's onClick, and the dialog can be dismissed with
            // back.
            AlertDialog.Builder(it)
                .setTitle(title)
                .setMessage("Сначала необходимо подключиться к сети Интернет и отправить предыдущие изменения.")
                .setIcon(R.drawable.ic_report_problem)
                .setCancelable(true)
                .setNegativeButton("Отмена", this)
                .setPositiveButton("Отправить", this)
                .create()
                .show()
        }

    }

    override fun onClick(dialog: DialogInterface?, which: Int) {

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (TeacherJournalApp.instance.appMode == TeacherJournalApp.AppMode.ReadWrite) {
            inflater.inflate(R.menu.manage_theme_menu, menu)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.save -> {
                // If the binding is already null, toString on the null chain passes the text
                // "null".
                presenter.storeChanges(
                    viewBinding?.lessonTheme?.text.toString(),
                    viewBinding?.postText?.text.toString()
                )
                hideKeyboard()
                true
            }
            else -> {
                false
            }
        }
    }

    override fun endManage(intent: Intent) {
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    private fun hideKeyboard() {
        val view = activity?.currentFocus
        // Casting a null result throws, so the fragment must be attached here.
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        // On a configuration change the activity is not finishing, so the presenter and component
        // are kept.
        if (activity?.isFinishing == true) {
            presenter.destroy()
            AppComponentManager.killManageLessonComponent()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // Only raises the flag; the texts themselves are read again when save is chosen.
        presenter.changesOccured = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }
}
