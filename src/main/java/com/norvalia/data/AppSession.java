/*
 * Static store shared across the whole process, so it holds at most one member at a time. Sign-in
 * fills the profile through the setters. BasePage.postRequest overwrites the status message and
 * code with every answer it parses, and LoginPage reads the message back to show why a sign-in
 * failed.
 */
package com.norvalia.data;

/**
 * The signed-in member's profile and the status of the last server answer. MEMBERTYPE is the
 * member level and RTLEVEL the top level, so setMemberType and setRtLevel fill the two levels
 * that getMemberLevel and getTopLevel return.
 */
public class AppSession {

    /**
     * Every string stays null until its setter runs, and nothing here resets the values, so they
     * persist until overwritten or the process ends.
     */
    private static String statusMessage, statusCode, loginMobileNo, loginPassword, balance,
            memberCode, firstName, lastName, birthDate, commission, city, email, pattern, firm,
            address, mobileNo, smsPassword, smsTo, memberId, loginLogId, customerCareNo,
            customerCareEmail, customerCareSite, customerCareAddress1, customerCareAddress2,
            customerCareAddress3, customerCareCity, customerCareState, parentId, parentFirm, cwt,
            sessionFlag, cti, version, mobileVersion, path, pgs, os, an, pcn, pc, deviceId,
            memberLevel, topLevel;
    /**
     * Primitive fields start as false or 0 until they are set.
     */
    private static boolean smsPinRequired, ctcs;
    private static int stateId, wt, chn, otp;
    /**
     * setRights keeps the caller's array reference, and getRights returns that same array, so a
     * change made by any caller is seen by all.
     */
    private static String[] rights;

    /**
     * This reflects only the most recent parsed answer, so read it inside that request's callback,
     * before another request finishes.
     */
    public static String getStatusMessage() { return statusMessage; }
    public static void setStatusMessage(String value) { statusMessage = value; }
    public static String getStatusCode() { return statusCode; }
    public static void setStatusCode(String value) { statusCode = value; }
    public static String getLoginMobileNo() { return loginMobileNo; }
    public static void setLoginMobileNo(String value) { loginMobileNo = value; }
    public static String getLoginPassword() { return loginPassword; }
    public static void setLoginPassword(String value) { loginPassword = value; }
    public static void setBalance(String value) { balance = value; }
    public static void setMemberCode(String value) { memberCode = value; }
    public static void setFirstName(String value) { firstName = value; }
    public static void setLastName(String value) { lastName = value; }
    public static void setBirthDate(String value) { birthDate = value; }
    public static void setCommission(String value) { commission = value; }
    public static void setCity(String value) { city = value; }
    public static void setEmail(String value) { email = value; }
    public static void setPattern(String value) { pattern = value; }
    public static void setFirm(String value) { firm = value; }
    public static void setAddress(String value) { address = value; }
    public static void setMobileNo(String value) { mobileNo = value; }
    public static void setSmsPassword(String value) { smsPassword = value; }
    public static void setSmsTo(String value) { smsTo = value; }
    public static void setMemberId(String value) { memberId = value; }
    public static void setLoginLogId(String value) { loginLogId = value; }
    public static void setSmsPinRequired(boolean value) { smsPinRequired = value; }
    public static void setCustomerCareNo(String value) { customerCareNo = value; }
    public static void setCustomerCareEmail(String value) { customerCareEmail = value; }
    public static void setCustomerCareSite(String value) { customerCareSite = value; }
    public static void setCustomerCareAddress1(String value) { customerCareAddress1 = value; }
    public static void setCustomerCareAddress2(String value) { customerCareAddress2 = value; }
    public static void setCustomerCareAddress3(String value) { customerCareAddress3 = value; }
    public static void setCustomerCareCity(String value) { customerCareCity = value; }
    public static void setCustomerCareState(String value) { customerCareState = value; }
    public static void setParentId(String value) { parentId = value; }
    public static void setParentFirm(String value) { parentFirm = value; }
    public static void setCwt(String value) { cwt = value; }
    public static void setSessionFlag(String value) { sessionFlag = value; }
    public static void setCti(String value) { cti = value; }
    public static void setVersion(String value) { version = value; }
    public static void setMobileVersion(String value) { mobileVersion = value; }
    public static void setPath(String value) { path = value; }
    public static void setPgs(String value) { pgs = value; }
    public static void setOs(String value) { os = value; }
    public static void setAn(String value) { an = value; }
    public static void setPcn(String value) { pcn = value; }
    public static void setStateId(int value) { stateId = value; }
    public static void setPc(String value) { pc = value; }
    public static void setWt(int value) { wt = value; }
    public static void setChn(int value) { chn = value; }
    public static void setCtcs(boolean value) { ctcs = value; }
    public static void setOtp(int value) { otp = value; }
    public static String[] getRights() { return rights; }
    public static void setRights(String[] value) { rights = value; }
    public static void setDeviceId(String value) { deviceId = value; }

    /**
     * Returns null until setMemberType has run.
     */
    public static String getMemberLevel() { return memberLevel; }
    public static void setMemberType(String value) { memberLevel = value; }
    /**
     * Returns null until setRtLevel has run.
     */
    public static String getTopLevel() { return topLevel; }
    public static void setRtLevel(String value) { topLevel = value; }
}
