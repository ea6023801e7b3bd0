// Stand-in for com.aghajari.emojiview.view.AXEmojiPopupLayout of the AXEmojiView library (not
// served by the registry): the place under the text field where the emoji pager shows instead of
// the keyboard. Tells its listener when the popup shows or hides and when the keyboard opens or
// closes (read from the window insets).
package com.aghajari.emojiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.aghajari.emojiview.listener.SimplePopupAdapter;

public class AXEmojiPopupLayout extends FrameLayout {

    private static final int POPUP_HEIGHT_DP = 250;

    private AXEmojiPager pager;
    private SimplePopupAdapter listener;
    private boolean showing;
    private boolean keyboardOpen;

    public AXEmojiPopupLayout(Context context) {
        this(context, null);
    }

    public AXEmojiPopupLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AXEmojiPopupLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewCompat.setOnApplyWindowInsetsListener(this, (view, insets) -> {
            boolean open = insets.isVisible(WindowInsetsCompat.Type.ime());
            if (open != keyboardOpen) {
                keyboardOpen = open;
                if (listener != null) {
                    if (open) listener.onKeyboardOpened(insets.getInsets(WindowInsetsCompat.Type.ime()).bottom);
                    else listener.onKeyboardClosed();
                }
            }
            return insets;
        });
    }

    public void initPopupView(AXEmojiPager pager) {
        removeAllViews();
        this.pager = pager;
        int height = (int) (POPUP_HEIGHT_DP * getResources().getDisplayMetrics().density);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        pager.setVisibility(GONE);
        showing = false;
    }

    public void setPopupListener(SimplePopupAdapter listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return showing;
    }

    /** Shows the emoji pager in place of the keyboard. */
    public void show() {
        if (pager == null || showing) return;
        inputMethodManager().hideSoftInputFromWindow(getWindowToken(), 0);
        pager.setVisibility(VISIBLE);
        showing = true;
        if (listener != null) listener.onShow();
    }

    public void dismiss() {
        if (pager == null || !showing) return;
        pager.setVisibility(GONE);
        showing = false;
        if (listener != null) listener.onDismiss();
    }

    /** Hides the emoji pager and brings up the keyboard for the pager's text field. */
    public void openKeyboard() {
        dismiss();
        EditText editText = pager == null ? null : pager.getEditText();
        if (editText == null) return;
        editText.requestFocus();
        inputMethodManager().showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
