/*
 * Lets the user write a post, choose its auditory and attach files, acting as the passive view for
 * CreatePostPresenter: user actions go to the presenter, which answers through the CreatePostView
 * methods. Setup has a fixed order: injection in onCreate, then in onViewCreated the binding, the
 * presenter attach, the activity intent handed to the presenter, and the listeners. Picking a file
 * chains two launchers: the permission request passes the granted permissions to the file picker,
 * and the picker's Uri goes to the presenter for upload. When the presenter reports the post
 * created, the typed text goes back to the calling activity and the activity finishes.
 */
package ru.jaltatec.teacherjournal.ui.group.post.view

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu

import com.google.android.material.snackbar.Snackbar

import javax.inject.Inject

import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.hideKeyBoard
import ru.jaltatec.teacherjournal.core.setVisibility
import ru.jaltatec.teacherjournal.core.database.entity.Attachment
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.core.network.models.Post
import ru.jaltatec.teacherjournal.core.network.models.Topic
import ru.jaltatec.teacherjournal.core.network.models.wrappers.Auditory
import ru.jaltatec.teacherjournal.core.utils.Log
import ru.jaltatec.teacherjournal.core.utils.PickFileHelper
import ru.jaltatec.teacherjournal.core.view.BaseFragment
import ru.jaltatec.teacherjournal.databinding.FragmentCreatePostBinding
import ru.jaltatec.teacherjournal.databinding.ItemAttachmentBinding
import ru.jaltatec.teacherjournal.ui.group.post.presenter.CreatePostPresenter
import ru.jaltatec.teacherjournal.ui.group.post.view.adapter.AuditoryAdapter
import ru.jaltatec.teacherjournal.ui.group.post.view.adapter.AuditoryViewHolder

class CreatePostFragment : BaseFragment(R.layout.fragment_create_post), CreatePostView,
    AuditoryViewHolder.ClickListener {

    /**
     * Set in onViewCreated and cleared in onDestroyView, so every use goes through ?. and does
     * nothing while no view exists.
     */
    private var viewBinding: FragmentCreatePostBinding? = null

    @Inject
    lateinit var presenter: CreatePostPresenter

    /**
     * The sheet shown last, kept so hideSelectAuditoryDialog can close it later.
     */
    private var auditoryListDialog: AuditoryListDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onViewCreated reads the lateinit presenter.
        context?.applicationContext?.let { AppComponentManager.initCreatePostComponent(it).inject(this) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding = FragmentCreatePostBinding.bind(view)
        // The presenter is attached and the binding is set before the intent is handed over, so
        // view calls made while the intent is handled find a bound view.
        presenter.onViewAttached(this)
        presenter.handleIntent(activity?.intent)
        initViews()
    }

    private fun initViews() {
        setHasOptionsMenu(true)
        activity?.setTitle(getString(R.string.field))
        viewBinding?.run {
            classChat?.setOnClickListener { presenter.showSelectAuditoryDialog() }
            attachFileButton?.setOnClickListener {  presenter.addFile() }
            postText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Each edit passes the whole current text to the presenter, not just the changed
                // part.
                override fun afterTextChanged(s: Editable?) {
                    presenter.onPostTextChanged(s.toString())
                }

            })
        }
    }

    private fun finishCreate() {
        val result = Intent()
        // The caller gets the text read from the field, not from the presenter, under "post_key"
        // with RESULT_OK.
        result.putExtra("post_key", viewBinding?.postText?.text.toString())
        activity?.setResult(Activity.RESULT_OK, result)
        activity?.finish()
    }

    override fun showError(throwable: Throwable) {
        throwable.printStackTrace()
        // Falls back to the localized unknown-error text when the throwable has no message; the
        // snackbar is anchored to auditoryLabel and is skipped when the view is gone.
        val error = throwable.message ?: getString(R.string.unknown_error)
        viewBinding?.auditoryLabel?.let {
            Snackbar.make(it, error, Snackbar.LENGTH_LONG).show()
        }
    }

    override fun displayProgress(status: Boolean) {
        viewBinding?.progress?.setVisibility(status)
    }

    override fun displayAttachmentsUploadProgress(visibility: Boolean) {
        viewBinding?.attachmentLoadingProgress?.setVisibility(visibility)
        // Turning progress on also shows the attachments group even before any file is listed;
        // turning it off leaves the group's visibility to showAttachments.
        if (visibility) {
            viewBinding?.attachmentsGroup?.setVisibility(visibility)
        }
    }

    override fun showSelectAuditoryDialog(audiences: List<Auditory>) {
        // Each call builds a new adapter and a new sheet, with this fragment as the click
        // listener, so a tap in the list arrives in auditoryChanged; the sheet belongs to the
        // child fragment manager.
        AuditoryAdapter(
            audiences,
            this
        ).let { adapter ->
            AuditoryListDialogFragment.newInstance(adapter).also {
                auditoryListDialog = it
                it.show(childFragmentManager, AuditoryListDialogFragment.TAG)
            }
        }
    }

    override fun hideSelectAuditoryDialog() {
        // Allowing state loss keeps this from throwing if it is called after the state has been
        // saved.
        auditoryListDialog?.dismissAllowingStateLoss()
    }

    override fun showAuditory(currentAuditory: Auditory?) {
        // Any open sheet is closed first, so showing a chosen auditory also dismisses the list.
        hideSelectAuditoryDialog()
        // A null auditory puts the select_auditory prompt back into the field.
        viewBinding?.classChat?.setText(currentAuditory?.name ?: context?.getString(R.string.select_auditory))
    }

    override fun showPost(currentPost: Post) {
        viewBinding?.postText?.setText(currentPost.text ?: "")
        // Null attachments count as none, and adding is allowed only below 10 files: with 9 the
        // attach button stays enabled, with 10 it is disabled.
        showAttachments(currentPost.attachmentFiles ?: emptyList(), (currentPost.attachmentFiles?.size ?: 0) < 10)
    }

    override fun onPostCreated() {
        finishCreate()
    }

    override fun showTextIsEmptyError() {
        Toast.makeText(context, getString(R.string.fill_post_text), Toast.LENGTH_LONG).show()
    }

    override fun showAuditoryIsEmptyError() {
        Toast.makeText(context, getString(R.string.select_post_auditory), Toast.LENGTH_LONG).show()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.manage_theme_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.save) {
            hideKb()
            presenter.createPost()
        }
        // Returns false for every item, save included, so the event is never reported as consumed
        // here.
        return false
    }

    /**
     * Forwards the auditory tapped in the sheet's list to the presenter.
     */
    override fun auditoryChanged(view: View?, auditory: Auditory) {
        presenter.onAuditoryChanged(auditory)
    }

    private fun hideKb() {
        activity?.currentFocus?.let {
            activity?.hideKeyBoard(it)
        }
    }

    /**
     * Rebuilds the rows from scratch on each call: the container is emptied, then one row is
     * inflated per attachment, in list order.
     */
    private fun showAttachments(attachments: List<Attachment>, canAddMoreAttachments: Boolean) {
        viewBinding?.attachmentsGroup?.setVisibility(attachments.isNotEmpty())
        viewBinding?.attachmentsContainer?.removeAllViewsInLayout()
        attachments.forEach { attachment ->
            viewBinding?.attachmentsContainer?.let {
                addAttachmentView(
                    it, attachment
                )
            }
        }
        viewBinding?.attachFileButton?.let { attachFileButton ->
            attachFileButton.isEnabled = canAddMoreAttachments
          // Once at least one file is attached, the button shows the attach-more text.
          attachFileButton.text =  when (attachments.isNotEmpty()) {
                true -> getString(R.string.attach_more_file)
                false -> getString(R.string.attach_file)
            }
        }
    }

    private fun addAttachmentView(viewGroup: ViewGroup, attachment: Attachment) {
        ItemAttachmentBinding
            .inflate(
                LayoutInflater.from(viewGroup.context), viewGroup,
                false
            )
            .let {
                it.fileName.text = attachment.fileName
                it.deleteButton.setVisibility(true)
                // Each row's delete button opens a menu bound to that row's attachment.
                it.deleteButton.setOnClickListener { view -> showPopupMenu(attachment, view) }
                viewGroup.addView(it.root)
            }
    }

    private fun showPopupMenu(attachment: Attachment, view: View) {
        val menu = PopupMenu(requireContext(), view)
        menu.inflate(R.menu.delete_attachment_menu)
        menu.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.deleteFileAction -> {
                    // The row is not removed here; the list changes only when showAttachments runs
                    // again.
                    presenter.deleteAttachment(attachment)
                    true
                }
                R.id.cancelAction -> {
                    menu.dismiss()
                    true
                }
                else -> false
            }
        }
        menu.show()
    }

    /**
     * Screen name sent with each post-creation event logged by logPostCreate.
     */
    override val humanScreenName: String = "CreatePostScreen"

    private val pickFileHelper: PickFileHelper = PickFileHelper.getInstance()

    /**
     * Declared as a property so it registers while the fragment is constructed, since the Activity
     * Result API requires registration before the fragment starts.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {  result ->
        val grantedList = result.filter { it.value }.keys
        // Only granted permissions are passed on: if only CAMERA is granted, the picker gets a
        // one-item list, and if none is granted the picker never opens.
        if (grantedList.isNotEmpty()) {
            pickImageLauncher.launch(grantedList.toList())
        }
    }

    /**
     * Custom contract whose input is the list of granted permissions, turned into a selection
     * intent by PickFileHelper, and whose output is the chosen Uri or null.
     */
    private val pickImageLauncher = registerForActivityResult(object : ActivityResultContract<List<String>, Uri?>() {

        override fun createIntent(context: Context, input: List<String>): Intent  {
            return pickFileHelper.getSelectFileIntent1(context as Activity, input)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
            // Any result other than RESULT_OK, such as a cancelled picker, yields null and so no
            // upload.
            return if (resultCode == Activity.RESULT_OK) {
                // context here is the fragment's, read when the result arrives.
                pickFileHelper.handleSelectedUri(intent?.data, context)
            } else {
                null
            }
        }
    }) { uri ->
        if (uri != null) {
            // The Uri is only handed to the presenter; the upload itself is done there.
            presenter.scheduleAttachUpload(uri)
        }
    }

    override fun pickFile() {
        val permissions =
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        val shouldShowRequestPermissionRationale =
            permissions.map { shouldShowRequestPermissionRationale(it) }
        // If a rationale should be shown for any of the three permissions, no request is made and
        // a dialog offering the app settings appears instead; otherwise all three are requested at
        // once.
        if (shouldShowRequestPermissionRationale.any { it }) {
            showSettingsDialog(PickFileHelper.openAppSettingsAction)
            return
        }
        requestPermissionLauncher.launch(permissions)
    }

    /**
     * The dialog has only a positive button, and the action gets the context current when the
     * button is tapped.
     */
    private fun showSettingsDialog(openAppSettingsAction: (Context) -> Unit) {
        context?.let {
            AlertDialog.Builder(it)
                .setTitle(R.string.attention)
                .setMessage(R.string.permissions_requred_text)
                .setPositiveButton(R.string.open_settings) { _, _ ->
                    context?.let {
                        openAppSettingsAction(it)
                    }
                }
                .show()
        }
    }

    override fun logPostCreate(
        action: String,
        topic: Topic?,
        attachmentsCount: Long,
    ) {
        // Adds this screen's name to the presenter's event data.
        Log.logPostCreate(humanScreenName, action, topic, attachmentsCount)
    }

    override fun onPause() {
        // The keyboard is hidden whenever the screen pauses, not only on save.
        hideKb()
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is released after super, so callbacks that arrive later find null and do
        // nothing.
        viewBinding = null
    }
}
