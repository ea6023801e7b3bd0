/*
 * Wraps the empty_comments layout, whose FrameLayout root is the only view it references. No
 * children are looked up, so bind succeeds for any FrameLayout root.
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

/**
 * class for the empty_comments.xml layout.
 */
@SuppressWarnings("all")
public final class EmptyCommentsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private EmptyCommentsBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here; attaching happens through addView when
    // requested.
    View root = inflater.inflate(R.layout.empty_comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyCommentsBinding bind(@NonNull View rootView) {
    // With no children to check, this explicit null test is the only validation; a root that is
    // not a FrameLayout fails at the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new EmptyCommentsBinding((FrameLayout) rootView);
  }
}
