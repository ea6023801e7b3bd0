/*
 * Connects the fragment_journal_action layout to typed fields. inflate turns the layout resource
 * into a view tree and passes its root to bind. bind looks up each required child by id and hands
 * them all to the private constructor. The resulting object holds only final references, so it can
 * wrap a fresh inflation or a view tree built elsewhere. bind stops with a NullPointerException
 * naming the first absent id, and header is the root itself rather than a child.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.teacherjournal.R;

public final class FragmentJournalActionBinding implements ViewBinding {
  /**
   * This is the same ConstraintLayout object as header, and getRoot returns it under the
   * ViewBinding contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final TextView classChat;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final Guideline guideline1;

  /**
   * This is not found by lookup: bind assigns the root view here, so header and getRoot() return
   * the same object.
   */
  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final View hole;

  @NonNull
  public final FrameLayout journal;

  @NonNull
  public final ImageView journalImage;

  @NonNull
  public final FrameLayout lessonPlanning;

  @NonNull
  public final TextView noHomework;

  @NonNull
  public final TextView noMark;

  @NonNull
  public final ImageView palneImage;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  private FragmentJournalActionBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull TextView classChat, @NonNull ImageView closeIcon, @NonNull View divider,
      @NonNull TextView groupName, @NonNull Guideline guideline1,
      @NonNull ConstraintLayout header, @NonNull View hole, @NonNull FrameLayout journal,
      @NonNull ImageView journalImage, @NonNull FrameLayout lessonPlanning,
      @NonNull TextView noHomework, @NonNull TextView noMark, @NonNull ImageView palneImage,
      @NonNull TextView text1, @NonNull TextView text2) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.classChat = classChat;
    this.closeIcon = closeIcon;
    this.divider = divider;
    this.groupName = groupName;
    this.guideline1 = guideline1;
    this.header = header;
    this.hole = hole;
    this.journal = journal;
    this.journalImage = journalImage;
    this.lessonPlanning = lessonPlanning;
    this.noHomework = noHomework;
    this.noMark = noMark;
    this.palneImage = palneImage;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJournalActionBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJournalActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params, and attach is
    // always false. With false the inflater returns the layout root, which bind needs; with true
    // it would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_journal_action, parent, false);
    // If attachToParent is true and parent is null, addView throws a NullPointerException, so
    // callers passing true must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJournalActionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step writes the id before its lookup, so when a break leaves this labelled block, id
    // still names the view that was not found. For example, if barrier through hole are present
    // but journal is missing, id equals R.id.journal at the break and the later ids are never
    // checked.
    missingId: {
      id = R.id.barrier;
      // findChildViewById searches below rootView but not rootView itself, so an id carried only
      // by the root would not be found this way.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.classChat;
      TextView classChat = ViewBindings.findChildViewById(rootView, id);
      if (classChat == null) {
        break missingId;
      }

      id = R.id.closeIcon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.groupName;
      TextView groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.guideline1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A root that is not a ConstraintLayout throws
      // ClassCastException here, after the earlier lookups have already passed.
      ConstraintLayout header = (ConstraintLayout) rootView;

      id = R.id.hole;
      View hole = ViewBindings.findChildViewById(rootView, id);
      if (hole == null) {
        break missingId;
      }

      id = R.id.journal;
      FrameLayout journal = ViewBindings.findChildViewById(rootView, id);
      if (journal == null) {
        break missingId;
      }

      id = R.id.journalImage;
      ImageView journalImage = ViewBindings.findChildViewById(rootView, id);
      if (journalImage == null) {
        break missingId;
      }

      id = R.id.lessonPlanning;
      FrameLayout lessonPlanning = ViewBindings.findChildViewById(rootView, id);
      if (lessonPlanning == null) {
        break missingId;
      }

      id = R.id.noHomework;
      TextView noHomework = ViewBindings.findChildViewById(rootView, id);
      if (noHomework == null) {
        break missingId;
      }

      id = R.id.noMark;
      TextView noMark = ViewBindings.findChildViewById(rootView, id);
      if (noMark == null) {
        break missingId;
      }

      id = R.id.palneImage;
      ImageView palneImage = ViewBindings.findChildViewById(rootView, id);
      if (palneImage == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // rootView is cast again for the private root field, and the same object is also passed in
      // the header slot.
      return new FragmentJournalActionBinding((ConstraintLayout) rootView, barrier, classChat,
          closeIcon, divider, groupName, guideline1, header, hole, journal, journalImage,
          lessonPlanning, noHomework, noMark, palneImage, text1, text2);
    }
    // getResourceName turns the numeric id into its full name of the form package:type/entry, and
    // that name becomes the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
