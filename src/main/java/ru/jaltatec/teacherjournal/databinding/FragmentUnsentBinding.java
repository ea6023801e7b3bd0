/*
 * Binds a layout with a CoordinatorLayout root that holds a floating action button, a progress bar
 * and a list. inflate builds the tree and passes it to bind. bind requires those three children by
 * id and throws naming the first one that is absent. The field swipeToRefresh is not a separate
 * child; it is the root itself, the same object that getRoot returns.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.jaltatec.teacherjournal.R;

public final class FragmentUnsentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The same object as rootView, which bind fills by casting the root rather than by looking it up
   * by id.
   */
  @NonNull
  public final CoordinatorLayout swipeToRefresh;

  private FragmentUnsentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fab, @NonNull ProgressBar progress,
      @NonNull RecyclerView recyclerView, @NonNull CoordinatorLayout swipeToRefresh) {
    this.rootView = rootView;
    this.fab = fab;
    this.progress = progress;
    this.recyclerView = recyclerView;
    this.swipeToRefresh = swipeToRefresh;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnsentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUnsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters, and attaching happens afterwards with addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_unsent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnsentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The order fab, progress, recyclerView decides which id the error names when more than one is
    // missing.
    missingId: {
      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Taken from the root by a cast, so it has no missing check. A root that is not a
      // CoordinatorLayout throws a ClassCastException here, before the return statement's own
      // cast.
      CoordinatorLayout swipeToRefresh = (CoordinatorLayout) rootView;

      return new FragmentUnsentBinding((CoordinatorLayout) rootView, fab, progress, recyclerView,
          swipeToRefresh);
    }
    // For example, if fab is found but progress is not, id holds R.id.progress here, recyclerView
    // is never searched for, and the message names progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
