/*
 * Wraps an inflated item_chat_image_attachment view, exposing its single attachmentImageView and
 * the FrameLayout root. The inflate overloads inflate the layout and pass its root to bind, which
 * requires that image view and throws naming its ID when it is absent.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.jaltatec.teacherjournal.R;

/**
 * Instances come only from bind, because the constructor is private.
 */
public final class ItemChatImageAttachmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView attachmentImageView;

  private ItemChatImageAttachmentBinding(@NonNull FrameLayout rootView, @NonNull ImageView attachmentImageView) {
    this.rootView = rootView;
    this.attachmentImageView = attachmentImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatImageAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatImageAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns this layout's root, not the parent; adding it to
    // parent is done separately below.
    View root = inflater.inflate(R.layout.item_chat_image_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatImageAttachmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The single lookup sets id first, so a missing image view leaves the block with id naming it.
    missingId: {
      id = R.id.attachmentImageView;
      ImageView attachmentImageView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentImageView == null) {
        break missingId;
      }

      // The FrameLayout cast runs after the lookup; a root of another type throws
      // ClassCastException.
      return new ItemChatImageAttachmentBinding((FrameLayout) rootView, attachmentImageView);
    }
    // Only R.id.attachmentImageView can be reported here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
