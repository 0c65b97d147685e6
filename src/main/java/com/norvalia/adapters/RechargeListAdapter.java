/*
 * Builds one list row per recharge from a custom layout, with a button that opens ComplaintDialog
 * for that row's transaction.
 */
package com.norvalia.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.ComplaintDialog;
import com.norvalia.R;
import com.norvalia.data.RechargeItem;

import java.util.ArrayList;

/**
 * One row a recharge, with a button that opens the complaint dialog for it.
 */
public class RechargeListAdapter extends ArrayAdapter<RechargeItem> {

    int resource;

    public RechargeListAdapter(Context context, int resource, ArrayList<RechargeItem> recharges) {
        super(context, resource, recharges);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is. A new row is inflated with attach set to false, so it
        // gets layout parameters from the parent but the list still adds it itself.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        final RechargeItem item = getItem(position);
        ((TextView) row.findViewById(R.id.rechargeText)).setText(item.getTrnNo() + "  " + item.getTrnDate()
                + "\n" + item.getServiceName() + "  " + item.getCustNo() + "  Rs. " + item.getAmount()
                + "\n" + item.getStatus() + ": " + item.getStatusMessage());
        // The listener is set again at every bind, so a recycled row opens the complaint for the
        // item it now shows.
        row.findViewById(R.id.btnComplaint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an Activity, or the cast to reach the fragment manager
                // throws.
                new ComplaintDialog(getContext(), item.getTrnNo(), item.getCustNo())
                        .show(((Activity) getContext()).getFragmentManager(), "Complaint");
            }
        });
        return row;
    }
}
