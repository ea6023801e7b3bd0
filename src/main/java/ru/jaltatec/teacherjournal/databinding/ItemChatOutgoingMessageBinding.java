/*
 * Holds typed references to the views of the item_chat_outgoing_message layout. A caller gets an
 * instance from inflate, which builds the view tree from the layout and hands its root to bind, or
 * from bind on a tree it already has. bind resolves ten child views by ID in field order and
 * throws at the first one it cannot find, so a returned binding has every field set. The
 * ConstraintLayout root is stored twice: as the private rootView returned by getRoot, and as the
 * public rootContainer.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.teacherjournal.R;

public final class ItemChatOutgoingMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout attachmentContainer;

  @NonNull
  public final TextView changedTextView;

  @NonNull
  public final ImageView displayedImageView;

  @NonNull
  public final ConstraintLayout messageContainer;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final Barrier rightBarrier;

  @NonNull
  public final ImageView rightTailImageView;

  /**
   * Not a child found by ID but the bound root itself, cast to ConstraintLayout, so it is the same
   * object as rootView.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final ImageView sentImageView;

  @NonNull
  public final LinearLayout timeAndStateContainer;

  @NonNull
  public final TextView timeTextView;

  /**
   * Private, so bind is the only way to get an instance; it passes the views in field order, and
   * each final field is set once here.
   */
  private ItemChatOutgoingMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout attachmentContainer, @NonNull TextView changedTextView,
      @NonNull ImageView displayedImageView, @NonNull ConstraintLayout messageContainer,
      @NonNull TextView messageTextView, @NonNull Barrier rightBarrier,
      @NonNull ImageView rightTailImageView, @NonNull ConstraintLayout rootContainer,
      @NonNull ImageView sentImageView, @NonNull LinearLayout timeAndStateContainer,
      @NonNull TextView timeTextView) {
    this.rootView = rootView;
    this.attachmentContainer = attachmentContainer;
    this.changedTextView = changedTextView;
    this.displayedImageView = displayedImageView;
    this.messageContainer = messageContainer;
    this.messageTextView = messageTextView;
    this.rightBarrier = rightBarrier;
    this.rightTailImageView = rightTailImageView;
    this.rootContainer = rootContainer;
    this.sentImageView = sentImageView;
    this.timeAndStateContainer = timeAndStateContainer;
    this.timeTextView = timeTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatOutgoingMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's layout_ attributes get no parent to turn into
    // LayoutParams, and the returned tree is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatOutgoingMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root gets LayoutParams for it; inflate is always told not to
    // attach, and attaching is left to addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_chat_outgoing_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatOutgoingMessageBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its ID into id before searching, so when a break leaves this labeled block,
    // id still holds the ID of the view that was not found. If changedTextView and timeTextView
    // were both absent, the message would name changedTextView, because its lookup runs first.
    missingId: {
      id = R.id.attachmentContainer;
      LinearLayout attachmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (attachmentContainer == null) {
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

      id = R.id.messageContainer;
      ConstraintLayout messageContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageContainer == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.rightBarrier;
      Barrier rightBarrier = ViewBindings.findChildViewById(rootView, id);
      if (rightBarrier == null) {
        break missingId;
      }

      id = R.id.rightTailImageView;
      ImageView rightTailImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightTailImageView == null) {
        break missingId;
      }

      // This cast runs between the rightTailImageView and sentImageView lookups. A root that is
      // not a ConstraintLayout throws ClassCastException here, before the last three IDs are
      // checked.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.sentImageView;
      ImageView sentImageView = ViewBindings.findChildViewById(rootView, id);
      if (sentImageView == null) {
        break missingId;
      }

      id = R.id.timeAndStateContainer;
      LinearLayout timeAndStateContainer = ViewBindings.findChildViewById(rootView, id);
      if (timeAndStateContainer == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      // The cast of rootView repeats the one above, so it cannot fail at this point.
      return new ItemChatOutgoingMessageBinding((ConstraintLayout) rootView, attachmentContainer,
          changedTextView, displayedImageView, messageContainer, messageTextView, rightBarrier,
          rightTailImageView, rootContainer, sentImageView, timeAndStateContainer, timeTextView);
    }
    // getResourceName gives the full name, for example
    // "ru.jaltatec.teacherjournal:id/timeTextView". The message then reads "Missing required view
    // with ID: ru.jaltatec.teacherjournal:id/timeTextView". An ID unknown to the resources throws
    // Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported, because the lookups after it never run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
