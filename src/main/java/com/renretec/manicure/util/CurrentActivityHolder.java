/*
 * Keeps one static reference to an Activity set by callers; it stays until replaced, and nothing
 * here clears it.
 */
package com.renretec.manicure.util;

import android.app.Activity;

public class CurrentActivityHolder {
    //当前活动界面  
    private static Activity current;  
    //设置当前活动界面  
    public static void setCurrent(Activity activity) {  
        current = activity;  
    }  
    //获取当前活动界面  
    public static Activity getCurrent() {  
        return current;  
    }  
}
