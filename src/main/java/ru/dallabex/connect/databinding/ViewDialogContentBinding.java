// Hand-written in the shape of a generated ViewBinding class (layout/view_dialog_content.xml).
package ru.dallabex.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import ru.dallabex.connect.R;

/**
 * Binds view_dialog_content: a LinearLayout root and the FrameLayout customViewContainer found
 * under it.
 */
public final class ViewDialogContentBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final FrameLayout customViewContainer;
    /**
     * Not a separate child: bind passes the root itself, so llBg and getRoot() are the same
     * LinearLayout, and a change made through one shows on the other.
     */
    public final LinearLayout llBg;

    private ViewDialogContentBinding(LinearLayout rootView, FrameLayout customViewContainer, LinearLayout llBg) {
        this.rootView = rootView;
        this.customViewContainer = customViewContainer;
        this.llBg = llBg;
    }

    @Override
    public LinearLayout getRoot() { return rootView; }

    public static ViewDialogContentBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    /**
     * The parent only supplies layout params to the inflater; the root is attached just when
     * attachToParent is true.
     */
    public static ViewDialogContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_dialog_content, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Only customViewContainer is looked up, and a missing one throws NullPointerException. A root
     * that is not a LinearLayout throws ClassCastException.
     */
    public static ViewDialogContentBinding bind(View rootView) {
        return new ViewDialogContentBinding((LinearLayout) rootView,
                RequiredViews.find(rootView, R.id.customViewContainer),
                (LinearLayout) rootView);
    }
}
