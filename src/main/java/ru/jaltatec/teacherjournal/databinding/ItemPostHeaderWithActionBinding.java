/*
 * Binds the views of the item_post_header_with_action layout, a LinearLayout root holding a label,
 * two MaterialButtons and a divider, to typed final fields. Callers either use inflate, which
 * builds the view tree and hands it to bind, or call bind on an existing tree. bind looks up each
 * child by id and throws if any is absent, so a returned instance has every field set.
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

public final class ItemPostHeaderWithActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView auditoryLabel;

  @NonNull
  public final MaterialButton classChat;

  @NonNull
  public final View divider;

  @NonNull
  public final MaterialButton newPost;

  /**
   * Holds the same LinearLayout as rootView, taken by a cast in bind rather than by a child
   * lookup.
   */
  @NonNull
  public final LinearLayout postHeaderActionRoot;

  private ItemPostHeaderWithActionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView auditoryLabel, @NonNull MaterialButton classChat, @NonNull View divider,
      @NonNull MaterialButton newPost, @NonNull LinearLayout postHeaderActionRoot) {
    this.rootView = rootView;
    this.auditoryLabel = auditoryLabel;
    this.classChat = classChat;
    this.divider = divider;
    this.newPost = newPost;
    this.postHeaderActionRoot = postHeaderActionRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPostHeaderWithActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostHeaderWithActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater use parent for layout params without attaching; attaching
    // happens below only on request. With attachToParent true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.item_post_header_with_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPostHeaderWithActionBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so the first failed lookup breaks out with id
    // naming that view. For example, a missing classChat yields a message naming R.id.classChat,
    // and divider and newPost are never searched.
    missingId: {
      id = R.id.auditoryLabel;
      TextView auditoryLabel = ViewBindings.findChildViewById(rootView, id);
      if (auditoryLabel == null) {
        break missingId;
      }

      id = R.id.classChat;
      MaterialButton classChat = ViewBindings.findChildViewById(rootView, id);
      if (classChat == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.newPost;
      MaterialButton newPost = ViewBindings.findChildViewById(rootView, id);
      if (newPost == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout; this is reached only once all
      // four children are found.
      LinearLayout postHeaderActionRoot = (LinearLayout) rootView;

      return new ItemPostHeaderWithActionBinding((LinearLayout) rootView, auditoryLabel, classChat,
          divider, newPost, postHeaderActionRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
