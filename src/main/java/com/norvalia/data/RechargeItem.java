/*
 * Holds one recent recharge as plain strings. RechargeListAdapter reads the transaction number,
 * date, service name, customer number, amount, status and status message to build a row.
 */
package com.norvalia.data;

/**
 * One recent recharge, as GetLastRecharge returns it.
 */
public class RechargeItem {

    /**
     * Every value is a string, so the amount keeps the server's text as it was and is not parsed.
     * Fields stay null until set.
     */
    private String trnNo, serviceName, custNo, amount, status, trnDate, operatorId, statusMessage, serviceId, serviceType;

    public String getTrnNo() {
        return trnNo;
    }

    public void setTrnNo(String trnNo) {
        this.trnNo = trnNo;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getCustNo() {
        return custNo;
    }

    public void setCustNo(String custNo) {
        this.custNo = custNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTrnDate() {
        return trnDate;
    }

    public void setTrnDate(String trnDate) {
        this.trnDate = trnDate;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}
