/*
 * Shows one chat and serves as the passive view for ChatDetailsPresenter. The presenter is
 * injected and attached in onCreate, before any view exists. onViewCreated binds the layout, wires
 * listeners and hands the activity intent to the presenter, which then drives the screen through
 * the overridden display methods. onResume and onPause mark the view active or inactive for the
 * presenter, and onDestroy destroys it only when the activity is finishing. File attachment runs
 * through a chain of result launchers: permission request, then picker, then presenter upload.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.PopupMenu
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.abs
import ru.jaltatec.app.ui.main.sections.communication.chatDetails.view.OnlineStateDisplay
import ru.jaltatec.chat.data.ChatInfo
import ru.jaltatec.chat.data.ChatMessageWithAuthor
import ru.jaltatec.chat.db.entity.Chat
import ru.jaltatec.chat.main.v2.Authenticated
import ru.jaltatec.chat.main.v2.Closed
import ru.jaltatec.chat.main.v2.ClosedOnError
import ru.jaltatec.chat.main.v2.Connected
import ru.jaltatec.chat.main.v2.ConnectionState
import ru.jaltatec.chat.main.v2.InProgress
import ru.jaltatec.chat.main.v2.Reconnection
import ru.jaltatec.chat.main.v2.ReconnectionFailed
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.getName
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.core.hideKeyBoard
import ru.jaltatec.teacherjournal.core.setVisibility
import ru.jaltatec.teacherjournal.core.utils.DateFormat
import ru.jaltatec.teacherjournal.core.utils.LetterAvatar
import ru.jaltatec.teacherjournal.core.utils.Log
import ru.jaltatec.teacherjournal.core.utils.PickFileHelper
import ru.jaltatec.teacherjournal.core.view.BaseFragment
import ru.jaltatec.teacherjournal.databinding.FragmentChatDetailsBinding
import ru.jaltatec.teacherjournal.ui.communicatioin.chat.view.TwoWayShownDispatcher
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.presenter.ChatDetailsPresenter
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.AttachmentPreviewProvider
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.BubbleDecoration
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.ChatAuthorItemDecoration
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.ChatMessagesAdapter
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.data.ChatHistoryItem
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.viewHolder.ChatItemViewHolder
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.dialog.JoinGroupChatDialog
import ru.jaltatec.teacherjournal.ui.communicatioin.members.view.MembersActivity

class ChatDetailsFragment : BaseFragment(R.layout.fragment_chat_details),
  ChatDetailsView,
  OnlineStateDisplay,
  ChatMessagesLoadMoreListener,
  ChatItemViewHolder.ClickListener,
  ChatDetailsActivity.BackPressHandler,
  Log.MetricsScreen {

  /**
   * Non-null only between onViewCreated and onDestroyView. Every access uses ?., so presenter
   * callbacks that arrive without a view are silently dropped.
   */
  private var viewBinding: FragmentChatDetailsBinding? = null

  override val name: String = "ChatDetailsScreen"
  override val humanScreenName: String = "ChatDetailsScreen"

  @Inject
  lateinit var presenter: ChatDetailsPresenter
  /**
   * Used by pickResultContract both to build the picker intent and to resolve the picked Uri.
   */
  private val pickFileHelper = PickFileHelper.getInstance()
  /**
   * The fragment is passed as both listener arguments. The preview provider starts null and is
   * replaced on every showMessages call, before the new list is submitted.
   */
  private val messagesAdapter = ChatMessagesAdapter(
    this,
    this,
    attachmentPreviewProvider = null,
  )
  /**
   * Lazy, so it can be created before the view exists; showText then writes nothing because the
   * binding is null. The subtitle is hidden whenever the text is empty.
   */
  private val titleShownDispatcher: TwoWayShownDispatcher by lazy {
    object : TwoWayShownDispatcher() {
      override fun showText(text: String) {
        viewBinding?.subTitleTextView?.apply {
          setText(text)
          setVisibility(text.isNotEmpty())
        }
      }
    }
  }
  /**
   * Distance left between the bottom of the visible area and the end of the scroll range. It is
   * written by the scroll listener and read by showMessages. Because it starts at 0, lists
   * submitted before the first scroll event pass the autoscroll check.
   */
  private var scrollSize: Int = 0

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // The component is built from the application context. If the fragment has no activity yet,
    // injection is skipped.
    if (null != activity) {
      AppComponentManager.initChatDetailsComponent(requireContext().applicationContext)
        .inject(this)
    }

    // Attaching here means the presenter may call view methods before onViewCreated, while the
    // binding is still null.
    presenter.onAttachView(this)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Must come before initViews, because every listener setup goes through viewBinding.
    viewBinding = FragmentChatDetailsBinding.bind(view)

    initViews()
    // Runs after the listeners are wired, so the display calls the presenter makes in response
    // land on live views.
    presenter.handleIntent(activity?.intent)
  }

  override fun onResume() {
    super.onResume()
    presenter.onViewActive()
  }

  private fun initViews() {
    initToolbar()

    // Hides the banner locally first, then tells the presenter it was closed.
    viewBinding?.closeImageView?.setOnClickListener { view ->
      viewBinding?.welcomeBanner?.isVisible = false
      presenter.onWelcomeBannerClose()
      Log.logViewAction(this, view);
    }

    viewBinding?.messageListRecyclerView?.adapter = messagesAdapter
    // Each onViewCreated adds both decorations once to the freshly inflated RecyclerView, in this
    // order.
    viewBinding?.messageListRecyclerView?.addItemDecoration(ChatAuthorItemDecoration())
    viewBinding?.messageListRecyclerView?.addItemDecoration(BubbleDecoration())
    viewBinding?.messageListRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
          super.onScrolled(recyclerView, dx, dy)
          val verticalScrollOffset = recyclerView.computeVerticalScrollOffset()
          val verticalScrollExtend = recyclerView.computeVerticalScrollExtent()
          val verticalScrollRange = recyclerView.computeVerticalScrollRange()
          // Example: range 5000, extent 1800 and offset 2000 give 5000 - 3800 = 1200.
          scrollSize = verticalScrollRange - abs(verticalScrollExtend + verticalScrollOffset)
          // With the 1200 from the example, the FAB shows, since 1200 is above 1000. Near the end
          // of the range it hides.
          viewBinding?.scrollDownFab?.setVisibility(scrollSize > SHOW_SCROLL_DOWN_FAB_SCROLL_RANGE)
        }
      })
    viewBinding?.sendView?.setOnSendClickListener { view ->
      presenter.sendMessage(viewBinding?.sendView?.getText() ?: "", view)
    }
    viewBinding?.sendView?.setOnAttachClickListener {
      presenter.attachFile()
    }
    viewBinding?.scrollDownFab?.setOnClickListener {
      // Position 0 is the same target that showMessages autoscrolls to.
      viewBinding?.messageListRecyclerView?.smoothScrollToPosition(0);
    }
  }

  private fun initToolbar() {
    (activity as AppCompatActivity).setSupportActionBar(viewBinding?.toolbar)
    viewBinding?.toolbar?.apply {
      setNavigationIcon(R.drawable.ic_back_arrow_blue)
      setNavigationOnClickListener {
        getActivity()?.onBackPressed()
      }
      setOnClickListener {
        // A tap on the toolbar body goes to the presenter, which may answer with
        // showMembersScreen.
        presenter.showMembersScreen()
      }
    }
  }

  override fun showOnlineMarker(visibility: Boolean) {
    // Offline yields an empty string, which hides the subtitle.
    titleShownDispatcher.showConstantText(
      if (visibility) {
        getString(R.string.now_online)
      } else {
        ""
      }
    )
  }

  override fun displayConnectionState(connectionState: ConnectionState) {
    // The when covers every listed ConnectionState subtype. Closed maps to an empty string.
    val displayString = when (connectionState) {
      is InProgress -> getString(R.string.connection)
      is Connected -> getString(R.string.connection_established)
      is Authenticated -> getString(R.string.connected)
      is ClosedOnError -> getString(R.string.connection_err_s)
      is Reconnection -> getString(R.string.reconnect_after_n, connectionState.seconds)
      is ReconnectionFailed -> getString(R.string.reconnection_failed)
      is Closed -> ""
    }

    // Lowercased with the default locale, so "Connected" becomes "connected" before it is shown.
    titleShownDispatcher.showTemporaryText(displayString.lowercase(Locale.getDefault()))
  }

  override fun showWelcomeBanner(titleText: String) {
    viewBinding?.bannerTitleTextView?.text =
      context?.getString(R.string.welcome_to_group_chat_s, titleText)
    viewBinding?.subtitleTextView?.text = context?.getString(R.string.write_msg_to_start_chat)
    viewBinding?.welcomeBanner?.visibility = View.VISIBLE
  }

  override fun displayAvatar(chatInfo: ChatInfo) {
    val chatAvatarBackground = chatInfo.avatarBackground
    // A non-empty background URL loads two layers; a null or empty one loads only the avatar.
    if (!chatAvatarBackground.isNullOrEmpty()) {
      loadAvatarAndBackground(chatInfo)
      return
    }

    loadAvatarOnly(chatInfo)
  }

  private fun loadAvatarAndBackground(chatInfo: ChatInfo) {
    val circleCropOptions = RequestOptions().circleCrop()
    val initials = chatInfo.initials

    // Loads the avatar into the image content. On failure it falls back to a letter avatar built
    // from the initials with no background colour. Both results are circle-cropped.
    viewBinding?.avatarImageView?.let { imageView ->
      Glide.with(imageView)
        .load(chatInfo.avatar)
        .apply(circleCropOptions)
        .error(
          Glide.with(this)
            .load(
              LetterAvatar.createAvatar(
                requireContext(),
                initials,
                backgroundColor = null,
              )
            )
            .apply(circleCropOptions)
        )
        .into(imageView)
    }
    // A second request loads the background image into a CustomTarget, which sets it as the view
    // background instead of its content.
    viewBinding?.avatarImageView?.let { imageView ->
      Glide.with(imageView)
        .load(chatInfo.avatarBackground)
        .apply(circleCropOptions)
        .into(
          object : CustomTarget<Drawable>() {
            override fun onResourceReady(
              resource: Drawable,
              transition: Transition<in Drawable>?
            ) {
              imageView.background = resource
            }

            // Clearing the load leaves the already-set background in place.
            override fun onLoadCleared(placeholder: Drawable?) = Unit
          }
        )
    }
  }

  private fun loadAvatarOnly(chatInfo: ChatInfo) {
    val circleCropOptions = RequestOptions().circleCrop()
    val initials = chatInfo.initials

    viewBinding?.avatarImageView?.let { imageView ->
      Glide.with(this)
        .load(chatInfo.avatar ?: chatInfo.name)
        .apply(circleCropOptions)
        .error(
          Glide.with(this)
            .load(
              LetterAvatar.createAvatar(
                requireContext(),
                initials,
                backgroundColor = null
              )
            )
            .apply(circleCropOptions)
        )
        .into(imageView)
    }
  }

  override fun displayChatInfo(chatInfo: ChatInfo) {
    displayAvatar(chatInfo);
    // A null name gives an empty title.
    viewBinding?.titleTextView?.text = chatInfo.name ?: ""
    (chatInfo as? Chat)?.let { chat ->
      if (chat.type == "Group") {
        chat.members.size.let { memberCount ->
          titleShownDispatcher.showConstantText(
            if (memberCount > 0) {
              resources.getQuantityString(
                R.plurals.n_participants,
                memberCount,
                memberCount
              )
            } else {
              getString(R.string.information_unavailable).lowercase()
            }
          )
        }
      }
    }
  }

  override fun displaySendProgress(visibility: Boolean) {
    viewBinding?.sendView?.displaySendProgress(visibility)
  }

  override fun clearInput() {
    viewBinding?.sendView?.clearInput();
  }

  override fun hideKeyboard() {
    val view = activity?.currentFocus
    // Hides the keyboard for the currently focused window; with no focus, the token is null.
    val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view?.windowToken, 0)
  }

  override fun showJoinChatAlert(onJoinSuccess: () -> Unit) {
    // The success callback is passed through to the presenter. Logging happens only while a
    // context is attached.
    val onOk: () -> Unit = {
      presenter.joinGroupChat(onJoinSuccess)

      context?.let {
        Log.logViewActionManual(this, "Button","JoinChat_ok");
      }
    }

    val onCancel: () -> Unit = {
      context?.let {
        Log.logViewActionManual(this, "Button","JoinChat_cancell");
      }
    }


    // Shown through childFragmentManager, so the dialog is tied to this fragment.
    JoinGroupChatDialog.getInstance(onOk, onCancel)
      .show(childFragmentManager, "JoinGroupChatDialog")
  }

  override fun showMembersScreen(chatJid: String, myJid: String) {
    // A detached fragment cannot launch. The result comes back through leaveChatLauncher.
    if (context == null) {
      return
    }

    Log.logViewActionManual(this, "Button","participants");

    leaveChatLauncher.launch(chatJid to myJid)
  }

  override fun displaySendAction(visibility: Boolean) {
    viewBinding?.sendView?.displaySendAction(visibility)
  }

  @SuppressLint("RestrictedApi")
  override fun showMessageMenu(
    chatMessage: ChatMessageWithAuthor,
    isMyMessage: Boolean,
    messageRootView: View,
  ) {
    // The own-message check wins, so a stashed message of the user's own still gets the self menu.
    val menuId = when {
      isMyMessage -> R.menu.chat_self_message_menu
      chatMessage.isStashed -> R.menu.chat_stashed_message_menu
      else -> R.menu.chat_message_menu
    }

    // Anchored on the tapped message view. The blackout overlay is shown right after show() and
    // hidden again on any dismissal, including after an item click.
    PopupMenu(
      /* context = */ requireContext(),
      /* anchor = */ messageRootView,
      /* gravity = */ Gravity.FILL_VERTICAL,
      /* popupStyleAttr = */ R.style.MyPopupMenu,
      /* popupStyleRes = */ R.style.MyPopupMenu
    )
      .apply {
        inflate(menuId)
        setOnMenuItemClickListener {
          when (it.itemId) {
            R.id.editMessageAction -> presenter.editMessage(chatMessage)
            R.id.deleteMessageAction -> presenter.deleteMessage(chatMessage)
            R.id.stashMessageAction -> presenter.stashMessage(chatMessage)
          }
          // Reports every click as handled, including ids not matched above.
          true
        }
        setOnDismissListener {
          viewBinding?.blackoutView?.setVisibility(false)
        }
        setForceShowIcon(true)
        show()
      }
      .also {
        viewBinding?.blackoutView?.setVisibility(true)
      }
  }

  override fun attachCancelled() {
    Toast.makeText(context, R.string.attach_file_cancelled, Toast.LENGTH_LONG).show()
  }

  override fun onAttachError() {
    Toast.makeText(context, R.string.attach_file_error, Toast.LENGTH_LONG).show();
  }

  /**
   * Only a positive button is set. The action receives the context current at click time, and
   * nothing runs if the fragment has detached by then.
   */
  override fun showSettingsDialog(openAppSettingsAction: (Context) -> Unit) {
    context?.let {
      MaterialAlertDialogBuilder(it)
        .setTitle(R.string.attention)
        .setMessage(R.string.permissions_requred_text)
        .setPositiveButton(R.string.open_settings) { _, _ ->
          this.context?.let { openAppSettingsAction(it) }
        }
        .show()
    }
  }

  override fun displayUploadProgress(visibility: Boolean) {
    viewBinding?.sendView?.displayUploadProgress(visibility)
  }

  override fun enableMessageContainer() {
    viewBinding?.sendView?.enableView()
  }

  override fun disableMessageContainer() {
    viewBinding?.sendView?.disableView()
  }

  override fun displayEditableMessage(messageText: String, visibility: Boolean) {
    // sendView calls the lambda when editing ends, and the presenter is notified through
    // finishEditMessage.
    viewBinding?.sendView?.editMessage(messageText, visibility) { presenter.finishEditMessage() }
  }

  override fun finishEdit() {
    viewBinding?.sendView?.finishEdit()
  }

  override fun showMessages(
    newItems: List<ChatHistoryItem>,
    previewProvider: AttachmentPreviewProvider,
    scrollDown: Boolean
  ) {
    messagesAdapter.attachmentPreviewProvider = previewProvider
    // True when the new list is exactly one item longer than the shown one. For example, 20 shown
    // and 21 new gives true; 0 shown and 30 new gives false.
    val isFirstLoad = (newItems?.size ?: 0) - messagesAdapter.itemCount == 1
    // The callback runs after the diff is applied. It scrolls to position 0 if the user is within
    // 200 of the end, or if the presenter asked to scroll down and exactly one item was added.
    messagesAdapter.submitList(newItems) {
      if (scrollSize < SCROLL_DOWN_AUTOSCROLL_THRESHOLD
        || (scrollDown && isFirstLoad)) {
        viewBinding?.messageListRecyclerView?.scrollToPosition(0)
      }
    }
  }

  override fun splitMessagesByDate(messages: List<ChatMessageWithAuthor>): Map<String, List<ChatMessageWithAuthor>> {
    // mutableMapOf keeps insertion order, so groups appear in the order of each label's first
    // message.
    val groupedMessages = mutableMapOf<String, MutableList<ChatMessageWithAuthor>>()

    messages.forEach { message ->
      val created: Long =
        message.message.createdDateTime ?: 1L
      // Dates in the current year omit the year, e.g. "d MMMM"; older ones add it.
      val template =
        if (DateFormat.isSameYear(
            System.currentTimeMillis(),
            created
          )
        ) "d MMMM"
        else "d MMMM yyyy"
      // Timestamps are milliseconds, but the DateFormat calls below take seconds.
      val createdSeconds: Long = TimeUnit.MILLISECONDS.toSeconds(created)
      val today: String = when {
        // If the fragment is detached, the today and yesterday labels become "", so those messages
        // share an empty-key group.
        DateFormat.isToday(createdSeconds) -> context?.getString(R.string.today) ?: ""
        DateFormat.isYesterday(createdSeconds) -> context?.getString(R.string.yesterday) ?: ""
        else -> DateFormat.dateFromTimestamp(
          createdSeconds,
          template
        )
      }
      groupedMessages.getOrPut(today) {
        mutableListOf()
      }.add(message)
    }
    return groupedMessages
  }

  override fun displayMessageAttachments(
    messageAttachments: List<String>,
    canAddMoreAttachments: Boolean
  ) {
    viewBinding?.sendView?.showMessageAttachments(
      messageAttachments = messageAttachments,
      canAddMoreAttachments = canAddMoreAttachments,
      doOnDeleteClick = { presenter.deleteAttachment(it) }
    )
  }

  override fun logSendEvent(view: View, content: String) {
    val name = view.getName();
    Log.logViewActionManual(this, name,content);
  }

  override fun logChat(info: String) {
    context?.let {
      Log.logChats(this, info);
    }
  }

  fun finish() {
    activity?.finish()
  }

  override fun showError(throwable: Throwable) {
    // Errors only go to the stack trace output; nothing is shown on screen.
    throwable.printStackTrace()
  }

  override fun showInitChatError() {
    val message = getString(R.string.init_chat_error)
    // The snackbar is skipped when the view is already destroyed.
    viewBinding?.chatDetailsContainer?.let {
      Snackbar.make(
        /* view = */ it,
        /* text = */ message,
        /* duration = */ Snackbar.LENGTH_LONG,
      ).show()
    }
  }

  override fun showChatNoConnected() {
    val error: String = getString(R.string.chat_connection_no_established)
    // Wraps the message in a Throwable, so like showError it only reaches the printed stack trace.
    showError(Throwable(error))
  }

  override fun displayProgress(visibility: Boolean) {
    viewBinding?.progress?.setVisibility(visibility)
  }

  override fun onAttachmentClick() {
  }

  override fun unStashMessageClick(chatMessage: ChatMessageWithAuthor) {
    presenter.unStashMessage(chatMessage)
  }

  override fun loadMoreMessages(fromMessageId: String) {
    presenter.loadMoreMessages(fromMessageId)
  }

  override fun itemClick(item: ChatHistoryItem, view: View, pos: Int?) {
    presenter.itemClick(item)
  }

  override fun itemLongClick(chatItem: ChatMessageWithAuthor, view: View): Boolean {
    return presenter.itemLongClick(chatItem, view )
  }

  override fun startChat(chatJid: String) {
    // The current DI component is released before opening the new chat, whose onCreate calls
    // initChatDetailsComponent again.
    AppComponentManager.killChatDetailsComponent()
    ChatDetailsActivity.open(this, chatJid)
  }

  override fun pickFile() {
    val permissions = arrayOf(
      Manifest.permission.WRITE_EXTERNAL_STORAGE,
      Manifest.permission.CAMERA,
    )
    // If a rationale is due for either permission, the user is sent to the settings dialog instead
    // of being asked again.
    if (permissions.map { shouldShowRequestPermissionRationale(it) }.any { it }) {
      showSettingsDialog(PickFileHelper.openAppSettingsAction);
    } else {
      requestPermissionLauncher.launch(
        permissions,
      )
    }
  }

  /**
   * Registered as a field initializer, i.e. during construction, as the Activity Result API
   * requires. Only the granted subset is passed on to the picker. If nothing is granted, nothing
   * happens.
   */
  private val requestPermissionLauncher: ActivityResultLauncher<Array<String>> =
    registerForActivityResult(
      ActivityResultContracts.RequestMultiplePermissions(),
    ) { permissions ->
      val accessedPermissions = permissions.filter { it.value }
      if (accessedPermissions.any()) {
        pickImageLauncher.launch(
          accessedPermissions.keys.toList(),
        )
      }
    }

  /**
   * Turns the granted-permission list into a picker intent. Any result other than RESULT_OK yields
   * null; an OK result is resolved through the helper using the fragment context.
   */
  private val pickResultContract = object : ActivityResultContract<List<String>, Uri?>() {
    override fun createIntent(context: Context, input: List<String>): Intent {
      return pickFileHelper.getSelectFileIntent(context as Activity, input)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
      return when (resultCode) {
        Activity.RESULT_OK -> pickFileHelper.handleSelectedUri(intent?.data, context)
        else -> null
      }
    }
  }

  /**
   * A null Uri (cancelled or unresolved) is ignored; otherwise the Uri is scheduled for upload by
   * the presenter.
   */
  private val pickImageLauncher =
    registerForActivityResult(pickResultContract) { it ->
      it?.let {
        presenter.scheduleAttachUpload(it);
      }
    }

  /**
   * Passes the chat jid and the user's jid to MembersActivity. parseResult gives true only for
   * RESULT_OK and null otherwise, so the callback does nothing on any other result.
   */
  private val leaveChatContract = object : ActivityResultContract<Pair<String, String>, Boolean?>() {
    override fun createIntent(
      context: Context,
      input: Pair<String, String>
    ): Intent {
      val intent = Intent(context, MembersActivity::class.java)
      intent.putExtra("chat_jid_extra", input.first)
      intent.putExtra("jid_extra", input.second)
      return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean? {
      return if (resultCode == Activity.RESULT_OK) true else null
    }
  }

  /**
   * An OK result from the members screen closes this chat screen.
   */
  private val leaveChatLauncher = registerForActivityResult(leaveChatContract) { success ->
    success?.let { finish() }
  }

  override fun onBackPressed(): Boolean {
    // Returns true only if sendView consumed the back press by dismissing its popup; false when it
    // did not or the view is gone.
    return viewBinding?.sendView?.dismissPopup() ?: false
  }

  override fun onPause() {
    super.onPause()
    // Pairs with onViewActive in onResume.
    presenter.onViewInactive()
    // Hides the keyboard using the list's window.
    viewBinding?.messageListRecyclerView?.let { recyclerView ->
      activity?.hideKeyBoard(recyclerView);
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Drops the binding so later presenter callbacks become no-ops.
    viewBinding = null
  }

  override fun onDestroy() {
    super.onDestroy()
    // When the activity is not finishing, for example on recreation, presenter.destroy is skipped.
    if (activity?.isFinishing == true) {
      presenter.destroy()
    }
  }

  companion object {
    /**
     * Scroll distance that scrollSize must exceed before the scroll-down FAB appears.
     */
    private const val SHOW_SCROLL_DOWN_FAB_SCROLL_RANGE: Int = 1000
    /**
     * Below this remaining distance, new lists autoscroll. Between 200 and 1000 there is neither
     * autoscroll nor a FAB.
     */
    private const val SCROLL_DOWN_AUTOSCROLL_THRESHOLD: Int = 200
  }

}
