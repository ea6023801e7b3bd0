/*
 * Binds the schedule screen layout, which holds a weekly view, a list, a pull-to-refresh wrapper,
 * an empty-state text and an optional divider. inflate builds the tree and passes it to bind. bind
 * requires four views by id and throws naming the first one that is absent, while the divider may
 * be missing and is then stored as null. The root is kept as a plain View with no cast, so any
 * root class is accepted.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.teacherjournal.R;
import ru.symetro.weeklyview.WeeklyView;

public final class FragmentScheduleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Nullable because bind stores null here when the layout has no divider, so callers must check
   * it before using it.
   */
  @Nullable
  public final View divider;

  @NonNull
  public final TextView noData;

  @NonNull
  public final RecyclerView scheduleRecyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  @NonNull
  public final WeeklyView weeklyView;

  /**
   * Private, so instances come only from bind, which passes divider through even when it is null.
   */
  private FragmentScheduleBinding(@NonNull View rootView, @Nullable View divider,
      @NonNull TextView noData, @NonNull RecyclerView scheduleRecyclerView,
      @NonNull SwipeRefreshLayout swipeToRefresh, @NonNull WeeklyView weeklyView) {
    this.rootView = rootView;
    this.divider = divider;
    this.noData = noData;
    this.scheduleRecyclerView = scheduleRecyclerView;
    this.swipeToRefresh = swipeToRefresh;
    this.weeklyView = weeklyView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScheduleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The divider lookup does not assign id, so a missing divider never causes a break and never
    // appears in the error message.
    missingId: {
      // The divider is optional and may be absent from the layout.
      View divider = ViewBindings.findChildViewById(rootView, R.id.divider);

      id = R.id.noData;
      TextView noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.scheduleRecyclerView;
      RecyclerView scheduleRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (scheduleRecyclerView == null) {
        break missingId;
      }

      id = R.id.swipeToRefresh;
      SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      id = R.id.weeklyView;
      WeeklyView weeklyView = ViewBindings.findChildViewById(rootView, id);
      if (weeklyView == null) {
        break missingId;
      }

      // rootView is passed without a cast, matching the View-typed field, so this line cannot
      // throw a ClassCastException.
      return new FragmentScheduleBinding(rootView, divider, noData, scheduleRecyclerView,
          swipeToRefresh, weeklyView);
    }
    // For example, with the divider and noData present but scheduleRecyclerView absent, id holds
    // R.id.scheduleRecyclerView here and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
