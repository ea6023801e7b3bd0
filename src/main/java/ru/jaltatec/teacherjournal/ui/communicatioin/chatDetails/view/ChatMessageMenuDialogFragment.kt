/*
 * Shows a bottom sheet of actions for one chat message and hands the chosen action back to the
 * caller's listener. getInstance passes in the message, a listener and whether the message is the
 * user's own. onCreateView inflates the layout, and onViewCreated wires the buttons from those
 * three values. Remove and edit are offered only for the user's own messages, and stash only for
 * other people's. Each action passes the message to the listener and then closes the sheet.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import ru.jaltatec.chat.data.ChatMessageWithAuthor
import ru.jaltatec.chat.ui.chatDetails.view.MessageActionClickListener
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.setVisibility

class ChatMessageMenuDialogFragment(
    private val chatMessage: ChatMessageWithAuthor? = null,
    val clickListener: MessageActionClickListener? = null,
    private val isMyMessage: Boolean = false
) : BottomSheetDialogFragment() {


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_chat_message_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Wiring happens here because the fragment's view property is set only after onCreateView
        // returns. If it ran earlier, every findViewById below would yield null and no button
        // would respond.
        initViews()
    }

    private fun initViews() {
        view?.findViewById<MaterialButton>(R.id.cancelButton)
            ?.setOnClickListener { dismiss() }

        view?.findViewById<MaterialButton>(R.id.removeButton)?.run {
            setOnClickListener {
                // With no message, a tap neither calls the listener nor closes the sheet. The
                // stash and edit buttons behave the same way.
                chatMessage?.let {
                    clickListener?.onDeleteClick(chatMessage)
                    dismiss()
                }
            }

            setVisibility(isMyMessage)
        }
        view?.findViewById<MaterialButton>(R.id.stashButton)?.run {
            setOnClickListener {
                chatMessage?.let {
                    clickListener?.onStashClick(chatMessage)
                    dismiss()
                }
            }

            setVisibility(!isMyMessage)
            // The label follows the message's current state: isStashed true shows unstash, while
            // false or a null message shows stash.
            setText(if (chatMessage?.isStashed == true) R.string.unstash else R.string.stash)
        }
        view?.findViewById<MaterialButton>(R.id.editButton)?.run {
            setOnClickListener {
                chatMessage?.let {
                    clickListener?.onEditClick(chatMessage)
                    dismiss()
                }
            }
            setVisibility(isMyMessage)
        }
    }

    companion object {
        const val TAG = "ChatMessageMenuDialogFragment"

        fun getInstance(
                chatMessage: ChatMessageWithAuthor,
                clickListener: MessageActionClickListener,
                isMyMessage: Boolean
        ) : DialogFragment {
            // Declared as DialogFragment, so callers only need show and dismiss together with TAG.
            return ChatMessageMenuDialogFragment(chatMessage, clickListener, isMyMessage)
        }
    }
}
