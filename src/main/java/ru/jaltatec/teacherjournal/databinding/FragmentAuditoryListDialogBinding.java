/*
 * Holds typed references to the fragment_auditory_list_dialog layout: a LinearLayout root, a
 * RecyclerView for auditories and a header. Both inflate overloads end in bind. bind resolves the
 * RecyclerView before the header and creates the binding only when both exist. On the first
 * missing id it throws with that id's resource name.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.teacherjournal.R;

/**
 * class for the fragment_auditory_list_dialog layout.
 */
@SuppressWarnings("all")
public final class FragmentAuditoryListDialogBinding implements ViewBinding {
  /**
   * Root returned by getRoot; because bind casts it, the layout root must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView auditoryRecyclerView;

  @NonNull
  public final LinearLayout header;

  private FragmentAuditoryListDialogBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView auditoryRecyclerView, @NonNull LinearLayout header) {
    this.rootView = rootView;
    this.auditoryRecyclerView = auditoryRecyclerView;
    this.header = header;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuditoryListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuditoryListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent without attaching gives the inflated root layout params matching the
    // parent, while the caller decides via the flag whether to add it.
    View root = inflater.inflate(R.layout.fragment_auditory_list_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuditoryListDialogBinding bind(@NonNull View rootView) {
    // Holds whichever id is being resolved; since auditoryRecyclerView is checked first, a layout
    // missing both views reports auditoryRecyclerView, not header.
    int id;
    missingId: {
      id = R.id.auditoryRecyclerView;
      RecyclerView auditoryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (auditoryRecyclerView == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      return new FragmentAuditoryListDialogBinding((LinearLayout) rootView, auditoryRecyclerView,
          header);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
