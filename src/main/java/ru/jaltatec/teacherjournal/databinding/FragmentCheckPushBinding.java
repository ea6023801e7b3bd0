/*
 * Holds typed references to views of the fragment_check_push layout, so callers reach them as
 * fields instead of calling findViewById. Either inflate overload builds the view tree and passes
 * it to bind. bind looks up 25 child views in a fixed order and takes the top view by casting. It
 * throws as soon as one lookup comes back empty, naming that view's resource, and otherwise hands
 * every reference to the private constructor. The resulting object only stores references; the
 * views themselves live in the tree returned by getRoot.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ru.jaltatec.teacherjournal.R;

public final class FragmentCheckPushBinding implements ViewBinding {
  /**
   * The top node of the bound tree, returned by getRoot; bind fills it from the view it was given,
   * so it is the same object as the public root field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView appSettingsImage;

  @NonNull
  public final ProgressBar appSettingsProgress;

  @NonNull
  public final TextView appSettingsTitle;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final Switch chatPushSwitcher;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final View dividern;

  @NonNull
  public final TextView openSettings;

  @NonNull
  public final TextView playServDescr;

  @NonNull
  public final ImageView playServImage;

  @NonNull
  public final ProgressBar playServProgress;

  @NonNull
  public final TextView playServTitle;

  @NonNull
  public final Switch postPushSwitcher;

  @NonNull
  public final ImageView registrationSettingsImage;

  @NonNull
  public final ProgressBar registrationSettingsProgress;

  @NonNull
  public final TextView registrationSettingsTitle;

  /**
   * Refers to the same ConstraintLayout as rootView, because bind assigns both from one cast of
   * its argument, so changes made through either reach one view.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView testNotificationImage;

  @NonNull
  public final ProgressBar testNotificationProgress;

  @NonNull
  public final TextView testNotificationTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView title1;

  @NonNull
  public final Guideline verticalGuidline;

  /**
   * Private, so each instance comes from bind, which has already checked every argument for null;
   * the constructor itself does nothing but store the references.
   */
  private FragmentCheckPushBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView appSettingsImage, @NonNull ProgressBar appSettingsProgress,
      @NonNull TextView appSettingsTitle, @NonNull MaterialButton button,
      @NonNull Switch chatPushSwitcher, @NonNull View divider1, @NonNull View divider2,
      @NonNull View divider3, @NonNull View divider4, @NonNull View dividern,
      @NonNull TextView openSettings, @NonNull TextView playServDescr,
      @NonNull ImageView playServImage, @NonNull ProgressBar playServProgress,
      @NonNull TextView playServTitle, @NonNull Switch postPushSwitcher,
      @NonNull ImageView registrationSettingsImage,
      @NonNull ProgressBar registrationSettingsProgress,
      @NonNull TextView registrationSettingsTitle, @NonNull ConstraintLayout root,
      @NonNull ImageView testNotificationImage, @NonNull ProgressBar testNotificationProgress,
      @NonNull TextView testNotificationTitle, @NonNull TextView title, @NonNull TextView title1,
      @NonNull Guideline verticalGuidline) {
    this.rootView = rootView;
    this.appSettingsImage = appSettingsImage;
    this.appSettingsProgress = appSettingsProgress;
    this.appSettingsTitle = appSettingsTitle;
    this.button = button;
    this.chatPushSwitcher = chatPushSwitcher;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.dividern = dividern;
    this.openSettings = openSettings;
    this.playServDescr = playServDescr;
    this.playServImage = playServImage;
    this.playServProgress = playServProgress;
    this.playServTitle = playServTitle;
    this.postPushSwitcher = postPushSwitcher;
    this.registrationSettingsImage = registrationSettingsImage;
    this.registrationSettingsProgress = registrationSettingsProgress;
    this.registrationSettingsTitle = registrationSettingsTitle;
    this.root = root;
    this.testNotificationImage = testNotificationImage;
    this.testNotificationProgress = testNotificationProgress;
    this.testNotificationTitle = testNotificationTitle;
    this.title = title;
    this.title1 = title1;
    this.verticalGuidline = verticalGuidline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the top view gets no layout parameters from a container and is
   * attached nowhere; the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static FragmentCheckPushBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot fixed to false, so parent only supplies layout parameters, then
   * adds the view with addView when attachToParent is set. With attachToParent true, parent must
   * not be null, or addView throws NullPointerException. Attaching happens before bind, so a bind
   * failure leaves the view already inside parent.
   */
  @NonNull
  public static FragmentCheckPushBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_check_push, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Before each lookup, id is set to that view's ID, so when a lookup returns null the break
   * leaves id naming it. For example, if divider3 is absent, the seven lookups before it succeed,
   * the block exits with id equal to R.id.divider3 and no later view is searched. A view found
   * with the wrong class fails with ClassCastException at its assignment instead.
   */
  @NonNull
  public static FragmentCheckPushBinding bind(@NonNull View rootView) {
    int id;
    // A normal exit from this labeled block is the return at its end, so the code after the block
    // runs only when some break has fired.
    missingId: {
      id = R.id.appSettingsImage;
      ImageView appSettingsImage = ViewBindings.findChildViewById(rootView, id);
      if (appSettingsImage == null) {
        break missingId;
      }

      id = R.id.appSettingsProgress;
      ProgressBar appSettingsProgress = ViewBindings.findChildViewById(rootView, id);
      if (appSettingsProgress == null) {
        break missingId;
      }

      id = R.id.appSettingsTitle;
      TextView appSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (appSettingsTitle == null) {
        break missingId;
      }

      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.chatPushSwitcher;
      Switch chatPushSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (chatPushSwitcher == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.dividern;
      View dividern = ViewBindings.findChildViewById(rootView, id);
      if (dividern == null) {
        break missingId;
      }

      id = R.id.openSettings;
      TextView openSettings = ViewBindings.findChildViewById(rootView, id);
      if (openSettings == null) {
        break missingId;
      }

      id = R.id.playServDescr;
      TextView playServDescr = ViewBindings.findChildViewById(rootView, id);
      if (playServDescr == null) {
        break missingId;
      }

      id = R.id.playServImage;
      ImageView playServImage = ViewBindings.findChildViewById(rootView, id);
      if (playServImage == null) {
        break missingId;
      }

      id = R.id.playServProgress;
      ProgressBar playServProgress = ViewBindings.findChildViewById(rootView, id);
      if (playServProgress == null) {
        break missingId;
      }

      id = R.id.playServTitle;
      TextView playServTitle = ViewBindings.findChildViewById(rootView, id);
      if (playServTitle == null) {
        break missingId;
      }

      id = R.id.postPushSwitcher;
      Switch postPushSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (postPushSwitcher == null) {
        break missingId;
      }

      id = R.id.registrationSettingsImage;
      ImageView registrationSettingsImage = ViewBindings.findChildViewById(rootView, id);
      if (registrationSettingsImage == null) {
        break missingId;
      }

      id = R.id.registrationSettingsProgress;
      ProgressBar registrationSettingsProgress = ViewBindings.findChildViewById(rootView, id);
      if (registrationSettingsProgress == null) {
        break missingId;
      }

      id = R.id.registrationSettingsTitle;
      TextView registrationSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (registrationSettingsTitle == null) {
        break missingId;
      }

      // The top view is not searched among children but is rootView itself, cast to
      // ConstraintLayout; a layout whose top view has another type throws ClassCastException here.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.testNotificationImage;
      ImageView testNotificationImage = ViewBindings.findChildViewById(rootView, id);
      if (testNotificationImage == null) {
        break missingId;
      }

      id = R.id.testNotificationProgress;
      ProgressBar testNotificationProgress = ViewBindings.findChildViewById(rootView, id);
      if (testNotificationProgress == null) {
        break missingId;
      }

      id = R.id.testNotificationTitle;
      TextView testNotificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (testNotificationTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title1;
      TextView title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.verticalGuidline;
      Guideline verticalGuidline = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuidline == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; the first is the same cast as root,
      // which is why rootView and root end up as one object.
      return new FragmentCheckPushBinding((ConstraintLayout) rootView, appSettingsImage,
          appSettingsProgress, appSettingsTitle, button, chatPushSwitcher, divider1, divider2,
          divider3, divider4, dividern, openSettings, playServDescr, playServImage,
          playServProgress, playServTitle, postPushSwitcher, registrationSettingsImage,
          registrationSettingsProgress, registrationSettingsTitle, root, testNotificationImage,
          testNotificationProgress, testNotificationTitle, title, title1, verticalGuidline);
    }
    // Reached only through a break, so id holds the missing view's ID; getResourceName expands it
    // into package:type/entry form so the message names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
