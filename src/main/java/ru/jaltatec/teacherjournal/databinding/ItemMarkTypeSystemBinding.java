/*
 * Binds the item_mark_type_system layout, a FrameLayout with one TextView whose ID is file_name.
 * inflate passes the inflated root to bind. bind finds that view and returns the binding, or
 * throws with the ID's resource name if it is absent.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.teacherjournal.R;

public final class ItemMarkTypeSystemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView fileName;

  private ItemMarkTypeSystemBinding(@NonNull FrameLayout rootView, @NonNull TextView fileName) {
    this.rootView = rootView;
    this.fileName = fileName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMarkTypeSystemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMarkTypeSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params here. Attaching is a separate addView call that needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_mark_type_system, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMarkTypeSystemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The resource ID is file_name, while the field is fileName. Search the layout by the ID,
      // not the field name.
      id = R.id.file_name;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      // The cast to FrameLayout comes after the lookup. A root of another type throws
      // ClassCastException even though the child was found.
      return new ItemMarkTypeSystemBinding((FrameLayout) rootView, fileName);
    }
    // This line is reached only by the break, with id still set to file_name's ID, which is
    // rendered as its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
