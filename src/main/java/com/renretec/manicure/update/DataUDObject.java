/*
 * Tracks progress of a transfer that can be cancelled: package code fills tag, mFileSize and
 * processed, and callers read the percent done and the remaining size.
 */
package com.renretec.manicure.update;

public abstract class DataUDObject {
	String tag;
	long mFileSize;
	boolean canceled = false;
	long processed;

	public String getTag() {
		return tag;
	}

	public int getProgress() {
		// Integer percent: 512 of 2048 gives 25, and a zero size yields 0 rather than dividing by
		// zero.
		return mFileSize > 0 ? (int) (processed * 100 / mFileSize) : 0;
	}

	public String getRemain() {
		float left = mFileSize - processed;
		String unit = "B";
		// Units switch only above 102.4, so the shown value is at least 0.1 of the larger unit;
		// 2048 B shows 2.0 KB.
		if (left > 102.4f) {
			unit = "KB";
			left /= 1024f;
			if (left > 102.4f) {
				unit = "MB";
				left /= 1024f;
			}
		}
		// Truncates to one decimal rather than rounding, so 1.57 becomes 1.5.
		float size = (int) (left * 10) / (float) 10;
		return String.valueOf(size) + " " + unit;
	}

	public void cancel() {
		canceled = true;
	}

}
