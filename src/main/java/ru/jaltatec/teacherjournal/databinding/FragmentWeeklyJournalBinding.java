/*
 * Wraps an inflated fragment_weekly_journal tree, exposing two RecyclerViews, a
 * SwipeRefreshLayout, a toolbar and the root through typed fields. The inflate overloads inflate
 * the layout and pass its root to bind. bind looks up the four required children in a fixed order
 * and returns a binding only if all are present; otherwise it throws, naming the first missing ID.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
 * Instances come only from bind, directly or through inflate, since the constructor is private.
 */
public final class FragmentWeeklyJournalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView headerRecyclerView;

  @NonNull
  public final RecyclerView journalRecyclerView;

  /**
   * The same object as rootView and getRoot(); bind assigns the root to both.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  @NonNull
  public final Toolbar toolbar;

  private FragmentWeeklyJournalBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView headerRecyclerView, @NonNull RecyclerView journalRecyclerView,
      @NonNull ConstraintLayout rootContainer, @NonNull SwipeRefreshLayout swipeToRefresh,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.headerRecyclerView = headerRecyclerView;
    this.journalRecyclerView = journalRecyclerView;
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
  public static FragmentWeeklyJournalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeeklyJournalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so it can be returned; attachToParent then adds it to
    // parent, which must not be null in that case.
    View root = inflater.inflate(R.layout.fragment_weekly_journal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeeklyJournalBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress; a null result breaks out so the code after the block
    // reports that id. For example, with both RecyclerViews present but no swipeToRefresh, the
    // error names R.id.swipeToRefresh.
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

      // This cast throws ClassCastException for a non-ConstraintLayout root, but only after both
      // RecyclerView lookups succeed.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      // The generic lookup casts to the assigned type, so a view with this ID but a different
      // class throws ClassCastException here rather than reaching the missing-ID path.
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

      // Reached only when all four lookups returned non-null views.
      return new FragmentWeeklyJournalBinding((ConstraintLayout) rootView, headerRecyclerView,
          journalRecyclerView, rootContainer, swipeToRefresh, toolbar);
    }
    // The resource name of the first missing ID becomes the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
