/*
 * Gives typed access to the views of the item_chat_incoming_message layout. Both inflate overloads
 * load the layout and pass its root to bind. bind finds six required views below the
 * ConstraintLayout root and hands them to the private constructor, which sets each final field
 * once. A layout without one of these ids fails inside bind with a NullPointerException that names
 * the id, not later when a field is read.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.jaltatec.teacherjournal.R;

public final class ItemChatIncomingMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout attachmentContainer;

  @NonNull
  public final ImageView avatarImageView;

  @NonNull
  public final TextView changedTextView;

  @NonNull
  public final ImageView leftTailImageView;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final TextView timeTextView;

  private ItemChatIncomingMessageBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout attachmentContainer, @NonNull ImageView avatarImageView, @NonNull TextView changedTextView, @NonNull ImageView leftTailImageView, @NonNull TextView messageTextView, @NonNull TextView timeTextView) {
    this.rootView = rootView;
    this.attachmentContainer = attachmentContainer;
    this.avatarImageView = avatarImageView;
    this.changedTextView = changedTextView;
    this.leftTailImageView = leftTailImageView;
    this.messageTextView = messageTextView;
    this.timeTextView = timeTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatIncomingMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container, so they must come from
    // whoever adds it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatIncomingMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToRoot false even when it will be attached, so the parent
    // still builds layout params from the root's XML attributes; the view is then added by hand.
    // If attachToParent is true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.item_chat_incoming_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatIncomingMessageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its id in id before searching, so a break leaves id naming the first
    // missing view in this order. findChildViewById searches only below the root, never the root
    // itself.
    missingId: {
      id = R.id.attachmentContainer;
      LinearLayout attachmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (attachmentContainer == null) {
        break missingId;
      }

      id = R.id.avatarImageView;
      ImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.changedTextView;
      TextView changedTextView = ViewBindings.findChildViewById(rootView, id);
      if (changedTextView == null) {
        break missingId;
      }

      id = R.id.leftTailImageView;
      ImageView leftTailImageView = ViewBindings.findChildViewById(rootView, id);
      if (leftTailImageView == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a ConstraintLayout.
      return new ItemChatIncomingMessageBinding((ConstraintLayout) rootView, attachmentContainer, avatarImageView, changedTextView, leftTailImageView, messageTextView, timeTextView);
    }
    // getResourceName turns the numeric id into its package:type/entry form, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
