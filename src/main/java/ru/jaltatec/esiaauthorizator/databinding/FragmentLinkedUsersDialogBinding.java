/*
 * Binds the fragment_linked_users_dialog layout: a title, a subtitle, a user name, a divider and a
 * recycler view, with the root also exposed as linkedUserRoot. Both inflate overloads end in bind.
 * bind runs the child lookups in a fixed order and casts the root partway through. A missing child
 * raises an exception that names it, so every field of a returned binding is non-null.
 */
package ru.jaltatec.esiaauthorizator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jaltatec.esiaauthorizator.R;

public final class FragmentLinkedUsersDialogBinding implements ViewBinding {
    /**
     * Kept as a plain View; bind does no cast on it, so any view type with this ID is accepted.
     */
    public final View divider;
    public final TextView linkedAccountsTitle;
    /**
     * Holds the same object as rootView, taken from the root by a cast rather than a lookup.
     */
    public final ConstraintLayout linkedUserRoot;
    public final RecyclerView linkedUsersRecyclerView;
    private final ConstraintLayout rootView;
    public final TextView subtitle;
    public final TextView userName;

    private FragmentLinkedUsersDialogBinding(ConstraintLayout rootView, View divider, TextView linkedAccountsTitle, ConstraintLayout linkedUserRoot, RecyclerView linkedUsersRecyclerView, TextView subtitle, TextView userName) {
        this.rootView = rootView;
        this.divider = divider;
        this.linkedAccountsTitle = linkedAccountsTitle;
        this.linkedUserRoot = linkedUserRoot;
        this.linkedUsersRecyclerView = linkedUsersRecyclerView;
        this.subtitle = subtitle;
        this.userName = userName;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static FragmentLinkedUsersDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation is always unattached, and the root is added only on request. With attachToParent
     * true, parent must be non-null.
     */
    public static FragmentLinkedUsersDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_linked_users_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentLinkedUsersDialogBinding bind(View rootView) {
        // The order is divider, linkedAccountsTitle, linkedUsersRecyclerView, subtitle, userName,
        // and id is reassigned before each lookup so the error names the first absent view.
        int id = R.id.divider;
        View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
        if (divider != null) {
            id = R.id.linkedAccountsTitle;
            TextView linkedAccountsTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.linkedAccountsTitle);
            if (linkedAccountsTitle != null) {
                // The root cast sits between lookups. A root that is not a ConstraintLayout
                // therefore throws ClassCastException only after divider and linkedAccountsTitle
                // have been found.
                ConstraintLayout linkedUserRoot = (ConstraintLayout) rootView;
                id = R.id.linkedUsersRecyclerView;
                RecyclerView linkedUsersRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.linkedUsersRecyclerView);
                if (linkedUsersRecyclerView != null) {
                    id = R.id.subtitle;
                    TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.subtitle);
                    if (subtitle != null) {
                        id = R.id.userName;
                        TextView userName = (TextView) ViewBindings.findChildViewById(rootView, R.id.userName);
                        if (userName != null) {
                            return new FragmentLinkedUsersDialogBinding((ConstraintLayout) rootView, divider, linkedAccountsTitle, linkedUserRoot, linkedUsersRecyclerView, subtitle, userName);
                        }
                    }
                }
            }
        }
        // For example, if everything up to subtitle is found but userName is not, id holds
        // userName and the message names it.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
