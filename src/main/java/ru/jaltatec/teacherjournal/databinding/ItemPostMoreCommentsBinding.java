/*
 * Wraps the item_post_more_comments layout, whose root is a FrameLayout with no child views looked
 * up, so binding reduces to a null check and a cast.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.jaltatec.teacherjournal.R;

public final class ItemPostMoreCommentsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same FrameLayout as rootView; both come from the one cast in bind.
   */
  @NonNull
  public final FrameLayout loadMoreCommentsRoot;

  private ItemPostMoreCommentsBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout loadMoreCommentsRoot) {
    this.rootView = rootView;
    this.loadMoreCommentsRoot = loadMoreCommentsRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPostMoreCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostMoreCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only supplies layout params; a true attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_post_more_comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPostMoreCommentsBinding bind(@NonNull View rootView) {
    // This explicit check is needed because the cast below accepts null; without it a null root
    // would yield a binding holding null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout loadMoreCommentsRoot = (FrameLayout) rootView;

    return new ItemPostMoreCommentsBinding((FrameLayout) rootView, loadMoreCommentsRoot);
  }
}
