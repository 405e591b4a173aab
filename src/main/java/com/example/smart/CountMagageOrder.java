/*
 * Holds one account's ten fields as strings, all set together by the constructor. The id, name,
 * number id, login name and created date have only getters, so they are fixed once the object is
 * built. The password, email, phone, address and property each have a setter and can be changed
 * later. No value is checked or converted, so a null or empty string passed in is returned
 * unchanged by its getter.
 */
package com.example.smart;

public class CountMagageOrder {
    /**
     * Nothing in this class checks that the id is unique or non-null; it is only stored and
     * returned.
     */
    private String id;
    private String userName;
    private String userNumberId;
    private String userLoginName;
    private String userPasswd;
    private String userEmail;
    private String userPhoneNumber;
    private String localAddress;
    private String userProperty;
    private String createdDate;

    /**
     * The arguments are stored in the same order as the fields. Because every parameter is a
     * String, swapping two arguments still compiles but files each value under the wrong getter.
     */
    public CountMagageOrder(String id, String userName, String userNumberId, String userLoginName, String userPasswd, String userEmail, String userPhoneNumber, String localAddress, String userProperty, String createdDate) {
        this.id = id;
        this.userName = userName;
        this.userNumberId = userNumberId;
        this.userLoginName = userLoginName;
        this.userPasswd = userPasswd;
        this.userEmail = userEmail;
        this.userPhoneNumber = userPhoneNumber;
        this.localAddress = localAddress;
        this.userProperty = userProperty;
        this.createdDate = createdDate;
    }

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserNumberId() {
        return userNumberId;
    }

    public String getUserLoginName() {
        return userLoginName;
    }

    public String getUserPasswd() {
        return userPasswd;
    }

    /**
     * This replaces only the value that getUserPasswd returns; no other field is touched.
     */
    public void setUserPasswd(String userPasswd) {
        this.userPasswd = userPasswd;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserPhoneNumber() {
        return userPhoneNumber;
    }

    public void setUserPhoneNumber(String userPhoneNumber) {
        this.userPhoneNumber = userPhoneNumber;
    }

    public String getLocalAddress() {
        return localAddress;
    }

    public void setLocalAddress(String localAddress) {
        this.localAddress = localAddress;
    }

    public String getUserProperty() {
        return userProperty;
    }

    public void setUserProperty(String userProperty) {
        this.userProperty = userProperty;
    }

    public String getCreatedDate() {
        return createdDate;
    }
}
