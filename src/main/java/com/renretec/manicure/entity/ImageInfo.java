/*
 * Builds a display-size description of an image from a JSON object: it reads the id, file name,
 * mime type, meta id and type, keeps the reported size in originalWidth and originalHeight, and
 * computes width and height capped by maxSize. maxSize starts at 500 and is lowered by the device
 * memory level and then by the network type before any scaling, so the same JSON can give
 * different display sizes on different devices. The no-argument constructor leaves every field at
 * its default for callers to fill.
 */
package com.renretec.manicure.entity;

import android.text.TextUtils;

import com.renretec.manicure.util.NetworkUtil;
import com.renretec.manicure.util.StringUtils2;
import com.renretec.manicure.util.DeviceInfo;

import java.io.Serializable;

import org.json.JSONObject;

public class ImageInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    public String imagePath;
	public String metaId;

	public String type;

    /**
     * Cap for the larger display side; the JSON constructor may lower it to 400, 350 or 300 before
     * scaling.
     */
    public int maxSize = 500;
    public int originalMaxSize = 1000;
	public String imageId;
	public String filename;
	public String mime;
	public int height;
	public int width;
    /**
     * Size as given by the JSON before any capping; width and height hold the capped size.
     */
    public int originalHeight;
    public int originalWidth;

	public ImageInfo() {
	}

	public ImageInfo(JSONObject json) {
		if (json != null) {
            // Memory level 3 gives 350 and level 2 gives 400; any other level keeps 500.
            if(DeviceInfo.getMemoryLevel() == 3){
                maxSize = 350;
            }else if(DeviceInfo.getMemoryLevel() == 2){
                maxSize = 400;
            }
            // Checked after the memory level, so a networkType other than 1 forces 300 whatever
            // the memory level chose: level 3 on such a network ends with 300, not 350.
            if(NetworkUtil.networkType!=1){
                maxSize = 300;
            }
            // Read from "imageid" first and from "file_id" only when that is missing or empty;
            // both missing leaves an empty string.
            imageId = json.optString("imageid", "");
            if(TextUtils.isEmpty(imageId)){
                imageId = json.optString("file_id", "");
            }
            // "<null>" is removed before the bare "null", since removing "null" first would leave
            // "<>" behind; "abc<null>" becomes "abc", and any "null" inside the text is removed
            // too, so "xnully" becomes "xy".
            if(!TextUtils.isEmpty(imageId)){
                imageId = imageId.replace("<null>", "");
                imageId = StringUtils2.removeControlChars(imageId);
                imageId = imageId.replace("null", "");
                imageId = StringUtils2.removeControlChars(imageId);
            }
			filename = json.optString("filename");
			mime = json.optString("mime");
			// A missing height or width defaults to 300, so an object without size fields counts
			// as 300x300 and, being no larger than any maxSize chosen above, is copied unscaled.
			originalHeight = json.optInt("height", 300);
			originalWidth = json.optInt("width", 300);
            // The larger side is capped and the other keeps the aspect ratio, using integer division:
            // 1200x800 with maxSize 500 gives 500x333. The originalWidth>0 test prevents division
            // by zero, and any dimensions it rejects are copied unscaled.
            if((originalHeight > maxSize || originalWidth > maxSize)&&originalWidth>0){
                if(originalWidth >= originalHeight){
                    width = maxSize;
                    height = width*originalHeight/originalWidth;
                }else{
                    height = maxSize;
                    width = height*originalWidth/originalHeight;
                }
            }else{
                height = originalHeight;
                width = originalWidth;
            }
			metaId = json.optString("meta_id");
			type = json.optString("type");
            if(!TextUtils.isEmpty(imageId)){
                imageId = imageId.replace("<null>", "");
                imageId = StringUtils2.removeControlChars(imageId);
                imageId = imageId.replace("null", "");
                imageId = StringUtils2.removeControlChars(imageId);
            }
        }
	}

}
