/*
 * Finishes every activity in the shared static list, then ends the process with System.exit(0);
 * activities are in the list only if other code adds them.
 */
package com.zensaro.zyh.util;

import android.app.Activity;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

public class DestroyActivityUtil {
    public static List<Activity> activityList= new LinkedList<>();

    public void exit(){
        for(Activity activity :activityList){
            Log.d("TAGS",activity.toString());
            activity.finish();
        }
        System.exit(0);
    }
}
