/*
 * Gives typed access to all fifteen views of the post card layout. Both inflate overloads end in
 * bind, which finds each required child below the LinearLayout root in field order and passes them
 * to the private constructor. The first child that is absent ends bind with a NullPointerException
 * naming its id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.teacherjournal.R;

/**
 * Binding for item_post, one post card of the feeds. postRoot is the root view itself, the same object
 * getRoot() returns.
 */
public final class ItemPostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatarImageView;

  @NonNull
  public final TextView bodyTextView;

  @NonNull
  public final ImageView contentImageView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final LinearLayout filesContainer;

  @NonNull
  public final TextView likeTextview;

  @NonNull
  public final TextView likesCounterTextview;

  /**
   * Typed as TextView, so any TextView in the layout under this id satisfies it, Button included.
   */
  @NonNull
  public final TextView menuButton;

  @NonNull
  public final TextView postCommentCountTextView;

  @NonNull
  public final TextView postCreatorTextView;

  @NonNull
  public final LinearLayout postRoot;

  @NonNull
  public final TextView postTitleTextView;

  @NonNull
  public final ImageView reactionImage1;

  @NonNull
  public final ImageView reactionImage2;

  @NonNull
  public final ImageView reactionImage3;

  private ItemPostBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatarImageView, @NonNull TextView bodyTextView, @NonNull ImageView contentImageView, @NonNull TextView dateTextView, @NonNull LinearLayout filesContainer, @NonNull TextView likeTextview, @NonNull TextView likesCounterTextview, @NonNull TextView menuButton, @NonNull TextView postCommentCountTextView, @NonNull TextView postCreatorTextView, @NonNull LinearLayout postRoot, @NonNull TextView postTitleTextView, @NonNull ImageView reactionImage1, @NonNull ImageView reactionImage2, @NonNull ImageView reactionImage3) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.bodyTextView = bodyTextView;
    this.contentImageView = contentImageView;
    this.dateTextView = dateTextView;
    this.filesContainer = filesContainer;
    this.likeTextview = likeTextview;
    this.likesCounterTextview = likesCounterTextview;
    this.menuButton = menuButton;
    this.postCommentCountTextView = postCommentCountTextView;
    this.postCreatorTextView = postCreatorTextView;
    this.postRoot = postRoot;
    this.postTitleTextView = postTitleTextView;
    this.reactionImage1 = reactionImage1;
    this.reactionImage2 = reactionImage2;
    this.reactionImage3 = reactionImage3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPostBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the card's root gets no container layout params until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the parent only shapes its layout params, then added by
    // hand when requested. A null parent with attachToParent true throws from addView.
    View root = inflater.inflate(R.layout.item_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPostBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so when a check breaks out, it holds the first missing id in
    // this order, and the message below names it.
    missingId: {
      id = R.id.avatarImageView;
      ImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.bodyTextView;
      TextView bodyTextView = ViewBindings.findChildViewById(rootView, id);
      if (bodyTextView == null) {
        break missingId;
      }

      id = R.id.contentImageView;
      ImageView contentImageView = ViewBindings.findChildViewById(rootView, id);
      if (contentImageView == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.filesContainer;
      LinearLayout filesContainer = ViewBindings.findChildViewById(rootView, id);
      if (filesContainer == null) {
        break missingId;
      }

      id = R.id.likeTextview;
      TextView likeTextview = ViewBindings.findChildViewById(rootView, id);
      if (likeTextview == null) {
        break missingId;
      }

      id = R.id.likesCounterTextview;
      TextView likesCounterTextview = ViewBindings.findChildViewById(rootView, id);
      if (likesCounterTextview == null) {
        break missingId;
      }

      id = R.id.menuButton;
      TextView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.postCommentCountTextView;
      TextView postCommentCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (postCommentCountTextView == null) {
        break missingId;
      }

      id = R.id.postCreatorTextView;
      TextView postCreatorTextView = ViewBindings.findChildViewById(rootView, id);
      if (postCreatorTextView == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so postRoot comes from the root by cast.
      // It has no null check and cannot end bind with the missing-id exception.
      LinearLayout postRoot = (LinearLayout) rootView;

      id = R.id.postTitleTextView;
      TextView postTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (postTitleTextView == null) {
        break missingId;
      }

      // All three reaction images are required; a layout with fewer than three fails here.
      id = R.id.reactionImage1;
      ImageView reactionImage1 = ViewBindings.findChildViewById(rootView, id);
      if (reactionImage1 == null) {
        break missingId;
      }

      id = R.id.reactionImage2;
      ImageView reactionImage2 = ViewBindings.findChildViewById(rootView, id);
      if (reactionImage2 == null) {
        break missingId;
      }

      id = R.id.reactionImage3;
      ImageView reactionImage3 = ViewBindings.findChildViewById(rootView, id);
      if (reactionImage3 == null) {
        break missingId;
      }

      // The root is cast to LinearLayout again for rootView, so postRoot and getRoot() return the
      // same object.
      return new ItemPostBinding((LinearLayout) rootView, avatarImageView, bodyTextView, contentImageView, dateTextView, filesContainer, likeTextview, likesCounterTextview, menuButton, postCommentCountTextView, postCreatorTextView, postRoot, postTitleTextView, reactionImage1, reactionImage2, reactionImage3);
    }
    // Resolves the numeric id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
