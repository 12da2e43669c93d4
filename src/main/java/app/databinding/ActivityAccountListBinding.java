/*
 * Wraps the activity_account_list layout: bind looks up the one required ListView under a
 * RelativeLayout root, and both inflate overloads build the view tree and then hand it to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jaldezo.elneno.glook.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityAccountListBinding {
    public final ListView listView;
    private final RelativeLayout rootView;

    private ActivityAccountListBinding(RelativeLayout rootView, ListView listView) {
        this.rootView = rootView;
        this.listView = listView;
    }

    /**
     * Fails at once with a NullPointerException naming the resource when the list view is absent;
     * the root cast assumes the layout's top element is a RelativeLayout.
     */
    public static ActivityAccountListBinding bind(View rootView) {
        int id = R.id.listView;
        ListView listView = (ListView) ViewBindings.findChildViewById(rootView, R.id.listView);
        if (listView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return new ActivityAccountListBinding((RelativeLayout) rootView, listView);
    }

    public static ActivityAccountListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityAccountListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false returns the layout's own root rather than the
        // parent, so bind receives the view it expects; attaching is done separately.
        View root = inflater.inflate(R.layout.activity_account_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
