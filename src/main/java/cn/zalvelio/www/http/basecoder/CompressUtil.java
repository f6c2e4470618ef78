/*
 * Compresses and decompresses GZIP data in memory. Each method catches its own I/O errors, prints
 * the stack trace and returns null instead of throwing, so callers must check the result for null.
 */
package cn.zalvelio.www.http.basecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 压缩解压工具
 */
public class CompressUtil {

	// gzip
	public static byte[] compressGZip(byte[] bContent) {
		byte data[] = null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The input length becomes the internal buffer size, so an empty array gives size
			// zero; GZIPOutputStream rejects that with IllegalArgumentException, which is caught
			// here and yields null.
			GZIPOutputStream gOut = new GZIPOutputStream(out, bContent.length);
			gOut.write(bContent);
			gOut.flush();
			// finish writes the remaining deflated data and the GZIP trailer, so the toByteArray
			// call below sees a complete stream.
			gOut.finish();
			gOut.close();
			data = out.toByteArray();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;
	}

	public static final int BUFFER = 8192;

	public static byte[] decompressGZip(byte[] bContent) {
		GZIPInputStream gzipIn;
		ByteArrayInputStream in;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			in = new ByteArrayInputStream(bContent);
			gzipIn = new GZIPInputStream(in);
			byte[] data = new byte[BUFFER];

			int count;
			// Each pass copies exactly count bytes, at most BUFFER, until read returns -1 at end
			// of stream; malformed or truncated input throws IOException and yields null.
			while ((count = gzipIn.read(data, 0, BUFFER)) != -1) {
				out.write(data, 0, count);
			}

			out.flush();
			byte d[] = out.toByteArray();
			in.close();
			gzipIn.close();
			out.close();
			return d;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Closing gzipIn also closes the caller's inputStream on success.
	 */
	public static byte[] decompressGZip(InputStream inputStream) {
		GZIPInputStream gzipIn;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			gzipIn = new GZIPInputStream(inputStream);
			byte[] data = new byte[BUFFER];
			int count;
			while ((count = gzipIn.read(data)) != -1) {
				out.write(data, 0, count);
			}
			gzipIn.close();
			out.flush();
			byte d[] = out.toByteArray();
			out.close();
			return d;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
