/*
 * Shows the members of one chat as a list and acts as the view for the injected
 * ChatParticipantsPresenter. onCreate injects the presenter and builds the adapter around it.
 * onViewCreated attaches the view, sets up the list and pull-to-refresh, then reads the chat and
 * own jid from the host activity's intent and asks for contacts. The presenter answers through the
 * view callbacks below: updateAdapter, displayProgress, displayChatInfo, startChat and showError.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.participants

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_participants.view.*
import ru.jaltatec.chat.ContactDiffCallback
import ru.jaltatec.chat.data.ChatInfo
import ru.jaltatec.chat.db.entity.Chat
import ru.jaltatec.chat.db.entity.Contact
import ru.jaltatec.chat.ui.participants.presenter.ChatParticipantsPresenter
import ru.jaltatec.chat.ui.participants.view.ChatParticipantsView
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.setVisibility
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.core.utils.Log
import ru.jaltatec.teacherjournal.core.view.BaseFragment
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.ChatDetailsActivity
import ru.jaltatec.teacherjournal.ui.communicatioin.participants.adapter.ContactsAdapter

class ParticipantsFragment : BaseFragment(), ChatParticipantsView {
    companion object {
        const val JID_EXTRA = "jid_extra"
    }

    @Inject
    lateinit var presenter: ChatParticipantsPresenter

    lateinit var adapter: ContactsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen before the next line, because the adapter needs the lateinit
        // presenter and reading it earlier would throw.
        AppComponentManager.initParticipantsComponent(requireContext().applicationContext).inject(this)
        // The adapter starts empty, and the presenter serves as its click listener, so taps on
        // rows reach the presenter.
        adapter = ContactsAdapter(emptyList(), presenter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_participants, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is attached before handleIntent triggers requestContacts, so the presenter has
        // a view when it calls back with results.
        presenter.onAttachView(this)
        initViews()
        activity?.intent?.let {
            handleIntent(it)
        }
    }

    fun handleIntent(intent: Intent) {
        // If the intent has no "Chat" extra, nothing is requested and the list stays empty.
        if (intent.hasExtra("Chat")) {
            val chat = intent.getSerializableExtra("Chat") as Chat
            presenter.setChat(chat)
            val myJid = intent.getStringExtra(JID_EXTRA)
            // A missing jid is passed on as an empty string rather than null.
            presenter.setMyJid(myJid ?: "")
            presenter.requestContacts()
        }
    }

    private fun initViews() = with (requireView()) {
        participantsRecyclerView.adapter = adapter
        participantsRecyclerView.addItemDecoration(
            DividerItemDecoration(this@ParticipantsFragment.context, DividerItemDecoration.VERTICAL)
        )
        // Pulling to refresh requests the contacts again; the spinner is stopped only when the
        // presenter calls displayProgress(false).
        swipeRefersh.setOnRefreshListener {
            Log.logViewAction(this@ParticipantsFragment::class.java, swipeRefersh)
            presenter.requestContacts()
        }
    }

    override fun displayChatInfo(currentChatInfo: ChatInfo) {
        activity?.title = currentChatInfo.name
    }

    override fun updateAdapter(sorted: List<Contact>?) {
        // The diff compares the adapter's current items with the new list, so it must be computed
        // before the items are swapped; either list may be null.
        val diffCallback = ContactDiffCallback(adapter.items, sorted)
        val diff = DiffUtil.calculateDiff(diffCallback)
        // The items are replaced before the updates are dispatched, so the rebound rows read the
        // new data.
        adapter.items = sorted
        diff.dispatchUpdatesTo(adapter)

        // A null or empty list hides the list and shows the no-data container. Any other list
        // shows the list.
        if (sorted.isNullOrEmpty()) {
            displayNoParticipants(true)
        } else {
            displayNoParticipants(false)
        }
    }

    override fun startChat(contact: Contact, view: View?) {
        view?.let {
            Log.logViewAction(this::class.java, it)
        }
        // After opening chat details for the tapped contact, the host activity is finished, so
        // back does not return here.
        ChatDetailsActivity.open(this, contact)
        finish()
    }

    override fun finish() {
        activity?.finish()
    }

    override fun showError(throwable: Throwable) {
        Toast.makeText(context, throwable.message, Toast.LENGTH_SHORT).show()
    }

    override fun displayProgress(status: Boolean) = with (requireView()) {
        swipeRefersh?.isRefreshing = status
    }

    /**
     * True means "show the no-participants state": the list is hidden and the placeholder shown,
     * and false does the reverse.
     */
    override fun displayNoParticipants(visibility: Boolean) {
        requireView().participantsRecyclerView.setVisibility(!visibility)
        requireView().noDataContainer.setVisibility(visibility)
    }
}
