/*
 * Holds one cost entry as seven text fields, with a getter and setter for each field and no logic
 * linking them. It implements Serializable and every field is a String, so an instance can go
 * through Java serialization as a whole.
 */
package com.pellatro.yunhai.bean;

import java.io.Serializable;

public class CostInfo implements Serializable{

        /**
         * These fields have no access modifier, so code in this package can read and write them
         * directly, bypassing the setters; each is null until set.
         */
        String FS_Name;
        /**
         * Prices are stored as text and never checked, so a caller doing arithmetic must parse
         * them and handle null or non-numeric values.
         */
        String FS_Price_20GP;
        String FS_Price_40GP;
        String FS_Price_40HQ;
        String FS_Price;
        String FS_Type;
        String FS_Currency;

        public String getFS_Name() {
            return FS_Name;
        }

        public void setFS_Name(String FS_Name) {
            this.FS_Name = FS_Name;
        }

        public String getFS_Price_20GP() {
            return FS_Price_20GP;
        }

        public void setFS_Price_20GP(String FS_Price_20GP) {
            this.FS_Price_20GP = FS_Price_20GP;
        }

        public String getFS_Price_40GP() {
            return FS_Price_40GP;
        }

        public void setFS_Price_40GP(String FS_Price_40GP) {
            this.FS_Price_40GP = FS_Price_40GP;
        }

        public String getFS_Price_40HQ() {
            return FS_Price_40HQ;
        }

        public void setFS_Price_40HQ(String FS_Price_40HQ) {
            this.FS_Price_40HQ = FS_Price_40HQ;
        }

        public String getFS_Price() {
            return FS_Price;
        }

        public void setFS_Price(String FS_Price) {
            this.FS_Price = FS_Price;
        }

        public String getFS_Type() {
            return FS_Type;
        }

        public void setFS_Type(String FS_Type) {
            this.FS_Type = FS_Type;
        }
        public String getFS_Currency() {
            return FS_Currency;
        }

        public void setFS_Currency(String FS_Currency) {
            this.FS_Currency = FS_Currency;
        }
}
