/*
 * Wraps the item_chat_no_messages layout, whose root is a single TextView, so there are no child
 * lookups. inflate loads the layout and bind checks the root for null and casts it.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import ru.jaltatec.teacherjournal.R;

public final class ItemChatNoMessagesBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemChatNoMessagesBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatNoMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatNoMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chat_no_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatNoMessagesBinding bind(@NonNull View rootView) {
    // @NonNull is not checked at runtime, so Java callers can still pass null. This check makes
    // the failure name the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ItemChatNoMessagesBinding((TextView) rootView);
  }
}
