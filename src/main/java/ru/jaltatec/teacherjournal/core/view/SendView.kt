/*
 * A message composer view that, once inflated from XML, swaps its children for the SendView layout
 * and attaches an emoji pager popup to the binding's layout container. Popup and keyboard
 * callbacks keep isShowing and the toggle icon in step, showing a keyboard icon while emojis are
 * shown and a smile icon otherwise. Callers register send and attach listeners, and a send click
 * runs the caller's listener before finishEdit. currentMode switches between Input and Edit:
 * editMessage enters Edit with a check icon and preview bar, and finishEdit restores the plain
 * input state.
 */
package ru.jaltatec.teacherjournal.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.aghajari.emojiview.AXEmojiManager
import com.aghajari.emojiview.googleprovider.AXGoogleEmojiProvider
import com.aghajari.emojiview.listener.SimplePopupAdapter
import com.aghajari.emojiview.view.AXEmojiPager
import com.aghajari.emojiview.view.AXEmojiView
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.setVisibility
import ru.jaltatec.teacherjournal.databinding.ItemEditableMesageAttachmentBinding
import ru.jaltatec.teacherjournal.databinding.SendViewBinding

class SendView : FrameLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Assigned only in inflateMyLayout from onFinishInflate, so every public method needs the view
     * to have finished XML inflation first, or the lateinit access throws.
     */
    lateinit var viewBinding: SendViewBinding
    /**
     * Mirrors the toggle icon state and is changed only by updateButton; true means the emoji
     * popup is treated as shown.
     */
    private var isShowing = false
    private var currentMode: Mode = Mode.Input

    override fun onFinishInflate() {
        super.onFinishInflate()
        inflateMyLayout()
    }

    private fun inflateMyLayout() {
        // Drops any children declared in XML so the inflated root is the only child.
        removeAllViewsInLayout()
        viewBinding = SendViewBinding.inflate(LayoutInflater.from(context), this, false)
        addView(viewBinding.root)
        viewBinding.attachActionContainer.visibility = View.VISIBLE
        initEmojiPopup()
    }

    private fun initEmojiPopup() {
        // AXEmojiManager holds global state, so each inflated SendView installs the provider again
        // and resets the theme before setting the selection color and footer.
        AXEmojiManager.install(context, AXGoogleEmojiProvider(context))
        AXEmojiManager.resetTheme()
        AXEmojiManager.getEmojiViewTheme().selectionColor = ContextCompat.getColor(context, R.color.default_blue)
        AXEmojiManager.getEmojiViewTheme().setFooterEnabled(true)

        val view = AXEmojiView(context)
        val pager = AXEmojiPager(context)
        pager.addPage(view, R.color.transparent)
        // Routes emojis picked in the pager into the message field.
        pager.editText = viewBinding.message
        pager.isSwipeWithFingerEnabled = true

        viewBinding.layout.initPopupView(pager)

        viewBinding.message.setOnClickListener { viewBinding.layout.openKeyboard() }

        viewBinding.keyboardStateImageView.setOnClickListener {
            // With emojis shown, a tap switches to the keyboard; otherwise it opens the emoji
            // popup.
            if (isShowing) viewBinding.layout.openKeyboard()
            else viewBinding.layout.show()
        }

        viewBinding.layout.setPopupListener(object : SimplePopupAdapter() {

            override fun onShow() {
                updateButton(true)
            }

            override fun onDismiss() {
                updateButton(false)
            }

            override fun onKeyboardOpened(keyBoardHeight: Int) {
                updateButton(false)
            }

            override fun onKeyboardClosed() {
                // The icon follows whether the popup is still up after the keyboard hides.
                updateButton(viewBinding.layout.isShowing)
            }

            private fun updateButton(emoji: Boolean) {
                // Skips reloading the drawable when the state is unchanged.
                if (isShowing == emoji) return
                isShowing = emoji

                // The icon offers the other input: a keyboard while emojis show, a smile while
                // typing.
                val drawable = if (emoji) R.drawable.ic_kb else R.drawable.ic_smile
                viewBinding.keyboardStateImageView.setImageDrawable(ContextCompat.getDrawable(context, drawable))
            }
        });
    }

    fun setOnSendClickListener(listener: OnClickListener) {
        viewBinding.sendImageView.setOnClickListener {
            // The caller's listener runs before finishEdit, so it can still read getText() before
            // edit mode clears the field; in Input mode finishEdit returns at once and the text
            // stays.
            listener.onClick(it)
            finishEdit()
        }
    }

    fun setOnAttachClickListener(listener: OnClickListener) {
        viewBinding.attachImageView.setOnClickListener(listener)
    }

    fun disableView() {
        toggleViewState(false, viewBinding.messageContainer)
    }

    fun enableView() {
        toggleViewState(true, viewBinding.messageContainer)
    }

    /**
     * Recurses through nested groups and toggles only leaf views, so the groups keep their enabled
     * flag. For container → row → EditText, the row is descended into and only the EditText
     * changes.
     */
    private fun toggleViewState(state: Boolean, viewGroup: ViewGroup) {
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)

            if (child is ViewGroup) {
                toggleViewState(state, child)
            } else {
                child.isEnabled = state
            }
        }
    }

    /**
     * The safe call yields null when the field has no Editable, and Unit after clearing.
     */
    fun clearInput(): Unit? = viewBinding.message.text?.clear()

    fun getText(): String = viewBinding.message.text.toString()

    fun setText(value: String) {
        viewBinding.message.setText(value)
        // Moves the cursor to the end; for "abc" the selection is 3.
        viewBinding.message.setSelection(value.length)
    }

    fun setHint(res: Int) = viewBinding.message.setHint(res)

    fun displayUploadProgress(visibility: Boolean) {
        // The progress indicator and attach icon are shown in turn, never both.
        viewBinding.attachProgress.setVisibility(visibility)
        viewBinding.attachImageView.setVisibility(!visibility)
    }

    fun displaySendProgress(visibility: Boolean) {
        viewBinding.sendProgress.setVisibility(visibility)
    }

    fun displayAttachAction(visibility: Boolean) {
        viewBinding.attachActionContainer.setVisibility(visibility)
    }

    fun displaySendAction(visibility: Boolean) {
        viewBinding.sendActionContainer.setVisibility(visibility)
    }

    /**
     * visibility affects only the preview bar. A blank messageText shows the R.string.message
     * placeholder in the preview, while the input field gets the raw text. The close button only
     * invokes doOnCancelEdit and leaves mode resetting to the caller.
     */
    fun editMessage(messageText: String, visibility: Boolean, doOnCancelEdit: () -> Unit) {
        currentMode = Mode.Edit
        with(viewBinding) {
            sendImageView.setImageResource(R.drawable.ic_chek)
            editableMessageView.root.setVisibility(visibility)
            editableMessageView.editableMessage.text = messageText.let { if (it.isBlank()) context.getString(R.string.message) else it }
            message.setText(messageText)
            editableMessageView.closeButton.setOnClickListener { doOnCancelEdit.invoke() }
        }
    }

    fun finishEdit() {
        // Makes repeated calls harmless and keeps a send in Input mode from wiping the field.
        if (currentMode == Mode.Input) return
        currentMode = Mode.Input
        with(viewBinding) {
            sendImageView.setImageResource(R.drawable.ic_send)
            editableMessageView.root.setVisibility(false)
            editableMessageView.editableMessage.text = ""
            message.setText("")
            editableMessageAttachmentsContainer.removeAllViews()
            editableMessageAttachmentsContainer.setVisibility(false)

        }
    }

    fun showMessageAttachments(messageAttachments: List<String>, canAddMoreAttachments: Boolean, doOnDeleteClick: (String) -> Unit) {
        with(viewBinding) {
            // Rebuilds the rows on every call and hides the container when the list is empty. The
            // send icon becomes a check if there is any attachment and the send arrow if there are
            // none, whatever currentMode is.
            editableMessageAttachmentsContainer.setVisibility(messageAttachments.isNotEmpty())
            editableMessageAttachmentsContainer.removeAllViews()
            messageAttachments.forEach { link -> inflateAttachmentView(link, editableMessageAttachmentsContainer, doOnDeleteClick) }
            attachActionContainer.setVisibility(canAddMoreAttachments)
            sendImageView.setImageDrawable(
                if (messageAttachments.isEmpty()) ContextCompat.getDrawable(context, R.drawable.ic_send)
                else ContextCompat.getDrawable(context, R.drawable.ic_chek)
            )
        }
    }

    private fun inflateAttachmentView(link: String, container: ViewGroup, doOnAttachmentDeleteClick: (String) -> Unit) {
        val binding = ItemEditableMesageAttachmentBinding.inflate(LayoutInflater.from(context), container, false)
        // Each row captures its own link, so deleting passes back that row's string.
        binding.deleteIcon.setOnClickListener { doOnAttachmentDeleteClick.invoke(link) }
        binding.link.text = link
        container.addView(binding.root)
    }

    /**
     * Returns false when it dismissed a visible popup and true when there was nothing to dismiss.
     */
    fun dismissPopup(): Boolean =
        if (viewBinding.layout.isShowing) {
            viewBinding.layout.dismiss()
            false
        } else true

    enum class Mode {
        Input, Edit
    }
}
