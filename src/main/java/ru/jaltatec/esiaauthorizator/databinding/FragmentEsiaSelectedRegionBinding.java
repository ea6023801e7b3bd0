/*
 * Binds the fragment_esia_selected_region layout, which shows a region name with continue and
 * select-other buttons, a progress bar, and a Group over several of these views. inflate builds
 * the tree and hands it to bind. bind checks five children one after another and then reuses the
 * root as selectedRegion. The first missing child stops the chain with an exception, so a returned
 * binding has every field non-null.
 */
package ru.jaltatec.esiaauthorizator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ru.jaltatec.esiaauthorizator.R;

public final class FragmentEsiaSelectedRegionBinding implements ViewBinding {
    /**
     * A ConstraintLayout Group refers to other views by ID, and changing its visibility applies to
     * all of them together.
     */
    public final Group allViews;
    public final MaterialButton continueButton;
    public final ProgressBar progressBar;
    public final TextView regionName;
    private final ConstraintLayout rootView;
    public final MaterialButton selectOtherButton;
    /**
     * Holds the same object as rootView; bind casts the root for it instead of looking it up.
     */
    public final ConstraintLayout selectedRegion;

    private FragmentEsiaSelectedRegionBinding(ConstraintLayout rootView, Group allViews, MaterialButton continueButton, ProgressBar progressBar, TextView regionName, MaterialButton selectOtherButton, ConstraintLayout selectedRegion) {
        this.rootView = rootView;
        this.allViews = allViews;
        this.continueButton = continueButton;
        this.progressBar = progressBar;
        this.regionName = regionName;
        this.selectOtherButton = selectOtherButton;
        this.selectedRegion = selectedRegion;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static FragmentEsiaSelectedRegionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The tree is inflated unattached and added only when attachToParent is true, so parent must
     * be non-null in that case. A non-null parent also supplies layout params.
     */
    public static FragmentEsiaSelectedRegionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_esia_selected_region, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentEsiaSelectedRegionBinding bind(View rootView) {
        // Lookups run in the order allViews, continueButton, progressBar, regionName,
        // selectOtherButton, and id is set before each one. For example, if allViews and
        // continueButton are found but progressBar is not, id still holds progressBar when the
        // chain falls through to the throw.
        int id = R.id.allViews;
        Group allViews = (Group) ViewBindings.findChildViewById(rootView, R.id.allViews);
        if (allViews != null) {
            id = R.id.continueButton;
            MaterialButton continueButton = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.continueButton);
            if (continueButton != null) {
                id = R.id.progressBar;
                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progressBar);
                if (progressBar != null) {
                    id = R.id.regionName;
                    TextView regionName = (TextView) ViewBindings.findChildViewById(rootView, R.id.regionName);
                    if (regionName != null) {
                        id = R.id.selectOtherButton;
                        MaterialButton selectOtherButton = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.selectOtherButton);
                        if (selectOtherButton != null) {
                            // The root is cast only after all five children are found, so a
                            // non-ConstraintLayout root fails here with ClassCastException and
                            // never reaches the missing-view error.
                            ConstraintLayout selectedRegion = (ConstraintLayout) rootView;
                            return new FragmentEsiaSelectedRegionBinding((ConstraintLayout) rootView, allViews, continueButton, progressBar, regionName, selectOtherButton, selectedRegion);
                        }
                    }
                }
            }
        }
        // Reached only when one of the five lookups returned null, and it names the resource held
        // in id at that moment.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
