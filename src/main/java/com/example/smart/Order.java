/*
 * Holds one order's details as thirteen strings, all set by the constructor and each readable
 * through a getter. Only delivery status, delivery name and delivery phone have setters, so those
 * three can change after construction while the rest keep their first values.
 */
package com.example.smart;

public class Order {
    private String title;
    /**
     * Stored as text like every field here; nothing is parsed or validated.
     */
    private String countNumber;
    private String paymentType;

    private String orderStatus;

    public String getDistributionStatus() {
        return distributionStatus;
    }

    public void setDistributionStatus(String distributionStatus) {
        this.distributionStatus = distributionStatus;
    }

    public String getDistributedName() {
        return distributedName;
    }

    public void setDistributedName(String distributedName) {
        this.distributedName = distributedName;
    }

    public String getDistributedPhone() {
        return distributedPhone;
    }

    public void setDistributedPhone(String distributedPhone) {
        this.distributedPhone = distributedPhone;
    }

    /**
     * Field declarations are mixed in among the accessors; the constructor assigns by parameter,
     * so their order has no effect.
     */
    private String distributionStatus;
    public String getElectronicSignature() {
        return electronicSignature;
    }
    private String electronicSignature;
    private String distributedName;
    private String distributedPhone;
    private String createTime;
    private String userName;
    private String userPhoneNumber;
    private String localAddress;

    public String getOrderNo() {
        return orderNo;
    }

    private String orderNo;
    /**
     * All thirteen parameters are positional Strings, so swapping two of them still compiles.
     * Values are stored exactly as given, and null stays null.
     */
    public Order(String title, String countNumber, String paymentType, String orderStatus,String distributionStatus,String electronicSignature,String distributedName,String distributedPhone,String createTime, String userName, String userPhoneNumber, String localAddress,String orderNo) {
        this.title = title;
        this.countNumber = countNumber;
        this.paymentType = paymentType;
        this.orderStatus = orderStatus;
        this.distributionStatus = distributionStatus;
        this.electronicSignature = electronicSignature;
        this.distributedName = distributedName;
        this.distributedPhone = distributedPhone;
        this.createTime = createTime;
        this.userName = userName;
        this.userPhoneNumber = userPhoneNumber;
        this.localAddress = localAddress;
        this.orderNo = orderNo;
    }

    public String getTitle() {
        return title;
    }

    public String getCountNumber() {
        return countNumber;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoneNumber() {
        return userPhoneNumber;
    }

    public String getLocalAddress() {
        return localAddress;
    }
}
