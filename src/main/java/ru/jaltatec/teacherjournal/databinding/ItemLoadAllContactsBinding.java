/*
 * Binds the item_load_all_contacts layout: a LinearLayout holding a TextView label and a
 * MaterialButton. inflate builds the tree and hands its root to bind. bind finds both children by
 * ID and returns the binding only if both exist; otherwise it throws, naming the first missing ID.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ru.jaltatec.teacherjournal.R;

public final class ItemLoadAllContactsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final MaterialButton loadAllButton;

  private ItemLoadAllContactsBinding(@NonNull LinearLayout rootView, @NonNull TextView label,
      @NonNull MaterialButton loadAllButton) {
    this.rootView = rootView;
    this.label = label;
    this.loadAllButton = loadAllButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoadAllContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoadAllContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation. The optional addView needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_load_all_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoadAllContactsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked before loadAllButton, so if both are missing the exception reports label.
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.loadAllButton;
      MaterialButton loadAllButton = ViewBindings.findChildViewById(rootView, id);
      if (loadAllButton == null) {
        break missingId;
      }

      // The LinearLayout cast happens only once both children are found. A root of another type
      // fails here with ClassCastException.
      return new ItemLoadAllContactsBinding((LinearLayout) rootView, label, loadAllButton);
    }
    // Only a break reaches this line. The ID left in id is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
