/*
 * Pairs a weekday label with a selected flag.
 */
package com.pellatro.yunhai.bean;

public class WeeksSelect {
    String weekname;
    boolean isSelect;

    public String getWeekname() {
        return weekname;
    }

    public void setWeekname(String weekname) {
        this.weekname = weekname;
    }

    /**
     * Under bean naming rules, isSelect() and setSelect() expose a property called select, not
     * isSelect.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
