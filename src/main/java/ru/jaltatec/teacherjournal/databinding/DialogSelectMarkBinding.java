/*
 * Binds the dialog_select_mark layout: a ConstraintLayout root with deleteButton and
 * markModeButton Buttons and a RecyclerView. Either inflate overload leads to bind, which checks
 * the three children in sequence and constructs the holder only once all are present, otherwise
 * throwing with the name of the first absent one.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.teacherjournal.R;

public final class DialogSelectMarkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final Button markModeButton;

  @NonNull
  public final RecyclerView marksRecyclerView;

  private DialogSelectMarkBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button deleteButton, @NonNull Button markModeButton,
      @NonNull RecyclerView marksRecyclerView) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.markModeButton = markModeButton;
    this.marksRecyclerView = marksRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectMarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so the inflated ConstraintLayout, not parent, is what bind receives; a
    // true attachToParent with a null parent throws NullPointerException in addView.
    View root = inflater.inflate(R.layout.dialog_select_mark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectMarkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.deleteButton;
      // Button here is the framework type, so a MaterialButton or other Button subclass with this
      // id still satisfies the cast.
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.markModeButton;
      Button markModeButton = ViewBindings.findChildViewById(rootView, id);
      if (markModeButton == null) {
        break missingId;
      }

      id = R.id.marksRecyclerView;
      // Lookups run delete, mode, then marksRecyclerView; if the first two exist but the list does
      // not, id is marksRecyclerView when the block is left.
      RecyclerView marksRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (marksRecyclerView == null) {
        break missingId;
      }

      // The root cast happens only in this call, after every child was found, so a root that is
      // not a ConstraintLayout throws ClassCastException here.
      return new DialogSelectMarkBinding((ConstraintLayout) rootView, deleteButton, markModeButton,
          marksRecyclerView);
    }
    // e.g. "ru.jaltatec.teacherjournal:id/marksRecyclerView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
