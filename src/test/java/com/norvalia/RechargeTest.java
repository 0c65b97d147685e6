/*
 * Covers the recharge-status dialog and complaints against the server. Each test runs a real
 * sign-in, then a refresh that fills LastRechargeTask.rechargeList and the dialog's adapter. The
 * tests also check the no-network message and complaint dialogs opened from a row. The server
 * keeps registered complaints in stub.complaints, which the tests read to see what reached it.
 */
package com.norvalia;

import android.app.DialogFragment;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;

import com.norvalia.tasks.LastRechargeTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RechargeTest extends AppTest {

    /** Signs member 9000000001 in, opens "Recharge status" on the home page and taps Refresh. */
    static DialogFragment refreshedRecharges() throws Exception {
        final LoginPage login = signIn("9000000001", "top123");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        // The list is static and outlives a test, so it is emptied before the refresh; otherwise
        // waitFor(size == 3) could pass on an earlier test's rows.
        LastRechargeTask.rechargeList.clear();
        BasePage.showRechargeStatus(home);
        home.getFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) home.getFragmentManager().findFragmentByTag("LastRecharge");
        // The tap starts the fetch; callers then wait for three rows.
        dialog.getView().findViewById(R.id.btnReferesh).performClick();
        return dialog;
    }

    static DialogFragment complaintFor(DialogFragment recharges, int row) {
        ListView list = recharges.getView().findViewById(R.id.listLastRecharge);
        // getView builds the row for the given position, and its complaint button opens a dialog
        // fragment tagged Complaint for that row's recharge.
        list.getAdapter().getView(row, null, list).findViewById(R.id.btnComplaint).performClick();
        recharges.getFragmentManager().executePendingTransactions();
        return (DialogFragment) recharges.getFragmentManager().findFragmentByTag("Complaint");
    }

    @Test
    public void refreshListsTheMembersRechargesNewestFirst() throws Exception {
        final DialogFragment dialog = refreshedRecharges();
        // Member 9000000001 has three recharges, sorted by the server with the newest TRNDATE
        // first, so 5003 leads and 5001 ends.
        waitFor(() -> LastRechargeTask.rechargeList.size() == 3);
        assertEquals("5003", LastRechargeTask.rechargeList.get(0).getTrnNo());
        assertEquals("5001", LastRechargeTask.rechargeList.get(2).getTrnNo());
        assertEquals(3, ((ListView) dialog.getView().findViewById(R.id.listLastRecharge)).getAdapter().getCount());

        // With no active network, the second refresh must show the checkinternet string as a
        // dialog message.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(
                android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        dialog.getView().findViewById(R.id.btnReferesh).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.checkinternet), latestMessage());
    }

    @Test
    public void complaintWithARemarkIsRegisteredAndClosesTheDialog() throws Exception {
        DialogFragment recharges = refreshedRecharges();
        waitFor(() -> LastRechargeTask.rechargeList.size() == 3);
        final DialogFragment complaint = complaintFor(recharges, 1);
        Spinner remarks = complaint.getView().findViewById(R.id.number_spinner);
        // Index 6 is expected to be the remark "Late Recharge Success", which is sent with row 1's
        // transaction as "Late Recharge Success Trn No.: 5002".
        remarks.setSelection(6);
        shadowOf(Looper.getMainLooper()).idle();
        complaint.getView().findViewById(R.id.btnSubmit).performClick();

        // The toast repeats the server's message, whose number is the complaint's place in
        // stub.complaints, so the check holds even when earlier tests added complaints.
        waitFor(() -> ("Complaint registered, number " + stub.complaints.size()).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(stub.complaints.contains("Late Recharge Success Trn No.: 5002"));
        // getDialog() returning null shows the fragment was dismissed after success.
        assertNull(complaint.getDialog());
    }

    @Test
    public void complaintWithNoRemarkIsRefusedAndTheDialogStays() throws Exception {
        DialogFragment recharges = refreshedRecharges();
        waitFor(() -> LastRechargeTask.rechargeList.size() == 3);
        final DialogFragment complaint = complaintFor(recharges, 0);
        // Laid out, the spinner selects its first item, the hint, as on a device.
        shadowOf(Looper.getMainLooper()).idle();
        complaint.getView().findViewById(R.id.btnSubmit).performClick();

        // The refusal toast reads "Please select a remark"; the server would answer the same for
        // an empty remark, so the test also checks that nothing for row 0's transaction 5003 was
        // registered.
        waitFor(() -> "Please select a remark".equals(ShadowToast.getTextOfLatestToast()));
        // The dialog stays open so a remark can still be picked.
        assertTrue(complaint.getDialog().isShowing());
        assertFalse(stub.complaints.stream().anyMatch(text -> text.endsWith("5003")));
    }
}
