// Hand-written in the shape of a generated ViewBinding class (layout/fragment_vpn.xml).
package ru.dallabex.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.simform.refresh.SSPullToRefreshLayout;
import ru.dallabex.connect.R;

/**
 * Keeps direct references to the views of the fragment_vpn layout. Each one is looked up once in
 * bind, so callers read fields instead of calling findViewById again; every field is final and set
 * only by the private constructor.
 */
public final class FragmentVpnBinding implements ViewBinding {
    private final SSPullToRefreshLayout rootView;
    public final LinearLayout alert;
    public final TextView alertButton;
    public final ImageView alertClose;
    public final ProgressBar alertProgress;
    public final TextView alertTitle;
    public final ProgressBar connectionProgress;
    public final TextView description;
    public final TextView loadingError;
    /**
     * bind passes the root view here rather than looking up a child, so refresh and getRoot()
     * return the same SSPullToRefreshLayout.
     */
    public final SSPullToRefreshLayout refresh;
    public final LinearLayout routing;
    public final ImageView routingInfo;
    public final TextView status;
    public final Switch switchDisplay;
    public final Switch switchRouting;
    public final TextView timer;

    private FragmentVpnBinding(SSPullToRefreshLayout rootView, LinearLayout alert, TextView alertButton, ImageView alertClose, ProgressBar alertProgress, TextView alertTitle, ProgressBar connectionProgress, TextView description, TextView loadingError, SSPullToRefreshLayout refresh, LinearLayout routing, ImageView routingInfo, TextView status, Switch switchDisplay, Switch switchRouting, TextView timer) {
        this.rootView = rootView;
        this.alert = alert;
        this.alertButton = alertButton;
        this.alertClose = alertClose;
        this.alertProgress = alertProgress;
        this.alertTitle = alertTitle;
        this.connectionProgress = connectionProgress;
        this.description = description;
        this.loadingError = loadingError;
        this.refresh = refresh;
        this.routing = routing;
        this.routingInfo = routingInfo;
        this.status = status;
        this.switchDisplay = switchDisplay;
        this.switchRouting = switchRouting;
        this.timer = timer;
    }

    @Override
    public SSPullToRefreshLayout getRoot() { return rootView; }

    /**
     * Passes no parent, so the inflater has no parent to turn the root's layout attributes into
     * layout params, and the view is not attached anywhere.
     */
    public static FragmentVpnBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static FragmentVpnBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is given to the inflater only for layout params, since attachToRoot is false.
        // The root is added to it below only when the caller asks; with attachToParent true and a
        // null parent, addView throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_vpn, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Binds an already inflated tree. A missing id makes RequiredViews.find throw a
     * NullPointerException naming the resource. A root that is not an SSPullToRefreshLayout fails
     * with ClassCastException, and so does a found view of the wrong class when it is cast to its
     * constructor argument.
     */
    public static FragmentVpnBinding bind(View rootView) {
        return new FragmentVpnBinding((SSPullToRefreshLayout) rootView,
                RequiredViews.find(rootView, R.id.alert),
                RequiredViews.find(rootView, R.id.alert_button),
                RequiredViews.find(rootView, R.id.alert_close),
                RequiredViews.find(rootView, R.id.alert_progress),
                RequiredViews.find(rootView, R.id.alert_title),
                RequiredViews.find(rootView, R.id.connection_progress),
                RequiredViews.find(rootView, R.id.description),
                RequiredViews.find(rootView, R.id.loading_error),
                (SSPullToRefreshLayout) rootView,
                RequiredViews.find(rootView, R.id.routing),
                RequiredViews.find(rootView, R.id.routing_info),
                RequiredViews.find(rootView, R.id.status),
                RequiredViews.find(rootView, R.id.switch_display),
                RequiredViews.find(rootView, R.id.switch_routing),
                RequiredViews.find(rootView, R.id.timer));
    }
}
