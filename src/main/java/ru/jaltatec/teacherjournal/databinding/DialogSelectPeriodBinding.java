/*
 * Holds typed references to the views of the dialog_select_period layout: a LinearLayout root with
 * a header, a RecyclerView and a title TextView. Both inflate overloads lead into bind. bind looks
 * up each child by id in a fixed order and builds the instance only when all three are found. The
 * fields are final and set once by the private constructor, so a caller gets either a complete
 * binding or an exception, never a partly filled one.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.teacherjournal.R;

/**
 * class for the dialog_select_period layout.
 */
@SuppressWarnings("all")
public final class DialogSelectPeriodBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind casts the root to LinearLayout, so a
   * layout with another root type fails with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final RecyclerView periodRecyclerView;

  @NonNull
  public final TextView title;

  private DialogSelectPeriodBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout header, @NonNull RecyclerView periodRecyclerView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.header = header;
    this.periodRecyclerView = periodRecyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectPeriodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectPeriodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets the inflater build layout params that suit the
    // parent's type; the view is then added through addView only when the caller asks.
    View root = inflater.inflate(R.layout.dialog_select_period, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectPeriodBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so after a break it names the view that was missing: with
    // header present but no periodRecyclerView, the exception reports the periodRecyclerView
    // resource name.
    int id;
    missingId: {
      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.periodRecyclerView;
      RecyclerView periodRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (periodRecyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogSelectPeriodBinding((LinearLayout) rootView, header, periodRecyclerView,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
