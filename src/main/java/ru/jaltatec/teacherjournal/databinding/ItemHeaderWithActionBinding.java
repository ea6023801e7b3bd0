/*
 * Binds item_header_with_action: a LinearLayout root holding an action MaterialButton and a header
 * TextView. bind looks up the button first and the header second, so when both are absent the
 * exception names the action ID. With both present, bind wraps them with the root cast to
 * LinearLayout.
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

public final class ItemHeaderWithActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton action;

  @NonNull
  public final TextView header;

  private ItemHeaderWithActionBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton action, @NonNull TextView header) {
    this.rootView = rootView;
    this.action = action;
    this.header = header;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHeaderWithActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeaderWithActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only resolves the root's layout params; attaching happens below and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_header_with_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHeaderWithActionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup and never reset, so the code after the block reports the
    // last ID tried, which is the first one found missing.
    missingId: {
      id = R.id.action;
      // The generic lookup casts to MaterialButton on assignment; a view of another type under
      // this ID throws ClassCastException instead of breaking out.
      MaterialButton action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      return new ItemHeaderWithActionBinding((LinearLayout) rootView, action, header);
    }
    // Converts the ID to its resource name so the message identifies the view by name, not by
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
