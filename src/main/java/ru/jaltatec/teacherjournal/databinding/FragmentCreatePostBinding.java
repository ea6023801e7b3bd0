/*
 * Binds the fragment_create_post layout, a ScrollView whose descendants include a
 * ConstraintLayout, the post text field, attachment controls and two progress bars. inflate
 * creates the tree and calls bind, which looks up the twelve required views in order. bind throws
 * a NullPointerException naming the first view that is absent; otherwise it passes all twelve,
 * with the cast ScrollView, to the private constructor. The object only keeps references, and
 * getRoot hands the ScrollView to whatever displays it.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ru.jaltatec.teacherjournal.R;

public final class FragmentCreatePostBinding implements ViewBinding {
  /**
   * The ScrollView at the top of the tree; unlike createPostFragmentRoot it is not looked up but
   * cast from the view bind receives.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button attachFileButton;

  @NonNull
  public final ProgressBar attachmentLoadingProgress;

  @NonNull
  public final LinearLayout attachmentsContainer;

  /**
   * A ConstraintLayout Group applies the visibility and elevation set on it to the views listed in
   * its layout definition, so the attachment views can be shown or hidden together through this
   * one field.
   */
  @NonNull
  public final Group attachmentsGroup;

  @NonNull
  public final TextView attachmentsLabelTextView;

  @NonNull
  public final TextView auditoryLabel;

  @NonNull
  public final MaterialButton classChat;

  /**
   * A ConstraintLayout below the ScrollView, found by ID like any other child; it is not the
   * object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout createPostFragmentRoot;

  @NonNull
  public final View divider;

  @NonNull
  public final EditText postText;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView textLabel;

  /**
   * Private, so instances come only from bind, after every argument has been checked for null.
   */
  private FragmentCreatePostBinding(@NonNull ScrollView rootView,
      @NonNull Button attachFileButton, @NonNull ProgressBar attachmentLoadingProgress,
      @NonNull LinearLayout attachmentsContainer, @NonNull Group attachmentsGroup,
      @NonNull TextView attachmentsLabelTextView, @NonNull TextView auditoryLabel,
      @NonNull MaterialButton classChat, @NonNull ConstraintLayout createPostFragmentRoot,
      @NonNull View divider, @NonNull EditText postText, @NonNull ProgressBar progress,
      @NonNull TextView textLabel) {
    this.rootView = rootView;
    this.attachFileButton = attachFileButton;
    this.attachmentLoadingProgress = attachmentLoadingProgress;
    this.attachmentsContainer = attachmentsContainer;
    this.attachmentsGroup = attachmentsGroup;
    this.attachmentsLabelTextView = attachmentsLabelTextView;
    this.auditoryLabel = auditoryLabel;
    this.classChat = classChat;
    this.createPostFragmentRoot = createPostFragmentRoot;
    this.divider = divider;
    this.postText = postText;
    this.progress = progress;
    this.textLabel = textLabel;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreatePostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreatePostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout parameters; attaching happens separately below and before
    // bind runs, so a failed bind leaves the view already added to parent.
    View root = inflater.inflate(R.layout.fragment_create_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step stores the view's ID in id before the lookup, so a break leaves id naming the view
   * that was not found. For instance, if postText is missing, nine lookups succeed and the tenth
   * returns null. The message then ends with postText's resource name, and the two views after it
   * are never searched.
   */
  @NonNull
  public static FragmentCreatePostBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.attachFileButton;
      Button attachFileButton = ViewBindings.findChildViewById(rootView, id);
      if (attachFileButton == null) {
        break missingId;
      }

      id = R.id.attachmentLoadingProgress;
      ProgressBar attachmentLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (attachmentLoadingProgress == null) {
        break missingId;
      }

      id = R.id.attachmentsContainer;
      LinearLayout attachmentsContainer = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsContainer == null) {
        break missingId;
      }

      id = R.id.attachmentsGroup;
      Group attachmentsGroup = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsGroup == null) {
        break missingId;
      }

      id = R.id.attachmentsLabelTextView;
      TextView attachmentsLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsLabelTextView == null) {
        break missingId;
      }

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

      id = R.id.createPostFragmentRoot;
      ConstraintLayout createPostFragmentRoot = ViewBindings.findChildViewById(rootView, id);
      if (createPostFragmentRoot == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.postText;
      EditText postText = ViewBindings.findChildViewById(rootView, id);
      if (postText == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.textLabel;
      TextView textLabel = ViewBindings.findChildViewById(rootView, id);
      if (textLabel == null) {
        break missingId;
      }

      // The cast to ScrollView throws ClassCastException if the inflated layout's top view has
      // another type.
      return new FragmentCreatePostBinding((ScrollView) rootView, attachFileButton,
          attachmentLoadingProgress, attachmentsContainer, attachmentsGroup,
          attachmentsLabelTextView, auditoryLabel, classChat, createPostFragmentRoot, divider,
          postText, progress, textLabel);
    }
    // Reached only through a break, so id holds the missing view's ID; getResourceName expands it
    // into package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
