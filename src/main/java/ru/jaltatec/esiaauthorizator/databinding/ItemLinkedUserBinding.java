/*
 * Binds the item_linked_user layout for one linked-user row: a divider, an avatar image, a school
 * info line and a user name, with the root also exposed as linkedUserRoot. inflate builds the row
 * and passes it to bind. bind looks up the children in order and casts the root partway through.
 * It throws naming the first missing child, so a returned binding has all fields set.
 */
package ru.jaltatec.esiaauthorizator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.esiaauthorizator.R;

public final class ItemLinkedUserBinding implements ViewBinding {
    public final View divider;
    public final ImageView linkedUserAvatar;
    /**
     * Holds the same object as rootView; bind fills it with a cast of the root.
     */
    public final ConstraintLayout linkedUserRoot;
    private final ConstraintLayout rootView;
    public final TextView schoolInfo;
    public final TextView userName;

    private ItemLinkedUserBinding(ConstraintLayout rootView, View divider, ImageView linkedUserAvatar, ConstraintLayout linkedUserRoot, TextView schoolInfo, TextView userName) {
        this.rootView = rootView;
        this.divider = divider;
        this.linkedUserAvatar = linkedUserAvatar;
        this.linkedUserRoot = linkedUserRoot;
        this.schoolInfo = schoolInfo;
        this.userName = userName;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemLinkedUserBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The row is inflated without attaching, so a non-null parent only supplies layout params. It
     * is added to parent only when attachToParent is true, and then parent must not be null.
     */
    public static ItemLinkedUserBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_linked_user, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemLinkedUserBinding bind(View rootView) {
        // The lookups run as divider, linkedUserAvatar, schoolInfo, userName, with id updated
        // before each one so the thrown message reports the one that failed.
        int id = R.id.divider;
        View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
        if (divider != null) {
            id = R.id.linkedUserAvatar;
            ImageView linkedUserAvatar = (ImageView) ViewBindings.findChildViewById(rootView, R.id.linkedUserAvatar);
            if (linkedUserAvatar != null) {
                // A root of the wrong type fails here with ClassCastException, but only once
                // divider and linkedUserAvatar were both found.
                ConstraintLayout linkedUserRoot = (ConstraintLayout) rootView;
                id = R.id.schoolInfo;
                TextView schoolInfo = (TextView) ViewBindings.findChildViewById(rootView, R.id.schoolInfo);
                if (schoolInfo != null) {
                    id = R.id.userName;
                    TextView userName = (TextView) ViewBindings.findChildViewById(rootView, R.id.userName);
                    if (userName != null) {
                        return new ItemLinkedUserBinding((ConstraintLayout) rootView, divider, linkedUserAvatar, linkedUserRoot, schoolInfo, userName);
                    }
                }
            }
        }
        // Reached only when a lookup returned null. If divider, the avatar and schoolInfo are
        // present but userName is not, the message names userName.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
