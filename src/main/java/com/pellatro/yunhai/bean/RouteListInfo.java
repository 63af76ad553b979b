/*
 * Pairs a route's integer id with its name; both are set and read directly, with the id defaulting
 * to 0 and the name to null.
 */
package com.pellatro.yunhai.bean;

public class RouteListInfo {
    private int Route_ID;
    private String Route_Name;

    public int getRoute_ID() {
        return Route_ID;
    }

    public void setRoute_ID(int route_ID) {
        Route_ID = route_ID;
    }

    public String getRoute_Name() {
        return Route_Name;
    }

    public void setRoute_Name(String route_Name) {
        Route_Name = route_Name;
    }
}
