/*
 * Formats integers as fixed-width uppercase hex text and reads a whole input stream into a byte
 * array, as two independent static helpers.
 */
package com.bumptech.glide.gifencoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utils {
    /**
     * @return 一个整形转成一个指定长度的16进制，如果不够长就在前面补高位0，如是整形转成16进制超出最大长度就截去前面最高位
     */
    public static String toHex(int v, int len) {
        String s = Integer.toHexString(v).toUpperCase();
        // Example: toHex(255, 4) gives "FF", which is padded to "00FF", while toHex(0x12345, 3) is
        // cut to "345"; a negative v yields eight digits, such as "FFFFFFFF" for -1, and a
        // negative len makes substring throw.
        if (s.length() < len) {
            while (s.length() < len) {
                s = "0" + s;
            }
        } else {
            if (s.length() > len) {
                s = s.substring(s.length() - len);
            }
        }
        return s;
    }

    public static byte[] streamToBytes(InputStream inputStream) throws IOException, OutOfMemoryError {
        byte[] buffer = new byte[1024];
        int len;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads in chunks of up to 1024 bytes until read returns -1, keeping the entire content in
        // memory.
        while ((len = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        // The helper closes the caller's stream itself; a failure to close is only printed, and
        // the bytes are still returned.
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }
}
