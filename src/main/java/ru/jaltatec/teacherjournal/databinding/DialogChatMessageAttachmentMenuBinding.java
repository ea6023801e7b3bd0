/*
 * Binds the dialog_chat_message_attachment_menu layout, a LinearLayout root holding a cancel and a
 * remove MaterialButton. Inflation through either overload ends in bind, which looks the buttons
 * up in a fixed order and stops at the first absent one, so the thrown message names only that one
 * even if both are missing.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ru.jaltatec.teacherjournal.R;

public final class DialogChatMessageAttachmentMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton removeButton;

  /**
   * root is not a separate child: bind fills it with the cast root view, so it is the same object
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout root;

  private DialogChatMessageAttachmentMenuBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull MaterialButton removeButton,
      @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.removeButton = removeButton;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChatMessageAttachmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChatMessageAttachmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here and attaching is done by hand, because LayoutInflater returns
    // parent rather than the inflated layout when asked to attach, and bind needs the layout's own
    // root.
    View root = inflater.inflate(R.layout.dialog_chat_message_attachment_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChatMessageAttachmentMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // cancelButton is tried before removeButton, so when both are absent the exception names
      // cancelButton.
      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.removeButton;
      MaterialButton removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      LinearLayout root = (LinearLayout) rootView;

      return new DialogChatMessageAttachmentMenuBinding((LinearLayout) rootView, cancelButton,
          removeButton, root);
    }
    // id holds the failed lookup, giving e.g. "ru.jaltatec.teacherjournal:id/removeButton".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
