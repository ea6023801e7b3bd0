/*
 * Binds the item_post_prew_answers_comments layout, a ConstraintLayout root holding a ProgressBar.
 * inflate builds the tree and delegates to bind, which finds the ProgressBar by id and throws a
 * NullPointerException naming the id if it is absent. The root is exposed both through getRoot and
 * as prevCommentsView.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.teacherjournal.R;

public final class ItemPostPrewAnswersCommentsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loadingProgress;

  /**
   * Same object as rootView, obtained by casting the root in bind.
   */
  @NonNull
  public final ConstraintLayout prevCommentsView;

  private ItemPostPrewAnswersCommentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar loadingProgress, @NonNull ConstraintLayout prevCommentsView) {
    this.rootView = rootView;
    this.loadingProgress = loadingProgress;
    this.prevCommentsView = prevCommentsView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPostPrewAnswersCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostPrewAnswersCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout params; attaching is done by addView when requested, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_post_prew_answers_comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPostPrewAnswersCommentsBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the return and falls through to the throw, with id
    // still holding R.id.loadingProgress for the message.
    missingId: {
      id = R.id.loadingProgress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout prevCommentsView = (ConstraintLayout) rootView;

      return new ItemPostPrewAnswersCommentsBinding((ConstraintLayout) rootView, loadingProgress,
          prevCommentsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
