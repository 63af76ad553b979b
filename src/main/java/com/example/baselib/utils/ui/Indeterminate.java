package com.example.baselib.utils.ui;

/**
 * Single-method contract for anything whose animation speed can be set.
 */
public interface Indeterminate {
    /**
     * Set the animation speed.
     *
     * @param speed the new speed value.
     */
    void setAnimationSpeed(float speed);
}
