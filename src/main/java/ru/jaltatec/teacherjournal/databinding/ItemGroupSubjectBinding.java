/*
 * Binds item_group_subject: a CardView root with two guidelines, an image and four text views, all
 * located by ID beneath the root. bind checks the seven views in field order and stops at the
 * first one absent, reporting its resource name in a NullPointerException. Only when all seven are
 * found does it build the binding, with the root cast to CardView.
 */
package ru.jaltatec.teacherjournal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.teacherjournal.R;

public final class ItemGroupSubjectBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final ImageView knowledgeAreaImage;

  @NonNull
  public final TextView noHomework;

  @NonNull
  public final TextView noMarks;

  @NonNull
  public final TextView subGroupName;

  @NonNull
  public final TextView subjectName;

  private ItemGroupSubjectBinding(@NonNull CardView rootView, @NonNull Guideline guideline1,
      @NonNull Guideline guideline2, @NonNull ImageView knowledgeAreaImage,
      @NonNull TextView noHomework, @NonNull TextView noMarks, @NonNull TextView subGroupName,
      @NonNull TextView subjectName) {
    this.rootView = rootView;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.knowledgeAreaImage = knowledgeAreaImage;
    this.noHomework = noHomework;
    this.noMarks = noMarks;
    this.subGroupName = subGroupName;
    this.subjectName = subjectName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupSubjectBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to resolve the root's layout_ attributes
    // against, so the root gets no layout params from them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_group_subject, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupSubjectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order. If, say, knowledgeAreaImage and noMarks are both missing, id
    // still holds R.id.knowledgeAreaImage at the break, so only that first missing view is
    // reported.
    missingId: {
      id = R.id.guideline1;
      // findChildViewById is generic, so its result is cast to Guideline on assignment. A view of
      // another type with this ID throws ClassCastException here rather than producing null.
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.knowledgeAreaImage;
      ImageView knowledgeAreaImage = ViewBindings.findChildViewById(rootView, id);
      if (knowledgeAreaImage == null) {
        break missingId;
      }

      id = R.id.noHomework;
      TextView noHomework = ViewBindings.findChildViewById(rootView, id);
      if (noHomework == null) {
        break missingId;
      }

      id = R.id.noMarks;
      TextView noMarks = ViewBindings.findChildViewById(rootView, id);
      if (noMarks == null) {
        break missingId;
      }

      id = R.id.subGroupName;
      TextView subGroupName = ViewBindings.findChildViewById(rootView, id);
      if (subGroupName == null) {
        break missingId;
      }

      id = R.id.subjectName;
      TextView subjectName = ViewBindings.findChildViewById(rootView, id);
      if (subjectName == null) {
        break missingId;
      }

      // The CardView cast comes last, after every child is found, so a wrong root type shows up
      // only when all seven IDs are present.
      return new ItemGroupSubjectBinding((CardView) rootView, guideline1, guideline2,
          knowledgeAreaImage, noHomework, noMarks, subGroupName, subjectName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
