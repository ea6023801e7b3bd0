/*
 * Binds the fragment_journal_list layout, whose root is a SwipeRefreshLayout holding a
 * RecyclerView. inflate builds the tree, and bind checks for the one required child before storing
 * both views in an immutable holder. swipeRefresh and the private root are the same object.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.teacherjournal.R;

public final class FragmentJournalListBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView groupsRecyclerView;

  /**
   * bind sets this from the root view, so it is the same instance that getRoot returns.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentJournalListBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView groupsRecyclerView, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.groupsRecyclerView = groupsRecyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJournalListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJournalListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the returned view is the layout's own root. If attaching is
    // asked for, it happens through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_journal_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJournalListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is set before the lookup so that after a break it names the missing view; here
    // groupsRecyclerView is the only child that can be missing.
    missingId: {
      id = R.id.groupsRecyclerView;
      RecyclerView groupsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (groupsRecyclerView == null) {
        break missingId;
      }

      // This is a cast, not a search, because findChildViewById only looks below the root. A root
      // that is not a SwipeRefreshLayout throws ClassCastException.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      return new FragmentJournalListBinding((SwipeRefreshLayout) rootView, groupsRecyclerView,
          swipeRefresh);
    }
    // The numeric id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
