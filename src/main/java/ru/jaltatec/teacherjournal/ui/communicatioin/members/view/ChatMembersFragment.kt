/*
 * Shows one chat's header and member list, and lets the user leave a group chat or open a chat
 * with a member. Dagger injects the presenter in onCreate. onViewCreated then binds the layout,
 * attaches this view to the presenter, wires the controls and passes the host activity's intent to
 * the presenter. The presenter answers through displayChatInfo, showContacts, openCommunication
 * and the error methods. Resume and pause are forwarded as active and inactive signals, and the
 * presenter and its component are torn down only when the host activity is finishing.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.members.view

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject
import ru.jaltatec.chat.data.ChatInfo
import ru.jaltatec.chat.db.entity.Chat
import ru.jaltatec.chat.db.entity.Contact
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.applySystemBarInsets
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.core.utils.Log
import ru.jaltatec.teacherjournal.core.utils.LetterAvatar
import ru.jaltatec.teacherjournal.core.view.BaseFragment
import ru.jaltatec.teacherjournal.databinding.FragmentChatMembersBinding
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.ChatDetailsActivity
import ru.jaltatec.teacherjournal.ui.communicatioin.members.presenter.ChatMembersPresenter
import ru.jaltatec.teacherjournal.ui.communicatioin.members.view.adapter.MemberItemClickListener
import ru.jaltatec.teacherjournal.ui.communicatioin.members.view.adapter.MembersAdapter
import ru.jaltatec.teacherjournal.ui.communicatioin.members.view.adapter.MembersDecoration
import ru.jaltatec.teacherjournal.ui.communicatioin.members.view.adapter.data.MemberItem

/**
Экран с информацией чата

 * @see ChatMembersView [ChatMembersView]
 * @see ChatMembersPresenter [ChatMembersPresenter]
 * */
class ChatMembersFragment : BaseFragment(R.layout.fragment_chat_members),
    ChatMembersView,
    MemberItemClickListener,
    Log.MetricsScreen {

    @Inject
    lateinit var presenter: ChatMembersPresenter
    /**
     * Set in onViewCreated and cleared in onDestroyView, so every view access below uses a
     * null-safe call and does nothing while no view exists.
     */
    private var viewBinding: FragmentChatMembersBinding? = null

    override val name: String
        get() = "MembersScreen"

    override val humanScreenName: String
        get() = name

    /**
     * Built once with this fragment as click listener, so member taps arrive at contactClick and
     * showAllMembersClick. It outlives view recreation and is reattached to each new RecyclerView
     * in initViews.
     */
    val adapter = MembersAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment has no context yet, so injection relies on the fragment being
        // attached before onCreate.
        val applicationContext = context?.applicationContext!!
        // Must run before onViewCreated, because the lateinit presenter is used there and would
        // throw if it were still unset.
        AppComponentManager.initChatMembersComponent(applicationContext).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding = FragmentChatMembersBinding.bind(view)
        // Attached before handleIntent, so anything the presenter produces from the intent can
        // already reach this view.
        presenter.onAttachView(this)
        initViews()
        // When the host was started by MembersActivity.open, this intent carries the chat jid and
        // the user's own jid under the keys from the companion object.
        activity?.intent?.let { handleIntent(it) }
    }

    /**
     * обработать намерение
     * @param intent намерение
     */
    private fun handleIntent(intent: Intent) {
        presenter.handleIntent(intent)
    }

    /**
     * Инициализировать вью
     */
    private fun initViews() {
        viewBinding?.participantsFragmentRoot?.applySystemBarInsets()
        (activity as AppCompatActivity).setSupportActionBar(viewBinding?.toolbar)
        viewBinding?.backButton?.setOnClickListener {
            activity?.onBackPressed()
        }
        viewBinding?.membersRecyclerView?.adapter = adapter
        viewBinding?.membersRecyclerView?.addItemDecoration(
            MembersDecoration(
                R.drawable.daybook_lessons_divider
            )
        )
        viewBinding?.leaveButton?.setOnClickListener {
            // The alert opens first, and the tap is logged to metrics only when a context is
            // available.
            showLeaveChatAlert()
            context?.let {
                Log.logViewActionManual(
                    this,
                    METRICS_BUTTON,
                    METRICS_NAME_LEAVE_CHAT
                )
            }
        }
    }

    /**
     * Отобразить информацию о чате
     * @param currentChatInfo информация о чате
     */
    override fun displayChatInfo(currentChatInfo: ChatInfo?) {
        currentChatInfo?.let {
            displayAvatar(it)
            // A null name shows as an empty title rather than the text "null".
            viewBinding?.titleTextView?.text = currentChatInfo.name ?: ""
            // Reset on every call, so a stale subtitle is cleared. It stays empty for a ChatInfo
            // that is not a Chat, and for chats whose type is not exactly "Group".
            var subTitle: String = ""
            if (currentChatInfo is Chat) {
                if (currentChatInfo.type == "Group") {
                    val membersCount = currentChatInfo.members.size
                    if (membersCount > 0) {
                        // For example, 3 members selects the plural form for quantity 3 and
                        // inserts 3. An empty member list shows the lowercased
                        // information-unavailable text instead.
                        subTitle = resources.getQuantityString(
                            R.plurals.n_participants,
                            membersCount,
                            membersCount
                        )
                    } else {
                        subTitle = getString(R.string.information_unavailable).lowercase()
                    }
                }
            }
            viewBinding?.subTitleTextView?.text = subTitle
        }
    }

    /**
     * Отобразить аватар чата
     * @param chatInfo информация о чате
     */
    private fun displayAvatar(chatInfo: ChatInfo) {
        // A null or empty background takes the avatar-only path. Otherwise two independent
        // requests fill the foreground and the background of the same view.
        if (!chatInfo.avatarBackground.isNullOrEmpty()) {
            loadAvatarAndBackground(chatInfo)
        } else {
            loadAvatarOnly(chatInfo)
        }
    }

    /**
     * Загрузить аватар с фоновым изображением
     * @param chatInfo информация о чате
     */
    private fun loadAvatarAndBackground(chatInfo: ChatInfo) {
        val options = RequestOptions()
            .circleCrop()
        // Foreground: the chat avatar, circle-cropped. If it fails to load, a letter avatar built
        // from the initials is used with the same options.
        viewBinding?.avatarImageView?.let { avatarImageView ->
            Glide.with(avatarImageView)
                .load(chatInfo.avatar)
                .error(
                    Glide.with(this)
                        .load(
                            LetterAvatar.createAvatar(
                                requireContext(),
                                chatInfo.initials,
                                backgroundColor = null
                            )
                        )
                        .apply(options)
                )
                .apply(options)
                .into(avatarImageView)
        }
        // The background image goes through a custom target into the view's background, not its
        // drawable, so it sits behind the circular avatar.
        viewBinding?.avatarImageView?.let { avatarImageView ->
            Glide.with(avatarImageView)
                .load(chatInfo.avatarBackground)
                .apply(options)
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        avatarImageView.background = resource
                    }

                    // Left empty, so the background stays in place when the request is cleared.
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        }
    }

    /**
     * Загрузить только аватар
     * @param chatInfo информация о чате
     */
    private fun loadAvatarOnly(chatInfo: ChatInfo) {
        val options = RequestOptions()
            .circleCrop()
        // With no avatar, the chat name is passed as the load model. If that fails, Glide shows
        // the letter avatar.
        viewBinding?.avatarImageView?.let { avatarImageView ->
            Glide.with(this)
                .load(chatInfo.avatar ?: chatInfo.name)
                .apply(options)
                .error(
                    Glide.with(this)
                        .load(
                            LetterAvatar.createAvatar(
                                requireContext(),
                                chatInfo.initials,
                                backgroundColor = null
                            )
                        )
                        .apply(options)
                )
                .into(avatarImageView)
        }
    }

    /**
     * Отобразить алерт для выхода из группового чата
     */
    private fun showLeaveChatAlert() {
        context?.let {
            // Not cancelable, so the dialog closes only through one of its two buttons. The
            // positive button asks the presenter to leave the group chat and logs the
            // confirmation.
            val dialogBuilder = MaterialAlertDialogBuilder(it)
                .setTitle(R.string.want_leave_caht)
                .setMessage(R.string.leave_chat_description)
                .setPositiveButton(R.string.leave_chat) { dialog, which ->
                    presenter.leaveGroupChat()
                    Log.logViewActionManual(
                        this,
                        METRICS_BUTTON,
                        METRICS_NAME_LEAVE_CHAT_OK
                    )
                }.setNegativeButton(android.R.string.cancel) { dialog, which ->
                    dialog.dismiss()
                    Log.logViewActionManual(
                        this,
                        METRICS_BUTTON,
                        METRICS_NAME_LEAVE_CHAT_CANCEL
                    )
                }
                .setCancelable(false)
            dialogBuilder.show()
        }
    }

    /**
     * Перейти на основной экран чата
     */
    override fun openCommunication() {
        // Reports success to whichever screen started this one for a result, then closes the host
        // activity.
        activity?.setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Отобразить всех пользователей из группового чата
     * @param members список пользователей
     */
    override fun showContacts(members: List<MemberItem>) {
        // The given list becomes the adapter's contents; nothing is merged with earlier items.
        adapter.submitList(members)
    }

    /**
     * Начать чат с выбранным пользователем
     * Открывается диалоговый экран [ChatDetailsActivity]
     * @param contact пользователь, с которым открывается чат
     * @param view выбранный пользователь, с которым открывается чат
     */
    override fun startChat(contact: Contact, view: View) {
        // The open chat's component is dropped, so the new chat screen gets its own presenter.
        AppComponentManager.killChatDetailsComponent()
        // The chat is opened by the contact's jid, with this fragment as the starting point.
        ChatDetailsActivity.open(this, contact.jid)
    }

    /**
     * Закрыть текущий экран
     */
    fun finish() {
        activity?.finish()
    }

    /**
     * Отобразить ошибку
     * @param throwable ошибка для отображения
     */
    override fun showError(throwable: Throwable) {
        // A throwable with no message falls back to the generic unknown-error text.
        val errorText = throwable.message ?: getString(R.string.unknown_error)
        viewBinding?.participantsFragmentRoot?.let {
            // Shown for a long duration, anchored to the screen root.
            Snackbar.make(it, errorText, Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * Отобразить ошибку
     * @param throwable ошибка для отображения
     */
    override fun showLeaveChatError(throwable: Throwable) {
        throwable.printStackTrace()
        // The original throwable is only printed. The user sees a fixed leave-chat error text,
        // wrapped in a Throwable so it takes the normal showError path.
        showError(Throwable(getString(R.string.leave_chat_error)))
    }

    /**
     * Вызывается, когда экран становится активным
     */
    override fun onResume() {
        super.onResume()
        // Lets the presenter know the screen is visible and in the foreground.
        presenter.onViewActive()
    }

    /**
     * Вызывается, когда экран уходит из фокуса
     */
    override fun onPause() {
        super.onPause()
        presenter.onViewInactive()
    }

    /**
     * This screen shows no progress indicator, so the request is ignored.
     */
    override fun displayProgress(visibility: Boolean) {
    }

    override fun contactClick(view: View, contact: Contact) {
        this.startChat(contact, view)
    }

    /**
     * The presenter decides what to show; any new list comes back through showContacts.
     */
    override fun showAllMembersClick(view: View) {
        presenter.showAllMembers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }

    override fun onDestroy() {
        // Teardown happens only when the activity is really finishing. A destroy caused by
        // recreation, such as rotation, keeps the presenter and its component alive.
        if (activity?.isFinishing == true) {
            presenter.destroy()
            AppComponentManager.killChatMembersComponent()
        }

        super.onDestroy()
    }

    companion object {
        /**
         * Keys for the intent extras that MembersActivity.open fills with the chat jid and the
         * user's own jid.
         */
        const val JID_EXTRA = "jid_extra"
        const val CHAT_JID_EXTRA = "chat_jid_extra"
        /**
         * Category and action labels passed to Log.logViewActionManual for the leave-chat button
         * and its dialog choices.
         */
        const val METRICS_BUTTON = "Button"
        const val METRICS_NAME_LEAVE_CHAT = "leaveChat"
        const val METRICS_NAME_LEAVE_CHAT_OK = "LeaveChat_ok"
        const val METRICS_NAME_LEAVE_CHAT_CANCEL = "LeaveChat_cancell"
    }
}
