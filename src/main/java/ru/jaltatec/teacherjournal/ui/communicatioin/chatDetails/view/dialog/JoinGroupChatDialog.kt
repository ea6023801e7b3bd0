package ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.databinding.DialogJoinGroupChatBinding

class JoinGroupChatDialog : DialogFragment() {

    private var viewBinding: DialogJoinGroupChatBinding? = null
    private lateinit var negativeAction: () -> Unit
    private lateinit var positiveAction: () -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogThemeTransparent)
        // The fragment manager recreates a shown dialog without its actions (after a rotation); it
        // closes, and the chat screen, which checks the membership again, shows a new one.
        if (!::positiveAction.isInitialized) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = DialogJoinGroupChatBinding.inflate(layoutInflater, container, false)
        return viewBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back press and outside taps no longer close the dialog. It closes only through the close
        // icon or the join button, each running its action first.
        isCancelable = false
        viewBinding?.apply {
            closeImageView.setOnClickListener {
                negativeAction.invoke()
                dismiss()
            }

            joinButton.setOnClickListener {
                positiveAction.invoke()
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding with the view so it is not held after the view is gone. onCreateView
        // inflates a new one.
        viewBinding = null
    }

    companion object {
        const val TAG = "JoinGroupChatDialog"

        fun getInstance(
            positiveAction: () -> Unit,
            negativeAction: () -> Unit
        ): JoinGroupChatDialog {
            // Both actions must be set before either button is tapped, since reading an unset
            // lateinit field throws; the public constructor is for the fragment manager alone.
            return JoinGroupChatDialog().apply {
                this.positiveAction = positiveAction
                this.negativeAction = negativeAction
            }
        }
    }
}
