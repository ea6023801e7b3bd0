/*
 * Shows a bottom sheet with a single delete action for one message attachment, which is identified
 * by its link string. getInstance supplies the link and an ActionClickListener. onCreateView
 * inflates the layout, and onViewCreated wires cancel to close the sheet and remove to report the
 * link to the listener.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import ru.jaltatec.teacherjournal.R

/**
 * Instances come from getInstance; the no-argument form is for the fragment manager alone.
 */
class MessageAttachmentMenuDialogFragment(
    private val link: String = "",
    private val clickListener: ActionClickListener? = null
) : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet the fragment manager recreates (after a rotation) has lost its link and listener,
        // so it closes.
        if (clickListener == null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_chat_message_attachment_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews(view)
    }

    private fun initViews(view: View) {
        view?.findViewById<MaterialButton>(R.id.cancelButton)
            ?.setOnClickListener { dismiss() }

        view?.findViewById<MaterialButton>(R.id.removeButton)?.run {
            setOnClickListener {
                // The link is forwarded without any check, so an empty string reaches the listener
                // unchanged. The sheet closes after the call either way.
                clickListener?.onDeleteAttachmentClick(link)
                dismiss()
            }

        }
    }

    /**
     * Implemented by whoever opens the sheet. It is the only path by which the chosen attachment
     * leaves this fragment.
     */
    interface ActionClickListener {
        fun onDeleteAttachmentClick(link: String)
    }

    companion object {
        /**
         * Tag used when showing the sheet through a fragment manager and when looking it up again.
         */
        const val TAG = "MessageAttachmentMenuDialogFragment"

        fun getInstance(
            link: String,
            clickListener: ActionClickListener
        ): DialogFragment {
            return MessageAttachmentMenuDialogFragment(link, clickListener)
        }
    }
}
