/*
 * Binds the participants layout to typed fields for a TextView, a RecyclerView and a
 * SwipeRefreshLayout held under a FrameLayout root. Either inflate overload inflates
 * R.layout.fragment_participants and hands the root to bind, which looks the three children up in
 * field order and wraps them in a holder whose fields are final. Because the constructor is
 * private and only bind calls it, every instance has all fields set. A missing child aborts with a
 * NullPointerException naming its id instead of returning a partly filled binding.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.teacherjournal.R;

public final class FragmentParticipantsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView noDataContainer;

  @NonNull
  public final RecyclerView participantsRecyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefersh;

  private FragmentParticipantsBinding(@NonNull FrameLayout rootView,
      @NonNull TextView noDataContainer, @NonNull RecyclerView participantsRecyclerView,
      @NonNull SwipeRefreshLayout swipeRefersh) {
    this.rootView = rootView;
    this.noDataContainer = noDataContainer;
    this.participantsRecyclerView = participantsRecyclerView;
    this.swipeRefersh = swipeRefersh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParticipantsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParticipantsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root from parent's layout
    // params without adding it; adding happens only when attachToParent is true, and then parent
    // must not be null.
    View root = inflater.inflate(R.layout.fragment_participants, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParticipantsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    // id always holds the id of the lookup being tried, so a break reports exactly that view; if
    // noDataContainer is found but participantsRecyclerView is not, id is
    // R.id.participantsRecyclerView when the message is built.
    missingId: {
      id = R.id.noDataContainer;
      TextView noDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (noDataContainer == null) {
        break missingId;
      }

      id = R.id.participantsRecyclerView;
      RecyclerView participantsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (participantsRecyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefersh;
      SwipeRefreshLayout swipeRefersh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefersh == null) {
        break missingId;
      }

      return new FragmentParticipantsBinding((FrameLayout) rootView, noDataContainer,
          participantsRecyclerView, swipeRefersh);
    }
    // getResourceName yields the package:type/entry form, so the message reads like "Missing
    // required view with ID: <package>:id/swipeRefersh".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
