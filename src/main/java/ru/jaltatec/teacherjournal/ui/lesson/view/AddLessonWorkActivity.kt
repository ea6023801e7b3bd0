/*
 * Screen for editing a lesson work's mark type, work type, journal visibility, description text
 * and file attachments. It forwards every user event to AddLessonWorkPresenter, and the presenter
 * drives the UI back through the AddWorkView overrides: work state, picker dialogs, progress,
 * toasts and the attachment list. onCreate must inject the presenter, build the views, pass the
 * launching intent to the presenter and only then attach itself. onDestroy always detaches the
 * view, but it tears down the presenter and the component only when the activity is finishing.
 * Files are chosen through startActivityForResult, and the result comes back to the presenter by
 * SELECT_FILE_REQUEST_CODE.
 */
package ru.jaltatec.teacherjournal.ui.lesson.view

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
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
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import javax.inject.Inject

import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.applySystemBarInsets
import ru.jaltatec.teacherjournal.core.openUrl
import ru.jaltatec.teacherjournal.core.activity.BaseActivity
import ru.jaltatec.teacherjournal.core.app.setVisibility
import ru.jaltatec.teacherjournal.core.app.TeacherJournalApp
import ru.jaltatec.teacherjournal.core.database.entity.AttachmentLesson
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.core.network.models.MarkSystem
import ru.jaltatec.teacherjournal.core.network.models.WorkType
import ru.jaltatec.teacherjournal.core.utils.Log
import ru.jaltatec.teacherjournal.databinding.ActivityAddLessonWorkBinding
import ru.jaltatec.teacherjournal.databinding.ItemAttachmentBinding
import ru.jaltatec.teacherjournal.ui.lesson.presenter.AddLessonWorkPresenter
import ru.jaltatec.teacherjournal.ui.lesson.view.adapter.ItemClickListener
import ru.jaltatec.teacherjournal.ui.lesson.view.adapter.UniversalAdapter
import ru.jaltatec.teacherjournal.ui.lesson.view.dialog.BottomSheetRecyclerViewDialog

class AddLessonWorkActivity : BaseActivity(), AddWorkView {
    override val humanScreenName = "AddLessonWorkActivity"
    /**
     * Filled by component?.inject in onCreate; listeners, handleIntent and onViewAttached all read
     * it, so it must be set before them.
     */
    @Inject
    lateinit var presenter: AddLessonWorkPresenter
    /**
     * Assigned only in initViews; every other method reads it, so none may run before onCreate has
     * called initViews.
     */
    private lateinit var viewBinding: ActivityAddLessonWorkBinding

    /**
     * The binding must exist before initListeners, because the listeners are attached to its
     * views.
     */
    private fun initViews() {
        viewBinding = ActivityAddLessonWorkBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        setSupportActionBar(viewBinding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val rootContainer = viewBinding.rootContainer
        rootContainer.applySystemBarInsets()
        initListeners()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before initViews so the presenter is ready before any view can fire an
        // event into it.
        val component = AppComponentManager.initAddLessonWorkComponent(this)
        component?.inject(this)
        initViews()
        // handleIntent runs before onViewAttached, so the presenter gets the launch intent before
        // it gets this view.
        presenter.handleIntent(intent)
        presenter.onViewAttached(this)
    }

    private fun initListeners() {
        with(viewBinding) {
            markType.setOnClickListener {
                presenter.markTypeClick(it)
            }
            workType.setOnClickListener {
                presenter.workTypeClick(it)
            }
            visibilitySwitcher.setOnCheckedChangeListener { _, isChecked ->
                presenter.workVisibilityChanged(isChecked, viewBinding.visibilitySwitcher)
            }
            workDescription.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Sends the full current text on every keystroke; a null CharSequence is sent
                    // as null.
                    presenter.descriptionChanged(s?.toString())
                }

                override fun afterTextChanged(s: Editable?) {}
            })
            // Pull-to-refresh only stops its own spinner at once; the layout otherwise serves as
            // the progress indicator driven by displayProgress.
            editWorkSwipeRefreshLayout.setOnRefreshListener {
                editWorkSwipeRefreshLayout.isRefreshing = false
            }
        }
    }

    override fun startAttach() {
        presenter.startAttach(this)
    }

    override fun setTitle(title: String?) {
        // The cast picks the Activity.setTitle(CharSequence) overload instead of calling this
        // method again.
        setTitle(title as CharSequence?)
    }

    override fun setCopyHomeworkListener() {
        with(viewBinding) {
            // The copy button stays hidden until the presenter asks for this listener.
            copyHomework.visibility = View.VISIBLE
            copyHomework.setOnClickListener {
                presenter.copyHomeworkClick(it)
            }
        }
    }

    override fun copyHomework(newWork: Work?) {
        // Puts newWork.text on the clipboard as plain text; a null work yields a clip with null
        // text, and the toast is shown either way.
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText(
            getString(R.string.copy_work_text_clipboard_label),
            newWork?.text,
        )
        clipboard.setPrimaryClip(clipData)
        Toast.makeText(this, getString(R.string.copy_work_text_copied), Toast.LENGTH_LONG).show()
    }

    override fun showTextIsEmpty() {
        Toast.makeText(this, getString(R.string.homework_text_is_empty), Toast.LENGTH_LONG).show()
    }

    override fun displayWorkTypeView(visibility: Boolean) {
        viewBinding.run {
            workType.setVisibility(visibility)
            // The label copies the work type view's resulting visibility value, so the two always
            // show or hide together.
            workTypeLabel.setVisibility(workType.visibility)
        }
    }

    override fun showAttachments() {
        viewBinding.workDescriptionText.text = getString(R.string.homework_description)
        viewBinding.attachFile.setVisibility(true)
        viewBinding.attachFile.setOnClickListener {
            startAttach()
        }
    }

    override fun showWorkState(work: Work) {
        viewBinding.run {
            // Shows the name of the first mark system whose type equals work.markType, or nothing
            // when none matches.
            markType.text = presenter.markSystems.find { it.type == work.markType }?.name
            workType.text = work.name
            // With markType null the switch ends unchecked and disabled even if isVisibleInJournal
            // is true; setting isChecked here fires the change listener, and setText below fires
            // the TextWatcher, so the presenter is told about these values too.
            visibilitySwitcher.isChecked = work.isVisibleInJournal && work.markType != null
            visibilitySwitcher.isEnabled = work.markType != null
            visibilitySwitcher.visibility = if (work.isHomework) View.VISIBLE else View.GONE
            visibilityLabel.visibility = visibilitySwitcher.visibility
            workDescription.setText(work.text)
        }
    }

    override fun showError(throwable: Throwable) {
        Toast.makeText(this, throwable.message, Toast.LENGTH_LONG).show()
        throwable.printStackTrace()
    }

    private fun hideKb() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(
            (currentFocus ?: View(this)).windowToken,
            0
        )
    }

    override fun displayProgress(status: Boolean) {
        viewBinding.editWorkSwipeRefreshLayout.isRefreshing = status
    }

    override fun showSelectMarkTypeDialog(markSystems: List<MarkSystem>) {
        // Declared before the adapter so the click listener can capture it; it is assigned just
        // below, before any click can happen.
        var dialog: BottomSheetRecyclerViewDialog<MarkSystem>? = null
        val adapter =
            UniversalAdapter(
                items = markSystems,
                clickListener = object : ItemClickListener<MarkSystem> {
                    override fun onItemClick(item: MarkSystem) {
                        // The chosen item goes to the presenter first, and then the sheet closes.
                        presenter.markSystemChanged(item)
                        dialog?.dismiss()
                    }
                })
        dialog = BottomSheetRecyclerViewDialog.newInstance(
            adapter,
            getString(R.string.mark_type)
        )

        dialog.show(
            supportFragmentManager,
            "BottomSheetRecyclerViewDialog",
        )
    }

    override fun showSelectWorkTypeDialog(workTypes: List<WorkType>) {
        // Same pattern as the mark type picker: the captured dialog is dismissed after the
        // presenter gets the chosen work type.
        var dialog: BottomSheetRecyclerViewDialog<WorkType>? = null
        val adapter =
            UniversalAdapter(
                items = workTypes,
                clickListener = object : ItemClickListener<WorkType> {
                    override fun onItemClick(item: WorkType) {
                        presenter.workTypeChanged(item)
                        dialog?.dismiss()
                    }
                },
            )
        dialog = BottomSheetRecyclerViewDialog.newInstance(
            adapter,
            getString(R.string.work_type),
        )

        dialog.show(
            supportFragmentManager,
            "BottomSheetRecyclerViewDialog",
        )
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The save menu is inflated only in ReadWrite mode; returning true still shows the (then
        // empty) menu in other modes.
        if (TeacherJournalApp.instance.appMode == TeacherJournalApp.AppMode.ReadWrite) {
            menuInflater.inflate(R.menu.manage_theme_menu, menu)
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        item.actionView?.let {
            Log.logViewAction(humanScreenName, it)
        }
        when (item.itemId) {
            R.id.save -> {

                item.actionView?.let {
                    Log.logViewAction(humanScreenName, it)
                }
                // Saving from the menu asks the presenter to finish the screen afterwards.
                createWork(needFinish = true)

                // Consumed here; every other item returns false so the framework can handle it.
                return true
            }
            else -> return false
        }
    }

    private fun createWork(needFinish: Boolean) {
        // The keyboard is hidden before the save is handed to the presenter.
        hideKb()
        presenter.createWork(needFinish)

    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun showAddHomeWorkAttachmentProgress() {
        // The range 0..childCount includes one index past the end, where getChildAt returns null,
        // which the safe call absorbs. With 2 children, indices 0, 1 and 2 are checked.
        val wasAdded =
            (0..viewBinding.homeworkAttachments.childCount).any { i: Int ->
                viewBinding.homeworkAttachments.getChildAt(
                    i
                )?.id == R.id.homeworkAttachmentProgressRoot
            }
        // Repeated calls add at most one progress row, as long as the inflated layout's root
        // carries homeworkAttachmentProgressRoot as its id.
        if (!wasAdded) {
            val view = layoutInflater.inflate(
                R.layout.item_progress,
                viewBinding.homeworkAttachments,
                false,
            )
            viewBinding.homeworkAttachments.addView(
                view,
                0,
            )
        }
    }

    override fun chooseFile(intent: Intent) {
        startActivityForResult(intent, SELECT_FILE_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Only the file-picker code goes to the presenter; super still sees every result.
            SELECT_FILE_REQUEST_CODE -> presenter.onSelectFileResult(resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun attachCancelled() {
        Toast.makeText(this, R.string.attach_file_cancelled, Toast.LENGTH_LONG).show()
    }

    override fun attachError() {
        Toast.makeText(this, R.string.file_loading_error, Toast.LENGTH_LONG).show()
    }

    override fun showSettingsDialog(positiveAction: (Context) -> Unit) {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.attention))
            .setMessage(getString(R.string.permissions_requred_text))
            .setPositiveButton(getString(R.string.open_settings)) { _, _ ->
                getContext()?.let { positiveAction(it) }
            }.create().show()
    }

    override fun showSaveDialog() {
        AlertDialog
            .Builder(this)
            .setTitle(getString(R.string.attention))
            .setMessage(getString(R.string.save_text))
            .setPositiveButton(getString(R.string.save)) { dialog, _ ->
                createWork(needFinish = false)
            }
            .setNegativeButton(getString(R.string.cancell)) { _, _ ->
            }
            .create()
            .show()
    }

    override fun showWorkAttachments(work: Work) {
        viewBinding.lessonDetailsHomeworkLayout.setVisibility(true)
        // The container is cleared before redrawing, so the list always mirrors work.attachments,
        // ordered by file name.
        viewBinding.homeworkAttachments.removeAllViews()
        work.attachments?.sortedBy { it.fileName }?.forEach {
            drawAttachment(viewBinding.homeworkAttachments, it)
        }
        // "No files" shows only for a non-null, empty list; a null list leaves it hidden.
        viewBinding.noFilesText.setVisibility(work.attachments?.isEmpty() == true)
        if (!work.attachments.isNullOrEmpty()) {
            // The button text switches to "attach one more" when files exist and isn't switched
            // back here.
            viewBinding.attachFile.text = getString(R.string.attach_one_more_file)
        }
    }

    /**
     * Each row shows the file name, stores fileLink in the root's tag for FileItemClickListener,
     * and asks for confirmation before handing the attachment to presenter.deleteAttachment.
     */
    private fun drawAttachment(container: ViewGroup, attachment: AttachmentLesson) {
        val vi = LayoutInflater.from(baseContext)
        val homeworkItemBinding =
            ItemAttachmentBinding.inflate(layoutInflater, container, false)
        with(homeworkItemBinding) {
            fileName.text = attachment.fileName
            container.addView(root)
            root.setOnClickListener(FileItemClickListener())
            deleteButton.setVisibility(true)
            deleteButton.setOnClickListener {
                showDeleteDialog {
                    presenter.deleteAttachment(attachment)
                }
            }
            root.tag = attachment.fileLink
        }
    }

    /**
     * Opens the link kept in the clicked row's tag; rows whose tag is null are ignored.
     */
    private inner class FileItemClickListener : View.OnClickListener {
        @SuppressLint("QueryPermissionsNeeded")
        override fun onClick(view: View) {
            Log.logViewAction(humanScreenName, view)
            (view.tag as String?)?.let {
                view.context.openUrl(it)
            }
        }
    }

    private fun showDeleteDialog(positiveAction: (Context) -> Unit) {
        AlertDialog
            .Builder(this)
            .setTitle(getString(R.string.attention))
            .setMessage(getString(R.string.delete_dialog_text))
            .setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                positiveAction(getContext())
            }.setNegativeButton(getString(R.string.cancell)) { _, _ ->
            }
            .create()
            .show()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // super runs first, then the presenter gets the same arguments.
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onDestroy() {
        // The view is detached on every destroy, including configuration changes.
        presenter.onViewAttached(null)
        // Only a real finish destroys the presenter and releases the component; on rotation the
        // component survives for the next onCreate to inject from.
        if (isFinishing) {
            presenter.destroy()
            AppComponentManager.killAddLessonWorkComponent()
        }
        super.onDestroy()
    }

    override fun getContext() = this

    companion object {

        fun open(context: Context, work: Work?) {
            val intent = Intent(context, AddLessonWorkActivity::class.java)
            // The work is passed under the key "Work"; onCreate hands the intent to
            // presenter.handleIntent.
            intent.putExtra("Work", work)
            context.startActivity(intent)
        }

        fun open(fragment: Fragment, work: Work?) {
            // fragment.context is null when the fragment isn't attached.
            val intent = Intent(fragment.context, AddLessonWorkActivity::class.java)
            intent.putExtra("Work", work)
            fragment.startActivity(intent)
        }

        /**
         * Ties chooseFile's request to the branch in onActivityResult.
         */
        const val SELECT_FILE_REQUEST_CODE = 10563
    }
}
