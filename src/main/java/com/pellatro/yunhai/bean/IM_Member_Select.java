/*
 * Carries two text values for one member and implements Android's Parcelable, so instances can be
 * flattened into a Parcel and rebuilt from one.
 */
package com.pellatro.yunhai.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IM_Member_Select implements Parcelable {

    String Member_Account;
    String Member_NiceName;

    public IM_Member_Select(Parcel source) {
        // Reads in the order writeToParcel writes, account then nickname; swapping either side
        // would put each value into the other field.
        Member_Account = source.readString();
        Member_NiceName = source.readString();
    }

    public IM_Member_Select(){

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Member_Account);
        dest.writeString(Member_NiceName);
    }
    /**
     * Android looks up this static CREATOR field by name when unparcelling; newArray returns an
     * array of nulls of the given size.
     */
    public static final Creator<IM_Member_Select> CREATOR = new Creator<IM_Member_Select>() {
        @Override
        public IM_Member_Select createFromParcel(Parcel source) {
            return new IM_Member_Select(source);
        }

        @Override
        public IM_Member_Select[] newArray(int size) {
            return new IM_Member_Select[size];
        }
    };

    public String getMember_Account() {
        return Member_Account;
    }

    public void setMember_Account(String Member_Account) {
        this.Member_Account = Member_Account;
    }

    public String getMember_NiceName() {
        return Member_NiceName;
    }

    public void setMember_NiceName(String Member_NiceName) {
        this.Member_NiceName = Member_NiceName;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
