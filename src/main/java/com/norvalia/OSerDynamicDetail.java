/*
 * Shows a service's name with its saved icon, both taken from the ServiceName and ServiceId intent
 * extras.
 */
package com.norvalia;

import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the utility service that OSerDynamicOpt's extras name.
 */
public class OSerDynamicDetail extends BasePage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.row_layout);

        TextView serviceView = findViewById(R.id.name);
        serviceView.setText(getIntent().getStringExtra("ServiceName"));
        // A missing ServiceId extra turns into the path ".../null.jpg", which normally does not
        // exist, so no icon is shown.
        showServiceIcon(serviceView, getIntent().getStringExtra("ServiceId"));
    }
}
