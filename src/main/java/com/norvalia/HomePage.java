/*
 * Lists AppConfig.rightsList with each entry's name and icon, and opens the matching feature when
 * a row is tapped. The list is read again at tap time by the same position, so the adapter and the
 * click handler must see the same list.
 */
package com.norvalia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norvalia.data.RightsEntry;

/**
 * The member's service menu, as AppConfig.rightsList holds it.
 */
public class HomePage extends BasePage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reportlist);

        ListView menuList = findViewById(R.id.list_report);
        // The adapter wraps the shared list itself, so the rows reflect the list's contents when
        // the page is built.
        menuList.setAdapter(new ArrayAdapter<RightsEntry>(this, R.layout.row_layout, AppConfig.rightsList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView entryView = (TextView) super.getView(position, convertView, parent);
                entryView.setText(getItem(position).getName());
                // The icon is a drawable resource id on the left only. An id of 0 means no icon.
                entryView.setCompoundDrawablesWithIntrinsicBounds(getItem(position).getIcon(), 0, 0, 0);
                return entryView;
            }
        });

        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The action is chosen by comparing the display name with string resources. A name
                // that matches neither does nothing.
                String name = AppConfig.rightsList.get(position).getName();
                if (name.equals(getString(R.string.utility_services)))
                    startActivity(new Intent(HomePage.this, OSerDynamicOpt.class));
                else if (name.equals(getString(R.string.recharge_status)))
                    showRechargeStatus(HomePage.this);
            }
        });
    }
}
