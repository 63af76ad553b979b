/*
 * Stand-in for MobSDK's OperationCallback (com.mob), written for this project: the answer to a
 * MobSDK operation.
 */
package com.mob;

public abstract class OperationCallback<T> {
    public abstract void onComplete(T data);

    public abstract void onFailure(Throwable t);
}
