package com.example.baselib.net;

import android.app.Application;

import com.example.baselib.utils.util.AESUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptoAndCodesTest {

    @Test
    public void aesRoundTripsWithTheCallersKeys() throws Exception {
        for (String key : new String[]{"YOUR_AES_KEY_16B", "REPLACE_WITH_KEY"}) {
            String cipher = AES.Encrypt("13800138000", key);
            assertNotEquals("13800138000", cipher);
            assertEquals("13800138000", AESUtils.Decrypt(cipher, key));
        }
    }

    @Test
    public void errorCodeLooksUpItsDescriptionAndFallsBackForUnknownCodes() {
        CuoWuMaBean bean = new CuoWuMaBean(RuntimeEnvironment.getApplication());
        bean.setCuwuma("500");
        assertEquals("服务器内部错误", bean.getCuowumamiaoshu());
        bean.setCuwuma("no-such-code");
        assertEquals("未知错误", bean.getCuowumamiaoshu());
    }
}
