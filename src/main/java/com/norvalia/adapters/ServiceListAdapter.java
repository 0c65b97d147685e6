/*
 * Lists services by name, with the icon saved for each service id shown beside it when the file
 * exists.
 */
package com.norvalia.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.BasePage;
import com.norvalia.data.ServiceInfo;

import java.util.ArrayList;

/**
 * One row a utility service: its saved icon, where there is one, and its name.
 */
public class ServiceListAdapter extends ArrayAdapter<ServiceInfo> {

    public ServiceListAdapter(Context context, int resource, ArrayList<ServiceInfo> services) {
        super(context, resource, services);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter is built from a layout id alone, so that layout's root must be a
        // TextView for this cast to hold.
        TextView serviceView = (TextView) super.getView(position, convertView, parent);
        serviceView.setText(getItem(position).getServiceName());
        // The icon file is checked on every bind, so an icon downloaded later appears when the row
        // is drawn again.
        BasePage.showServiceIcon(serviceView, getItem(position).getServiceId());
        return serviceView;
    }
}
