/*
 * Binds the item_group_messenger_entry_point layout: a FrameLayout root holding one MaterialButton
 * found by ID. Inflation goes through bind, which fails at once with the button's resource name if
 * it cannot be found. Otherwise bind exposes the root twice, as getRoot() and as itemRoot.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ru.jaltatec.teacherjournal.R;

public final class ItemGroupMessengerEntryPointBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton goToClassChatButton;

  @NonNull
  public final FrameLayout itemRoot;

  private ItemGroupMessengerEntryPointBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton goToClassChatButton, @NonNull FrameLayout itemRoot) {
    this.rootView = rootView;
    this.goToClassChatButton = goToClassChatButton;
    this.itemRoot = itemRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupMessengerEntryPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupMessengerEntryPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is left to the addView call below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_group_messenger_entry_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupMessengerEntryPointBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The ID is stored in id before each search, so on a break id names the absent view. Leaving
    // the block by break is the only way to reach the throw below.
    missingId: {
      id = R.id.goToClassChatButton;
      MaterialButton goToClassChatButton = ViewBindings.findChildViewById(rootView, id);
      if (goToClassChatButton == null) {
        break missingId;
      }

      // itemRoot is the root itself cast, not a separate child, so both fields point to the same
      // FrameLayout.
      FrameLayout itemRoot = (FrameLayout) rootView;

      return new ItemGroupMessengerEntryPointBinding((FrameLayout) rootView, goToClassChatButton,
          itemRoot);
    }
    // Turns the numeric ID into its resource name in the package:type/entry form, so the exception
    // message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
