/*
 * Copies a stream in 1024-byte chunks until end of input, then closes both streams.
 */
package com.example.baselib.util.datahelp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {

	public static void CopyStream(InputStream from, OutputStream to)
			throws IOException {
		byte[] b = new byte[1024];
		int len;
		while ((len = from.read(b, 0, 1024)) != -1) {
			to.write(b, 0, len);
		}
		// Closing happens only after a full copy; an IOException leaves both streams open.
		from.close();
		to.close();
	}
}
