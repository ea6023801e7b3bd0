/*
 * Runs a screen for editing an existing lesson work and acts as the view side of a presenter
 * pairing. The activity injects EditLessonWorkPresenter, hands it the launching intent, builds the
 * views and then attaches itself. The presenter pushes state back through EditWorkView callbacks
 * such as showWorkState, showSelectMarkTypeDialog and showWorkAttachments. User input (mark type,
 * work type, journal visibility, description, save, attachments) goes straight to the presenter.
 * Homework works also get an attachment list with open and delete actions, and files are picked
 * through startActivityForResult.
 */
package ru.jaltatec.teacherjournal.ui.lesson.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Switch
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import java.io.Serializable

import javax.inject.Inject

import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.applySystemBarInsets
import ru.jaltatec.teacherjournal.core.activity.BaseActivity
import ru.jaltatec.teacherjournal.core.app.setVisibility
import ru.jaltatec.teacherjournal.core.database.entity.AttachmentLesson
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.core.network.models.MarkSystem
import ru.jaltatec.teacherjournal.core.network.models.WorkType
import ru.jaltatec.teacherjournal.core.openUrl
import ru.jaltatec.teacherjournal.core.utils.Log
import ru.jaltatec.teacherjournal.databinding.ActivityAddLessonWorkBinding
import ru.jaltatec.teacherjournal.databinding.ItemAttachmentBinding
import ru.jaltatec.teacherjournal.ui.lesson.presenter.EditLessonWorkPresenter
import ru.jaltatec.teacherjournal.ui.lesson.view.adapter.ItemClickListener
import ru.jaltatec.teacherjournal.ui.lesson.view.adapter.UniversalAdapter
import ru.jaltatec.teacherjournal.ui.lesson.view.dialog.BottomSheetRecyclerViewDialog

class EditLessonWorkActivity : BaseActivity(), EditWorkView {
    companion object {
        /**
         * Starts the screen from a fragment and puts the work under the "Work" extra; a null work
         * is passed as a null extra. The cast means Work must implement Serializable, or a
         * ClassCastException is thrown.
         */
        fun open(fragment: Fragment, work: Work?) {
            Intent(fragment.context, EditLessonWorkActivity::class.java).apply {
                putExtra("Work", work as Serializable?)
                fragment.startActivity(this)
            }
        }
    }

    private lateinit var viewBinding: ActivityAddLessonWorkBinding

    @Inject
    lateinit var presenter: EditLessonWorkPresenter

    override val humanScreenName: String = "EditLessonWorkActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come first because presenter is lateinit. handleIntent runs before
        // initViews so the presenter holds the work before the view is attached. onViewAttached
        // runs last, so any view callback it triggers finds viewBinding already set.
        AppComponentManager.initEditLessonWorkComponent(this)?.inject(this)
        presenter.handleIntent(intent)
        initViews()

        presenter.onViewAttached(this)
    }

    private fun initViews() {
        viewBinding = ActivityAddLessonWorkBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        setSupportActionBar(viewBinding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        viewBinding.rootContainer.applySystemBarInsets()

        initListeners()
    }

    private fun initListeners() {
        viewBinding.markType.setOnClickListener {
            presenter.markTypeClick()
            Log.logViewAction(humanScreenName, it)
        }
        viewBinding.workType.setOnClickListener {
            presenter.workTypeClick()
            Log.logViewAction(humanScreenName, it)
        }
        viewBinding.visibilitySwitcher.setOnClickListener {
            // The click listener runs after the switch has toggled, so isChecked is already the
            // new state.
            presenter.workVisibilityChanged((it as Switch).isChecked)
            Log.logViewAction(humanScreenName, it)
        }
        viewBinding.workDescription.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Fires on every keystroke and also when showWorkState calls setText, so the
                // presenter gets the loaded text as well as later edits.
                presenter.descriptionChanged(s?.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Pulling to refresh does nothing here. The spinner is cleared at once, so it only shows
        // when displayProgress sets it.
        viewBinding.editWorkSwipeRefreshLayout.setOnRefreshListener {
            viewBinding.editWorkSwipeRefreshLayout.isRefreshing = false
        }
    }

    override fun setTitle(title: String?) {
        // The cast picks Activity.setTitle(CharSequence?) so this override does not call itself.
        setTitle(title as CharSequence?)
    }

    override fun displayWorkTypeView(visibility: Boolean) {
        viewBinding.workType.setVisibility(visibility)
        // The label copies the field's resulting visibility, so the label and the field appear and
        // disappear together.
        viewBinding.workTypeLabel.visibility = viewBinding.workType.visibility
    }

    override fun displayMarkTypeView(visibility: Boolean) {
        viewBinding.markType.setVisibility(visibility)
        viewBinding.markTypeLabel.visibility = viewBinding.markType.visibility
    }

    override fun showWorkState(work: Work) {
        // When no mark system's type equals work.markType, the button shows the without_mark text.
        val markSystem = presenter.markSystems.find { it.type == work.markType }
        viewBinding.markType.text = markSystem?.name ?: getString(R.string.without_mark)
        viewBinding.workType.text = work.name
        // Journal visibility needs a mark type. For example, isVisibleInJournal = true with
        // markType = null shows the switch unchecked and disabled.
        viewBinding.visibilitySwitcher.isChecked = work.isVisibleInJournal && work.markType != null
        viewBinding.visibilitySwitcher.isEnabled = work.markType != null
        viewBinding.visibilityLabel.visibility = viewBinding.visibilitySwitcher.visibility
        viewBinding.workDescription.setText(work.text)

        // Only the "Homework" work type hides the work type picker, uses the homework title and
        // turns on the attach button; other types keep the picker.
        if (work.workType == "Homework") {
            displayWorkTypeView(false)
            setTitle(getString(R.string.edit_home_work))
            showAttachments()
        } else {
            setTitle(getString(R.string.edit_work))
        }
    }

    private fun showAttachments() {
        viewBinding.workDescriptionText.text = getString(R.string.homework_description)
        viewBinding.attachFile.setVisibility(true)
        viewBinding.attachFile.setOnClickListener {
            presenter.startAttach(this)
        }
    }

    override fun showError(throwable: Throwable) {
        throwable.printStackTrace()
        // Falls back to toString() when the throwable has no localized message.
        Toast.makeText(this, throwable.localizedMessage ?: throwable.toString(), Toast.LENGTH_LONG).show()
    }

    override fun displayProgress(status: Boolean) {
        viewBinding.editWorkSwipeRefreshLayout.isRefreshing = status
    }

    override fun showSelectMarkTypeDialog(markSystems: List<MarkSystem>) {
        // The variable is declared before the callback so the callback can capture it and dismiss
        // the dialog it is assigned to a moment later.
        var dialog: BottomSheetRecyclerViewDialog<MarkSystem>? = null
        val callback = object : ItemClickListener<MarkSystem> {
            override fun onItemClick(item: MarkSystem) {
                // Logs the dialog's root view only if that view exists.
                dialog?.view?.let { Log.logViewAction(humanScreenName, it) }
                presenter.markSystemChanged(item)
                dialog?.dismiss()
            }
        }
        dialog = BottomSheetRecyclerViewDialog.newInstance<MarkSystem>(
            UniversalAdapter(markSystems, callback), getString(R.string.mark_type)
        )
        dialog?.show(supportFragmentManager, "BottomSheetRecyclerViewDialog")
    }

    override fun showSelectWorkTypeDialog(workTypes: List<WorkType>) {
        var dialog: BottomSheetRecyclerViewDialog<WorkType>? = null
        val callback = object : ItemClickListener<WorkType> {
            override fun onItemClick(item: WorkType) {
                // Same pattern as the mark type dialog: log, pass the choice to the presenter,
                // then dismiss.
                dialog?.view?.let { Log.logViewAction(humanScreenName, it) }
                presenter.workTypeChanged(item)
                dialog?.dismiss()
            }
        }
        dialog = BottomSheetRecyclerViewDialog.newInstance<WorkType>(
            UniversalAdapter(workTypes, callback), getString(R.string.work_type)
        )
        dialog?.show(supportFragmentManager, "BottomSheetRecyclerViewDialog")
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.manage_theme_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the save item is handled here. Other items return false, so default handling
        // continues, including the up arrow that reaches onSupportNavigateUp.
        return when (item.itemId) {
            R.id.save -> {
                item.actionView?.let { Log.logViewAction(humanScreenName, it) }
                presenter.onSuccessClick()
                true
            }
            else -> {
                false
            }
        }
    }

    private fun hideKeyboard() {
        val imm: InputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // When nothing has focus the token is null.
        imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
    }

    override fun onSupportNavigateUp(): Boolean {
        hideKeyboard()
        onBackPressed()
        return true
    }

    override fun showTextIsEmpty() {
        Toast.makeText(this, getString(R.string.homework_text_is_empty), Toast.LENGTH_LONG).show()
    }

    /**
     * Shows the homework section and puts one progress row at the top of the attachment list. Any
     * child whose id is homeworkAttachmentProgressRoot counts as that row, so repeated calls do
     * not add a second one. showWorkAttachments removes it with removeAllViews.
     */
    override fun showAddHomeWorkAttachmentProgress() {
        viewBinding.lessonDetailsHomeworkLayout.setVisibility(true)
        var isVisible = true
        repeat(viewBinding.homeworkAttachments.childCount) {
            val childAt: View? = viewBinding.homeworkAttachments.getChildAt(it)
            if (childAt != null && childAt.id == R.id.homeworkAttachmentProgressRoot) {
                isVisible = false
            }
        }

        if (isVisible) {
            val itemHomeworkAttachmentProgressView = layoutInflater.inflate(
                R.layout.item_progress,
                viewBinding.homeworkAttachments,
                false
            )
            viewBinding.homeworkAttachments.addView(itemHomeworkAttachmentProgressView, 0)
        }
    }

    override fun chooseFile(intent: Intent) {
        // Uses the request code constant from AddLessonWorkActivity; onActivityResult matches the
        // same constant.
        startActivityForResult(intent, AddLessonWorkActivity.SELECT_FILE_REQUEST_CODE)
    }

    /**
     * Returns the activity itself; the dialog lambdas below read it through the context property.
     */
    override fun getContext(): EditLessonWorkActivity {
        return this
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only file selection results reach the presenter; super still receives every result.
        if (requestCode == AddLessonWorkActivity.SELECT_FILE_REQUEST_CODE) {
            presenter.onSelectFileResult(resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun attachCancelled() {
        Toast.makeText(this, R.string.attach_file_cancelled, Toast.LENGTH_LONG).show()
    }

    override fun attachError() {
        Toast.makeText(this, R.string.file_loading_error, Toast.LENGTH_LONG).show()
    }

    override fun showSettingsDialog(positiveAction: (context: Context) -> Unit) {
        // This dialog has no negative button. Its positive action gets this activity as the
        // context.
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.attention))
            .setMessage(getString(R.string.permissions_requred_text))
            .setPositiveButton(getString(R.string.open_settings)) { _, _ ->
                context?.let { positiveAction.invoke(it) }
            }
            .create()
            .show()
    }

    override fun showWorkAttachments(work: Work) {
        viewBinding.lessonDetailsHomeworkLayout.setVisibility(true)
        // Clears old rows and any progress row before redrawing, so calling this again does not
        // duplicate entries. Attachments are drawn in file name order.
        viewBinding.homeworkAttachments.removeAllViews()
        val attachments = work.attachments
        attachments?.sortedBy { it.fileName }?.forEach {
            drawAttachment(viewBinding.homeworkAttachments, it)
        }
        // The "no files" text shows only for a non-null, empty list; a null list hides it. The
        // attach button text changes only when there is at least one attachment and is never reset
        // here.
        viewBinding.noFilesText.setVisibility(attachments?.isEmpty() ?: false)
        if (!attachments.isNullOrEmpty()) {
            viewBinding.attachFile.text = getString(R.string.attach_one_more_file)
        }
    }

    private fun drawAttachment(container: ViewGroup, attachment: AttachmentLesson) {
        // Inflated with attachToRoot false and then added explicitly. The row's tag holds the file
        // link for FileItemClickListener.
        val binding = ItemAttachmentBinding.inflate(LayoutInflater.from(baseContext), container, false)
        binding.fileName.text = attachment.fileName
        container.addView(binding.root)

        binding.root.setOnClickListener(FileItemClickListener())
        binding.deleteButton.setVisibility(true)
        binding.deleteButton.setOnClickListener {
            // The presenter deletes the attachment only after the user confirms the dialog.
            showDeleteDialog { presenter.deleteAttachment(attachment) }
        }
        binding.root.tag = attachment.fileLink
    }

    private inner class FileItemClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            Log.logViewAction(humanScreenName, view)
            // A row whose tag is null, meaning the attachment had no link, ignores the click.
            val attachLink = view.tag as String?
            attachLink?.let {
                openUrl(it)
            }
        }
    }

    /**
     * Confirmation dialog: OK passes this activity to positiveAction, and cancel just closes.
     */
    fun showDeleteDialog(positiveAction: (context: Context) -> Unit) {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.attention))
            .setMessage(getString(R.string.delete_dialog_text))
            .setPositiveButton(getString(R.string.ok)) { _, _ ->
                context?.let { positiveAction.invoke(it) }
            }
            .setNegativeButton(getString(R.string.cancell)) { _, _ ->
                //nothing
            }
            .create()
            .show()
    }

    override fun onDestroy() {
        // Presenter and DI component are released only when the activity is really finishing, not
        // when it is destroyed for recreation such as a rotation.
        if (isFinishing) {
            presenter.destroy()
            AppComponentManager.killEditLessonWorkComponent()
        }
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission results go to the presenter after the base class has handled them.
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
