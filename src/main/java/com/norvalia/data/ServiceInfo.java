/*
 * Carries one cached service row as plain fields with getters and setters and no checks; the tests
 * build rows through AppTest.service and write lists of them with
 * AppDatabaseHelper.insertServiceList, then read them back by type, by mode or by a list of types.
 */
package com.norvalia.data;

/**
 * A service row of the OperatorList cache.
 */
public class ServiceInfo {

    /**
     * Every text field starts null until set; serviceMode is held as text, as in AppTest.service,
     * which passes "1" or "2".
     */
    private String serviceId, serviceName, smsCode, serviceType, operatorId, serviceMode, plansLink;
    /**
     * An int that is 0 unless set; the tests give the UTILITY rows 1 and the MOBILE row 0.
     */
    private int ubServices;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getServiceMode() {
        return serviceMode;
    }

    public void setServiceMode(String serviceMode) {
        this.serviceMode = serviceMode;
    }

    public String getPlansLink() {
        return plansLink;
    }

    public void setPlansLink(String plansLink) {
        this.plansLink = plansLink;
    }

    public int getUbServices() {
        return ubServices;
    }

    public void setUbServices(int ubServices) {
        this.ubServices = ubServices;
    }
}
