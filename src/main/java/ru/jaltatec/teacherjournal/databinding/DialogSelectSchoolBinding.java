/*
 * Holds typed references to the dialog_select_school layout: a LinearLayout root, a header and the
 * schools RecyclerView. Inflating goes through bind, which checks header first and then
 * schoolsRecyclerView. It constructs the binding only when both are found. Otherwise it throws,
 * naming the first id that could not be resolved.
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
 * class for the dialog_select_school.xml layout.
 */
@SuppressWarnings("all")
public final class DialogSelectSchoolBinding implements ViewBinding {
  /**
   * The same view that bind casts to LinearLayout; getRoot hands it back so a dialog can use it as
   * its content view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final RecyclerView schoolsRecyclerView;

  private DialogSelectSchoolBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout header, @NonNull RecyclerView schoolsRecyclerView) {
    this.rootView = rootView;
    this.header = header;
    this.schoolsRecyclerView = schoolsRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectSchoolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectSchoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives the parent only to size layout params, and attaching is left to the
    // explicit addView below.
    View root = inflater.inflate(R.layout.dialog_select_school, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectSchoolBinding bind(@NonNull View rootView) {
    // Tracks the id under test; if header is missing, the loop-free chain breaks at once and
    // schoolsRecyclerView is never looked up.
    int id;
    missingId: {
      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.schoolsRecyclerView;
      RecyclerView schoolsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (schoolsRecyclerView == null) {
        break missingId;
      }

      return new DialogSelectSchoolBinding((LinearLayout) rootView, header, schoolsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reporting the gap as an exception instead of storing null means every @NonNull field is
    // really non-null once bind returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
