/*
 * Binds the item_post_comment layout: a ConstraintLayout root and three children found by id.
 * inflate loads the layout and may add it to a parent. bind checks each child, then builds the
 * binding, or throws a NullPointerException naming the first id the layout lacks.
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

import ru.jaltatec.teacherjournal.R;

/**
 * Binding for item_post_comment: the author's avatar, the comment text with its author and the date.
 */
public final class ItemPostCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatarImageView;

  @NonNull
  public final TextView commentDate;

  @NonNull
  public final TextView titleView;

  private ItemPostCommentBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatarImageView, @NonNull TextView commentDate, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.commentDate = commentDate;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPostCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only supplies layout params; addView below attaches
    // the row when asked, and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_post_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPostCommentBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is avatar, date, then title, and id always holds the id being searched, so
    // a break reports that view.
    missingId: {
      id = R.id.avatarImageView;
      ImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.commentDate;
      TextView commentDate = ViewBindings.findChildViewById(rootView, id);
      if (commentDate == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root is taken by cast, which fails if the layout's top view is not a ConstraintLayout.
      return new ItemPostCommentBinding((ConstraintLayout) rootView, avatarImageView, commentDate, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
