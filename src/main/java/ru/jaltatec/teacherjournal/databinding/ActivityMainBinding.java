/*
 * Wraps an inflated activity_main view tree so callers reach its toolbar text and avatar views,
 * person switcher, pager and bottom navigation through typed fields instead of repeated lookups.
 * Both inflate overloads inflate the layout and pass its root to bind. bind looks up each required
 * child by ID in a fixed order and either builds the binding or throws, naming the first ID it
 * could not find. All fields are final and set once in the private constructor, so one binding
 * always refers to one view tree.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import ru.jaltatec.teacherjournal.R;

/**
 * Binds activity_main: the toolbar with the title, subtitle and avatar, the pager and the bottom
 * navigation. rootContainer is the root LinearLayout itself.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Returned by getRoot(); bind passes the same root object here and as rootContainer.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatarImageView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final Toolbar mainToolbar;

  @NonNull
  public final LinearLayout personSwitcher;

  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final TextView subTitleTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatarImageView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull Toolbar mainToolbar,
      @NonNull LinearLayout personSwitcher, @NonNull LinearLayout rootContainer,
      @NonNull TextView subTitleTextView, @NonNull TextView titleTextView,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.bottomNavigation = bottomNavigation;
    this.mainToolbar = mainToolbar;
    this.personSwitcher = personSwitcher;
    this.rootContainer = rootContainer;
    this.subTitleTextView = subTitleTextView;
    this.titleTextView = titleTextView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflated root itself comes back; parent, when given, only
    // supplies layout parameters. Attaching happens below instead, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The id of the last attempted lookup names the first missing view on failure.
    int id;
    // Each step stores its id before the lookup, so a null result breaks out with id still naming
    // that view. For example, if avatarImageView and bottomNavigation are found but mainToolbar is
    // not, id holds R.id.mainToolbar when the block is left.
    missingId: {
      id = R.id.avatarImageView;
      ImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.bottomNavigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.mainToolbar;
      Toolbar mainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbar == null) {
        break missingId;
      }

      id = R.id.personSwitcher;
      LinearLayout personSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (personSwitcher == null) {
        break missingId;
      }

      // The root needs no lookup; if it is not a LinearLayout the cast throws ClassCastException,
      // and only after the four lookups above have succeeded.
      LinearLayout rootContainer = (LinearLayout) rootView;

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

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null views.
      return new ActivityMainBinding((LinearLayout) rootView, avatarImageView, bottomNavigation,
          mainToolbar, personSwitcher, rootContainer, subTitleTextView, titleTextView, viewPager);
    }
    // getResourceName turns the numeric id into its resource name so the message says which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
