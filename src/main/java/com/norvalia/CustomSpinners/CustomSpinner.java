/*
 * A spinner that puts a hint before the given items, so the hint sits at position 0.
 */
package com.norvalia.CustomSpinners;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A spinner whose first item is a hint.
 */
public class CustomSpinner extends Spinner {

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * items[i] sits at position i + 1. For example, items {"A", "B"} with hint "Select" give 0 =
     * Select, 1 = A and 2 = B. Each call replaces the adapter, so the selection starts over.
     */
    public void setItems(String[] items, String hint) {
        ArrayList<String> entries = new ArrayList<>();
        entries.add(hint);
        entries.addAll(Arrays.asList(items));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, entries);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
    }
}
