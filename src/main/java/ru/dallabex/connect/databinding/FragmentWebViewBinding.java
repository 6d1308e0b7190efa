// Hand-written in the shape of a generated ViewBinding class (layout/fragment_web_view.xml).
package ru.dallabex.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.viewbinding.ViewBinding;
import ru.dallabex.connect.R;

/**
 * Holds the back image, the progress bar and the WebView of fragment_web_view under a LinearLayout
 * root, each found once when bound.
 */
public final class FragmentWebViewBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivBack;
    public final ProgressBar progress;
    public final WebView webview;

    private FragmentWebViewBinding(LinearLayout rootView, ImageView ivBack, ProgressBar progress, WebView webview) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.progress = progress;
        this.webview = webview;
    }

    @Override
    public LinearLayout getRoot() { return rootView; }

    public static FragmentWebViewBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    /**
     * Inflates against the parent for layout params but never lets the inflater attach. Attaching
     * happens only when attachToParent is true, and then parent must not be null.
     */
    public static FragmentWebViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_web_view, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * All three ids are required. A missing one aborts with a NullPointerException from
     * RequiredViews.find, so a layout edit that drops or renames one breaks this bind at runtime.
     */
    public static FragmentWebViewBinding bind(View rootView) {
        return new FragmentWebViewBinding((LinearLayout) rootView,
                RequiredViews.find(rootView, R.id.iv_back),
                RequiredViews.find(rootView, R.id.progress),
                RequiredViews.find(rootView, R.id.webview));
    }
}
