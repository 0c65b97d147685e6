/*
 * Shows the member's recent recharges in a list with refresh and cancel buttons. The list adapter
 * is bound once, in onCreateView, to the shared LastRechargeTask.rechargeList, so a load only has
 * to fill that list and notify the adapter. Within this class a load starts only when refresh is
 * pressed, and cancel closes the dialog.
 */
package com.norvalia;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.norvalia.adapters.RechargeListAdapter;
import com.norvalia.tasks.LastRechargeTask;
import com.norvalia.data.RechargeItem;
import com.norvalia.data.AppSession;
import com.norvalia.callbacks.LastRechargeCallback;
import com.reporting.crash.CrashReporter;

import java.util.ArrayList;

public class LastRechargeDialog extends DialogFragment {

    ListView lastRechargeList;
    Button cancelButton, refreshButton;
    RechargeListAdapter rechargeAdapter;

    public void loadLastRecharge() {

        try {

            if (BasePage.isInternetAvailable(getActivity())) {
                // The ten names after the callback are the report fields requested. The result
                // argument is not used: on status "0" the adapter redraws the shared list it
                // already holds, and otherwise the server message from AppSession is shown as a
                // toast.
                LastRechargeTask lastRechargeTask = new LastRechargeTask(getActivity(), new LastRechargeCallback() {
                    @Override
                    public void onResult(ArrayList<RechargeItem> result) {

                        if (AppSession.getStatusCode().equals("0")) {
                            rechargeAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getActivity(),AppSession.getStatusMessage(),Toast.LENGTH_LONG).show();
                        }

                    }
                }, "TRNNO", "SERNAME", "CUSTNO", "AMT", "STATUS", "TRNDATE", "OPRID", "STATUSMSG", "SERID", "SERTYPE");


                lastRechargeTask.sendRequest("GetLastRecharge");
            } else {
                BasePage.showMessage(getActivity(), getResources().getString(R.string.checkinternet), R.drawable.error);
            }

        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.logException(e);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Listeners are attached here because the buttons are bound in onCreateView, which runs
        // first.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadLastRecharge();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LastRechargeDialog.this.getDialog().dismiss();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View reportView = inflater.inflate(R.layout.lastrecharge_report, null, false);
        lastRechargeList = reportView.findViewById(R.id.listLastRecharge);
        // The adapter wraps the static list itself, so whatever the list already holds appears as
        // soon as the dialog opens, before any refresh.
        rechargeAdapter = new RechargeListAdapter(getActivity(), R.layout.trnreport_custom_row, LastRechargeTask.rechargeList);
        lastRechargeList.setAdapter(rechargeAdapter);

        getDialog().setTitle("Recharges");
        cancelButton = reportView.findViewById(R.id.btnCancel);
        refreshButton = reportView.findViewById(R.id.btnReferesh);

        return reportView;
    }
}
