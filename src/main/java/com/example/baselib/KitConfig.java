/*
 * Keeps one lazily created instance; getInstance is synchronized so two threads calling it first
 * cannot each create one.
 */
package com.example.baselib;

/**
 * baselib 配置，单例
 */
public class KitConfig {
    private static KitConfig instance;

    public static synchronized KitConfig getInstance() {
        if (instance == null) {
            instance = new KitConfig();
        }
        return instance;
    }

    private KitConfig() {
    }
}
