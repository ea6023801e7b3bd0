/*
 * Wraps an inflated item_attachment row, exposing its deleteButton and fileName views through
 * typed fields. The inflate overloads inflate the row and pass its root to bind, which requires
 * both children and throws on the first one missing.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.teacherjournal.R;

/**
 * Binds item_attachment: a LinearLayout row with the file's name and its delete button.
 */
public final class ItemAttachmentBinding implements ViewBinding {
  /**
   * getRoot() returns this view; unlike the activity bindings, this binding has no separate public
   * field for the root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final TextView fileName;

  private ItemAttachmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView deleteButton,
      @NonNull TextView fileName) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.fileName = fileName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the row the parent's layout parameters without
    // adding it. That suits adapters, which pass false and let the list attach the row itself.
    View root = inflater.inflate(R.layout.item_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAttachmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order deleteButton, then fileName; the first null breaks out with id
    // naming that view.
    missingId: {
      id = R.id.deleteButton;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.fileName;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      // The LinearLayout cast happens only here, after both lookups, so a wrong root type surfaces
      // as ClassCastException at this point.
      return new ItemAttachmentBinding((LinearLayout) rootView, deleteButton, fileName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
