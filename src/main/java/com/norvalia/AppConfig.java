/*
 * Process-wide static settings that pages read and write: the theme name, two member levels, the
 * menu entries HomePage lists, the form field name and the request timeout in milliseconds that
 * BasePage.postRequest uses.
 */
package com.norvalia;

import com.norvalia.data.RightsEntry;

import java.util.ArrayList;

/**
 * App-wide settings and the signed-in member's menu.
 */
public class AppConfig {

    /**
     * The fallback used by LoginPage.getSavedTheme when the ThemeInfo table has no row.
     */
    public static final String defaultTheme = "Theme Default";

    public static int memberLevel, topLevel;
    /** Set from the ThemeInfo table at sign-in; never null. */
    public static String themeName = defaultTheme;
    public static ArrayList<RightsEntry> rightsList = new ArrayList<>();
    /** Name of the one form field that carries each request. */
    public static String paramKey = "req";
    /**
     * Milliseconds per attempt. BasePage.postRequest passes it to Volley's retry policy, so one
     * request with one retry can take about twice this long.
     */
    public static int requestTimeout = 30000;
}
