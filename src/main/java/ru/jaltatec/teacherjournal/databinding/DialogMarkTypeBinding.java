/*
 * Binds the dialog_mark_type layout: a LinearLayout root containing a header LinearLayout, a label
 * TextView and a RecyclerView. Both inflate overloads end in bind, which finds the three children
 * in order and only then casts the root and constructs the holder, throwing on the first child it
 * cannot find.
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

public final class DialogMarkTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final TextView label;

  @NonNull
  public final RecyclerView markTypesRecyclerView;

  private DialogMarkTypeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout header,
      @NonNull TextView label, @NonNull RecyclerView markTypesRecyclerView) {
    this.rootView = rootView;
    this.header = header;
    this.label = label;
    this.markTypesRecyclerView = markTypesRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMarkTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMarkTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to addView so that bind gets the inflated root, not parent;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_mark_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMarkTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go header, label, markTypesRecyclerView; when several are absent, only the
      // earliest is reported because the break happens on the first null.
      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.markTypesRecyclerView;
      // Only the reference is taken here; this class sets no adapter or layout manager on the
      // RecyclerView.
      RecyclerView markTypesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (markTypesRecyclerView == null) {
        break missingId;
      }

      // The root is cast last, so a root of another type is reported as ClassCastException only
      // when all three children exist.
      return new DialogMarkTypeBinding((LinearLayout) rootView, header, label,
          markTypesRecyclerView);
    }
    // e.g. "ru.jaltatec.teacherjournal:id/markTypesRecyclerView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
