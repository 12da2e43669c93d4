/*
 * Adapts a fixed string array for a Spinner: the base ArrayAdapter inflates the given layout for
 * each row and shows one string in it.
 */
package adapter;

import android.content.Context;

import android.widget.ArrayAdapter;

/**
 * Spinner adapter over a string array: each choice is shown with the given item layout
 * (R.layout.simple_spinner_item at every caller).
 */
public class SpinnerStringAdapter extends ArrayAdapter<String> {

    public SpinnerStringAdapter(Context context, int resource, String[] objects) {
        super(context, resource, objects);
    }
}
