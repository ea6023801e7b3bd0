/*
 * Holds typed references to the fragment_chat_members layout, whose root is a MotionLayout.
 * Inflation flows into bind, which resolves nine child views by id in a fixed order.
 * participantsFragmentRoot is taken from the root by cast rather than by lookup. If any lookup
 * returns null, bind stops and throws with that view's resource name. Otherwise the private
 * constructor stores every reference once in final fields.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import ru.jaltatec.teacherjournal.R;

/**
 * class for the fragment_chat_members layout.
 */
@SuppressWarnings("all")
public final class FragmentChatMembersBinding implements ViewBinding {
  /**
   * Root of the tree and the object getRoot returns; it is the same instance as
   * participantsFragmentRoot.
   */
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final ShapeableImageView avatarImageView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final MaterialButton leaveButton;

  @NonNull
  public final RecyclerView membersRecyclerView;

  @NonNull
  public final TextView membersTittle;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * Points at the root MotionLayout itself, so callers driving motion transitions can reach it
   * under its own name as well as through getRoot.
   */
  @NonNull
  public final MotionLayout participantsFragmentRoot;

  @NonNull
  public final TextView subTitleTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  private FragmentChatMembersBinding(@NonNull MotionLayout rootView,
      @NonNull ShapeableImageView avatarImageView, @NonNull ImageButton backButton,
      @NonNull MaterialButton leaveButton, @NonNull RecyclerView membersRecyclerView,
      @NonNull TextView membersTittle, @NonNull NestedScrollView nestedScrollView,
      @NonNull MotionLayout participantsFragmentRoot, @NonNull TextView subTitleTextView,
      @NonNull TextView titleTextView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.backButton = backButton;
    this.leaveButton = leaveButton;
    this.membersRecyclerView = membersRecyclerView;
    this.membersTittle = membersTittle;
    this.nestedScrollView = nestedScrollView;
    this.participantsFragmentRoot = participantsFragmentRoot;
    this.subTitleTextView = subTitleTextView;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatMembersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatMembersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching yields layout params suited to that parent;
    // addView runs only when the flag asks for it.
    View root = inflater.inflate(R.layout.fragment_chat_members, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatMembersBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup; with avatarImageView and backButton present but
    // leaveButton missing, the exception names leaveButton and no later lookups run.
    int id;
    missingId: {
      id = R.id.avatarImageView;
      ShapeableImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.leaveButton;
      MaterialButton leaveButton = ViewBindings.findChildViewById(rootView, id);
      if (leaveButton == null) {
        break missingId;
      }

      id = R.id.membersRecyclerView;
      RecyclerView membersRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (membersRecyclerView == null) {
        break missingId;
      }

      id = R.id.membersTittle;
      TextView membersTittle = ViewBindings.findChildViewById(rootView, id);
      if (membersTittle == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      // This id names the root, so it is obtained by casting rootView and not searched among its
      // children; no id is assigned here, so a failed cast surfaces as a ClassCastException rather
      // than the missing-view message.
      MotionLayout participantsFragmentRoot = (MotionLayout) rootView;

      id = R.id.subTitleTextView;
      TextView subTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subTitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast again for rootView, so rootView and participantsFragmentRoot refer to one
      // MotionLayout.
      return new FragmentChatMembersBinding((MotionLayout) rootView, avatarImageView, backButton,
          leaveButton, membersRecyclerView, membersTittle, nestedScrollView,
          participantsFragmentRoot, subTitleTextView, titleTextView, toolbar);
    }
    // The resource name rather than the raw integer goes into the message so the missing view can
    // be identified from the log.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
