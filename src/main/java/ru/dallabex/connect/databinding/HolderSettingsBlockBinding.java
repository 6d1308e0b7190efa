// Hand-written in the shape of a generated ViewBinding class (layout/holder_settings_block.xml).
package ru.dallabex.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import ru.dallabex.connect.R;

/**
 * Binds holder_settings_block: a help TextView and a RecyclerView, help_list, inside a
 * LinearLayout root.
 */
public final class HolderSettingsBlockBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView help;
    /**
     * Only the RecyclerView itself is referenced; this class sets no adapter or layout manager on
     * it.
     */
    public final RecyclerView helpList;

    private HolderSettingsBlockBinding(LinearLayout rootView, TextView help, RecyclerView helpList) {
        this.rootView = rootView;
        this.help = help;
        this.helpList = helpList;
    }

    @Override
    public LinearLayout getRoot() { return rootView; }

    public static HolderSettingsBlockBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    /**
     * Inflates holder_settings_block with the parent used for layout params only; the root is
     * added to parent just when attachToParent is true.
     */
    public static HolderSettingsBlockBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.holder_settings_block, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Requires both help and help_list under the root; a missing one throws NullPointerException
     * naming the id, and a wrongly typed one fails its cast.
     */
    public static HolderSettingsBlockBinding bind(View rootView) {
        return new HolderSettingsBlockBinding((LinearLayout) rootView,
                RequiredViews.find(rootView, R.id.help),
                RequiredViews.find(rootView, R.id.help_list));
    }
}
