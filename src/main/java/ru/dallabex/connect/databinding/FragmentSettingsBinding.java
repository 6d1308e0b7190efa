// Hand-written in the shape of a generated ViewBinding class (layout/fragment_settings.xml).
package ru.dallabex.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import ru.dallabex.connect.R;

/**
 * Binds fragment_settings: a back image, a help_list RecyclerView and a progress bar under a
 * LinearLayout root, all set once and final.
 */
public final class FragmentSettingsBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView back;
    public final RecyclerView helpList;
    public final ProgressBar progress;

    /**
     * Private, so instances only come from bind or inflate, which pass the views in this order.
     */
    private FragmentSettingsBinding(LinearLayout rootView, ImageView back, RecyclerView helpList, ProgressBar progress) {
        this.rootView = rootView;
        this.back = back;
        this.helpList = helpList;
        this.progress = progress;
    }

    @Override
    public LinearLayout getRoot() { return rootView; }

    public static FragmentSettingsBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    /**
     * A non-null parent lets the inflater apply the root's layout parameters even though the
     * inflate call does not attach the view.
     */
    public static FragmentSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_settings, parent, false);
        // Attaching needs a non-null parent; a null one with attachToParent true throws
        // NullPointerException.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentSettingsBinding bind(View rootView) {
        // The cast throws ClassCastException unless the root is a LinearLayout.
        return new FragmentSettingsBinding((LinearLayout) rootView,
                RequiredViews.find(rootView, R.id.back),
                RequiredViews.find(rootView, R.id.help_list),
                RequiredViews.find(rootView, R.id.progress));
    }
}
