/*
 * Base activity for the app's pages, with static helpers that any context can use. encodeRequest
 * builds the payload, and postRequest sends it as one form field. postRequest shows the shared
 * progress dialog, extracts the MRRESP object, records its status in AppSession and then calls the
 * caller's listener. Service icons go from downloadImage to a file path fixed by getImageFile, and
 * showServiceIcon reads that path. The logout receiver is registered in onResume and removed in
 * onPause, so only the page in front reacts.
 */
package com.norvalia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norvalia.data.ApiConfig;
import com.norvalia.data.AppSession;
import com.norvalia.data.ServiceInfo;
import com.norvalia.HelperLib.AppDatabaseHelper;
import com.reporting.crash.CrashReporter;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of every page: messages, the progress dialog, server requests, the service menu sets, and
 * the "drawer_menu" receiver that signs out while the page is in the foreground.
 */
public class BasePage extends AppCompatActivity {

    /**
     * One dialog shared by every page. Showing a new one always dismisses the previous one first,
     * so at most one is on screen.
     */
    static ProgressDialog progressDialog;
    DrawerLayout drawerLayout;

    /**
     * Only an intent whose "menu_name" extra equals the logout button text signs out. Other names,
     * or a missing extra, leave the page as it is.
     */
    private final BroadcastReceiver menuReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getString(R.string.btn_logout).equals(intent.getStringExtra("menu_name"))) {
                // CLEAR_TASK closes every page of the app before the login page opens.
                Intent login = new Intent(BasePage.this, LoginPage.class);
                login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(login);
                finish();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // This call is paired with the unregister in onPause. Without that pair, a page in the
        // background would also react to a logout broadcast.
        LocalBroadcastManager.getInstance(this).registerReceiver(menuReceiver, new IntentFilter("drawer_menu"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(menuReceiver);
    }

    /**
     * getActiveNetworkInfo gives null when there is no default network, which makes the result
     * false. A network that is still connecting also gives false.
     */
    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * The OK button has no listener, so pressing it only closes the dialog. The context must be
     * able to show a window, such as an Activity.
     */
    public static void showMessage(Context context, String message, int icon) {
        new AlertDialog.Builder(context).setIcon(icon).setMessage(message).setPositiveButton("OK", null).show();
    }

    /**
     * The dialog is indeterminate and not cancelable, so it stays until hideProgressDialog is
     * called. Both listeners of postRequest make that call.
     */
    public static void showProgressDialog(Context context) {
        hideProgressDialog();
        progressDialog = ProgressDialog.show(context, null, "Please wait...", true);
    }

    /**
     * Can be called when no dialog is showing. Clearing the field makes later calls do nothing.
     */
    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        progressDialog = null;
    }

    /**
     * The message is the prefix, " - " and the error_occured text. For example, "MemberLogin"
     * gives "MemberLogin - " followed by that text.
     */
    public static String getErrorMessage(Context context, String prefix, VolleyError error) {
        return prefix + " - " + context.getString(R.string.error_occured);
    }

    /**
     * Returns false at the first permission not granted. An empty array gives true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    /**
     * Only the fully mounted state counts. Storage mounted read-only gives false.
     */
    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The cached services with UBServices = 1.
     */
    public static ArrayList<ServiceInfo> getServiceList(Context context) {
        ArrayList<ServiceInfo> services = new ArrayList<>();
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // A null cursor skips the loop and gives an empty list. Each column is read by name, so
        // the names must match the table's columns exactly.
        Cursor cursor = helper.queryWhereEquals(AppDatabaseHelper.operatorListTable, "UBServices", "1");
        while (cursor != null && cursor.moveToNext()) {
            ServiceInfo service = new ServiceInfo();
            service.setServiceId(cursor.getString(cursor.getColumnIndex("ServiceID")));
            service.setServiceName(cursor.getString(cursor.getColumnIndex("ServiceName")));
            service.setSmsCode(cursor.getString(cursor.getColumnIndex("SMSCode")));
            service.setServiceType(cursor.getString(cursor.getColumnIndex("ServiceType")));
            service.setOperatorId(cursor.getString(cursor.getColumnIndex("OperatorID")));
            service.setServiceMode(cursor.getString(cursor.getColumnIndex("ServiceMode")));
            service.setPlansLink(cursor.getString(cursor.getColumnIndex("PLANS_LINK")));
            service.setUbServices(cursor.getInt(cursor.getColumnIndex("UBServices")));
            services.add(service);
        }
        // The cursor and the helper are both closed before returning, so callers get plain objects
        // and no open database.
        if (cursor != null)
            cursor.close();
        helper.close();
        return services;
    }

    /**
     * Where a service's icon is saved: <storage root>/<image folder>/<service id>.jpg.
     */
    static File getImageFile(String serviceId) {
        // The storage root is chosen at each call. For service "12" the path is <external
        // root>/ServiceImages/12.jpg while storage is mounted, and <data dir>/ServiceImages/12.jpg
        // when it is not. An icon saved in one state is not found in the other.
        File imageDir = isExternalStorageAvailable() ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
        return new File(imageDir.getAbsoluteFile() + "/" + ApiConfig.getImageFolder() + "/" + serviceId + ".jpg");
    }

    /**
     * Shows the service's saved icon beside its name, or none where it is not saved.
     */
    public static void showServiceIcon(TextView view, String serviceId) {
        File icon = getImageFile(serviceId);
        // The icon goes only on the left, and the other three sides are always cleared. A file
        // that does not exist gives no icon.
        view.setCompoundDrawablesWithIntrinsicBounds(icon.exists() ? Drawable.createFromPath(icon.getPath()) : null, null, null, null);
    }

    /**
     * Fetches a service's icon from the server and saves it where getImageFile points.
     */
    public static void downloadImage(final Context context, String serviceId, String kind, final String errorCode) {
        // The path is resolved once, before queueing, so the bytes are written where it pointed
        // when the download began.
        final File imgFile = getImageFile(serviceId);
        // Uri.encode escapes both values, so ids with spaces or '&' cannot break the query.
        String url = ApiConfig.getBaseUrl() + "service.asmx/GetServiceImage?SERID=" + Uri.encode(serviceId) + "&TYPE=" + Uri.encode(kind);
        Request<byte[]> imageReq = new Request<byte[]>(Request.Method.GET, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CrashReporter.logException(error);
                showMessage(context, getErrorMessage(context, errorCode, error), R.drawable.error);
            }
        }) {
            @Override
            protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
                // Volley runs this off the main thread, so the file write does not block the UI.
                // If the folder cannot be made, FileOutputStream throws, and the IOException
                // becomes an error that reaches the error listener above.
                imgFile.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(imgFile)) {
                    out.write(response.data);
                    // The cache entry is null because caching is turned off below.
                    return Response.success(response.data, null);
                } catch (IOException e) {
                    return Response.error(new VolleyError(e));
                }
            }

            // A successful download has no visible effect here. The saved icon appears the next
            // time showServiceIcon runs for that id.
            @Override
            protected void deliverResponse(byte[] response) {
            }
        };
        // Every call fetches new bytes from the server instead of Volley's cache, so a changed
        // icon replaces the old file.
        imageReq.setShouldCache(false);
        // Sharing one tag lets all icon downloads be cancelled together through the queue.
        AppController.getInstance().addToRequestQueue(imageReq, "Image_Download");
    }

    /**
     * The one form of every request: its fields as URL-encoded pairs, in Base64.
     */
    public static String encodeRequest(String... pairs) {
        // Arguments alternate key, value, key, value. An odd count makes pairs[i + 1] go past the
        // end and throw. For example, ("MOBILENO", "98", "PASSWORD", "a b") gives the query
        // MOBILENO=98&PASSWORD=a%20b, which is then Base64-encoded.
        Uri.Builder query = new Uri.Builder();
        for (int i = 0; i < pairs.length; i += 2)
            query.appendQueryParameter(pairs[i], pairs[i + 1]);
        // NO_WRAP keeps the Base64 text on one line with no trailing newline, so it travels as one
        // form value.
        return Base64.encodeToString(query.build().getEncodedQuery().getBytes(), Base64.NO_WRAP);
    }

    /**
     * Posts a request as LoginService.login does, stores the answer's STCODE and STMSG in
     * AppSession and hands the answer's MRRESP object on.
     */
    public static void postRequest(final Context context, final String method, final String request, final Response.Listener<JSONObject> listener) {
        // The dialog is shown before queueing, and both the success and the error path hide it
        // first.
        showProgressDialog(context);
        StringRequest postReq = new StringRequest(Request.Method.POST, ApiConfig.getBaseUrl() + "service.asmx/" + method,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideProgressDialog();
                        try {
                            // Any text before the first "{" and after the last "}" is cut off, so
                            // a JSON object wrapped in an envelope still parses. A body with no
                            // braces makes substring throw, which leads to the inconvenience
                            // message.
                            JSONObject answer = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)).getJSONObject("MRRESP");
                            // Status is stored before the listener runs, so the listener can read
                            // AppSession.getStatusCode. If STMSG or STCODE is missing, the
                            // listener is never called.
                            AppSession.setStatusMessage(answer.getString("STMSG"));
                            AppSession.setStatusCode(answer.getString("STCODE"));
                            listener.onResponse(answer);
                        } catch (Exception e) {
                            CrashReporter.logException(e);
                            showMessage(context, context.getString(R.string.inconvinience), R.drawable.error);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CrashReporter.logException(error);
                        hideProgressDialog();
                        // The error text is prefixed with the server method name.
                        showMessage(context, getErrorMessage(context, method, error), R.drawable.error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.paramKey, request);
                return params;
            }
        };
        // With Volley's default of one retry, a POST that times out is sent once more, with the
        // same timeout, before the error listener runs.
        postReq.setRetryPolicy(new DefaultRetryPolicy(AppConfig.requestTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Tagging by method name lets all pending calls to one server method be cancelled
        // together.
        AppController.getInstance().addToRequestQueue(postReq, method);
    }

    public static void showRechargeStatus(Context context) {
        // The context must be an Activity, or the cast throws.
        new LastRechargeDialog().show(((Activity) context).getFragmentManager(), "LastRecharge");
    }

    public static String[] getServiceNames(Context context) {
        return context.getResources().getStringArray(R.array.service_names);
    }

    public static String[] getLowerServiceNames(Context context) {
        return context.getResources().getStringArray(R.array.lower_service_names);
    }

    public static String[] getMiddleServiceNames(Context context) {
        return context.getResources().getStringArray(R.array.middle_service_names);
    }

    /**
     * Every call returns a new array, so a caller may change it without affecting other callers.
     */
    public static String[] getServiceKeys() {
        return new String[]{"UTILITY", "RECHARGESTATUS"};
    }

    public static String[] getLowerServiceKeys() {
        return new String[]{"RECHARGESTATUS"};
    }

    public static String[] getMiddleServiceKeys() {
        return new String[]{"RECHARGESTATUS"};
    }

    /**
     * Each theme set has two entries, the same count as getServiceKeys.
     */
    public static int[] getDefaultIcons() {
        return new int[]{R.drawable.icon_default, R.drawable.icon_default};
    }

    public static int[] getRedThemeIcons() {
        return new int[]{R.drawable.icon_red, R.drawable.icon_red};
    }

    public static int[] getBlueThemeIcons() {
        return new int[]{R.drawable.icon_blue, R.drawable.icon_blue};
    }

    public static int[] getYellowThemeIcons() {
        return new int[]{R.drawable.icon_yellow, R.drawable.icon_yellow};
    }

    public static int[] getLevelIcons() {
        return new int[]{R.drawable.icon_level};
    }
}
