/*
 * Adds nothing to ZhuYeFaXianAdapter and only passes the context through, so any change there
 * applies here too.
 */
package com.pellatro.yunhai.adapter;

import android.content.Context;

/**
 * 关注页与社群页的动态列表，与发现页同样的行和接口（含 OnItemClickLitener）
 */
public class ZhuYeGuanZhuAdapter extends ZhuYeFaXianAdapter {

    public ZhuYeGuanZhuAdapter(Context context) {
        super(context);
    }
}
