/*
 * Turns colon-separated sharing specs ("group", "group:package" or "group:package:parameter") into
 * groups of alternative packages. It then chooses one installed activity per group. Spec arrays
 * come from JSON stored in SharedPreferences under a per-media key, with built-in mail defaults
 * used as the fallback. parseInput builds the groups, and filterByIntent/filterByIntentsList match
 * them against the activities that resolve an intent. The result is an ordered map from (group,
 * parameter) to the activity, with null marking a hardcoded entry such as GALLERY.
 */
package com.ixtenix.talkingfriends.gui.view.sharinglist;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Pair;

import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.ixtenix.funnetworks.util.Logger;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class SharingListObject {

    private static final String TAG = SharingListObject.class.getSimpleName();

    public static final String HARDCODED_GALLERY = "GALLERY";


    /**
     * In "MAIL:com.android.email", MAIL is the group ID and the rest is the package name. Listing
     * two packages under the same group makes them alternatives for one slot.
     */
    public static final String ANDROID_MAIL = "MAIL:com.android.email";
    public static final String HUAWEI_MAIL = "MAIL:com.huawei.email";

    /**
     * List of default image sharing options.
     */
    public static final String[] IMAGE_SHARING_PACKAGES = new String[]{ANDROID_MAIL,
            HUAWEI_MAIL};

    /**
     * List of default image sharing icons.
     */
    public static final String[] IMAGE_SHARING_ICONS_PACKAGES = new String[]{ANDROID_MAIL,
            HUAWEI_MAIL};

    /**
     * List of default video sharing options.
     */
    private static final String[] VIDEO_SHARING_PACKAGES = new String[] {ANDROID_MAIL,
            HUAWEI_MAIL};

    /**
     * List of default link sharing options.
     */
    private static final String[] LINK_SHARING_PACKAGES = new String[] {ANDROID_MAIL,
            HUAWEI_MAIL};

    /**
     * List of default invite sharing options.
     */
    private static final String[] INVITE_SHARING_PACKAGES = new String[] {ANDROID_MAIL,
            HUAWEI_MAIL};

    private String groupID;
    /**
     * packageNames and parameters are parallel lists. parseInput adds exactly one element to each
     * per entry, and filterByIntentsList reads both at the same index.
     */
    private LinkedList<String> packageNames = new LinkedList<String>();
    private LinkedList<String> parameters = new LinkedList<String>();



    public SharingListObject(String groupID){
        this.groupID = groupID;
    }

    public static LinkedList<SharingListObject> parseInput(String[] input) {
        LinkedList<SharingListObject> finalList = new LinkedList<SharingListObject>();

        for (String data : input) {
            // String.split drops trailing empty pieces, so "GALLERY:" gives one piece. Specs with
            // more than three pieces are skipped by the default case.
            String[] splits = data.split(":");
            String groupID = null;
            String packageName = null;
            String parameter = null;
            int length = splits.length;


            switch (length) {
                case 1:{
                    groupID = splits[0];
                    break;
                }
                case 2:{
                    groupID = splits[0];
                    packageName = splits[1];
                    break;
                }
                case 3:{
                    groupID = splits[0];
                    packageName = splits[1];
                    parameter = splits[2];

                    // split never yields null, so in practice only the empty case applies.
                    // "GALLERY::x" becomes group GALLERY, package null, parameter x, which marks a
                    // hardcoded entry.
                    if(packageName == null || packageName.equals("")) {
                        packageName = null;
                    }
                    break;
                }
                default:{
                    continue;
                }

            }

            SharingListObject object = null;

            for (SharingListObject obj : finalList) {
                // Group IDs are compared without regard to case, so "mail:a" and "MAIL:b" go into
                // the same object, which keeps the casing of the first entry.
                if (obj.getGroupID().equalsIgnoreCase(groupID)) {
                    object = obj;
                    break;
                }
            }

            if (object == null) {
                object = new SharingListObject(groupID);
            }

            object.addPackageName(packageName);
            object.addParameter(parameter);
            // The object is appended once per accepted spec, even when it already existed. Two
            // MAIL specs therefore put the same object in the list twice; filterByIntentsList
            // skips the repeat through parsedIDs.
            finalList.add(object);
        }

        return finalList;
    }

    public static LinkedList<SharingListObject> getImageListFromGridDataOrUseFallback(SharedPreferences sharedPreferences) {
        return getListFromGridDataOrUseFallback(sharedPreferences, "androidImageShare", IMAGE_SHARING_PACKAGES);
    }

    public static LinkedList<SharingListObject> getImageIconsListFromGridDataOrUseFallback(SharedPreferences sharedPreferences) {
        // This uses the same preference key as the image list and differs only in its fallback
        // array.
        return getListFromGridDataOrUseFallback(sharedPreferences, "androidImageShare", IMAGE_SHARING_ICONS_PACKAGES);
    }

    public static LinkedList<SharingListObject> getVideoListFromGridDataOrUseFallback(SharedPreferences sharedPreferences) {
        return getListFromGridDataOrUseFallback(sharedPreferences, "androidVideoShare", VIDEO_SHARING_PACKAGES);
    }

    public static LinkedList<SharingListObject> getLinksListFromGridDataOrUseFallback(SharedPreferences sharedPreferences) {
        return getListFromGridDataOrUseFallback(sharedPreferences, "androidLinkShare", LINK_SHARING_PACKAGES);
    }

    public static LinkedList<SharingListObject> getInviteListFromGridDataOrUseFallback(SharedPreferences sharedPreferences) {
        return getListFromGridDataOrUseFallback(sharedPreferences, "androidInviteShare", INVITE_SHARING_PACKAGES);
    }

    public static LinkedList<SharingListObject> getListFromGridDataOrUseFallback(SharedPreferences sharedPreferences, String key, String[] fallback) {
        try {
            String jsonString = sharedPreferences.getString(key, null);

            // Gson returns null for a null string, so a missing preference falls back to the
            // defaults. Malformed JSON throws and is caught below, which also falls back.
            String[] packageList = new Gson().fromJson(jsonString, String[].class);

            if (packageList == null) {
                return parseInput(fallback);
            }

            return parseInput(packageList);
        } catch (Exception e) {
            Logger.error(TAG, "", e);
            return parseInput(fallback);
        }
    }
    /**
     * Picks, for each group in the list, the first package that has an activity able to handle
     * the specified intent. If a package is not installed, the next package of the group is tried.
     *
     * @param intent        intent that will be handled
     * @param packageManager package manager used to get applications that can handle specified
     *                      intent
     * @return map of (group ID, parameter) pairs to the matching activity
     */
    public static LinkedHashMap<Pair<String, String>,ResolveInfo> filterByIntent(LinkedList<SharingListObject> list, Intent intent,
                                                                                 PackageManager packageManager) {
        List<ResolveInfo> intentsList = packageManager.queryIntentActivities(intent, 0);
        return filterByIntentsList(list, intentsList);
    }

    public static LinkedHashMap<Pair<String,String>,ResolveInfo> filterByIntentsList(LinkedList<SharingListObject> list, List<ResolveInfo> intentsList) {
        LinkedHashMap<Pair<String,String>,ResolveInfo> filterdedListMap = new LinkedHashMap<Pair<String,String>,ResolveInfo>();
        // This records the groups already placed in the map, so a group that appears several times
        // in the list is resolved only once.
        LinkedList<String> parsedIDs = new LinkedList<String>();

        objects:
        for (SharingListObject object : list) {
            if(parsedIDs.contains(object.getGroupID())){
                continue;
            }

            if(Strings.isNullOrEmpty(object.getGroupID())){
                continue;
            }

            // Packages are tried in spec order, and the first match ends the group. For example,
            // with MAIL listing com.android.email then com.huawei.email and only the second
            // installed, the map gets (MAIL, "") → the Huawei activity.
            for (int i = 0; i < object.getPackageNames().size(); i++) {
                String packageNameDataString = object.getPackageNames().get(i);
                String key = object.getParameters().get(i);

                // A missing parameter becomes "" so that the Pair key is never null in its second
                // slot.
                if(key == null){
                    key = "";
                }

                for (ResolveInfo resolveInfo : intentsList) {
                    // This check sits inside the loop over intentsList, so a hardcoded entry is
                    // recorded only when at least one activity resolved the intent.
                    if (packageNameDataString == null) {
                        filterdedListMap.put(new Pair<String,String>(object.getGroupID(), key), null);//for hardcoded values
                        parsedIDs.add(object.getGroupID());
                        continue objects;
                    }

                    // Package names are matched without regard to case, against the package of
                    // each resolved activity.
                    if (packageNameDataString.equalsIgnoreCase(resolveInfo.activityInfo.packageName)) {
                        filterdedListMap.put(new Pair<String,String>(object.getGroupID(), key), resolveInfo);
                        parsedIDs.add(object.getGroupID());
                        continue objects;
                    }
                }
            }
        }

        return filterdedListMap;
    }

    public static boolean isHardcodedID(String input){
        // The input counts as hardcoded when it splits into a single piece, as "GALLERY" does and
        // "MAIL:com.android.email" does not.
        String[] splits = input.split(":");
        return splits.length == 1;
    }

    public static LinkedList<SharingListObject> getTestList(){
        LinkedList<SharingListObject> list = parseInput(VIDEO_SHARING_PACKAGES);
        return list;
    }

    public void addPackageName(String packageName){
        this.packageNames.add(packageName);
    }

    public void addParameter(String parameter) {
        this.parameters.add(parameter);
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public LinkedList<String> getPackageNames() {
        return packageNames;
    }

    public void setPackageNames(LinkedList<String> packageNames) {
        this.packageNames = packageNames;
    }

    public LinkedList<String> getParameters() {
        return parameters;
    }

    public void setParameters(LinkedList<String> parameters) {
        this.parameters = parameters;
    }

}
