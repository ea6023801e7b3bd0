/*
 * Binds the fragment_group_page layout, a CoordinatorLayout holding a floating action button, a
 * no-data text, a post list and a swipe-to-refresh container. inflate builds the tree and calls
 * bind. bind finds the four child views in order and throws a NullPointerException naming the
 * first one absent. The top view is cast rather than looked up.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.jaltatec.teacherjournal.R;

public final class FragmentGroupPageBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final TextView noData;

  @NonNull
  public final RecyclerView postsRecyclerView;

  /**
   * A descendant of the CoordinatorLayout, looked up by ID like the other children; it is not the
   * object getRoot returns.
   */
  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  private FragmentGroupPageBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fab, @NonNull TextView noData,
      @NonNull RecyclerView postsRecyclerView, @NonNull SwipeRefreshLayout swipeToRefresh) {
    this.rootView = rootView;
    this.fab = fab;
    this.noData = noData;
    this.postsRecyclerView = postsRecyclerView;
    this.swipeToRefresh = swipeToRefresh;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout parameters here; with attachToParent true and parent null, addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_group_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that after a break it names the view that failed; if fab
      // is missing, the other three are never searched.
      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.noData;
      TextView noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.postsRecyclerView;
      RecyclerView postsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (postsRecyclerView == null) {
        break missingId;
      }

      id = R.id.swipeToRefresh;
      SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      // Casting to CoordinatorLayout throws ClassCastException if the layout's top view has
      // another type.
      return new FragmentGroupPageBinding((CoordinatorLayout) rootView, fab, noData,
          postsRecyclerView, swipeToRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
