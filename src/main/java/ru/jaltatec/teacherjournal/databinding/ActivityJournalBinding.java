/*
 * Binds the activity_journal layout to typed fields for two RecyclerViews, a TextView, a
 * SwipeRefreshLayout and a toolbar, all found under a ConstraintLayout root. The inflate overloads
 * load the layout and pass it to bind. bind looks the five children up in field-name order, stops
 * at the first missing one and throws a NullPointerException naming it. The root is cast rather
 * than searched, and is exposed both by getRoot and as rootContainer.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.teacherjournal.R;

/**
 * All six public fields are final and filled once by the private constructor from values bind has
 * checked.
 */
public final class ActivityJournalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView headerRecyclerView;

  @NonNull
  public final RecyclerView journalRecyclerView;

  @NonNull
  public final TextView noData;

  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  @NonNull
  public final Toolbar toolbar;

  private ActivityJournalBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView headerRecyclerView, @NonNull RecyclerView journalRecyclerView,
      @NonNull TextView noData, @NonNull ConstraintLayout rootContainer,
      @NonNull SwipeRefreshLayout swipeToRefresh, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.headerRecyclerView = headerRecyclerView;
    this.journalRecyclerView = journalRecyclerView;
    this.noData = noData;
    this.rootContainer = rootContainer;
    this.swipeToRefresh = swipeToRefresh;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJournalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJournalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout params here. The root is added to parent below
    // only when requested, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_journal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJournalBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported below by its ID.
    int id;
    // Lookups run in the order headerRecyclerView, journalRecyclerView, noData, swipeToRefresh,
    // toolbar. With noData and toolbar both absent, only noData is reported, since the block is
    // left at the first null.
    missingId: {
      id = R.id.headerRecyclerView;
      RecyclerView headerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (headerRecyclerView == null) {
        break missingId;
      }

      id = R.id.journalRecyclerView;
      RecyclerView journalRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (journalRecyclerView == null) {
        break missingId;
      }

      id = R.id.noData;
      TextView noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      // Cast only after three lookups succeed, so with a non-ConstraintLayout root a missing
      // header list is still reported first; otherwise ClassCastException is thrown here.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.swipeToRefresh;
      SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityJournalBinding((ConstraintLayout) rootView, headerRecyclerView,
          journalRecyclerView, noData, rootContainer, swipeToRefresh, toolbar);
    }
    // For a missing toolbar the message ends in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
