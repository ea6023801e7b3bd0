/*
 * Holds typed references to the fragment_chats layout: a ConstraintLayout root, the chats
 * RecyclerView and a SwipeRefreshLayout. Both inflate overloads end in bind. bind looks up the
 * RecyclerView and then the refresh layout, and exposes the root a second time as container. When
 * a lookup fails, bind throws with the missing id's resource name instead of returning a partial
 * binding.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.teacherjournal.R;

/**
 * class for the fragment_chats.xml layout.
 */
@SuppressWarnings("all")
public final class FragmentChatsBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as container, so either reference reaches the root
   * layout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView chatsRecyclerView;

  /**
   * Not a child view but the root itself, cast in bind without a lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentChatsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView chatsRecyclerView, @NonNull ConstraintLayout container,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.chatsRecyclerView = chatsRecyclerView;
    this.container = container;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent while not attaching produces layout params that match the
    // parent; the optional addView below performs the attach.
    View root = inflater.inflate(R.layout.fragment_chats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatsBinding bind(@NonNull View rootView) {
    // Holds the id being resolved; if chatsRecyclerView is found but swipeRefresh is not, the
    // message names swipeRefresh.
    int id;
    missingId: {
      id = R.id.chatsRecyclerView;
      RecyclerView chatsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (chatsRecyclerView == null) {
        break missingId;
      }

      // The container id belongs to the root, so it is read by casting rather than by searching
      // the children, and no id is recorded for this step.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new FragmentChatsBinding((ConstraintLayout) rootView, chatsRecyclerView, container,
          swipeRefresh);
    }
    // Turns the numeric id left in id into its resource name so the exception text points to the
    // exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
