// Stand-in for com.aghajari.emojiview.googleprovider.AXGoogleEmojiProvider of the AXEmojiView
// library (not served by the registry). Instead of Google's emoji images it offers the Unicode
// emoji of the Emoticons block (U+1F600..U+1F64F) as text, drawn by the system font.
package com.aghajari.emojiview.googleprovider;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AXGoogleEmojiProvider {

    private final List<String> emoji;

    public AXGoogleEmojiProvider(Context context) {
        List<String> list = new ArrayList<>();
        for (int codePoint = 0x1F600; codePoint <= 0x1F64F; codePoint++) {
            list.add(new String(Character.toChars(codePoint)));
        }
        emoji = Collections.unmodifiableList(list);
    }

    public List<String> getEmoji() {
        return emoji;
    }
}
