/*
 * Plain mutable holder for one user's profile. Every field has a final getter and setter that read
 * or write it directly. Nothing is validated, converted or derived, and no field depends on
 * another. Only the implicit default constructor exists, so a new instance holds zeros and nulls
 * until its setters are called.
 */
package com.eldatia.lite.bean;

/**
 * Full user profile. Primitive fields read 0 when unset. The boxed fields checkInDays, loginType,
 * status and vipStatus read null, and unboxing them without a check throws.
 */
public final class UserInfoBean {
    private int age;
    /**
     * balance and the other int fields cannot hold a missing value, so callers cannot tell an
     * unset value from an explicit 0.
     */
    private int balance;
    /**
     * String fields keep exactly what was set, so null and an empty string stay distinct and are
     * never trimmed or checked.
     */
    private String birthday;
    private Integer checkInDays;
    private String country;
    private String email;
    private int firstBuy;
    private int gender;
    private int growth;
    /**
     * Both id and userId are separate longs that nothing here links, so each must be set on its
     * own.
     */
    private long id;
    private int isNew;
    /**
     * Dates and times are kept as raw strings and are never parsed in this class.
     */
    private String lastLoginTime;
    private int leve;
    private String loginId;
    private Integer loginType;
    private String nickName;
    private String phone;
    private String profilePhoto;
    private String registrationTime;
    private Integer status;
    private String tags;
    /**
     * userId is a long, so values beyond the int range are stored without loss.
     */
    private long userId;
    private String vipExpiryDate;
    private Integer vipStatus;
    /**
     * Each getter returns the stored value as is. For the String fields that is the same reference
     * the setter received.
     */
    public final int getAge() {
        return this.age;
    }
    /**
     * setAge accepts any int, including negative values, with no range check.
     */
    public final void setAge(int age) {
        this.age = age;
    }
    public final int getBalance() {
        return this.balance;
    }
    public final void setBalance(int balance) {
        this.balance = balance;
    }
    public final String getBirthday() {
        return this.birthday;
    }
    public final void setBirthday(String birthday) {
        this.birthday = birthday;
    }
    public final Integer getCheckInDays() {
        return this.checkInDays;
    }
    /**
     * Takes a boxed Integer, so passing null returns checkInDays to its unset state. The int
     * setters have no such way.
     */
    public final void setCheckInDays(Integer checkInDays) {
        this.checkInDays = checkInDays;
    }
    public final String getCountry() {
        return this.country;
    }
    public final void setCountry(String country) {
        this.country = country;
    }
    public final String getEmail() {
        return this.email;
    }
    public final void setEmail(String email) {
        this.email = email;
    }
    public final int getFirstBuy() {
        return this.firstBuy;
    }
    public final void setFirstBuy(int firstBuy) {
        this.firstBuy = firstBuy;
    }
    public final int getGender() {
        return this.gender;
    }
    public final void setGender(int gender) {
        this.gender = gender;
    }
    public final int getGrowth() {
        return this.growth;
    }
    public final void setGrowth(int growth) {
        this.growth = growth;
    }
    public final long getId() {
        return this.id;
    }
    public final void setId(long id) {
        this.id = id;
    }
    /**
     * Returns the raw int flag, not a boolean, despite the is- prefix.
     */
    public final int isNew() {
        return this.isNew;
    }
    /**
     * The setter drops the is- prefix so that it pairs with isNew().
     */
    public final void setNew(int isNew) {
        this.isNew = isNew;
    }
    public final String getLastLoginTime() {
        return this.lastLoginTime;
    }
    public final void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }
    public final int getLeve() {
        return this.leve;
    }
    public final void setLeve(int leve) {
        this.leve = leve;
    }
    public final String getLoginId() {
        return this.loginId;
    }
    public final void setLoginId(String loginId) {
        this.loginId = loginId;
    }
    public final Integer getLoginType() {
        return this.loginType;
    }
    /**
     * Like the other Integer setters, this one accepts null, so a loginType read as null may be
     * unset or may have been cleared explicitly.
     */
    public final void setLoginType(Integer loginType) {
        this.loginType = loginType;
    }
    public final String getNickName() {
        return this.nickName;
    }
    public final void setNickName(String nickName) {
        this.nickName = nickName;
    }
    public final String getPhone() {
        return this.phone;
    }
    public final void setPhone(String phone) {
        this.phone = phone;
    }
    public final String getProfilePhoto() {
        return this.profilePhoto;
    }
    public final void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }
    public final String getRegistrationTime() {
        return this.registrationTime;
    }
    public final void setRegistrationTime(String registrationTime) {
        this.registrationTime = registrationTime;
    }
    public final Integer getStatus() {
        return this.status;
    }
    public final void setStatus(Integer status) {
        this.status = status;
    }
    public final String getTags() {
        return this.tags;
    }
    public final void setTags(String tags) {
        this.tags = tags;
    }
    public final long getUserId() {
        return this.userId;
    }
    public final void setUserId(long userId) {
        this.userId = userId;
    }
    public final String getVipExpiryDate() {
        return this.vipExpiryDate;
    }
    public final void setVipExpiryDate(String vipExpiryDate) {
        this.vipExpiryDate = vipExpiryDate;
    }
    public final Integer getVipStatus() {
        return this.vipStatus;
    }
    /**
     * vipStatus is boxed, so a caller must check it for null before comparing it with an int.
     */
    public final void setVipStatus(Integer vipStatus) {
        this.vipStatus = vipStatus;
    }
}
