/*
 * Logs a member in against the web service and turns the session's rights into the list of
 * services the home screen shows. The constructor stores the context in a static field that every
 * static method reads, so an instance must be created first. initMaps then builds the
 * name-and-icon maps. buildServiceList reads the rights in AppSession and the levels in AppConfig,
 * which a successful login sets, and picks one map by level and theme. login posts the request
 * through the shared Volley queue and, on success, fills AppSession and AppConfig before handing
 * the status to the callback.
 */
package com.norvalia;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norvalia.HelperLib.SessionManage;
import com.norvalia.data.ApiConfig;
import com.norvalia.data.RightsEntry;
import com.norvalia.data.ServiceEntry;
import com.norvalia.data.AppSession;
import com.norvalia.callbacks.ComplaintCallback;
import com.reporting.crash.CrashReporter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginService extends BasePage {

    static RightsEntry rightsEntry;
    /**
     * These entries are loop temporaries, replaced on each pass; the maps on the next line are
     * what buildServiceList reads.
     */
    static ServiceEntry lowerEntry, middleEntry, defaultEntry, redEntry, blueEntry, yellowEntry;
    /**
     * Each map is keyed by a service key and holds one display name and one icon.
     */
    static HashMap<String, ServiceEntry> yellowThemeMap, lowerServiceMap, middleServiceMap, defaultThemeMap, redThemeMap, blueThemeMap;
    SessionManage sessionManager;
    /**
     * Static, so the context of the most recently constructed instance is the one every static
     * method uses.
     */
    static Context appContext;
    /**
     * Both arrays are filled from the front by buildServiceList; unused trailing slots stay 0 or
     * null.
     */
    static int[] selectedIcons;
    static String[] selectedNames;

    public LoginService(Context context) {
        appContext = context;
    }

    /**
     * Builds one name-and-icon map per service set: the lower and middle levels, and the default,
     * red, blue and yellow themes. Must run before buildServiceList, which reads these maps.
     */
    public static void initMaps() {

        // The lower and middle maps both take their icons from getLevelIcons, matched by position.
        // Names, keys and icons must therefore be in the same order, and the icon and key arrays
        // must be at least as long as the names.
        lowerServiceMap = new HashMap<>();

        String[] remDataS = getLowerServiceNames(appContext);
        for (int i = 0; i < remDataS.length; i++) {
            lowerEntry = new ServiceEntry();
            lowerEntry.setName(remDataS[i]);
            lowerEntry.setIcon(getLevelIcons()[i]);
            lowerServiceMap.put(getLowerServiceKeys()[i], lowerEntry);
        }

        middleServiceMap = new HashMap<>();

        String[] mrDataS = getMiddleServiceNames(appContext);
        for (int i = 0; i < mrDataS.length; i++) {
            middleEntry = new ServiceEntry();
            middleEntry.setName(mrDataS[i]);
            middleEntry.setIcon(getLevelIcons()[i]);
            middleServiceMap.put(getMiddleServiceKeys()[i], middleEntry);
        }

        // The four theme maps share the names and keys from mrData and differ only in their icon
        // array, which is why one name list feeds all four loops.
        defaultThemeMap = new HashMap<>();

        String[] mrData = getServiceNames(appContext);
        for (int i = 0; i < mrData.length; i++) {
            defaultEntry = new ServiceEntry();
            defaultEntry.setName(mrData[i]);
            defaultEntry.setIcon(getDefaultIcons()[i]);
            defaultThemeMap.put(getServiceKeys()[i], defaultEntry);
        }

        redThemeMap = new HashMap<>();

        for (int i = 0; i < mrData.length; i++) {
            redEntry = new ServiceEntry();
            redEntry.setName(mrData[i]);
            redEntry.setIcon(getRedThemeIcons()[i]);
            redThemeMap.put(getServiceKeys()[i], redEntry);
        }

        blueThemeMap = new HashMap<>();

        for (int i = 0; i < mrData.length; i++) {
            blueEntry = new ServiceEntry();
            blueEntry.setName(mrData[i]);
            blueEntry.setIcon(getBlueThemeIcons()[i]);
            blueThemeMap.put(getServiceKeys()[i], blueEntry);
        }

        yellowThemeMap = new HashMap<>();

        for (int i = 0; i < mrData.length; i++) {
            yellowEntry = new ServiceEntry();
            yellowEntry.setName(mrData[i]);
            yellowEntry.setIcon(getYellowThemeIcons()[i]);
            yellowThemeMap.put(getServiceKeys()[i], yellowEntry);
        }

    }

    /**
     * Picks the service set for the member level, keeps the services whose key appears in the
     * session rights, and stores them in AppConfig.rightsList. With a top level of 5, level 5 or
     * above gets the full set, level 3 or below the lower set and level 4 the middle set.
     */
    public static void buildServiceList() {

        // the service set depends on the member level relative to the top level
        if (AppConfig.memberLevel >= AppConfig.topLevel) {
            // Full set: the theme name chooses which icon map supplies the entries.
            String[] mrData = getServiceNames(appContext);
            selectedNames = new String[mrData.length];
            selectedIcons = new int[getDefaultIcons().length];
            // Any theme name other than the three matched strings falls back to the default icons.
            switch (AppConfig.themeName) {

                case "Theme Red":
                    // mcount is the next free slot, so matching services are packed at the front
                    // in key order. With keys A, B, C and rights {A, C}, slots 0 and 1 get A and C
                    // and slot 2 stays null.
                    int mcount = 0;
                    for (int i = 0; i < mrData.length; i++) {
                        // The key must equal a rights entry exactly, because containsItem compares
                        // whole strings.
                        if (containsItem(AppSession.getRights(), getServiceKeys()[i])) {
                            ServiceEntry data = redThemeMap.get(getServiceKeys()[i]);
                            selectedNames[mcount] = data.getName();
                            selectedIcons[mcount] = data.getIcon();
                            mcount++;
                        }
                    }
                    break;

                case "Theme Blue":
                    mcount = 0;
                    for (int i = 0; i < mrData.length; i++) {
                        if (containsItem(AppSession.getRights(), getServiceKeys()[i])) {
                            ServiceEntry data = blueThemeMap.get(getServiceKeys()[i]);
                            selectedNames[mcount] = data.getName();
                            selectedIcons[mcount] = data.getIcon();
                            mcount++;
                        }
                    }
                    break;

                case "Theme Yellow":
                    mcount = 0;
                    for (int i = 0; i < mrData.length; i++) {
                        if (containsItem(AppSession.getRights(), getServiceKeys()[i])) {
                            ServiceEntry data = yellowThemeMap.get(getServiceKeys()[i]);
                            selectedNames[mcount] = data.getName();
                            selectedIcons[mcount] = data.getIcon();
                            mcount++;
                        }
                    }
                    break;

                default:
                    mcount = 0;
                    for (int i = 0; i < mrData.length; i++) {
                        if (containsItem(AppSession.getRights(), getServiceKeys()[i])) {
                            ServiceEntry data = defaultThemeMap.get(getServiceKeys()[i]);
                            selectedNames[mcount] = data.getName();
                            selectedIcons[mcount] = data.getIcon();
                            mcount++;
                        }
                    }
                    break;
            }


        } else if (AppConfig.memberLevel <= AppConfig.topLevel - 2) {
            // At least two levels below the top: the lower set, with its own keys and the level
            // icons, and no theme choice.
            String[] remDataS = getLowerServiceNames(appContext);
            selectedNames = new String[remDataS.length];
            selectedIcons = new int[getLevelIcons().length];
            int mcount = 0;
            for (int i = 0; i < remDataS.length; i++) {
                if (containsItem(AppSession.getRights(), getLowerServiceKeys()[i])) {
                    ServiceEntry data = lowerServiceMap.get(getLowerServiceKeys()[i]);
                    selectedNames[mcount] = data.getName();
                    selectedIcons[mcount] = data.getIcon();
                    mcount++;
                }
            }

        } else if (AppConfig.memberLevel == AppConfig.topLevel - 1) {
            // Exactly one level below the top: the middle set. Together the three branches place
            // every integer level in exactly one set.
            String[] mrDataS = getMiddleServiceNames(appContext);
            selectedNames = new String[mrDataS.length];
            selectedIcons = new int[getLevelIcons().length];
            int mcount = 0;
            for (int i = 0; i < mrDataS.length; i++) {
                if (containsItem(AppSession.getRights(), getMiddleServiceKeys()[i])) {
                    ServiceEntry data = middleServiceMap.get(getMiddleServiceKeys()[i]);
                    selectedNames[mcount] = data.getName();
                    selectedIcons[mcount] = data.getIcon();
                    mcount++;
                }
            }
        }

        // A fresh list replaces the previous one, so each call rebuilds the rights from scratch.
        AppConfig.rightsList = new ArrayList<>();

        for (int i = 0; i < selectedNames.length; i++) {
            // Skips the null slots left after the packed entries, and any entry whose icon is 0.
            if (selectedNames[i] != null && (selectedIcons[i] != 0)) {
                rightsEntry = new RightsEntry();
                rightsEntry.setName(selectedNames[i]);
                rightsEntry.setIcon(selectedIcons[i]);
                AppConfig.rightsList.add(rightsEntry);
            }
        }
    }

    /**
     * The match uses equals, so it is exact and case-sensitive.
     */
    public static boolean containsItem(String[] arr, String targetValue) {
        return Arrays.asList(arr).contains(targetValue);
    }

    /**
     * Posts the encrypted login string and, on status "0", copies the member profile into
     * AppSession. The callback receives the status code whenever the body parses, whether or not
     * the login succeeded. A null or empty body triggers neither the callback nor a message. Any
     * answer hides the progress dialog.
     */
    public void login(final String errorPrefix, final String apiReqName, final String apiMobileNumber, final String apiPassword, final String apiEncryptedString, final ComplaintCallback callback) {
        // The progress dialog is shown on the stored static context before the request is built.
        showProgressDialog(appContext);


        try {
            // The endpoint is the configured base URL plus service.asmx/ and the request name, so
            // a request name X gives base + "service.asmx/X".
            String apiSendLogin = ApiConfig.getBaseUrl() + "service.asmx/".concat(apiReqName);
            StringRequest loginReq = new StringRequest(Request.Method.POST, apiSendLogin,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(final String response) {

                            // Cancels any request still queued under the Send_Login tag once an
                            // answer arrives.
                            AppController.getInstance().getRequestQueue().cancelAll("Send_Login");
                            hideProgressDialog();

                            if (response != null && !response.isEmpty()) {
                                try {
                                    // Keeps only the text from the first { to the last }, dropping
                                    // any wrapper around the JSON. A body with no braces makes
                                    // substring throw; the generic catch below handles that and
                                    // shows the inconvenience message.
                                    String res = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    // All fields sit under the MRRESP object, and a missing key
                                    // makes the getter throw a JSONException.
                                    JSONObject obj = new JSONObject(res).getJSONObject("MRRESP");
                                    AppSession.setStatusMessage(obj.getString("STMSG"));
                                    AppSession.setStatusCode(obj.getString("STCODE"));
                                    // Only status "0" copies the profile; any other status still
                                    // reaches the callback, with the message stored above.
                                    if (AppSession.getStatusCode().equals("0")) {

                                        sessionManager = new SessionManage(appContext);
                                        AppSession.setLoginMobileNo(apiMobileNumber);
                                        AppSession.setLoginPassword(apiPassword);
                                        String rights = obj.getString("MRIGHTS");
                                        // MRIGHTS is a comma-separated list. split keeps any
                                        // spaces around each item, and buildServiceList matches
                                        // these strings exactly, so "A, B" yields " B", which does
                                        // not match key "B".
                                        String[] rightsStringArray = rights.split(",");
                                        AppSession.setBalance(obj.getString("BAL"));
                                        AppSession.setMemberCode(obj.getString("MEMBERCODE"));
                                        AppSession.setFirstName(obj.getString("FNAME"));
                                        AppSession.setLastName(obj.getString("LNAME"));
                                        AppSession.setBirthDate(obj.getString("BDATE"));
                                        AppSession.setCommission(obj.getString("COMM"));
                                        AppSession.setCity(obj.getString("CITY"));
                                        AppSession.setEmail(obj.getString("EMAIL"));
                                        AppSession.setPattern(obj.getString("PATTERN"));
                                        AppSession.setFirm(obj.getString("FIRM"));
                                        AppSession.setAddress(obj.getString("ADD"));
                                        AppSession.setMobileNo(obj.getString("MOBNO"));
                                        AppSession.setSmsPassword(obj.getString("SMSPWD"));
                                        AppSession.setSmsTo(obj.getString("SMSTO"));
                                        AppSession.setMemberType(obj.getString("MEMBERTYPE"));
                                        AppSession.setMemberId(obj.getString("MEMBERID"));
                                        AppSession.setLoginLogId(obj.getString("LOGINLOGID"));
                                        // SMSPINREQ is read as a boolean and STID, WT and CHN as
                                        // integers. A value that cannot be converted makes the
                                        // getter throw and leaves the profile partly filled.
                                        AppSession.setSmsPinRequired(obj.getBoolean("SMSPINREQ"));
                                        AppSession.setCustomerCareNo(obj.getString("CUNO"));
                                        AppSession.setCustomerCareEmail(obj.getString("CUEMAIL"));
                                        AppSession.setCustomerCareSite(obj.getString("CUSITE"));
                                        AppSession.setCustomerCareAddress1(obj.getString("CUADD1"));
                                        AppSession.setCustomerCareAddress2(obj.getString("CUADD2"));
                                        AppSession.setCustomerCareAddress3(obj.getString("CUADD3"));
                                        AppSession.setCustomerCareCity(obj.getString("CUCITY"));
                                        AppSession.setCustomerCareState(obj.getString("CUSTATE"));
                                        AppSession.setParentId(obj.getString("PARENTID"));
                                        AppSession.setParentFirm(obj.getString("PARENTFIRM"));
                                        AppSession.setRtLevel(obj.getString("RTLEVEL"));
                                        AppSession.setCwt(obj.getString("CWT"));
                                        // The session flag is set locally, not read from the
                                        // response.
                                        AppSession.setSessionFlag("0");
                                        AppSession.setCti(obj.getString("CTI"));
                                        AppSession.setVersion(obj.getString("VER"));
                                        AppSession.setMobileVersion(obj.getString("MVER"));
                                        AppSession.setPath(obj.getString("PATH"));
                                        AppSession.setPgs(obj.getString("PGS"));
                                        AppSession.setOs(obj.getString("OS"));
                                        AppSession.setAn(obj.getString("AN"));
                                        AppSession.setPcn(obj.getString("PCN"));
                                        AppSession.setStateId(obj.getInt("STID"));
                                        AppSession.setPc(obj.getString("PC"));
                                        AppSession.setWt(obj.getInt("WT"));
                                        AppSession.setChn(obj.getInt("CHN"));
                                        // CTCS becomes true only for 1; any other number gives
                                        // false.
                                        if(obj.getInt("CTCS")==1)
                                            AppSession.setCtcs(true);
                                        else
                                            AppSession.setCtcs(false);

										// OTP and DEVID are the only optional fields here: a
										// missing OTP becomes 0 and a missing DEVID an empty
										// string, while every other field must be present.
										if(obj.has("OTP"))
                                        	AppSession.setOtp(obj.getInt("OTP"));
										else
											AppSession.setOtp(0);

                                        AppSession.setRights(rightsStringArray);

                                        String deviceId = obj.has("DEVID") ? obj.getString("DEVID") : "";
                                        AppSession.setDeviceId(deviceId);

                                        // A non-numeric level throws NumberFormatException, which
                                        // the generic catch handles. In that case the callback is
                                        // skipped even though the profile was already stored.
                                        AppConfig.memberLevel = Integer.parseInt(AppSession.getMemberLevel());
                                        AppConfig.topLevel = Integer.parseInt(AppSession.getTopLevel());

                                    }
                                    // Reached for both success and failure statuses, as long as
                                    // parsing got this far.
                                    callback.onResult(AppSession.getStatusCode());

                                } catch (NullPointerException e1) {
                                    e1.printStackTrace();
                                    CrashReporter.logException(e1);
                                    hideProgressDialog();
                                    showMessage(appContext, appContext.getResources().getString(R.string.inconvinience), R.drawable.error);
                                } catch (JSONException e2) {
                                    e2.printStackTrace();
                                    CrashReporter.logException(e2);
                                    hideProgressDialog();
                                    showMessage(appContext, appContext.getResources().getString(R.string.inconvinience), R.drawable.error);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    CrashReporter.logException(e);
                                    hideProgressDialog();
                                    showMessage(appContext, appContext.getResources().getString(R.string.inconvinience), R.drawable.error);
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Covers network and server errors; the message text is built from
                            // errorPrefix and the Volley error.
                            CrashReporter.logException(error);
                            hideProgressDialog();
                            showMessage(appContext, getErrorMessage(appContext, errorPrefix, error), R.drawable.error);
                        }
                    })

            {
                @Override
                protected Map<String, String> getParams() {
                    // The whole login payload goes as one form field named by AppConfig.paramKey.
                    // The mobile number and password arguments are not sent; they are only stored
                    // in AppSession on success.
                    Map<String, String> pms = new HashMap<>();
                    pms.put(AppConfig.paramKey, apiEncryptedString);
                    return pms;
                }

            };

            // The timeout comes from AppConfig; retries and backoff use Volley's defaults.
            loginReq.setRetryPolicy(new DefaultRetryPolicy(
                    AppConfig.requestTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Queued under the Send_Login tag that the response handler cancels.
            AppController.getInstance().addToRequestQueue(loginReq, "Send_Login");
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
