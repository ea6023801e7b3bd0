/*
 * Gives typed access to the item_chat_outgoing_images layout: a ConstraintLayout root with an
 * attachments container, two image views and two text views. Both inflate paths end in bind, which
 * finds all five children and builds the binding only when each one is present. If any is absent,
 * bind throws a NullPointerException naming the first absent id, so layout edits fail fast at bind
 * time.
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

public final class ItemChatOutgoingImagesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout attachmentsContainer;

  @NonNull
  public final TextView changedTextView;

  @NonNull
  public final ImageView displayedImageView;

  @NonNull
  public final ImageView sentImageView;

  @NonNull
  public final TextView timeTextView;

  private ItemChatOutgoingImagesBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout attachmentsContainer, @NonNull TextView changedTextView, @NonNull ImageView displayedImageView, @NonNull ImageView sentImageView, @NonNull TextView timeTextView) {
    this.rootView = rootView;
    this.attachmentsContainer = attachmentsContainer;
    this.changedTextView = changedTextView;
    this.displayedImageView = displayedImageView;
    this.sentImageView = sentImageView;
    this.timeTextView = timeTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatOutgoingImagesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container; the caller must add the root and give it layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatOutgoingImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params during inflation; adding the view is a
    // separate step below, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.item_chat_outgoing_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatOutgoingImagesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The lookups run in a fixed order and id is updated before each one, so the exception always
    // names the first missing view.
    missingId: {
      id = R.id.attachmentsContainer;
      LinearLayout attachmentsContainer = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsContainer == null) {
        break missingId;
      }

      id = R.id.changedTextView;
      TextView changedTextView = ViewBindings.findChildViewById(rootView, id);
      if (changedTextView == null) {
        break missingId;
      }

      id = R.id.displayedImageView;
      ImageView displayedImageView = ViewBindings.findChildViewById(rootView, id);
      if (displayedImageView == null) {
        break missingId;
      }

      id = R.id.sentImageView;
      ImageView sentImageView = ViewBindings.findChildViewById(rootView, id);
      if (sentImageView == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      // The root is cast, not looked up, and the cast fails if the top view is not a
      // ConstraintLayout.
      return new ItemChatOutgoingImagesBinding((ConstraintLayout) rootView, attachmentsContainer, changedTextView, displayedImageView, sentImageView, timeTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
