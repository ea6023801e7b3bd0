/*
 * Binds the fragment_lesson_planning layout. inflate builds the tree, and bind checks three
 * required children, a RecyclerView, a TextView and a SwipeRefreshLayout, before storing them in
 * an immutable holder. The ConstraintLayout root is exposed twice, through getRoot and as
 * rootContainer.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.teacherjournal.R;

public final class FragmentLessonPlanningBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView lessonPlanningRecyclerView;

  @NonNull
  public final TextView noData;

  /**
   * This is the same object as the root view; bind assigns it by cast rather than by lookup.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  private FragmentLessonPlanningBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView lessonPlanningRecyclerView, @NonNull TextView noData,
      @NonNull ConstraintLayout rootContainer, @NonNull SwipeRefreshLayout swipeToRefresh) {
    this.rootView = rootView;
    this.lessonPlanningRecyclerView = lessonPlanningRecyclerView;
    this.noData = noData;
    this.rootContainer = rootContainer;
    this.swipeToRefresh = swipeToRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLessonPlanningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLessonPlanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that the layout root, not the parent, is returned and bound. A true
    // attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_lesson_planning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLessonPlanningBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is updated before each lookup, so a break leaves it naming the missing view. The checks
    // run in the order lessonPlanningRecyclerView, noData, swipeToRefresh, and the first one
    // absent is the one reported.
    missingId: {
      id = R.id.lessonPlanningRecyclerView;
      RecyclerView lessonPlanningRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (lessonPlanningRecyclerView == null) {
        break missingId;
      }

      id = R.id.noData;
      TextView noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      // findChildViewById skips the root itself, so the root is cast instead. A root that is not a
      // ConstraintLayout throws ClassCastException.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.swipeToRefresh;
      SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      return new FragmentLessonPlanningBinding((ConstraintLayout) rootView,
          lessonPlanningRecyclerView, noData, rootContainer, swipeToRefresh);
    }
    // The numeric id becomes its full resource name in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
