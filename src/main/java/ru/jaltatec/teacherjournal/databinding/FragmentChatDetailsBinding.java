/*
 * Holds typed references to every view of the fragment_chat_details layout, whose root is a
 * ConstraintLayout. Both inflate overloads pass the inflated root to bind. bind resolves seventeen
 * views by id in a fixed order and stops at the first one that is missing, throwing with its
 * resource name. The remaining reference, chatDetailsContainer, is not looked up but is the root
 * itself. Because all fields are final and set once by the private constructor, a binding either
 * holds every view or is never created.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;

import ru.jaltatec.teacherjournal.R;
import ru.jaltatec.teacherjournal.core.view.SendView;

/**
 * class for the fragment_chat_details layout.
 */
@SuppressWarnings("all")
public final class FragmentChatDetailsBinding implements ViewBinding {
  /**
   * Same object as chatDetailsContainer; exposed through getRoot for the fragment to return as its
   * view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView IconImageView;

  @NonNull
  public final FrameLayout avatarContainer;

  @NonNull
  public final ShapeableImageView avatarImageView;

  @NonNull
  public final TextView bannerTitleTextView;

  @NonNull
  public final FrameLayout blackoutView;

  /**
   * Refers to the root view itself rather than to a child, so changes made through it affect the
   * whole layout.
   */
  @NonNull
  public final ConstraintLayout chatDetailsContainer;

  @NonNull
  public final MaterialButton closeImageView;

  @NonNull
  public final RecyclerView messageListRecyclerView;

  @NonNull
  public final LinearLayout personSwitcher;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final FloatingActionButton scrollDownFab;

  @NonNull
  public final SendView sendView;

  /**
   * subTitleTextView and subtitleTextView are two separate ids differing only in letter case; bind
   * requires both, so the layout must declare each of them.
   */
  @NonNull
  public final TextView subTitleTextView;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CardView welcomeBanner;

  private FragmentChatDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView IconImageView, @NonNull FrameLayout avatarContainer,
      @NonNull ShapeableImageView avatarImageView, @NonNull TextView bannerTitleTextView,
      @NonNull FrameLayout blackoutView, @NonNull ConstraintLayout chatDetailsContainer,
      @NonNull MaterialButton closeImageView, @NonNull RecyclerView messageListRecyclerView,
      @NonNull LinearLayout personSwitcher, @NonNull ProgressBar progress,
      @NonNull FloatingActionButton scrollDownFab, @NonNull SendView sendView,
      @NonNull TextView subTitleTextView, @NonNull TextView subtitleTextView,
      @NonNull TextView titleTextView, @NonNull Toolbar toolbar, @NonNull CardView welcomeBanner) {
    this.rootView = rootView;
    this.IconImageView = IconImageView;
    this.avatarContainer = avatarContainer;
    this.avatarImageView = avatarImageView;
    this.bannerTitleTextView = bannerTitleTextView;
    this.blackoutView = blackoutView;
    this.chatDetailsContainer = chatDetailsContainer;
    this.closeImageView = closeImageView;
    this.messageListRecyclerView = messageListRecyclerView;
    this.personSwitcher = personSwitcher;
    this.progress = progress;
    this.scrollDownFab = scrollDownFab;
    this.sendView = sendView;
    this.subTitleTextView = subTitleTextView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
    this.welcomeBanner = welcomeBanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only so the inflater can create fitting layout params; the view is
    // attached afterwards with addView when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_chat_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatDetailsBinding bind(@NonNull View rootView) {
    // Always holds the id last attempted, so a break reports the right view: if everything up to
    // blackoutView resolves but closeImageView is absent, the message names closeImageView.
    int id;
    missingId: {
      id = R.id.IconImageView;
      ImageView IconImageView = ViewBindings.findChildViewById(rootView, id);
      if (IconImageView == null) {
        break missingId;
      }

      id = R.id.avatarContainer;
      FrameLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      id = R.id.avatarImageView;
      ShapeableImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.bannerTitleTextView;
      TextView bannerTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (bannerTitleTextView == null) {
        break missingId;
      }

      id = R.id.blackoutView;
      FrameLayout blackoutView = ViewBindings.findChildViewById(rootView, id);
      if (blackoutView == null) {
        break missingId;
      }

      // The container id belongs to the root, so it is taken by casting rootView instead of being
      // searched among the children; this step sets no id and cannot trigger the missing-view
      // path.
      ConstraintLayout chatDetailsContainer = (ConstraintLayout) rootView;

      id = R.id.closeImageView;
      MaterialButton closeImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeImageView == null) {
        break missingId;
      }

      id = R.id.messageListRecyclerView;
      RecyclerView messageListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (messageListRecyclerView == null) {
        break missingId;
      }

      id = R.id.personSwitcher;
      LinearLayout personSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (personSwitcher == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.scrollDownFab;
      FloatingActionButton scrollDownFab = ViewBindings.findChildViewById(rootView, id);
      if (scrollDownFab == null) {
        break missingId;
      }

      id = R.id.sendView;
      SendView sendView = ViewBindings.findChildViewById(rootView, id);
      if (sendView == null) {
        break missingId;
      }

      // Checked before the lower-case variant, so a layout lacking both reports subTitleTextView.
      id = R.id.subTitleTextView;
      TextView subTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subTitleTextView == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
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

      id = R.id.welcomeBanner;
      CardView welcomeBanner = ViewBindings.findChildViewById(rootView, id);
      if (welcomeBanner == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field, so rootView and
      // chatDetailsContainer end up as the same instance.
      return new FragmentChatDetailsBinding((ConstraintLayout) rootView, IconImageView,
          avatarContainer, avatarImageView, bannerTitleTextView, blackoutView, chatDetailsContainer,
          closeImageView, messageListRecyclerView, personSwitcher, progress, scrollDownFab,
          sendView, subTitleTextView, subtitleTextView, titleTextView, toolbar, welcomeBanner);
    }
    // Converting the numeric id to its resource name makes the message readable, in the
    // package:type/entry form returned by getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
