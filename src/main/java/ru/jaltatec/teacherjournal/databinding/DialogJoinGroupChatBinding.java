/*
 * Binds the dialog_join_group_chat layout: a ConstraintLayout root with an ImageView, two
 * MaterialButtons and title and subtitle TextViews. Inflation via either overload ends in bind,
 * which resolves the five children in a fixed order, casts the root once, and constructs the
 * holder. The first child not found stops the chain and triggers an exception naming it, so a
 * returned binding always has every field set.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ru.jaltatec.teacherjournal.R;

public final class DialogJoinGroupChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView IconImageView;

  /**
   * closeImageView is bound as a MaterialButton, so the view with that id must be a MaterialButton
   * or the lookup assignment throws ClassCastException.
   */
  @NonNull
  public final MaterialButton closeImageView;

  @NonNull
  public final MaterialButton joinButton;

  /**
   * joinGroupChatRoot is the root view itself, filled by a cast in bind rather than by a child
   * lookup.
   */
  @NonNull
  public final ConstraintLayout joinGroupChatRoot;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  private DialogJoinGroupChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView IconImageView, @NonNull MaterialButton closeImageView,
      @NonNull MaterialButton joinButton, @NonNull ConstraintLayout joinGroupChatRoot,
      @NonNull TextView subtitleTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.IconImageView = IconImageView;
    this.closeImageView = closeImageView;
    this.joinButton = joinButton;
    this.joinGroupChatRoot = joinGroupChatRoot;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogJoinGroupChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogJoinGroupChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding by hand keeps root the inflated ConstraintLayout;
    // LayoutInflater would return parent instead if asked to attach.
    View root = inflater.inflate(R.layout.dialog_join_group_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogJoinGroupChatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.IconImageView;
      ImageView IconImageView = ViewBindings.findChildViewById(rootView, id);
      if (IconImageView == null) {
        break missingId;
      }

      id = R.id.closeImageView;
      MaterialButton closeImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeImageView == null) {
        break missingId;
      }

      id = R.id.joinButton;
      MaterialButton joinButton = ViewBindings.findChildViewById(rootView, id);
      if (joinButton == null) {
        break missingId;
      }

      // The cast runs only after the first three lookups succeed; a non-ConstraintLayout root with
      // any of those children missing reports the missing view, not a ClassCastException.
      ConstraintLayout joinGroupChatRoot = (ConstraintLayout) rootView;

      id = R.id.subtitleTextView;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new DialogJoinGroupChatBinding((ConstraintLayout) rootView, IconImageView,
          closeImageView, joinButton, joinGroupChatRoot, subtitleTextView, titleTextView);
    }
    // e.g. "Missing required view with ID: ru.jaltatec.teacherjournal:id/IconImageView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
