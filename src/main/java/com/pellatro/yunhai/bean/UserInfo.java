/*
 * Holds one user's profile as plain mutable fields: an integer id and gender, text profile fields,
 * two int flags and five int counters. Each accessor directly reads or writes its field without
 * checks, so ints read 0 and Strings read null until set.
 */
package com.pellatro.yunhai.bean;

public class UserInfo {


    /**
     * Gender : 0
     * Province :
     * City :
     * Birthday :
     * Introduce :
     * IsPassword : 1
     * IsAttention : 1
     * Uid : 35
     * Name
     * Code : 86
     * HeardImage
     * Accounts
     * Follow : 3
     * Fans : 5
     * GetPraise : 6
     * Collection : 5
     * Tweets : 6
     */

    private int Gender;
    private String Province;
    private String City;
    private String Birthday;
    private String Introduce;
    /**
     * IsPassword and IsAttention are ints rather than booleans, so values other than 0 and 1 can
     * be stored, and callers decide how to interpret them.
     */
    private int IsPassword;
    private int IsAttention;
    private int Uid;
    private String Name;
    /**
     * Code is kept as a String, so callers compare it as text rather than as a number.
     */
    private String Code;
    private String HeardImage;
    private String Accounts;
    /**
     * The five counters are plain ints that this class never increments, decrements or bounds.
     * Changing one means calling its setter with the new total, for example setFans(6) after a
     * count of 5 goes up by one.
     */
    private int Follow;
    private int Fans;
    private int GetPraise;
    private int Collection;
    private int Tweets;

    public int getGender() {
        return Gender;
    }

    public void setGender(int Gender) {
        this.Gender = Gender;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String Province) {
        this.Province = Province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    /**
     * Birthday is an unparsed String with no enforced format.
     */
    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String Birthday) {
        this.Birthday = Birthday;
    }

    public String getIntroduce() {
        return Introduce;
    }

    public void setIntroduce(String Introduce) {
        this.Introduce = Introduce;
    }

    public int getIsPassword() {
        return IsPassword;
    }

    public void setIsPassword(int IsPassword) {
        this.IsPassword = IsPassword;
    }

    public int getIsAttention() {
        return IsAttention;
    }

    public void setIsAttention(int IsAttention) {
        this.IsAttention = IsAttention;
    }

    public int getUid() {
        return Uid;
    }

    public void setUid(int Uid) {
        this.Uid = Uid;
    }

    /**
     * Name and Accounts are separate strings; neither is derived from or checked against Uid.
     */
    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getHeardImage() {
        return HeardImage;
    }

    public void setHeardImage(String HeardImage) {
        this.HeardImage = HeardImage;
    }

    public String getAccounts() {
        return Accounts;
    }

    public void setAccounts(String Accounts) {
        this.Accounts = Accounts;
    }

    public int getFollow() {
        return Follow;
    }

    public void setFollow(int Follow) {
        this.Follow = Follow;
    }

    public int getFans() {
        return Fans;
    }

    public void setFans(int Fans) {
        this.Fans = Fans;
    }

    public int getGetPraise() {
        return GetPraise;
    }

    public void setGetPraise(int GetPraise) {
        this.GetPraise = GetPraise;
    }

    public int getCollection() {
        return Collection;
    }

    public void setCollection(int Collection) {
        this.Collection = Collection;
    }

    public int getTweets() {
        return Tweets;
    }

    public void setTweets(int Tweets) {
        this.Tweets = Tweets;
    }
}
