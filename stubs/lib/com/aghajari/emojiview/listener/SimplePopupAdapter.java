// Stand-in for com.aghajari.emojiview.listener.SimplePopupAdapter of the AXEmojiView library (not
// served by the registry): the popup listener with empty defaults, overridden as needed.
package com.aghajari.emojiview.listener;

public class SimplePopupAdapter {

    public void onShow() {
    }

    public void onDismiss() {
    }

    public void onKeyboardOpened(int height) {
    }

    public void onKeyboardClosed() {
    }
}
