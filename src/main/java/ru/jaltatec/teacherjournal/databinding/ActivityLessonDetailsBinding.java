/*
 * Binds the activity_lesson_details layout: the CoordinatorLayout root is exposed via getRoot and
 * rootContainer, and a toolbar is located by ID beneath it. Both inflate overloads load the layout
 * and end in bind, which throws a NullPointerException naming the toolbar ID if it is missing.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.teacherjournal.R;

public final class ActivityLessonDetailsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout rootContainer;

  @NonNull
  public final Toolbar toolbar;

  private ActivityLessonDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout rootContainer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.rootContainer = rootContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLessonDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLessonDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the choice with attachToParent; when it is true, parent
    // must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_lesson_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLessonDetailsBinding bind(@NonNull View rootView) {
    // A root that isn't a CoordinatorLayout throws ClassCastException here, before the toolbar is
    // looked up.
    CoordinatorLayout rootContainer = (CoordinatorLayout) rootView;

    // A missing view breaks out of the block and is reported below by its ID.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The same root object fills both rootView and rootContainer.
      return new ActivityLessonDetailsBinding((CoordinatorLayout) rootView, rootContainer, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
