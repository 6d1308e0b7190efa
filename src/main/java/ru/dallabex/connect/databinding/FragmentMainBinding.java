// Hand-written in the shape of a generated ViewBinding class (layout/fragment_main.xml).
package ru.dallabex.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import ru.dallabex.connect.R;

/**
 * Gives the main fragment typed access to its root and three child views, the ib_refresh image,
 * the main frame and the menu image, each looked up once when bound.
 */
public final class FragmentMainBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ibRefresh;
    public final FrameLayout main;
    public final ImageView menu;

    private FragmentMainBinding(LinearLayout rootView, ImageView ibRefresh, FrameLayout main, ImageView menu) {
        this.rootView = rootView;
        this.ibRefresh = ibRefresh;
        this.main = main;
        this.menu = menu;
    }

    @Override
    public LinearLayout getRoot() { return rootView; }

    /**
     * Inflates without a parent, so the root keeps no layout parameters from the XML and is not
     * attached anywhere.
     */
    public static FragmentMainBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static FragmentMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_main, parent, false);
        // The parent gets the view only here, after inflation; attachToParent true with a null
        // parent throws NullPointerException.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentMainBinding bind(View rootView) {
        // Arguments follow the constructor's order, and each lookup is given the root passed in,
        // which must be a LinearLayout.
        return new FragmentMainBinding((LinearLayout) rootView,
                RequiredViews.find(rootView, R.id.ib_refresh),
                RequiredViews.find(rootView, R.id.main),
                RequiredViews.find(rootView, R.id.menu));
    }
}
