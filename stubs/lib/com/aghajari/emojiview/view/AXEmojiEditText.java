// Stand-in for com.aghajari.emojiview.view.AXEmojiEditText of the AXEmojiView library (not served
// by the registry): the text field the emoji are typed into; a plain EditText, as the stand-in's
// emoji are text.
package com.aghajari.emojiview.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class AXEmojiEditText extends AppCompatEditText {

    public AXEmojiEditText(Context context) {
        super(context);
    }

    public AXEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AXEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
