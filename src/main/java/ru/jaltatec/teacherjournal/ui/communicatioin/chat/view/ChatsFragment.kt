/*
 * Shows the user's chats and contacts in a list, while ChatsPresenter does the loading and calls
 * back through the ChatsView methods. The order of setup matters: the presenter is injected in
 * onCreate, attached in onViewCreated once the binding exists, and detached in onDestroyView after
 * the binding is cleared. Search text goes to the presenter. The showContactsFromBegin flag makes
 * the next submitted list scroll to the top once after the filter is cleared. Connection state
 * appears briefly as the host activity's subtitle through TwoWayShownDispatcher.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chat.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import java.util.ArrayList
import java.util.Locale
import javax.inject.Inject
import ru.jaltatec.chat.data.ChatInfo
import ru.jaltatec.chat.data.ChatInfoItem
import ru.jaltatec.chat.data.ChatWithMessages
import ru.jaltatec.chat.db.entity.Contact
import ru.jaltatec.chat.main.v2.Authenticated
import ru.jaltatec.chat.main.v2.Closed
import ru.jaltatec.chat.main.v2.ClosedOnError
import ru.jaltatec.chat.main.v2.Connected
import ru.jaltatec.chat.main.v2.ConnectionState
import ru.jaltatec.chat.main.v2.InProgress
import ru.jaltatec.chat.main.v2.Reconnection
import ru.jaltatec.chat.main.v2.ReconnectionFailed
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.core.fragment.MainScreenFragment
import ru.jaltatec.teacherjournal.core.utils.Log
import ru.jaltatec.teacherjournal.databinding.FragmentChatsBinding
import ru.jaltatec.teacherjournal.ui.communicatioin.IChatsFragment
import ru.jaltatec.teacherjournal.ui.communicatioin.chat.presenter.ChatsPresenter
import ru.jaltatec.teacherjournal.ui.communicatioin.chat.view.adapter.ChatInfoItemClickListener
import ru.jaltatec.teacherjournal.ui.communicatioin.chat.view.adapter.ChatInfoItemsAdapter
import ru.jaltatec.teacherjournal.ui.communicatioin.chat.view.adapter.ChatsDividerItemDecoration
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.ChatDetailsActivity
import ru.jaltatec.teacherjournal.ui.main.view.MainActivity

class ChatsFragment : MainScreenFragment(), IChatsFragment, ChatsView,
    ChatInfoItemClickListener, Log.MetricsScreen {

    @Inject
    lateinit var presenter: ChatsPresenter
    override val name: String = "ChatsScreen"
    /**
     * Created lazily and writes the subtitle only when the host is MainActivity; other hosts get
     * nothing.
     */
    private val titleShownDispatcher: TwoWayShownDispatcher by lazy {
        object : TwoWayShownDispatcher() {
            override fun showText(text: String) {
                if (activity is MainActivity) {
                    (activity as MainActivity).setSubTitle(text)
                }
            }
        }
    }

    override val humanScreenName = name

    private var viewBinding: FragmentChatsBinding? = null
    /**
     * Last query seen by the listener, so repeated callbacks with the same text leave the scroll
     * flag alone.
     */
    private var filterValue = ""
    private var searchView: SearchView? = null
    /**
     * Stays null until the filter first changes. It becomes true when the filter is emptied, and
     * becomes false after the single scroll to the top.
     */
    private var showContactsFromBegin: Boolean? = null

    /**
     * Being a field, the adapter outlives view recreation and receives lists even before initViews
     * attaches it.
     */
    private val chatsAdapter = ChatInfoItemsAdapter(this@ChatsFragment)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            // The presenter must be injected here because onViewCreated uses it. The cast throws
            // if the host is not MainActivity.
            AppComponentManager.initMainActivityComponent(it as MainActivity)?.inject(this)
        }
        // Without this, onCreateOptionsMenu is not called and the search view is never set up.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding =
            FragmentChatsBinding.inflate(layoutInflater, container, false)
        return viewBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Callbacks that arrive before initViews still reach chatsAdapter, since it is a field.
        presenter.onAttachView(this)
        initViews()
    }

    private fun initViews(){
        viewBinding?.apply {
            chatsRecyclerView?.apply {
                adapter = chatsAdapter
                addItemDecoration(
                    ChatsDividerItemDecoration(
                        drawableId = R.drawable.feed_item_divider,
                    )
                )
            }

            swipeRefresh?.apply {
                setOnRefreshListener {
                    presenter.reloadChatsWithLastMessages()
                    Log.logViewAction(this@ChatsFragment, this)
                }
            }
        }
    }

    override fun showUnviewedChatsCount(unviewedChatsCount: Int?) {
        // The count is forwarded only if the host activity implements UnviewChatsDisplay.
        if (activity is UnviewChatsDisplay) {
            (activity as UnviewChatsDisplay).showUnviewChatsCount(unviewedChatsCount)
        }
    }

    override fun showChatDetails(chatInfo: ChatInfo) {
        ChatDetailsActivity.open(this@ChatsFragment, chatInfo.jid)
    }

    override fun logChatsInfo(info: String) {
        // Logs only while the fragment is attached to a context.
        context?.let { Log.logChats(this, info) }
    }

    override fun displayConnectionState(connectionState: ConnectionState) {
        // Exhaustive over the states. For example, Reconnection with seconds = 5 formats
        // reconnect_after_n with 5, and Closed yields empty text.
        val text: String = when (connectionState) {
            is InProgress -> getString(R.string.connection)
            is Connected -> getString(R.string.connection_established)
            is Authenticated -> getString(R.string.connected)
            is ClosedOnError -> getString(R.string.connection_err_s)
            is Reconnection -> getString(R.string.reconnect_after_n, connectionState.seconds)
            is ReconnectionFailed -> getString(R.string.reconnection_failed)
            is Closed -> ""
        }
        // Lowercased in the device locale and shown for the default 1000 ms. This fragment never
        // sets constant text, so the subtitle then reverts to empty.
        titleShownDispatcher.showTemporaryText(text.lowercase(Locale.getDefault()))
    }

    override fun showError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    override fun displayProgress(status: Boolean) {
        viewBinding?.swipeRefresh?.isRefreshing = status
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending revert so it cannot write to the activity after destruction.
        titleShownDispatcher.destroy()
    }

    override fun chatClick(view: View, chat: ChatWithMessages) {
        presenter.openChat(chat.chat)
    }

    override fun contactClick(view: View, contact: Contact) {
        presenter.openChat(contact)
    }

    override fun onLoadAllContactsClick(view: View) {
        presenter.requestContacts()
    }

    override fun showChatsAndContacts(
        items: ArrayList<ChatInfoItem>,
        trustedHosts: List<String>,
    ) {
        chatsAdapter.apply {
            // Set before submitList so the rows bound for the new list see the current hosts.
            this.trustedHosts = trustedHosts
            // Captured before the submit. For example, a flag of true gives 0, and the scroll runs
            // in the commit callback, after the new items are in place.
            val scrollToPos = if (showContactsFromBegin == true) 0 else null
            submitList(items) {
                scrollToPos?.let {
                    // Reset inside the callback, so a cleared filter causes only one scroll.
                    showContactsFromBegin = false
                    viewBinding?.chatsRecyclerView?.scrollToPosition(it)
                }
            }
        }

    }
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.search_menu_chat, menu)
        super.onCreateOptionsMenu(menu, inflater)
        initSearchView(menu)
    }

    private fun initSearchView(menu: Menu) {
        val searchMenuItem = menu.findItem(R.id.action_search_chat)
        // The menu item must declare a SearchView action view, or this cast throws.
        searchView = searchMenuItem.actionView as SearchView

        val onQueryListener = object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String) = false

            override fun onQueryTextChange(newText: String): Boolean {
                // The presenter hears every change, but the flag changes only on real ones.
                // Clearing "ab" to "" sets it true, and typing "a" sets it false.
                presenter.onFilterChanged(newText)
                if (filterValue != newText) {
                    filterValue = newText
                    showContactsFromBegin = newText.isEmpty()
                }
                return false
            }

        }

        searchView?.apply {
            // Restores the presenter's filter after the menu is rebuilt. clearFocus keeps the
            // keyboard hidden, and the listener is set afterwards, so restoring does not re-report
            // the text.
            presenter.filterValue?.let {
                if (!it.isBlank()) {
                    searchMenuItem.expandActionView()
                    setQuery(presenter.filterValue, false)
                    clearFocus()
                }
            }
            setOnQueryTextListener(onQueryListener)
        }
    }


    override fun onResume() {
        super.onResume()
        // Rebuilds the menu, which calls onCreateOptionsMenu again and re-registers the query
        // listener removed in onPause.
        activity?.invalidateOptionsMenu()
    }

    override fun onPause() {
        super.onPause()
        // Stops query changes made while paused from reaching the presenter.
        searchView?.setOnQueryTextListener(null)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared before detaching, so late callbacks hit null through the safe calls and do
        // nothing.
        viewBinding = null
        presenter.onViewDetached()
    }
}
