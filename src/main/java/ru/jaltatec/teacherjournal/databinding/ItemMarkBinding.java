/*
 * Binds the item_mark layout: a FrameLayout root holding two TextViews, logEntry and mark, and a
 * ProgressBar. inflate builds the tree and passes its root to bind. bind looks up all three by ID
 * in that order and returns a binding only if all are found. Otherwise it throws, naming the first
 * missing ID.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.teacherjournal.R;

public final class ItemMarkBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView logEntry;

  @NonNull
  public final TextView mark;

  @NonNull
  public final ProgressBar storeToDbProgress;

  private ItemMarkBinding(@NonNull FrameLayout rootView, @NonNull TextView logEntry,
      @NonNull TextView mark, @NonNull ProgressBar storeToDbProgress) {
    this.rootView = rootView;
    this.logEntry = logEntry;
    this.mark = mark;
    this.storeToDbProgress = storeToDbProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false, then calling addView, keeps bind's argument the layout's root. A null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_mark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMarkBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so the error path after the labelled block can name the view
    // that was absent.
    int id;
    missingId: {
      // Lookup order decides the reported ID. If logEntry and storeToDbProgress are both missing,
      // only logEntry is named.
      id = R.id.logEntry;
      TextView logEntry = ViewBindings.findChildViewById(rootView, id);
      if (logEntry == null) {
        break missingId;
      }

      id = R.id.mark;
      TextView mark = ViewBindings.findChildViewById(rootView, id);
      if (mark == null) {
        break missingId;
      }

      id = R.id.storeToDbProgress;
      // The typed assignment casts the found view. A view under this ID that is not a ProgressBar
      // throws ClassCastException, not the missing-ID exception.
      ProgressBar storeToDbProgress = ViewBindings.findChildViewById(rootView, id);
      if (storeToDbProgress == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all three lookups succeed.
      return new ItemMarkBinding((FrameLayout) rootView, logEntry, mark, storeToDbProgress);
    }
    // getResourceName turns the integer ID into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
