/*
 * Holds one flat record of 27 fields, 8 int and 19 String, and makes it Parcelable so the Android
 * Parcel mechanism can flatten and rebuild it. writeToParcel writes the fields in one fixed order.
 * The Parcel constructor, reached through CREATOR, reads them back in that same order. A Parcel
 * carries no field names, so these two sequences are the only link between writer and reader. Any
 * field added, removed or retyped must change both sequences at the same position, while the
 * getters and setters just read and write single fields with no checks.
 */
package com.pellatro.yunhai.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The only declared constructor takes a Parcel and is protected, so Java adds no default
 * constructor; code elsewhere gets instances through CREATOR.
 */
public class PortJiLuListInfo  implements Parcelable {

    /**
     * Int fields start at 0 and String fields at null until set or read from a Parcel; a null
     * String survives the round trip because Parcel.writeString and readString both carry null.
     */
    private int R_ID;
    private String R_BeginPort_Chinese;
    private String R_BeginPort;
    private String R_EndPort_Chinese;
    private String R_EndPort;
    private String R_Shipping;
    private String R_Country;
    private String R_Route;
    private int Shipping_ID;
    private String Shipping_CH;
    private int RM_ID;
    private int RM_Platform20GP;
    private int RM_Platform40GP;
    private int RM_Platform40HQ;
    /**
     * RM_ExpiryDate, RM_ShippingDate and RM_Date are plain Strings: nothing here parses or
     * validates them, and they pass through the Parcel unchanged.
     */
    private String RM_ExpiryDate;
    private String RM_ShippingDate;
    private String RM_TransitPort;
    private String RM_Voyage;
    private String RM_Date;
    private int PortBeginID;
    private int PortEndID;
    private String RM_AdditionalNote;
    private String RM_DEMURRAGE;
    private String RM_DETENTION;
    private String RM_MERGED;
    private String RM_Company;
    private String RM_Company_Logo;

    /**
     * Reads the 27 values in exactly the order writeToParcel wrote them, because Parcel reads are
     * positional. For example, if writeToParcel swapped the two begin-port Strings, each would
     * silently land in the other's field. Swapping an int with a String would instead misread
     * every value after it.
     */
    protected PortJiLuListInfo(Parcel in) {
        R_ID = in.readInt();
        R_BeginPort_Chinese = in.readString();
        R_BeginPort = in.readString();
        R_EndPort_Chinese = in.readString();
        R_EndPort = in.readString();
        R_Shipping = in.readString();
        R_Country = in.readString();
        R_Route = in.readString();
        Shipping_ID = in.readInt();
        Shipping_CH = in.readString();
        // RM_ID, RM_Platform20GP, RM_Platform40GP and RM_Platform40HQ are values 11 to 14 of the
        // sequence and must keep this order here and in writeToParcel.
        RM_ID = in.readInt();
        RM_Platform20GP = in.readInt();
        RM_Platform40GP = in.readInt();
        RM_Platform40HQ = in.readInt();
        RM_ExpiryDate = in.readString();
        RM_ShippingDate = in.readString();
        RM_TransitPort = in.readString();
        RM_Voyage = in.readString();
        RM_Date = in.readString();
        // PortBeginID and PortEndID are values 20 and 21 and sit between two String runs, so
        // moving either one shifts all six Strings that follow.
        PortBeginID = in.readInt();
        PortEndID = in.readInt();
        RM_AdditionalNote = in.readString();
        RM_DEMURRAGE = in.readString();
        RM_DETENTION = in.readString();
        RM_MERGED = in.readString();
        RM_Company = in.readString();
        RM_Company_Logo = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR when it rebuilds the object, so
     * the name and modifiers must stay. createFromParcel passes the Parcel to the constructor, and
     * newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<PortJiLuListInfo> CREATOR = new Creator<PortJiLuListInfo>() {
        @Override
        public PortJiLuListInfo createFromParcel(Parcel in) {
            return new PortJiLuListInfo(in);
        }

        @Override
        public PortJiLuListInfo[] newArray(int size) {
            return new PortJiLuListInfo[size];
        }
    };

    public int getR_ID() {
        return R_ID;
    }

    public void setR_ID(int R_ID) {
        this.R_ID = R_ID;
    }

    public String getR_BeginPort_Chinese() {
        return R_BeginPort_Chinese;
    }

    public void setR_BeginPort_Chinese(String R_BeginPort_Chinese) {
        this.R_BeginPort_Chinese = R_BeginPort_Chinese;
    }

    public String getR_BeginPort() {
        return R_BeginPort;
    }

    public void setR_BeginPort(String R_BeginPort) {
        this.R_BeginPort = R_BeginPort;
    }

    public String getR_EndPort_Chinese() {
        return R_EndPort_Chinese;
    }

    public void setR_EndPort_Chinese(String R_EndPort_Chinese) {
        this.R_EndPort_Chinese = R_EndPort_Chinese;
    }

    public String getR_EndPort() {
        return R_EndPort;
    }

    public void setR_EndPort(String R_EndPort) {
        this.R_EndPort = R_EndPort;
    }

    public String getR_Shipping() {
        return R_Shipping;
    }

    public void setR_Shipping(String R_Shipping) {
        this.R_Shipping = R_Shipping;
    }

    public String getR_Country() {
        return R_Country;
    }

    public void setR_Country(String R_Country) {
        this.R_Country = R_Country;
    }

    public String getR_Route() {
        return R_Route;
    }

    public void setR_Route(String R_Route) {
        this.R_Route = R_Route;
    }

    public int getShipping_ID() {
        return Shipping_ID;
    }

    public void setShipping_ID(int Shipping_ID) {
        this.Shipping_ID = Shipping_ID;
    }

    public String getShipping_CH() {
        return Shipping_CH;
    }

    public void setShipping_CH(String Shipping_CH) {
        this.Shipping_CH = Shipping_CH;
    }

    public int getRM_ID() {
        return RM_ID;
    }

    public void setRM_ID(int RM_ID) {
        this.RM_ID = RM_ID;
    }

    public int getRM_Platform20GP() {
        return RM_Platform20GP;
    }

    public void setRM_Platform20GP(int RM_Platform20GP) {
        this.RM_Platform20GP = RM_Platform20GP;
    }

    public int getRM_Platform40GP() {
        return RM_Platform40GP;
    }

    public void setRM_Platform40GP(int RM_Platform40GP) {
        this.RM_Platform40GP = RM_Platform40GP;
    }

    public int getRM_Platform40HQ() {
        return RM_Platform40HQ;
    }

    public void setRM_Platform40HQ(int RM_Platform40HQ) {
        this.RM_Platform40HQ = RM_Platform40HQ;
    }

    public String getRM_ExpiryDate() {
        return RM_ExpiryDate;
    }

    public void setRM_ExpiryDate(String RM_ExpiryDate) {
        this.RM_ExpiryDate = RM_ExpiryDate;
    }

    public String getRM_ShippingDate() {
        return RM_ShippingDate;
    }

    public void setRM_ShippingDate(String RM_ShippingDate) {
        this.RM_ShippingDate = RM_ShippingDate;
    }

    public String getRM_TransitPort() {
        return RM_TransitPort;
    }

    public void setRM_TransitPort(String RM_TransitPort) {
        this.RM_TransitPort = RM_TransitPort;
    }

    public String getRM_Voyage() {
        return RM_Voyage;
    }

    public void setRM_Voyage(String RM_Voyage) {
        this.RM_Voyage = RM_Voyage;
    }

    public String getRM_Date() {
        return RM_Date;
    }

    public void setRM_Date(String RM_Date) {
        this.RM_Date = RM_Date;
    }

    public int getPortBeginID() {
        return PortBeginID;
    }

    public void setPortBeginID(int PortBeginID) {
        this.PortBeginID = PortBeginID;
    }

    public int getPortEndID() {
        return PortEndID;
    }

    public void setPortEndID(int PortEndID) {
        this.PortEndID = PortEndID;
    }

    public String getRM_AdditionalNote() {
        return RM_AdditionalNote;
    }

    public void setRM_AdditionalNote(String RM_AdditionalNote) {
        this.RM_AdditionalNote = RM_AdditionalNote;
    }

    public String getRM_DEMURRAGE() {
        return RM_DEMURRAGE;
    }

    public void setRM_DEMURRAGE(String RM_DEMURRAGE) {
        this.RM_DEMURRAGE = RM_DEMURRAGE;
    }

    public String getRM_DETENTION() {
        return RM_DETENTION;
    }

    public void setRM_DETENTION(String RM_DETENTION) {
        this.RM_DETENTION = RM_DETENTION;
    }

    public String getRM_MERGED() {
        return RM_MERGED;
    }

    public void setRM_MERGED(String RM_MERGED) {
        this.RM_MERGED = RM_MERGED;
    }

    public String getRM_Company() {
        return RM_Company;
    }

    public void setRM_Company(String RM_Company) {
        this.RM_Company = RM_Company;
    }

    public String getRM_Company_Logo() {
        return RM_Company_Logo;
    }

    public void setRM_Company_Logo(String RM_Company_Logo) {
        this.RM_Company_Logo = RM_Company_Logo;
    }

    /**
     * Returns 0 because no field is a file descriptor, so no content flag bits apply.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes values 1 to 27 in the order the constructor reads them; flags is not consulted, so
     * every call produces the same layout.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(R_ID);
        dest.writeString(R_BeginPort_Chinese);
        dest.writeString(R_BeginPort);
        dest.writeString(R_EndPort_Chinese);
        dest.writeString(R_EndPort);
        dest.writeString(R_Shipping);
        dest.writeString(R_Country);
        dest.writeString(R_Route);
        // Shipping_ID (value 9) and Shipping_CH (value 10) separate the first String run from the
        // four-int run; a field inserted here needs the matching read at the same place in the
        // constructor.
        dest.writeInt(Shipping_ID);
        dest.writeString(Shipping_CH);
        dest.writeInt(RM_ID);
        dest.writeInt(RM_Platform20GP);
        dest.writeInt(RM_Platform40GP);
        dest.writeInt(RM_Platform40HQ);
        dest.writeString(RM_ExpiryDate);
        dest.writeString(RM_ShippingDate);
        dest.writeString(RM_TransitPort);
        dest.writeString(RM_Voyage);
        dest.writeString(RM_Date);
        dest.writeInt(PortBeginID);
        dest.writeInt(PortEndID);
        // The last six values are Strings, ending with RM_Company_Logo as value 27; appending a
        // new field after it keeps every earlier position unchanged.
        dest.writeString(RM_AdditionalNote);
        dest.writeString(RM_DEMURRAGE);
        dest.writeString(RM_DETENTION);
        dest.writeString(RM_MERGED);
        dest.writeString(RM_Company);
        dest.writeString(RM_Company_Logo);
    }
}
