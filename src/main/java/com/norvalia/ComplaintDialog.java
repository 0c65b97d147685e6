/*
 * Shows a complaint dialog for one transaction: it fills the transaction and mobile number labels,
 * lets the user pick a remark from a spinner, and posts that remark with the transaction number as
 * a complaint. onCreateView inflates the layout, binds the views and loads the remarks.
 * onActivityCreated runs after it, so it can fill the labels and attach the listeners to views
 * that are already bound. The chosen remark is kept in selectedRemark, which the spinner listener
 * writes and the submit button reads. The dialog closes on status "0", and a toast shows the
 * server message in every case.
 */
package com.norvalia;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norvalia.CustomSpinners.CustomSpinner;
import com.norvalia.tasks.ComplaintTask;
import com.norvalia.data.AppSession;
import com.norvalia.callbacks.ComplaintCallback;
import com.reporting.crash.CrashReporter;

/**
 * Lint's check against fragments with non-default constructors is silenced because this fragment
 * takes its values through the constructor instead of through arguments.
 */
@SuppressLint("ValidFragment")
public class ComplaintDialog extends DialogFragment {

    TextView trnNoView, mobileView;
    Button submitButton;
    Context context;
    /**
     * selectedRemark starts empty, so a submit before any remark is picked sends only the
     * transaction suffix.
     */
    String selectedRemark = "", trnNo, mobileNo;
    BasePage basePage;
    CustomSpinner remarkSpinner;

    public ComplaintDialog(Context context, String trnNo, String mobileNo) {
        this.context = context;
        this.trnNo = trnNo;
        this.mobileNo = mobileNo;
    }

    /**
     * Without a network connection it only shows the check-internet message. The complaint text is
     * the remark followed by the transaction number, so remark "Late Recharge Success" and id 5012
     * give "Late Recharge Success Trn No.: 5012".
     */
    public void submitComplaint(String apiTrnId, String apiText) {

        try {

            if (BasePage.isInternetAvailable(getActivity())) {
                ComplaintTask complaintTask = new ComplaintTask(getActivity(), new ComplaintCallback() {
                    @Override
                    public void onResult(String result) {

                        // The callback's result string is not used; the status code and message
                        // are read from AppSession.
                        if (AppSession.getStatusCode().equals("0")) {
                            ComplaintDialog.this.getDialog().dismiss();
                        }
                        Toast.makeText(context,AppSession.getStatusMessage(),Toast.LENGTH_LONG).show();

                    }
                }, "1", apiText + " Trn No.: " + apiTrnId);

                complaintTask.sendRequest("ComplaintRegister");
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

        trnNoView.setText(trnNo);
        mobileView.setText(mobileNo);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitComplaint(trnNo, selectedRemark);
            }
        });

        remarkSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Picking the placeholder leaves the earlier choice in place rather than clearing
                // it.
                if (!parent.getSelectedItem().equals("--- Select Remark ---")) {
                    selectedRemark = parent.getSelectedItem().toString();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View complaintView = inflater.inflate(R.layout.custom_complaint_dialog, null, false);
        trnNoView = complaintView.findViewById(R.id.trnno);
        mobileView = complaintView.findViewById(R.id.mobileno);
        submitButton = complaintView.findViewById(R.id.btnSubmit);
        remarkSpinner = complaintView.findViewById(R.id.number_spinner);
        basePage = new BasePage();


        getDialog().setTitle("Complaint");


        String[] remarks = {"Customer Not Get Balance",
                "Wrong Operator Recharge",
                "Wrong Sub ID Recharge",
                "Wrong Number Recharge",
                "Wrong Amount Recharge",
                "Late Recharge Success",
                "Wrong Benefit Recharge",
                "Double Recharge Success",};
        // The second argument is the placeholder text, which the selection listener ignores.
        remarkSpinner.setItems(remarks, "--- Select Remark ---");

        return complaintView;
    }
}
