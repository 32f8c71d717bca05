/*
 * Collects activities in an instance list in the order they are added; adding the same activity
 * twice stores it twice.
 */
package com.braronex.fqbang.my.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class FinishActivityManager {

    private List<Activity> activities = new ArrayList<>();

    public void addActivity(Activity activity) {
        activities.add(activity);
    }
}
