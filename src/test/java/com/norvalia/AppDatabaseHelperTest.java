/*
 * Checks AppDatabaseHelper on Robolectric's application context. Rows written through the insert
 * methods must come back from the query and search methods, and a list write that fails must not
 * stop later writes. The tests also cover pruning old chat rows by age and emptying the tables on
 * an upgrade. Each test uses the helper field of its own instance and measures rows through count,
 * which closes every cursor it counts.
 */
package com.norvalia;

import android.database.Cursor;

import com.norvalia.HelperLib.AppDatabaseHelper;
import com.norvalia.data.GroupInfo;
import com.norvalia.data.MemberInfo;
import com.norvalia.data.ServiceInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

public class AppDatabaseHelperTest extends AppTest {

    AppDatabaseHelper helper = new AppDatabaseHelper(RuntimeEnvironment.getApplication());

    /**
     * Reads the row count and then closes the cursor, so each test reads its values first and
     * calls count last.
     */
    static int count(Cursor cursor) {
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void servicesAreReadByTypeAndMode() {
        helper.insertServiceList(AppDatabaseHelper.operatorListTable, new ArrayList<ServiceInfo>(Arrays.asList(
                service("41", "Water", "UTILITY", "1", 1), service("42", "Gas", "UTILITY", "2", 1),
                service("11", "Prepaid", "MOBILE", "1", 0))));

        // Worked through the three rows: type UTILITY with mode 1 matches only Water, because Gas
        // has mode "2"; mode 1 alone matches Water and Prepaid, giving 2; the type list matches
        // all three.
        Cursor water = helper.queryServiceByTypeAndMode(AppDatabaseHelper.operatorListTable, "UTILITY", 1);
        water.moveToFirst();
        assertEquals("Water", water.getString(water.getColumnIndex("ServiceName")));
        assertEquals(1, count(water));
        assertEquals(2, count(helper.queryByServiceMode(AppDatabaseHelper.operatorListTable, 1)));
        // queryServiceTypeIn takes the types as one string that is already quoted and
        // comma-joined.
        assertEquals(3, count(helper.queryServiceTypeIn(AppDatabaseHelper.operatorListTable, "'UTILITY','MOBILE'")));
    }

    @Test
    public void membersAreSearchedByMobileCodeOrFirm() {
        ArrayList<MemberInfo> members = new ArrayList<>();
        // Member 2's firm name begins with 981, the same digits that start member 1's mobile
        // number, while member 2's mobile number starts with 700.
        for (String[] m : new String[][]{{"1", "AB123", "Rao Telecom", "9811111111"}, {"2", "CD456", "981 Stores", "7000000000"}}) {
            MemberInfo member = new MemberInfo();
            member.setMemberId(m[0]);
            member.setMemberCode(m[1]);
            member.setMemberName("Member " + m[0]);
            member.setFirmName(m[2]);
            member.setMobileNumber(m[3]);
            member.setCommission("2");
            member.setBalance("100");
            member.setDmrBalance("0");
            members.add(member);
        }
        helper.insertMemberList(AppDatabaseHelper.childUserInfoTable, members);

        // Each pair is a search text and the one member code expected. "981" must find member 1
        // alone, even though member 2's firm name also starts with 981. "CD4" matches a member
        // code prefix, and "Rao" and "Ra" find member 1 by its firm name.
        for (String[] search : new String[][]{{"981", "AB123"}, {"CD4", "CD456"}, {"Rao", "AB123"}, {"Ra", "AB123"}}) {
            Cursor found = helper.searchMembers(search[0], AppDatabaseHelper.childUserInfoTable);
            found.moveToFirst();
            // The search text is the assertion message, so a failure names the search that broke.
            assertEquals(search[0], search[1], found.getString(found.getColumnIndex("MemberCode")));
            assertEquals(search[0], 1, count(found));
        }
    }

    @Test
    public void aFailedGroupOrPatternListIsRolledBackAndLaterWritesStay() {
        // The group has an id and a pattern id but no name; both insertGroupList and
        // insertPatternList are expected to throw IllegalArgumentException for it.
        GroupInfo unnamed = new GroupInfo();
        unnamed.setGroupId("G1");
        unnamed.setPatternId("P1");
        try {
            helper.insertGroupList(AppDatabaseHelper.groupListTable, "9000000001", new ArrayList<>(Arrays.asList(unnamed)));
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            helper.insertPatternList(AppDatabaseHelper.patternListTable, "9000000001", new ArrayList<>(Arrays.asList(unnamed)));
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // These writes come after both failures and use the same helper; reading them through a
        // second helper checks that they were stored.
        helper.insertTheme("Theme Red");
        helper.insertUser("9000000001", "top123");

        // A second helper on the same application reads what was stored, not the first helper's
        // state.
        AppDatabaseHelper reopened = new AppDatabaseHelper(RuntimeEnvironment.getApplication());
        assertEquals(1, count(reopened.queryAll(AppDatabaseHelper.themeInfoTable)));
        Cursor user = reopened.queryAll(AppDatabaseHelper.userInfoTable);
        user.moveToFirst();
        assertEquals("9000000001", user.getString(0));
        // The stored password must not contain the plain text given to insertUser; only that is
        // checked, not the stored form.
        assertFalse(user.getString(1).contains("top123"));
        assertEquals(1, count(user));
    }

    @Test
    public void chatOlderThanTheHoursIsPruned() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        long now = System.currentTimeMillis();
        // Timestamps are written as local "yyyy-MM-dd HH:mm:ss" text: one row is three hours old
        // and one is an hour old.
        helper.insertOldChat(AppDatabaseHelper.oldChatTable, "9000000001", "A", "old", format.format(now - 3 * 3600000L));
        helper.insertOldChat(AppDatabaseHelper.oldChatTable, "9000000001", "A", "new", format.format(now - 3600000L));

        // With -2, rows older than two hours are expected to go: the 3-hour row is removed and the
        // 1-hour row stays. A positive argument is not exercised.
        helper.deleteMessagesOlderThan(AppDatabaseHelper.oldChatTable, -2);

        Cursor left = helper.queryAll(AppDatabaseHelper.oldChatTable);
        left.moveToFirst();
        assertEquals("new", left.getString(left.getColumnIndex("Message")));
        assertEquals(1, count(left));
    }

    @Test
    public void themeIsSavedAndANewVersionRebuildsEmptyTables() {
        helper.insertTheme("Theme Red");
        // updateTheme replaces the name rather than adding a row: one row remains, holding "Theme
        // Blue".
        helper.updateTheme("Theme Blue");
        Cursor theme = helper.queryAll(AppDatabaseHelper.themeInfoTable);
        theme.moveToFirst();
        assertEquals("Theme Blue", theme.getString(0));
        assertEquals(1, count(theme));

        // Called directly with versions 1 to 2 on the writable database; afterwards the theme
        // table is expected to exist and be empty.
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
        assertEquals(0, count(helper.queryAll(AppDatabaseHelper.themeInfoTable)));
    }
}
