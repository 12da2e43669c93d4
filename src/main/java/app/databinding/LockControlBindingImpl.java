/*
 * Resolves eleven views from an inflated root whose top view is a ScrollView, and passes them to
 * the FormButtonsBinding constructor. mapBindings fills a 12-slot array using VIEW_IDS. The
 * private constructor then hands over seven Buttons, three EditTexts and one TextView in that
 * constructor's parameter order. A single dirty flag marks a pending rebind, and executeBindings
 * only clears it because nothing is bound to data.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaldezo.elneno.glook.R;

public class LockControlBindingImpl extends FormButtonsBinding {
    /**
     * Resource id to slot index, 1 through 11. Slot 0 is read as the root ScrollView, so
     * mapBindings is given 12 slots.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.btnSearch, 1);
        VIEW_IDS.put(R.id.edtMac, 2);
        VIEW_IDS.put(R.id.edtUserName, 3);
        VIEW_IDS.put(R.id.edtPassword, 4);
        VIEW_IDS.put(R.id.btnConnect, 5);
        VIEW_IDS.put(R.id.btnGetLock, 6);
        VIEW_IDS.put(R.id.btnSetLock, 7);
        VIEW_IDS.put(R.id.btnUnlock, 8);
        VIEW_IDS.put(R.id.btnGetIO, 9);
        VIEW_IDS.put(R.id.btnSetIO, 10);
        VIEW_IDS.put(R.id.tvMessage, 11);
    }

    // views
    private final ScrollView rootScrollView;

    /**
     * Nonzero while a rebind is pending.
     */
    private long dirtyFlags = -1;

    public LockControlBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, null, VIEW_IDS));
    }

    private LockControlBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order is set by the FormButtonsBinding constructor, not by slot number. For
        // example, btnConnect maps to slot 5 yet is passed first, and btnSearch from slot 1 is
        // passed fourth. All seven Button arguments share one type, so a misplaced slot index
        // compiles but binds the wrong button.
        super(bindingComponent, root, 0
                , (Button) bindings[5]
                , (Button) bindings[9]
                , (Button) bindings[6]
                , (Button) bindings[1]
                , (Button) bindings[10]
                , (Button) bindings[7]
                , (Button) bindings[8]
                , (EditText) bindings[2]
                , (EditText) bindings[4]
                , (EditText) bindings[3]
                , (TextView) bindings[11]
        );
        this.rootScrollView = (ScrollView) bindings[0];
        // Clears the tag left on the inflated root before setRootTag links this binding to it.
        this.rootScrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Resets the flag under this object's lock, so hasPendingBindings reports false
            // afterwards.
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets one pending flag, then requests the rebind after releasing the lock.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
