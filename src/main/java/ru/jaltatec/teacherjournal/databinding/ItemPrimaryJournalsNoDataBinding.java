/*
 * Binds the item_primary_journals_no_data layout, a FrameLayout root holding one TextView with id
 * noData. bind looks the TextView up and, if it is absent, throws a NullPointerException carrying
 * the resource name of the id. inflate creates the view tree and routes it through bind.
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

public final class ItemPrimaryJournalsNoDataBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView noData;

  private ItemPrimaryJournalsNoDataBinding(@NonNull FrameLayout rootView, @NonNull TextView noData) {
    this.rootView = rootView;
    this.noData = noData;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPrimaryJournalsNoDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPrimaryJournalsNoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps parent's layout params while leaving attachment to
    // the addView call, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_primary_journals_no_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPrimaryJournalsNoDataBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.noData;
      TextView noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      // The root cast happens only after noData is found, so a wrong root type with a missing
      // child reports the missing id rather than a ClassCastException.
      return new ItemPrimaryJournalsNoDataBinding((FrameLayout) rootView, noData);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
