/*
 * Adapts a list of strings to a spinner and styles the collapsed selection and the dropdown rows
 * differently. The selection uses the platform spinner item with a bold font from the assets at 25
 * sp. The rows use the app's checked-text layout, centered at 22 sp. Both use opaque grey text.
 * The typeface is loaded once in the constructor and reused by every getView call.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jaldezo.elneno.glook.R;

import java.io.File;
import java.util.ArrayList;

public class FontSpinnerAdapter extends ArrayAdapter<String> {
    /**
     * This is the same list handed to the superclass, so positions index the same entries.
     */
    private ArrayList<String> items;
    private Context context;
    private Typeface typeface;

    public FontSpinnerAdapter(Context context, int resourceId, ArrayList<String> list) {
        super(context, resourceId, list);
        this.items = list;
        this.context = context;
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts" + File.separator + "dax-bold.woff.ttf");
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup parent) {
        // Recycled rows are reused without being inflated again, so the text and style are set on
        // every call rather than only on inflation.
        if (view == null) {
            // inflate the layout for the spinner (dropdown) item
            LayoutInflater layoutInflate = LayoutInflater.from(context);
            view = layoutInflate.inflate(R.layout.spinner_checked_text, parent, false);
        }

        TextView textView = view.findViewById(android.R.id.text1);
        textView.setText(items.get(i));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.argb(255, 130, 130, 130));
        textView.setTextSize(22);
        return view;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        if (view == null) {
            // inflate the layout for the selected item
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
        }

        TextView textView = view.findViewById(android.R.id.text1);
        textView.setText(items.get(i));
        textView.setTextColor(Color.argb(255, 130, 130, 130));
        textView.setTextSize(25);
        textView.setTypeface(typeface);
        return view;
    }
}
