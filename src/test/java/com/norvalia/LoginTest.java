/*
 * Drives sign-in end to end against the server, then calls LoginService.buildServiceList directly.
 * Those checks cover which entries AppConfig.rightsList holds, and the icon of each, for a given
 * member level, top level, theme and set of rights. The menu test sets the AppConfig and
 * AppSession statics that the build reads before each call.
 */
package com.norvalia;

import android.content.Intent;

import com.norvalia.HelperLib.AppDatabaseHelper;
import com.norvalia.data.AppSession;
import com.norvalia.data.RightsEntry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    @Test
    public void signInOpensHomePageWithTheMenuOfTheSavedTheme() throws Exception {
        // The theme is saved before sign-in, so the menu built from it must use the red icon.
        new AppDatabaseHelper(RuntimeEnvironment.getApplication()).insertTheme("Theme Red");
        final LoginPage page = signIn("9000000003", "util123");
        // Waits only until an activity start is queued; peek leaves it in place for
        // getNextStartedActivity to take.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(HomePage.class.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing());
        assertEquals("9000000003", AppSession.getLoginMobileNo());
        // The levels and the single Utility entry asserted here come from this member's profile in
        // the server's data.
        assertEquals(5, AppConfig.memberLevel);
        assertEquals(5, AppConfig.topLevel);
        assertEquals(1, AppConfig.rightsList.size());
        assertEquals("Utility Services", AppConfig.rightsList.get(0).getName());
        assertEquals(R.drawable.icon_red, AppConfig.rightsList.get(0).getIcon());
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndStays() throws Exception {
        final LoginPage page = signIn("9000000001", "wrong");
        waitFor(() -> "Invalid mobile number or password".equals(latestMessage()));
        assertNull(shadowOf(page).getNextStartedActivity());
        // A failed sign-in must also dismiss the progress dialog, leaving BasePage.progressDialog
        // null.
        assertNull(BasePage.progressDialog);
        assertFalse(page.isFinishing());
    }

    /**
     * Sets the level, theme and rights and rebuilds the menu. It renders each entry as
     * "name/icon;", naming the icon by which drawable it is, or "?" for any other.
     */
    static String menu(int memberLevel, String theme, String... rights) {
        AppConfig.memberLevel = memberLevel;
        AppConfig.themeName = theme;
        AppSession.setRights(rights);
        LoginService.buildServiceList();
        StringBuilder menu = new StringBuilder();
        for (RightsEntry entry : AppConfig.rightsList)
            menu.append(entry.getName()).append('/').append(entry.getIcon() == R.drawable.icon_default ? "default"
                    : entry.getIcon() == R.drawable.icon_red ? "red" : entry.getIcon() == R.drawable.icon_blue ? "blue"
                    : entry.getIcon() == R.drawable.icon_yellow ? "yellow" : entry.getIcon() == R.drawable.icon_level ? "level" : "?").append(';');
        return menu.toString();
    }

    @Test
    public void menuFollowsLevelRightsAndTheme() {
        // A LoginService is built on a live LoginPage before initMaps, once, and the maps are
        // reused for every case below.
        new LoginService(Robolectric.buildActivity(LoginPage.class).setup().get());
        LoginService.initMaps();
        AppConfig.topLevel = 5;

        // Level 6, above top level 5, gets both entries with Theme Red's icon. The order is
        // Utility then Recharge Status in whatever order the rights arrive, as the next case
        // shows.
        assertEquals("Utility Services/red;Recharge Status/red;", menu(6, "Theme Red", "RECHARGESTATUS", "UTILITY"));
        assertEquals("Utility Services/blue;Recharge Status/blue;", menu(5, "Theme Blue", "UTILITY", "RECHARGESTATUS"));
        // The unknown right "X" adds nothing.
        assertEquals("Recharge Status/yellow;", menu(5, "Theme Yellow", "RECHARGESTATUS", "X"));
        // defaultTheme at level 5 gives icon_default.
        assertEquals("Utility Services/default;", menu(5, AppConfig.defaultTheme, "UTILITY"));
        // Levels 2, 3 and 4 get only Recharge Status, with icon_level whatever the theme.
        assertEquals("Recharge Status/level;", menu(2, AppConfig.defaultTheme, "UTILITY", "RECHARGESTATUS"));
        assertEquals("Recharge Status/level;", menu(3, AppConfig.defaultTheme, "UTILITY", "RECHARGESTATUS"));
        assertEquals("Recharge Status/level;", menu(4, "Theme Red", "UTILITY", "RECHARGESTATUS"));
        // At level 4 without RECHARGESTATUS the menu is empty.
        assertEquals("", menu(4, "Theme Red", "UTILITY"));
    }
}
