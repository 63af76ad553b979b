/*
 * Holds a Port_ID with En and Ch variants of a port name and a country name; each method only
 * reads or writes one field.
 */
package com.pellatro.yunhai.bean;

public class PortNameListInfo {

    private int Port_ID;
    private String Port_Name_En;
    private String Port_Name_Ch;
    private String Port_Country_Ch;
    private String Port_Country_En;

    public int getPort_ID() {
        return Port_ID;
    }

    /**
     * The parameter port_ID differs from the field Port_ID only in case, so the assignment needs
     * no this. prefix. Renaming the parameter to Port_ID would turn it into a self-assignment that
     * leaves the field unchanged.
     */
    public void setPort_ID(int port_ID) {
        Port_ID = port_ID;
    }

    public String getPort_Name_En() {
        return Port_Name_En;
    }

    public void setPort_Name_En(String Port_Name_En) {
        this.Port_Name_En = Port_Name_En;
    }

    public String getPort_Name_Ch() {
        return Port_Name_Ch;
    }

    public void setPort_Name_Ch(String Port_Name_Ch) {
        this.Port_Name_Ch = Port_Name_Ch;
    }

    public String getPort_Country_Ch() {
        return Port_Country_Ch;
    }

    public void setPort_Country_Ch(String port_Country_Ch) {
        Port_Country_Ch = port_Country_Ch;
    }

    public String getPort_Country_En() {
        return Port_Country_En;
    }

    public void setPort_Country_En(String port_Country_En) {
        Port_Country_En = port_Country_En;
    }
}
