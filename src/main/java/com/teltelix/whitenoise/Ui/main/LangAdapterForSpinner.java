/*
 * ArrayAdapter over CountryInfo entries that lets the base adapter build each row's text and then
 * adds that entry's flag drawable at the start of the text. The closed spinner and its drop-down
 * rows both pass through the same setFlag step, so they always look alike.
 */
package com.teltelix.whitenoise.Ui.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each language's name with its flag, in the spinner and in its drop-down.
 */
public class LangAdapterForSpinner extends ArrayAdapter<CountryInfo> {

    public LangAdapterForSpinner(Context context, int resource, ArrayList<CountryInfo> countries) {
        super(context, resource, countries);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return setFlag(position, super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return setFlag(position, super.getDropDownView(position, convertView, parent));
    }

    /**
     * The cast requires the constructor's resource to be a layout whose root is a TextView. The
     * text itself comes from the base adapter, which uses each item's toString (MainActivityTest
     * reads the language name that way). The flag is set at the left with intrinsic bounds and no
     * top, right or bottom drawable.
     */
    private View setFlag(int position, View view) {
        TextView textView = (TextView) view;
        textView.setCompoundDrawablesWithIntrinsicBounds(getItem(position).getCountryFlag(), 0, 0, 0);
        return textView;
    }
}
