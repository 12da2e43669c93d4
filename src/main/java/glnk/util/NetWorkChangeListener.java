/*
 * Callback base with a no-op onNetWorkChanged; subclasses override it to react to NetWorkChange
 * events.
 */
package glnk.util;

public abstract class NetWorkChangeListener {
    public void onNetWorkChanged() {
        return;
    }
}
