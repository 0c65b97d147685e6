/*
 * Fixed names for the local database file and its version, the folder used for service icons, and
 * the server's base URL. Callers append "service.asmx/" directly, so the URL must end with "/".
 */
package com.norvalia.data;

/**
 * Server address, local database and image folder settings. The base URL is read from the
 * system property "norvalia.baseUrl" and points at this machine unless set.
 */
public class ApiConfig {

    public static String getDbName() {
        return "RechargeCache.db";
    }

    public static int getDbVersion() {
        return 1;
    }

    public static String getBaseUrl() {
        return System.getProperty("norvalia.baseUrl", "http://127.0.0.1:8080/");
    }

    public static String getImageFolder() {
        return "ServiceImages";
    }
}
