// Hand-written in the shape of a generated ViewBinding class (layout/holder_settings.xml).
package ru.dallabex.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import ru.dallabex.connect.R;

/**
 * Binds the holder_settings layout: a LinearLayout root holding a title TextView and a state
 * TextView.
 */
public final class HolderSettingsBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView tvState;
    public final TextView tvTitle;

    private HolderSettingsBinding(LinearLayout rootView, TextView tvState, TextView tvTitle) {
        this.rootView = rootView;
        this.tvState = tvState;
        this.tvTitle = tvTitle;
    }

    @Override
    public LinearLayout getRoot() { return rootView; }

    public static HolderSettingsBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    /**
     * Creates the view tree and binds it in one call. Passing attachToParent as true adds the root
     * to parent, so parent must then be non-null or addView throws.
     */
    public static HolderSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.holder_settings, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Fails fast when tv_state or tv_title is absent, throwing NullPointerException from
     * RequiredViews.find instead of leaving a field null; a root that is not a LinearLayout fails
     * the cast.
     */
    public static HolderSettingsBinding bind(View rootView) {
        return new HolderSettingsBinding((LinearLayout) rootView,
                RequiredViews.find(rootView, R.id.tv_state),
                RequiredViews.find(rootView, R.id.tv_title));
    }
}
