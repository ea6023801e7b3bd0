/*
 * Gives the profile screen typed handles to the views of its layout. Both inflate overloads build
 * the view tree from the profile layout and pass it to bind. bind looks up each required child by
 * id and then either builds the binding or throws an error naming the first id it could not find.
 * Because the constructor is private, bind is the only way to create an instance. Every field is
 * set once there, so callers can read any of them for the binding's lifetime without a null check.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ru.jaltatec.teacherjournal.R;

/**
 * Holds one final reference per view of the profile layout plus the root, and exposes the root
 * only through getRoot.
 */
public final class FragmentProfileBinding implements ViewBinding {
  /**
   * The top of the inflated tree. bind casts it to ScrollView, so a layout with any other root
   * class fails there with a ClassCastException rather than with the missing-id error.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView background;

  @NonNull
  public final MaterialButton changeLangButton;

  /**
   * This inner ConstraintLayout is found by id like the other children and is not the root.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * The dividers are typed as plain View, so the layout may use any view class for them, but bind
   * still requires each of them to exist.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final MaterialButton exit;

  /**
   * bind looks this up by R.id.file_name, so the field name and the resource id differ in form,
   * and renaming either one means updating the lookup.
   */
  @NonNull
  public final TextView fileName;

  @NonNull
  public final TextView hasNotSendData;

  @NonNull
  public final TextView hasNotSendDataDetails;

  @NonNull
  public final TextView homeWorksLabel;

  @NonNull
  public final TextView lastSyncDate;

  @NonNull
  public final TextView lessonsLabel;

  @NonNull
  public final TextView marksLabel;

  @NonNull
  public final MaterialButton notifications;

  @NonNull
  public final MaterialButton profCommunityButton;

  @NonNull
  public final MaterialButton reports;

  @NonNull
  public final MaterialButton sendData;

  @NonNull
  public final TextView syncLabel;

  @NonNull
  public final TextView worksLabel;

  @NonNull
  public final MaterialButton writeToSupport;

  /**
   * Private so that instances come only from bind, after every required view has been found. The
   * arguments are stored exactly as given, with no further checks.
   */
  private FragmentProfileBinding(@NonNull ScrollView rootView, @NonNull ImageView avatar,
      @NonNull ImageView background, @NonNull MaterialButton changeLangButton,
      @NonNull ConstraintLayout container, @NonNull View divider, @NonNull View divider1,
      @NonNull View divider2, @NonNull View divider3, @NonNull View divider4,
      @NonNull MaterialButton exit, @NonNull TextView fileName, @NonNull TextView hasNotSendData,
      @NonNull TextView hasNotSendDataDetails, @NonNull TextView homeWorksLabel,
      @NonNull TextView lastSyncDate, @NonNull TextView lessonsLabel, @NonNull TextView marksLabel,
      @NonNull MaterialButton notifications, @NonNull MaterialButton profCommunityButton,
      @NonNull MaterialButton reports, @NonNull MaterialButton sendData,
      @NonNull TextView syncLabel, @NonNull TextView worksLabel,
      @NonNull MaterialButton writeToSupport) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.background = background;
    this.changeLangButton = changeLangButton;
    this.container = container;
    this.divider = divider;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.exit = exit;
    this.fileName = fileName;
    this.hasNotSendData = hasNotSendData;
    this.hasNotSendDataDetails = hasNotSendDataDetails;
    this.homeWorksLabel = homeWorksLabel;
    this.lastSyncDate = lastSyncDate;
    this.lessonsLabel = lessonsLabel;
    this.marksLabel = marksLabel;
    this.notifications = notifications;
    this.profCommunityButton = profCommunityButton;
    this.reports = reports;
    this.sendData = sendData;
    this.syncLabel = syncLabel;
    this.worksLabel = worksLabel;
    this.writeToSupport = writeToSupport;
  }

  /**
   * Returns the ScrollView that tops the tree, which is the view to use as the screen's content.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, exactly as if the three-argument form were called
   * with null and false.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to the inflater only as the source of layout parameters, and the inflater
   * is never asked to attach. The root is added afterwards with addView, so attachToParent true
   * with a null parent throws at that call.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both the attached and the detached path go through bind, so a layout that lacks a required
    // id fails here in either case.
    return bind(root);
  }

  /**
   * Checks the ids in a fixed order from avatar to writeToSupport and stops at the first one that
   * is missing, so the error never lists more than one id.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step assigns id before it searches, so when a break leaves the block, id still holds
    // the id whose lookup returned null. Any views found before that point are discarded.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.changeLangButton;
      MaterialButton changeLangButton = ViewBindings.findChildViewById(rootView, id);
      if (changeLangButton == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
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

      id = R.id.exit;
      MaterialButton exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.file_name;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.hasNotSendData;
      TextView hasNotSendData = ViewBindings.findChildViewById(rootView, id);
      if (hasNotSendData == null) {
        break missingId;
      }

      id = R.id.hasNotSendDataDetails;
      TextView hasNotSendDataDetails = ViewBindings.findChildViewById(rootView, id);
      if (hasNotSendDataDetails == null) {
        break missingId;
      }

      id = R.id.homeWorksLabel;
      TextView homeWorksLabel = ViewBindings.findChildViewById(rootView, id);
      if (homeWorksLabel == null) {
        break missingId;
      }

      id = R.id.lastSyncDate;
      TextView lastSyncDate = ViewBindings.findChildViewById(rootView, id);
      if (lastSyncDate == null) {
        break missingId;
      }

      id = R.id.lessonsLabel;
      TextView lessonsLabel = ViewBindings.findChildViewById(rootView, id);
      if (lessonsLabel == null) {
        break missingId;
      }

      id = R.id.marksLabel;
      TextView marksLabel = ViewBindings.findChildViewById(rootView, id);
      if (marksLabel == null) {
        break missingId;
      }

      id = R.id.notifications;
      MaterialButton notifications = ViewBindings.findChildViewById(rootView, id);
      if (notifications == null) {
        break missingId;
      }

      id = R.id.profCommunityButton;
      MaterialButton profCommunityButton = ViewBindings.findChildViewById(rootView, id);
      if (profCommunityButton == null) {
        break missingId;
      }

      id = R.id.reports;
      MaterialButton reports = ViewBindings.findChildViewById(rootView, id);
      if (reports == null) {
        break missingId;
      }

      id = R.id.sendData;
      MaterialButton sendData = ViewBindings.findChildViewById(rootView, id);
      if (sendData == null) {
        break missingId;
      }

      id = R.id.syncLabel;
      TextView syncLabel = ViewBindings.findChildViewById(rootView, id);
      if (syncLabel == null) {
        break missingId;
      }

      id = R.id.worksLabel;
      TextView worksLabel = ViewBindings.findChildViewById(rootView, id);
      if (worksLabel == null) {
        break missingId;
      }

      id = R.id.writeToSupport;
      MaterialButton writeToSupport = ViewBindings.findChildViewById(rootView, id);
      if (writeToSupport == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded. The cast of the root to ScrollView is the
      // one check that the missing-id path does not cover.
      return new FragmentProfileBinding((ScrollView) rootView, avatar, background, changeLangButton,
          container, divider, divider1, divider2, divider3, divider4, exit, fileName,
          hasNotSendData, hasNotSendDataDetails, homeWorksLabel, lastSyncDate, lessonsLabel,
          marksLabel, notifications, profCommunityButton, reports, sendData, syncLabel, worksLabel,
          writeToSupport);
    }
    // Runs only after a break. For example, if avatar and background are found but
    // changeLangButton is not, id equals R.id.changeLangButton here and the message ends with that
    // resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown as a NullPointerException, so a caller catching only other exception
    // types will not intercept it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
