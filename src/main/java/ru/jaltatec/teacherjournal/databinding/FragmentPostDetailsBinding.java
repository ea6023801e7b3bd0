/*
 * Binds the post-details layout to 23 typed fields under a ConstraintLayout root: barriers, a
 * guideline, text and image views, a LinearLayout, a SendView, a RecyclerView, a
 * SwipeRefreshLayout and a Toolbar. Either inflate overload builds the tree from
 * R.layout.fragment_post_details and calls bind, which looks up 22 fields among the root's
 * children in the same order as the fields are declared and takes the remaining one,
 * postDetailsFragmentRoot, from the root itself. The first null lookup stops the sequence and
 * throws NullPointerException with that view's resource name, so a binding is either complete or
 * not created. The private constructor leaves bind as the only way to get an instance.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.teacherjournal.R;
import ru.jaltatec.teacherjournal.core.view.SendView;

public final class FragmentPostDetailsBinding implements ViewBinding {
  /**
   * The same object as postDetailsFragmentRoot, because bind passes the cast root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier avatarBarrier;

  @NonNull
  public final ImageView avatarImageView;

  @NonNull
  public final Barrier barrier2;

  @NonNull
  public final TextView bodyTextView;

  @NonNull
  public final SendView commentSendView;

  @NonNull
  public final ImageView contentImageView;

  @NonNull
  public final TextView dateTextView;

  /**
   * Held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout filesContainer;

  @NonNull
  public final Guideline leftGiudLine;

  @NonNull
  public final Barrier likeAndCommentsBarrier;

  @NonNull
  public final TextView likeTextview;

  @NonNull
  public final TextView likesCounterTextview;

  @NonNull
  public final TextView postCommentCountTextView;

  @NonNull
  public final RecyclerView postCommentsRecyclerView;

  @NonNull
  public final SwipeRefreshLayout postCommentsSwipeRefresh;

  @NonNull
  public final TextView postCreatorTextView;

  /**
   * Not looked up as a child; bind assigns the root view here, so it never triggers the missing-id
   * error.
   */
  @NonNull
  public final ConstraintLayout postDetailsFragmentRoot;

  @NonNull
  public final TextView postTitleTextView;

  @NonNull
  public final ImageView reactionImage1;

  @NonNull
  public final ImageView reactionImage2;

  @NonNull
  public final ImageView reactionImage3;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Arguments are positional and many share the TextView or ImageView type, so reordering them
   * here or at the call in bind still compiles but silently swaps fields.
   */
  private FragmentPostDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier avatarBarrier, @NonNull ImageView avatarImageView,
      @NonNull Barrier barrier2, @NonNull TextView bodyTextView,
      @NonNull SendView commentSendView, @NonNull ImageView contentImageView,
      @NonNull TextView dateTextView, @NonNull View divider, @NonNull LinearLayout filesContainer,
      @NonNull Guideline leftGiudLine, @NonNull Barrier likeAndCommentsBarrier,
      @NonNull TextView likeTextview, @NonNull TextView likesCounterTextview,
      @NonNull TextView postCommentCountTextView,
      @NonNull RecyclerView postCommentsRecyclerView,
      @NonNull SwipeRefreshLayout postCommentsSwipeRefresh,
      @NonNull TextView postCreatorTextView, @NonNull ConstraintLayout postDetailsFragmentRoot,
      @NonNull TextView postTitleTextView, @NonNull ImageView reactionImage1,
      @NonNull ImageView reactionImage2, @NonNull ImageView reactionImage3,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.avatarBarrier = avatarBarrier;
    this.avatarImageView = avatarImageView;
    this.barrier2 = barrier2;
    this.bodyTextView = bodyTextView;
    this.commentSendView = commentSendView;
    this.contentImageView = contentImageView;
    this.dateTextView = dateTextView;
    this.divider = divider;
    this.filesContainer = filesContainer;
    this.leftGiudLine = leftGiudLine;
    this.likeAndCommentsBarrier = likeAndCommentsBarrier;
    this.likeTextview = likeTextview;
    this.likesCounterTextview = likesCounterTextview;
    this.postCommentCountTextView = postCommentCountTextView;
    this.postCommentsRecyclerView = postCommentsRecyclerView;
    this.postCommentsSwipeRefresh = postCommentsSwipeRefresh;
    this.postCreatorTextView = postCreatorTextView;
    this.postDetailsFragmentRoot = postDetailsFragmentRoot;
    this.postTitleTextView = postTitleTextView;
    this.reactionImage1 = reactionImage1;
    this.reactionImage2 = reactionImage2;
    this.reactionImage3 = reactionImage3;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the outer ConstraintLayout, the view a fragment would hand back as its content.
    return rootView;
  }

  @NonNull
  public static FragmentPostDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching, so the root gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false at this call; attaching, if asked for, is done by addView
    // below.
    View root = inflater.inflate(R.layout.fragment_post_details, parent, false);
    if (attachToParent) {
      // Only taken when attachToParent is true; a null parent then throws NullPointerException
      // here before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostDetailsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    // Leaving this block by break skips the return, so the code after it runs only for a failed
    // lookup and id names the view that failed.
    missingId: {
      // Each lookup's generic result is assigned to a typed local, so a view of another class
      // under this id throws ClassCastException in bind rather than NullPointerException.
      id = R.id.avatarBarrier;
      Barrier avatarBarrier = ViewBindings.findChildViewById(rootView, id);
      if (avatarBarrier == null) {
        break missingId;
      }

      id = R.id.avatarImageView;
      ImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.barrier2;
      Barrier barrier2 = ViewBindings.findChildViewById(rootView, id);
      if (barrier2 == null) {
        break missingId;
      }

      id = R.id.bodyTextView;
      TextView bodyTextView = ViewBindings.findChildViewById(rootView, id);
      if (bodyTextView == null) {
        break missingId;
      }

      // SendView comes from the app's core.view package; any layout change must keep a view of
      // that class under this id.
      id = R.id.commentSendView;
      SendView commentSendView = ViewBindings.findChildViewById(rootView, id);
      if (commentSendView == null) {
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

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.filesContainer;
      LinearLayout filesContainer = ViewBindings.findChildViewById(rootView, id);
      if (filesContainer == null) {
        break missingId;
      }

      // leftGiudLine is the id spelling as it stands; the lookup needs R.id.leftGiudLine to exist
      // in the layout.
      id = R.id.leftGiudLine;
      Guideline leftGiudLine = ViewBindings.findChildViewById(rootView, id);
      if (leftGiudLine == null) {
        break missingId;
      }

      id = R.id.likeAndCommentsBarrier;
      Barrier likeAndCommentsBarrier = ViewBindings.findChildViewById(rootView, id);
      if (likeAndCommentsBarrier == null) {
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

      id = R.id.postCommentCountTextView;
      TextView postCommentCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (postCommentCountTextView == null) {
        break missingId;
      }

      // If the list is found but postCommentsSwipeRefresh on the next lookup is not, id moves on,
      // so the error names postCommentsSwipeRefresh, not the list.
      id = R.id.postCommentsRecyclerView;
      RecyclerView postCommentsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (postCommentsRecyclerView == null) {
        break missingId;
      }

      id = R.id.postCommentsSwipeRefresh;
      SwipeRefreshLayout postCommentsSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (postCommentsSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.postCreatorTextView;
      TextView postCreatorTextView = ViewBindings.findChildViewById(rootView, id);
      if (postCreatorTextView == null) {
        break missingId;
      }

      // findChildViewById searches only the root's children, so this field is taken from the root
      // by cast; with a root that is not a ConstraintLayout this throws ClassCastException before
      // the remaining lookups, even if later children are also missing.
      ConstraintLayout postDetailsFragmentRoot = (ConstraintLayout) rootView;

      id = R.id.postTitleTextView;
      TextView postTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (postTitleTextView == null) {
        break missingId;
      }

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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all 22 lookups returned non-null, so every field of the new binding is
      // set.
      return new FragmentPostDetailsBinding((ConstraintLayout) rootView, avatarBarrier, avatarImageView,
          barrier2, bodyTextView, commentSendView, contentImageView, dateTextView, divider,
          filesContainer, leftGiudLine, likeAndCommentsBarrier, likeTextview, likesCounterTextview,
          postCommentCountTextView, postCommentsRecyclerView, postCommentsSwipeRefresh,
          postCreatorTextView, postDetailsFragmentRoot, postTitleTextView, reactionImage1,
          reactionImage2, reactionImage3, toolbar);
    }
    // id still holds the last attempted lookup, e.g. R.id.toolbar when every other child was
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    // Uses NullPointerException for a missing view, so callers catching other exception types will
    // not see this failure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
