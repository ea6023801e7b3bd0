/*
 * Binds the fragment_important layout, whose top view is a ConstraintLayout. bind first looks up
 * three views that may be absent and keeps null for any it does not find. It then requires
 * recyclerView and swipeToRefresh and throws a NullPointerException naming the first of those two
 * that is missing. inflate builds the tree and delegates to bind.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.teacherjournal.R;

public final class FragmentImportantBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Null when the inflated layout has no detailsContainer view; callers must check before use, as
   * with divider and noContent.
   */
  @Nullable
  public final FrameLayout detailsContainer;

  @Nullable
  public final View divider;

  @Nullable
  public final FrameLayout noContent;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  private FragmentImportantBinding(@NonNull ConstraintLayout rootView,
      @Nullable FrameLayout detailsContainer, @Nullable View divider,
      @Nullable FrameLayout noContent, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeToRefresh) {
    this.rootView = rootView;
    this.detailsContainer = detailsContainer;
    this.divider = divider;
    this.noContent = noContent;
    this.recyclerView = recyclerView;
    this.swipeToRefresh = swipeToRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImportantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImportantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_important, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImportantBinding bind(@NonNull View rootView) {
    // These views are optional and may be absent from the layout
    FrameLayout detailsContainer = ViewBindings.findChildViewById(rootView, R.id.detailsContainer);
    View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
    FrameLayout noContent = ViewBindings.findChildViewById(rootView, R.id.noContent);

    // id serves only the required lookups below; the optional lookups above never set it, so none
    // of them can be named in the exception.
    int id;
    missingId: {
      // Required: a null here exits the block with id naming recyclerView, and swipeToRefresh is
      // then not looked up.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeToRefresh;
      SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      // The optional views go to the constructor as found, possibly null; the cast throws
      // ClassCastException if the top view is not a ConstraintLayout.
      return new FragmentImportantBinding((ConstraintLayout) rootView, detailsContainer, divider,
          noContent, recyclerView, swipeToRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
