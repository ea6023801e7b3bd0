// Stand-in for com.aghajari.emojiview.view.AXEmojiView of the AXEmojiView library (not served by
// the registry): a grid of the installed provider's emoji; a tapped emoji replaces the selection of
// the pager's text field.
package com.aghajari.emojiview.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.aghajari.emojiview.AXEmojiManager;

import java.util.List;

public class AXEmojiView extends GridView {

    private EditText editText;

    public AXEmojiView(Context context) {
        super(context);
        // This builds one flat grid of the provider's emoji, with no category tabs, recent emoji
        // or skin-tone variants, which the library's view offers.
        final List<String> emoji = AXEmojiManager.getProvider(context).getEmoji();
        setNumColumns(8);
        setSelector(new ColorDrawable(AXEmojiManager.getEmojiViewTheme().getSelectionColor()));
        setAdapter(new ArrayAdapter<String>(context, 0, emoji) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                cell.setText(getItem(position));
                return cell;
            }
        });
        setOnItemClickListener((parent, view, position, id) -> input(emoji.get(position)));
    }

    void setEditText(EditText editText) {
        this.editText = editText;
    }

    private void input(String emoji) {
        if (editText == null) return;
        Editable text = editText.getText();
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        text.replace(Math.min(start, end), Math.max(start, end), emoji);
    }
}
