/*
 * Exposes an array to a wheel as an item count and one string per index.
 */
package wheel;

/**
 * 滚轮 (WheelView) 的数据：一个数组，每项显示为 toString()。
 */
public class WheelArrayAdapter<T> {

    private final T[] items;

    public WheelArrayAdapter(T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        // A null array counts as empty, so getItem then returns null for every index.
        return items == null ? 0 : items.length;
    }

    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // String.valueOf turns a null entry into "null", so null is returned only for an index out
        // of range.
        return String.valueOf(items[index]);
    }
}
