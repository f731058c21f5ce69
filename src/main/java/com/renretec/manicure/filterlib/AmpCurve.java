/*
 * Loads an asset once in the constructor and cuts it into four 256-entry lookup tables, one per
 * channel. The getters return the same arrays every time. A short or unreadable file falls back to
 * identity tables, channel by channel.
 */
package com.renretec.manicure.filterlib;

import com.renretec.manicure.util.AssetUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 曲线映射表(.amp 文件)：每个通道 256 字节，依次为红、绿、蓝，以及可选的透明通道。
 * 文件缺失或不完整的通道使用原值映射。
 */
public class AmpCurve {

	private static final int TABLE_SIZE = 256;

	private final byte[] red;
	private final byte[] green;
	private final byte[] blue;
	private final byte[] alpha;

	public AmpCurve(String assetPath) {
		byte[] data = readAsset(assetPath);
		red = table(data, 0);
		green = table(data, 1);
		blue = table(data, 2);
		alpha = table(data, 3);
	}

	public byte[] getRed() {
		return red;
	}

	public byte[] getGreen() {
		return green;
	}

	public byte[] getBlue() {
		return blue;
	}

	public byte[] getAlpha() {
		return alpha;
	}

	private static byte[] table(byte[] data, int index) {
		byte[] table = new byte[TABLE_SIZE];
		int offset = index * TABLE_SIZE;
		// Channel index 2 starts at offset 512 and needs at least 768 bytes. A 768-byte file
		// therefore yields three tables plus an identity alpha table.
		if (data != null && data.length >= offset + TABLE_SIZE) {
			System.arraycopy(data, offset, table, 0, TABLE_SIZE);
		} else {
			for (int i = 0; i < TABLE_SIZE; i++) {
				// Values 128 to 255 wrap to negative bytes; read back with & 0xFF, they equal i
				// again.
				table[i] = (byte) i;
			}
		}
		return table;
	}

	private static byte[] readAsset(String assetPath) {
		InputStream input = null;
		try {
			input = AssetUtils.openAsset(assetPath);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int read;
			while ((read = input.read(buf)) != -1) {
				out.write(buf, 0, read);
			}
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			// A null return makes every channel an identity table.
			return null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
