/*
 * Exercises the pages reached after sign-in, without signing in: HomePage's menu, the
 * OSerDynamicOpt list of cached utility services with their icons, its detail page, the
 * empty-cache message and sign-out. Each test builds its own state. The menu test fills the
 * LoginService statics directly, and the list tests write the operator table through
 * AppDatabaseHelper. The storage state and permissions are set before each test, for the image
 * files that the list test checks.
 */
package com.norvalia;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.norvalia.HelperLib.AppDatabaseHelper;
import com.norvalia.data.AppSession;
import com.norvalia.data.ServiceInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PagesTest extends AppTest {

    @Before
    public void grantStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void homePageOpensUtilityServicesAndRechargeStatus() {
        new LoginService(Robolectric.buildActivity(LoginPage.class).setup().get());
        LoginService.initMaps();
        AppConfig.memberLevel = AppConfig.topLevel = 5;
        AppSession.setRights(new String[]{"UTILITY", "RECHARGESTATUS"});
        LoginService.buildServiceList();
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        ListView menu = home.findViewById(R.id.list_report);

        // Row 0 is Utility Services and starts OSerDynamicOpt; row 1 is Recharge Status, which
        // adds a dialog fragment tagged LastRecharge instead of starting an activity.
        menu.performItemClick(null, 0, 0);
        assertEquals(OSerDynamicOpt.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        menu.performItemClick(null, 1, 1);
        // Fragment transactions are queued; executing them now makes the tag findable.
        home.getFragmentManager().executePendingTransactions();
        assertNotNull(home.getFragmentManager().findFragmentByTag("LastRecharge"));
    }

    @Test
    public void utilityServicesListWithIconsOpensDetailAndGoesBackHome() throws Exception {
        // Rows 41 and 42 are UTILITY with ubServices 1, and 11 is MOBILE; only 41 and 42 are
        // expected in the list and to get image files.
        new AppDatabaseHelper(RuntimeEnvironment.getApplication()).insertServiceList(AppDatabaseHelper.operatorListTable,
                new ArrayList<ServiceInfo>(Arrays.asList(service("41", "Water", "UTILITY", "1", 1),
                        service("11", "Prepaid", "MOBILE", "1", 0), service("42", "Gas", "UTILITY", "1", 1))));
        final OSerDynamicOpt page = Robolectric.buildActivity(OSerDynamicOpt.class).setup().get();
        // Image files appear asynchronously, so 11 is checked only after 41 and 42 have both
        // arrived.
        waitFor(() -> BasePage.getImageFile("41").exists() && BasePage.getImageFile("42").exists());
        assertFalse(BasePage.getImageFile("11").exists());
        ListView list = page.findViewById(R.id.list_report);
        // Advancing the main looper's clock by two seconds runs anything the page posted with a
        // delay, before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is expected to be Gas: Water (41) comes first among the UTILITY rows, then Gas
        // (42).
        TextView row = (TextView) list.getAdapter().getView(1, null, list);
        assertEquals("Gas", row.getText().toString());
        // The row must carry a left compound drawable.
        assertNotNull(row.getCompoundDrawables()[0]);

        // The tapped row's name and id must reach the detail page as the ServiceName and ServiceId
        // extras.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals("Gas", detail.getStringExtra("ServiceName"));
        assertEquals("42", detail.getStringExtra("ServiceId"));
        // The detail page is built from that same intent, so it reads the extras that the list
        // wrote.
        OSerDynamicDetail detailPage = Robolectric.buildActivity(OSerDynamicDetail.class, detail).setup().get();
        TextView shown = detailPage.findViewById(R.id.name);
        assertEquals("Gas", shown.getText().toString());
        assertNotNull(shown.getCompoundDrawables()[0]);

        // Back must go home through an intent whose action is the HomePage class name rather than
        // a component, and must finish the list page.
        page.onBackPressed();
        assertEquals("com.norvalia.HomePage", shadowOf(page).getNextStartedActivity().getAction());
        assertTrue(page.isFinishing());
    }

    @Test
    public void noCachedServicesShowsNotAvailable() {
        // With an empty operator table the page must show "Services Not Available" as a dialog
        // message within two seconds of looper time.
        Robolectric.buildActivity(OSerDynamicOpt.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Services Not Available", latestMessage());
    }

    @Test
    public void signOutEndsOnLoginPage() {
        OSerDynamicOpt page = Robolectric.buildActivity(OSerDynamicOpt.class).setup().get();
        // Sign-out must start LoginPage with FLAG_ACTIVITY_CLEAR_TASK, so no earlier page stays
        // beneath it, and must finish this page.
        shadowOf(page).clickMenuItem(R.id.action_signout);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginPage.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(page.isFinishing());
    }
}
