/*
 * Shared download state: total size, bytes done so far, a name and a cancel flag, with percent and
 * remaining-size views derived from them.
 */
package com.renretec.manicure.update;

public abstract class DownloadProgress {

    long fileSize;
    long processedSize=0;
    String name;
    boolean cancelled = false;

    public String getName() {
        return name;
    }

    public int getPercent() {
        // A size of zero or less yields 0 instead of dividing by zero; 512 of 2048 bytes gives 25.
        if(this.fileSize>0)
            return (int) (processedSize * 100 / fileSize);
        else
            return 0;
    }

    public String getRemainingSize() {
        float remainingSize = fileSize - processedSize;
        String unit = "B";
        // The unit steps up above 102.4; 3,000,000 bytes left becomes 2.8 MB after truncating to
        // one decimal.
        if (remainingSize > 1024 * 0.1F) {
            remainingSize /= 1024;
            unit = "KB";
            if (remainingSize > 1024 * 0.1F) {
                remainingSize /= 1024;
                unit = "MB";
            }
        }
        String remainingSizeString = String.valueOf(((int) (remainingSize * 10)) / 10F);
        return new StringBuilder(remainingSizeString).append(" ").append(unit).toString();
    }

    public void cancel() {
        cancelled = true;
    }

}
