/*
 * Maps an error code to a description using two parallel string-array resources. Setting the code
 * finds its index in one array and stores the text at that index of the other. A Context must be
 * in place before setCuwuma, because the lookup reads resources through it.
 */
package com.example.baselib.net;

import android.content.Context;
import android.content.res.Resources;

import com.example.baselib.R;

public class CuoWuMaBean {
    private  Context  mContext ;
    String cuowuma ;
    String cuowumamiaoshu ;

    public String getCuowumamiaoshu() {
        return cuowumamiaoshu;
    }

    public void setCuowumamiaoshu(String cuowumamiaoshu) {
        this.cuowumamiaoshu = cuowumamiaoshu;
    }

    public CuoWuMaBean (Context context){
        this.mContext =context ;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public String getCuwuma() {
        return cuowuma;
    }

    public void setCuwuma(String cuwuma) {
        this.cuowuma = cuwuma;
        // The lookup runs on every set, so the description follows the latest code. A null code
        // throws on equals.
        setAllCuoWuInfo(cuwuma);
    }

    private void setAllCuoWuInfo(String cuwuma){
        Resources res = mContext.getResources();
        String [] values = res.getStringArray(R.array.cuowuma) ;
        String [] names = res.getStringArray(R.array.cuwumaxiangqing);
        int i =0 ;
        // This is a linear search. When nothing matches, i ends at values.length, for example 14
        // with 14 codes, and is then replaced by 12.
        for ( i = 0; i < values.length; i++) {
                if (cuwuma.equals(values[i])) {
                    break;
                }
            }
        //值不存在的时候，使用第12项描述
        if (i >= values.length) i = 12;

        // The fallback never yields 13. Only a code matching the fourteenth entry returns here,
        // and it leaves the description as it was.
        if (i == 13 ) return;

        setCuowumamiaoshu(names[i]);

    }

}
