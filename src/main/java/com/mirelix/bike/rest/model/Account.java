/*
 * Holds one user's account record as Gson reads it from JSON and writes it back, using each
 * field's SerializedName as the key. equals and hashCode cover every mapped field but leave out
 * distanceToMe, so two records that differ only in that value are equal and hash alike. toString
 * and parse each build a Gson that serializes nulls, so toString lists every field, nulls
 * included, and parse reads that text back.
 */
package com.mirelix.bike.rest.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every field type here is String, int, Long or double, so Java serialization can handle the whole
 * object.
 */
public class Account implements Serializable {

    /**
     * 主键的唯一ID
     */
    @SerializedName("accountId")
    public String mAccountId;

    /**
     * 唯一ID
     */
    @SerializedName("uniqueId")
    public String mUniqueId;

    /**
     * 手机号码
     */
    @SerializedName("mobile")
    public String mMobile;

    /**
     * 邮件地址
     */
    @SerializedName("email")
    public String mEmail;

    /**
     * 头像文件
     */
    @SerializedName("avatar")
    public String mAvatar;

    /**
     * 昵称
     */
    @SerializedName("nickName")
    public String mNickName;

    /**
     * 个性签名，可以显示心情、状态
     */
    @SerializedName("signature")
    public String mSignature;

    /**
     * 环信IM ID
     */
    @SerializedName("imId")
    public String mImId;

    /**
     * 环信IM账号密码
     */
    @SerializedName("imPwd")
    public String mImPwd;

    /**
     * 生日
     */
    @SerializedName("birthday")
    public String mBirthday;

    /**
     * 性别
     */
    @SerializedName("gender")
    public int mGender = 0;

    /**
     * 地址
     */
    @SerializedName("address")
    public String mAddress;

    /**
     * Longitude and latitude are kept as text exactly as received, so any arithmetic needs a
     * numeric parse first.
     */
    @SerializedName("lng")
    public String mLng;

    @SerializedName("lat")
    public String mLat;

    /**
     * geoTime is a boxed Long, so a missing key leaves it null rather than 0. equals and hashCode
     * treat that null as a value of its own.
     */
    @SerializedName("geoTime")
    public Long mGeoTime;

    /**
     * 所在的省份
     */
    @SerializedName("province")
    public String mProvince;

    @SerializedName("city")
    public String mCity;

    @Expose
    public double distanceToMe = 0d;

    /**
     * Checks gender first, then compares each string and mGeoTime null-safely, where two nulls
     * match. mAccountId is the one field compared without that guard: equals is called on this
     * object's value, so this record's mAccountId must be non-null, while a null on the other side
     * simply gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Account account = (Account) o;

        if (mGender != account.mGender) {
            return false;
        }
        if (!mAccountId.equals(account.mAccountId)) {
            return false;
        }
        if (mUniqueId != null ? !mUniqueId.equals(account.mUniqueId) : account.mUniqueId != null) {
            return false;
        }
        if (mMobile != null ? !mMobile.equals(account.mMobile) : account.mMobile != null) {
            return false;
        }
        if (mEmail != null ? !mEmail.equals(account.mEmail) : account.mEmail != null) {
            return false;
        }
        if (mAvatar != null ? !mAvatar.equals(account.mAvatar) : account.mAvatar != null) {
            return false;
        }
        if (mNickName != null ? !mNickName.equals(account.mNickName) : account.mNickName != null) {
            return false;
        }
        if (mSignature != null ? !mSignature.equals(account.mSignature) : account.mSignature != null) {
            return false;
        }
        if (mImId != null ? !mImId.equals(account.mImId) : account.mImId != null) {
            return false;
        }
        if (mImPwd != null ? !mImPwd.equals(account.mImPwd) : account.mImPwd != null) {
            return false;
        }
        if (mBirthday != null ? !mBirthday.equals(account.mBirthday) : account.mBirthday != null) {
            return false;
        }
        if (mAddress != null ? !mAddress.equals(account.mAddress) : account.mAddress != null) {
            return false;
        }
        if (mLng != null ? !mLng.equals(account.mLng) : account.mLng != null) {
            return false;
        }
        if (mLat != null ? !mLat.equals(account.mLat) : account.mLat != null) {
            return false;
        }
        if (mGeoTime != null ? !mGeoTime.equals(account.mGeoTime) : account.mGeoTime != null) {
            return false;
        }
        if (mProvince != null ? !mProvince.equals(account.mProvince) : account.mProvince != null) {
            return false;
        }
        return mCity != null ? mCity.equals(account.mCity) : account.mCity == null;

    }

    /**
     * Folds each field in with the multiply-by-31 step, with nulls adding 0, and the int
     * arithmetic may overflow and wrap. Example with mAccountId "a" and every other field null or
     * 0: 97, then 97*31=3007, then 3007*31=93217, and so on. Null and the empty string both hash
     * to 0 and can collide here, though equals still tells them apart. Like equals, it needs a
     * non-null mAccountId.
     */
    @Override
    public int hashCode() {
        int result = mAccountId.hashCode();
        result = 31 * result + (mUniqueId != null ? mUniqueId.hashCode() : 0);
        result = 31 * result + (mMobile != null ? mMobile.hashCode() : 0);
        result = 31 * result + (mEmail != null ? mEmail.hashCode() : 0);
        result = 31 * result + (mAvatar != null ? mAvatar.hashCode() : 0);
        result = 31 * result + (mNickName != null ? mNickName.hashCode() : 0);
        result = 31 * result + (mSignature != null ? mSignature.hashCode() : 0);
        result = 31 * result + (mImId != null ? mImId.hashCode() : 0);
        result = 31 * result + (mImPwd != null ? mImPwd.hashCode() : 0);
        result = 31 * result + (mBirthday != null ? mBirthday.hashCode() : 0);
        result = 31 * result + mGender;
        result = 31 * result + (mAddress != null ? mAddress.hashCode() : 0);
        result = 31 * result + (mLng != null ? mLng.hashCode() : 0);
        result = 31 * result + (mLat != null ? mLat.hashCode() : 0);
        result = 31 * result + (mGeoTime != null ? mGeoTime.hashCode() : 0);
        result = 31 * result + (mProvince != null ? mProvince.hashCode() : 0);
        result = 31 * result + (mCity != null ? mCity.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // serializeNulls makes each null field appear as a JSON null instead of being dropped.
        Gson gson = new GsonBuilder().serializeNulls().create();
        return gson.toJson(this);
    }

    /**
     * Reads JSON text into a new Account through its implicit constructor, so missing keys keep
     * the field defaults: null, gender 0 and distanceToMe 0. Unknown keys are ignored, and
     * malformed JSON makes Gson throw JsonSyntaxException.
     */
    public static Account parse(String json) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        Account account = gson.fromJson(json, Account.class);
        return account;
    }
}
