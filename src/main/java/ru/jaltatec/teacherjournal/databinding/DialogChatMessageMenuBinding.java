/*
 * Binds the dialog_chat_message_menu layout, a LinearLayout root with cancel, edit, remove and
 * stash MaterialButtons. Both inflate overloads delegate to bind, which resolves the four buttons
 * in turn and builds the holder only when all exist, throwing at the first absent one.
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

public final class DialogChatMessageMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton editButton;

  @NonNull
  public final MaterialButton removeButton;

  /**
   * root is the same view as rootView, not a child looked up by id.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final MaterialButton stashButton;

  private DialogChatMessageMenuBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull MaterialButton editButton,
      @NonNull MaterialButton removeButton, @NonNull LinearLayout root,
      @NonNull MaterialButton stashButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.editButton = editButton;
    this.removeButton = removeButton;
    this.root = root;
    this.stashButton = stashButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChatMessageMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChatMessageMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only for layout params keeps the returned view the inflated root; with
    // attachToParent true a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.dialog_chat_message_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChatMessageMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run cancel, edit, remove, stash; if edit and stash are both absent, id is the edit
      // id when the block is left, so only edit is reported.
      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.editButton;
      MaterialButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.removeButton;
      MaterialButton removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      // The root is cast between the remove and stash lookups, so a wrong root type only surfaces
      // after cancel, edit and remove were all found; if one of those is missing, the missing-view
      // message comes first.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.stashButton;
      MaterialButton stashButton = ViewBindings.findChildViewById(rootView, id);
      if (stashButton == null) {
        break missingId;
      }

      return new DialogChatMessageMenuBinding((LinearLayout) rootView, cancelButton, editButton,
          removeButton, root, stashButton);
    }
    // The message is built from the id of the step that broke out, e.g.
    // "ru.jaltatec.teacherjournal:id/stashButton".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
