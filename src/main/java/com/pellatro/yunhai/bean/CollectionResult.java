/*
 * Holds an int collection flag and a message string, each read and written directly; the message
 * field is declared after its accessors but behaves the same.
 */
package com.pellatro.yunhai.bean;

public class CollectionResult {

    private int R_IsCollection;

    public int getR_IsCollection() {
        return R_IsCollection;
    }

    public void setR_IsCollection(int r_IsCollection) {
        R_IsCollection = r_IsCollection;
    }

    public String getCollectionMessage() {
        return CollectionMessage;
    }

    public void setCollectionMessage(String collectionMessage) {
        CollectionMessage = collectionMessage;
    }

    private String CollectionMessage;
}
