/*
 * Lazily creates one shared instance, which captures the KitConfig instance and then runs an empty
 * init hook.
 */
package com.example.baselib;

public class GoodSrc {
    public KitConfig config = null;
    public static GoodSrc self;

    public static GoodSrc getInstance() {
        if (self == null) {
            self = new GoodSrc();
        }
        return self;
    }

    private GoodSrc() {
        config = KitConfig.getInstance();
        init();
    }

    /**
     * 初始化
     */
    public void init() {

    }
}
