/*
 * Collects the views of the send_view layout: a ConstraintLayout root with attach and send action
 * containers, image views, progress bars, an emoji popup layout and edit text, attachment
 * containers and a nested editable-message item. inflate creates the tree and hands its root to
 * bind. bind makes fourteen child lookups in a fixed order, plus one cast of the root, and the
 * first missing child stops binding with an exception naming its ID. The nested
 * editableMessageView is bound through ItemEditableMessageBinding.bind during the same call. The
 * resulting object only stores these references and keeps no other state.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aghajari.emojiview.view.AXEmojiEditText;
import com.aghajari.emojiview.view.AXEmojiPopupLayout;

import ru.jaltatec.teacherjournal.R;

public final class SendViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout actionContainer;

  @NonNull
  public final FrameLayout attachActionContainer;

  @NonNull
  public final ImageView attachImageView;

  @NonNull
  public final ProgressBar attachProgress;

  /**
   * A Barrier is a ConstraintLayout helper but still a View, so bind finds it by ID and requires
   * it like any other child.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final LinearLayout editableMessageAttachmentsContainer;

  /**
   * A separate view from editableMessageAttachmentsContainer: this one is a NestedScrollView, that
   * one a LinearLayout, and each ID is looked up and checked on its own.
   */
  @NonNull
  public final NestedScrollView editableMessageAttachmentsContainer1;

  /**
   * A nested binding rather than a view: its root is the view found under editableMessageView, and
   * its own fields give access to that item's children.
   */
  @NonNull
  public final ItemEditableMessageBinding editableMessageView;

  @NonNull
  public final ImageView keyboardStateImageView;

  @NonNull
  public final AXEmojiPopupLayout layout;

  @NonNull
  public final AXEmojiEditText message;

  /**
   * Refers to the same ConstraintLayout as rootView; bind fills it by casting the root, not by
   * searching.
   */
  @NonNull
  public final ConstraintLayout messageContainer;

  @NonNull
  public final FrameLayout sendActionContainer;

  @NonNull
  public final ImageView sendImageView;

  @NonNull
  public final ProgressBar sendProgress;

  private SendViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout actionContainer, @NonNull FrameLayout attachActionContainer,
      @NonNull ImageView attachImageView, @NonNull ProgressBar attachProgress,
      @NonNull Barrier barrier, @NonNull LinearLayout editableMessageAttachmentsContainer,
      @NonNull NestedScrollView editableMessageAttachmentsContainer1,
      @NonNull ItemEditableMessageBinding editableMessageView,
      @NonNull ImageView keyboardStateImageView, @NonNull AXEmojiPopupLayout layout,
      @NonNull AXEmojiEditText message, @NonNull ConstraintLayout messageContainer,
      @NonNull FrameLayout sendActionContainer, @NonNull ImageView sendImageView,
      @NonNull ProgressBar sendProgress) {
    this.rootView = rootView;
    this.actionContainer = actionContainer;
    this.attachActionContainer = attachActionContainer;
    this.attachImageView = attachImageView;
    this.attachProgress = attachProgress;
    this.barrier = barrier;
    this.editableMessageAttachmentsContainer = editableMessageAttachmentsContainer;
    this.editableMessageAttachmentsContainer1 = editableMessageAttachmentsContainer1;
    this.editableMessageView = editableMessageView;
    this.keyboardStateImageView = keyboardStateImageView;
    this.layout = layout;
    this.message = message;
    this.messageContainer = messageContainer;
    this.sendActionContainer = sendActionContainer;
    this.sendImageView = sendImageView;
    this.sendProgress = sendProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SendViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SendViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // As in the other inflate methods, the parent only provides layout params here, and attaching
    // is left to addView so bind receives the send_view root itself.
    View root = inflater.inflate(R.layout.send_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SendViewBinding bind(@NonNull View rootView) {
    // The checks below run in the order the fields are declared, so when several views are
    // missing, the one reported is the earliest in this sequence; actionContainer is checked
    // first.
    int id;
    missingId: {
      FrameLayout actionContainer = ViewBindings.findChildViewById(rootView, R.id.actionContainer);
      if (actionContainer == null) {
        id = R.id.actionContainer;
        break missingId;
      }

      FrameLayout attachActionContainer = ViewBindings.findChildViewById(rootView, R.id.attachActionContainer);
      if (attachActionContainer == null) {
        id = R.id.attachActionContainer;
        break missingId;
      }

      ImageView attachImageView = ViewBindings.findChildViewById(rootView, R.id.attachImageView);
      if (attachImageView == null) {
        id = R.id.attachImageView;
        break missingId;
      }

      ProgressBar attachProgress = ViewBindings.findChildViewById(rootView, R.id.attachProgress);
      if (attachProgress == null) {
        id = R.id.attachProgress;
        break missingId;
      }

      Barrier barrier = ViewBindings.findChildViewById(rootView, R.id.barrier);
      if (barrier == null) {
        id = R.id.barrier;
        break missingId;
      }

      LinearLayout editableMessageAttachmentsContainer = ViewBindings.findChildViewById(rootView, R.id.editableMessageAttachmentsContainer);
      if (editableMessageAttachmentsContainer == null) {
        id = R.id.editableMessageAttachmentsContainer;
        break missingId;
      }

      NestedScrollView editableMessageAttachmentsContainer1 = ViewBindings.findChildViewById(rootView, R.id.editableMessageAttachmentsContainer1);
      if (editableMessageAttachmentsContainer1 == null) {
        id = R.id.editableMessageAttachmentsContainer1;
        break missingId;
      }

      // The included item is first found as a plain View, so a missing include is reported under
      // editableMessageView's ID before any nested binding is tried.
      View editableMessageViewview = ViewBindings.findChildViewById(rootView, R.id.editableMessageView);
      if (editableMessageViewview == null) {
        id = R.id.editableMessageView;
        break missingId;
      }
      // This call sits between the lookups, so the nested item is bound before
      // keyboardStateImageView and the later views are checked; any exception it throws leaves
      // bind directly rather than through the missingId block.
      ItemEditableMessageBinding editableMessageView = ItemEditableMessageBinding.bind(editableMessageViewview);

      ImageView keyboardStateImageView = ViewBindings.findChildViewById(rootView, R.id.keyboardStateImageView);
      if (keyboardStateImageView == null) {
        id = R.id.keyboardStateImageView;
        break missingId;
      }

      AXEmojiPopupLayout layout = ViewBindings.findChildViewById(rootView, R.id.layout);
      if (layout == null) {
        id = R.id.layout;
        break missingId;
      }

      AXEmojiEditText message = ViewBindings.findChildViewById(rootView, R.id.message);
      if (message == null) {
        id = R.id.message;
        break missingId;
      }

      // findChildViewById looks only below rootView, so this field is taken from the root by cast;
      // a root that is not a ConstraintLayout fails here with ClassCastException, after all the
      // earlier lookups have succeeded.
      ConstraintLayout messageContainer = (ConstraintLayout) rootView;

      FrameLayout sendActionContainer = ViewBindings.findChildViewById(rootView, R.id.sendActionContainer);
      if (sendActionContainer == null) {
        id = R.id.sendActionContainer;
        break missingId;
      }

      ImageView sendImageView = ViewBindings.findChildViewById(rootView, R.id.sendImageView);
      if (sendImageView == null) {
        id = R.id.sendImageView;
        break missingId;
      }

      ProgressBar sendProgress = ViewBindings.findChildViewById(rootView, R.id.sendProgress);
      if (sendProgress == null) {
        id = R.id.sendProgress;
        break missingId;
      }

      // rootView is cast again for the private root field, so getRoot and messageContainer return
      // the same object.
      return new SendViewBinding((ConstraintLayout) rootView, actionContainer,
          attachActionContainer, attachImageView, attachProgress, barrier,
          editableMessageAttachmentsContainer, editableMessageAttachmentsContainer1,
          editableMessageView, keyboardStateImageView, layout, message, messageContainer,
          sendActionContainer, sendImageView, sendProgress);
    }
    // Example: if sendImageView were absent, every earlier lookup would succeed, id would be
    // R.id.sendImageView, and its resource name would end the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
