// Stand-in for androidx.databinding.ViewDataBinding (data-binding runtime, not served here):
// the base of the generated data-binding classes in app.databinding. It keeps the root, finds
// the views by the id-to-slot table the subclass passes, and runs pending bindings.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

public abstract class ViewDataBinding implements ViewBinding {
    private final View mRoot;
    private final Runnable mRebindRunnable = this::executePendingBindings;

    /**
     * Both other arguments go unused here; the library keeps the component and one observer slot
     * per local field.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    protected abstract void executeBindings();

    public abstract boolean hasPendingBindings();

    public void executePendingBindings() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    /** Runs the pending bindings on the root's next pass through the main thread. */
    protected void requestRebind() {
        mRoot.removeCallbacks(mRebindRunnable);
        mRoot.post(mRebindRunnable);
    }

    /** Stores this binding on the root so the view can be traced back to it. */
    protected void setRootTag(View view) {
        // Plain tag here, replacing any other; the library stores the binding under the keyed tag
        // R.id.dataBinding.
        view.setTag(this);
    }

    @Override
    public View getRoot() {
        return mRoot;
    }

    /**
     * Walks the inflated tree: slot 0 is the root, every other view whose id is in viewsWithIds
     * goes to the slot mapped for that id.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
            int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        bindings[0] = root;
        if (root instanceof ViewGroup) {
            // Only ids count here and includes are skipped; the library also maps views by their
            // binding tags.
            mapChildren((ViewGroup) root, bindings, viewsWithIds);
        }
        return bindings;
    }

    private static void mapChildren(ViewGroup parent, Object[] bindings, SparseIntArray viewsWithIds) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int id = child.getId();
            if (viewsWithIds != null && id != View.NO_ID) {
                int index = viewsWithIds.get(id, -1);
                if (index >= 0 && bindings[index] == null) {
                    bindings[index] = child;
                }
            }
            if (child instanceof ViewGroup) {
                mapChildren((ViewGroup) child, bindings, viewsWithIds);
            }
        }
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater,
            int layoutId, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                (DataBindingComponent) bindingComponent);
    }

    /** Layouts pulled in by include tags; the bindings here have none and pass null. */
    protected static class IncludedLayouts {
    }
}
