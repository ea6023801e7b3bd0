/*
 * Shows the users linked to one account in a list and passes the chosen user back to the host
 * activity. The logger is taken from the host activity in onAttach and used for screen and click
 * logging. The user, task and region values come from the arguments bundle in onViewCreated and
 * are forwarded unchanged when a user is clicked.
 */
package ru.jaltatec.esiaauthorizator.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil

import java.io.Serializable

import ru.jaltatec.esiaauthorizator.data.BaseItem
import ru.jaltatec.esiaauthorizator.data.EsiaRegion
import ru.jaltatec.esiaauthorizator.data.TaskId
import ru.jaltatec.esiaauthorizator.data.TaskStatus
import ru.jaltatec.esiaauthorizator.data.User
import ru.jaltatec.esiaauthorizator.databinding.FragmentLinkedUsersDialogBinding
import ru.jaltatec.esiaauthorizator.view.adapter.BaseItemAdapter
import ru.jaltatec.esiaauthorizator.view.adapter.BaseItemClickListener
import ru.jaltatec.esiaauthorizator.view.adapter.BaseItemDiffCallback

class LinkedUsersFragment : Fragment(), BaseItemClickListener {

    /**
     * Starts empty and is filled once from the arguments bundle in onViewCreated.
     */
    var adapter: BaseItemAdapter = BaseItemAdapter(mutableListOf(), this)

    private var user: User? = null
    private var taskId: TaskId? = null
    private var taskStatus: TaskStatus? = null
    private var esiaRegion: EsiaRegion? = null
    private var viewBinding: FragmentLinkedUsersDialogBinding? = null

    private var remoteLogger: RemoteLogger? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val activity = activity
        // The logger stays null with any other host, and every logging call is then skipped.
        if (activity is EsiaAuthorizationActivity && null != activity.remoteLogger) {
            remoteLogger = activity.remoteLogger
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This relies on onAttach having run first, which the fragment lifecycle ensures.
        context?.let {
            remoteLogger?.logScreen(javaClass, it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = FragmentLinkedUsersDialogBinding.inflate(inflater, container, false)
        return viewBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding?.linkedUsersRecyclerView?.adapter = adapter
        val args = arguments
        args?.let {
            // Only the "User" key is checked. The taskId, TaskStatus, EsiaRegion and users entries
            // must also be present, because these non-null casts fail on a missing entry.
            if (it.containsKey("User")) {
                user = it["User"] as User
                taskId = it.getSerializable("taskId") as TaskId
                taskStatus = it.getSerializable("TaskStatus") as TaskStatus
                esiaRegion = it.getSerializable("EsiaRegion") as EsiaRegion
                viewBinding?.userName?.text = user?.getFullName(" ")
                val usersWrapper = it.getSerializable(USERS_EXTRA) as UsersWrapper
                val users = usersWrapper.users ?: listOf()
                // The diff is taken against the adapter's current list. Items are set before the
                // updates are dispatched, so the adapter reports the new size when notified. For
                // example, going from an empty list to three users gives three inserts.
                val diff = BaseItemDiffCallback(adapter.items, users)
                val result = DiffUtil.calculateDiff(diff)
                adapter.items = users
                result.dispatchUpdatesTo(adapter)
            }
        }
    }

    override fun baseItemClick(item: BaseItem, v: View?) {
        v?.let { remoteLogger?.logViewAction(javaClass, it) }
        if (item is User) {
            // The host activity must implement EsiaUserInteractor, or this cast throws. Only User
            // items are forwarded, and the last argument is always null.
            val activity = activity as EsiaUserInteractor
            activity.userSelected(item, taskId, taskStatus, esiaRegion, null)
        }
    }

    /**
     * Wraps the list so it travels as a single Serializable bundle entry; a null list is read as
     * empty.
     */
    class UsersWrapper(val users: List<User>?) : Serializable

    companion object {
        const val TAG = "LinkedUsersDialogFragment"
        const val USERS_EXTRA = "users"
    }
}
