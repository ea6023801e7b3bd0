// Stand-in for the emoji view theme of the AXEmojiView library (not served by the registry): the
// colour of a touched emoji and whether the pager shows its footer (with the backspace key).
package com.aghajari.emojiview;

import android.graphics.Color;

public class AXEmojiTheme {

    private int selectionColor = Color.LTGRAY;
    private boolean footerEnabled = false;

    public int getSelectionColor() {
        return selectionColor;
    }

    public void setSelectionColor(int selectionColor) {
        this.selectionColor = selectionColor;
    }

    public boolean isFooterEnabled() {
        return footerEnabled;
    }

    public void setFooterEnabled(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
    }
}
