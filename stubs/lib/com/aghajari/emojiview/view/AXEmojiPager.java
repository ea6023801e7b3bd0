// Stand-in for com.aghajari.emojiview.view.AXEmojiPager of the AXEmojiView library (not served by
// the registry): shows one emoji page at a time for a text field; a horizontal fling (when swiping
// is enabled) or a footer tab turns the page, the footer's backspace key deletes before the cursor.
package com.aghajari.emojiview.view;

import android.content.Context;
import android.text.Editable;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aghajari.emojiview.AXEmojiManager;

import java.util.ArrayList;
import java.util.List;

public class AXEmojiPager extends LinearLayout {

    private final List<AXEmojiView> pages = new ArrayList<>();
    private final FrameLayout pageContainer;
    private final LinearLayout tabs;
    private final GestureDetector flingDetector;
    private EditText editText;
    private boolean swipeWithFingerEnabled;
    private int currentPage = -1;

    public AXEmojiPager(Context context) {
        super(context);
        setOrientation(VERTICAL);
        pageContainer = new FrameLayout(context);
        addView(pageContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        tabs = new LinearLayout(context);
        tabs.setOrientation(HORIZONTAL);
        if (AXEmojiManager.getEmojiViewTheme().isFooterEnabled()) addFooter(context);
        // Pages turn only on a finished horizontal fling, with no drag that follows the finger,
        // unlike the library's pager, which slides between pages as a ViewPager does.
        flingDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!swipeWithFingerEnabled || Math.abs(velocityX) <= Math.abs(velocityY)) return false;
                int next = currentPage + (velocityX < 0 ? 1 : -1);
                if (next < 0 || next >= pages.size()) return false;
                showPage(next);
                return true;
            }
        });
    }

    private void addFooter(Context context) {
        LinearLayout footer = new LinearLayout(context);
        footer.setOrientation(HORIZONTAL);
        footer.addView(tabs, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TextView backspace = new TextView(context);
        backspace.setText("\u232B");
        backspace.setTextSize(24);
        backspace.setGravity(Gravity.CENTER);
        backspace.setOnClickListener(v -> deleteBeforeCursor());
        footer.addView(backspace, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addPage(AXEmojiView page, int iconRes) {
        final int index = pages.size();
        pages.add(page);
        page.setEditText(editText);
        ImageView tab = new ImageView(getContext());
        tab.setImageResource(iconRes);
        tab.setOnClickListener(v -> showPage(index));
        tabs.addView(tab);
        if (currentPage < 0) showPage(index);
    }

    private void showPage(int index) {
        pageContainer.removeAllViews();
        pageContainer.addView(pages.get(index));
        currentPage = index;
    }

    private void deleteBeforeCursor() {
        if (editText == null) return;
        Editable text = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start < 0) return;
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            text.delete(Character.offsetByCodePoints(text, start, -1), start);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (flingDetector.onTouchEvent(event)) return true;
        return super.dispatchTouchEvent(event);
    }

    public EditText getEditText() {
        return editText;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
        for (AXEmojiView page : pages) page.setEditText(editText);
    }

    public boolean isSwipeWithFingerEnabled() {
        return swipeWithFingerEnabled;
    }

    public void setSwipeWithFingerEnabled(boolean swipeWithFingerEnabled) {
        this.swipeWithFingerEnabled = swipeWithFingerEnabled;
    }
}
