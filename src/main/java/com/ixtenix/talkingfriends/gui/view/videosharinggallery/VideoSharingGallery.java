/*
 * Keeps three in-memory gallery lists (top, new and mine) plus a blacklist of video ids, and moves
 * them between memory and device storage via Util.retrieveData and Util.storeData. The single
 * instance owns one background HandlerThread. loadVideoList, loadListsAsync and saveListAsync post
 * work to it, so posted jobs run one after another in posting order. Loads and saveLists hold
 * lock, so a save on the caller's thread cannot interleave with a background load. Every load path
 * drops entries whose video id is in the blacklist, so the blacklist has to be filled before the
 * lists are loaded, as loadLists does.
 */
package com.ixtenix.talkingfriends.gui.view.videosharinggallery;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.google.gson.Gson;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.Util;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;

import java.io.IOException;
import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoSharingGallery {

    private static final String PREF_TOP_GALLERY_LIST = "topGalleryList";

    private static final String PREF_NEW_GALLERY_LIST = "newGalleryList";

    private static final String PREF_MY_GALLERY_LIST = "myGalleryList";

    private static final String PREF_GALLERY_BLACKLIST = "galleryBlacklist";

    private static VideoSharingGallery instance;

    private final List<VideoSharingGalleryObject> topList;

    private final List<VideoSharingGalleryObject> newList;

    private final List<VideoSharingGalleryObject> myList;

    /**
     * Each blacklisted id is stored as both key and value; the filters check only the keys, while
     * saveHashtable writes only the values.
     */
    private final Hashtable<String,String> blacklist;

    private final Object lock = new Object(); // serializes loading and saving of the lists

    /**
     * Set false at the start of each load and true only when that load gets through; readers poll
     * it through isListsLoaded.
     */
    private boolean listsLoaded;

    private final HandlerThread handlerThread;

    private final Handler handler;

    private VideoSharingGallery() {
        // The synchronized wrappers let the UI read the lists while the background thread clears
        // and refills them; iterating them still needs a synchronized block on the list itself.
        topList = Collections.synchronizedList(new LinkedList<VideoSharingGalleryObject>());
        newList = Collections.synchronizedList(new LinkedList<VideoSharingGalleryObject>());
        myList = Collections.synchronizedList(new LinkedList<VideoSharingGalleryObject>());
        blacklist = new Hashtable<String, String>();

        listsLoaded = false;

        handlerThread = new HandlerThread("VideoSharingGalleryThread");
        // The thread must be started before getLooper, which blocks until its looper exists; the
        // handler bound to that looper then runs every posted job on this one thread.
        handlerThread.start();
        final Looper looper = handlerThread.getLooper();
        handler = new Handler(looper);
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; the four storage keys
     * are migrated once, right after creation, with the main activity as context.
     */
    public static synchronized VideoSharingGallery getInstance() {
        if (instance == null) {
            instance = new VideoSharingGallery();
            // migrate storages from preferences to internal storage
            TalkingFriendsApplication.prefToData(TalkingFriendsApplication.getMainActivity(), PREF_TOP_GALLERY_LIST);
            TalkingFriendsApplication.prefToData(TalkingFriendsApplication.getMainActivity(), PREF_NEW_GALLERY_LIST);
            TalkingFriendsApplication.prefToData(TalkingFriendsApplication.getMainActivity(), PREF_MY_GALLERY_LIST);
            TalkingFriendsApplication.prefToData(TalkingFriendsApplication.getMainActivity(), PREF_GALLERY_BLACKLIST);
        }
        return instance;
    }

    /**
     * Returns at once; the parse runs later on the background thread under lock.
     */
    public void loadVideoList(final Context context) {
        // parse the stored video lists in the background
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized(lock) {
                    loadVideoListInternal(context);
                }
            }
        });
    }

    private void loadVideoListInternal(Context context) {
        JSONObject json;

        // Any return before the flag is set again leaves it false; returns before the list parsing
        // also leave both lists as they were.
        listsLoaded = false;

        try {
            // The combined "videoLists" entry must be a JSON object holding both a "newList" and a
            // "topList" array; myList is not part of it.
            final String jsonStr = Util.retrieveData(context, "videoLists");
            if (jsonStr == null) {
                Logger.warning("'videoLists' from retrieveData() is null");
                return;
            }

            json = new JSONObject(jsonStr);

        } catch (Exception e) {
            Logger.error(e.getMessage());
            return;
        }

        // Both arrays are required; if either key is missing, neither list is replaced.
        if (!json.has("newList") || !json.has("topList")) {
            return;
        }

        try {
            loadList(json.getJSONArray("newList"), newList);
            loadList(json.getJSONArray("topList"), topList);
        } catch (JSONException e) {
            Logger.error(e.getMessage());
            return;
        }

        // The flag is set before the lists are written to storage, so readers may see true while
        // the save is still running.
        listsLoaded = true;

        // persist the freshly loaded lists
        saveList(PREF_TOP_GALLERY_LIST, topList);
        saveList(PREF_NEW_GALLERY_LIST, newList);
    }

    /**
     * Replaces the list's contents with the parsed array entries, skipping null results and
     * blacklisted ids; for example [a, b, c] with b blacklisted yields [a, c]. On a JSONException
     * the entries added so far stay and false is returned.
     */
    private boolean loadList(JSONArray jsonArray, List<VideoSharingGalleryObject> list) {
        VideoSharingGalleryObject listObject;
        list.clear();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {

                listObject = VideoSharingGalleryObject.parseJSONVideoListObject(jsonArray.getJSONObject(i));

                // filter blacklisted entries

                if (listObject != null && blacklist != null && blacklist.get(listObject.getVideoId()) == null) {
                    list.add(listObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Runs on the handler thread after the jobs already posted; it does not take lock.
     */
    public void saveListAsync(final String preferencesKey, final List<VideoSharingGalleryObject> list) {
        handler.post(new Runnable() {
            public void run() {
                saveList(preferencesKey, list);
            }
        });
    }

    private void saveList(String preferencesKey, List<VideoSharingGalleryObject> list) {

        // use Gson object to store our arrays to storage

        Gson gson = new Gson();

        // The array holds the same objects as the list, so clearing the impression flag here also
        // clears it on the live entries.
        VideoSharingGalleryObject[] listCopy = new VideoSharingGalleryObject [list.size()];
        for (int i = 0; i <  list.size(); i++) {
            listCopy[i] = list.get(i);
            listCopy[i].setImpressionShown(false);  // reset the impression flag before saving
        }

        String savedString = gson.toJson(listCopy, VideoSharingGalleryObject[].class);

        // commit into storage
        try {
            Util.storeData(TalkingFriendsApplication.getMainActivity(), preferencesKey, savedString);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The list is cleared first, so a missing entry, a read error or unreadable JSON all leave it
     * empty rather than stale; entries without a video id are dropped along with blacklisted ones.
     */
    private void loadList(String preferencesKey, List<VideoSharingGalleryObject> list) {
        list.clear();

        // load list from device storage
        String retrievedString = null;
        try {
            retrievedString = Util.retrieveData(TalkingFriendsApplication.getMainActivity(), preferencesKey);
        } catch (IOException e) {
            // do nothing
        }

        if (retrievedString == null) {
            return;
        }

        // use Gson object to load our arrays from storage

        Gson gson = new Gson();

        VideoSharingGalleryObject[] rar;
        try {
            rar = gson.fromJson(retrievedString, VideoSharingGalleryObject[].class);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if (rar == null) {
            return;
        }

        for (VideoSharingGalleryObject object : rar) {
            if (object != null && object.getVideoId() != null) {

                // filter blacklisted entries

                if (blacklist == null || blacklist.get(object.getVideoId()) == null) {
                    list.add(object);
                }
            }
        }
    }

    private void saveHashtable(String preferencesKey, Hashtable<String, String> preferencesHashtable) {

        // use Gson object to store our arrays to storage

        Gson gson = new Gson();

        // Only the values are written; because every id is stored as its own value, this is the id
        // list, e.g. {"x"->"x", "y"->"y"} becomes ["x","y"] in the table's iteration order.
        String[] hashtableCopy = new String [preferencesHashtable.size()];
        int i = 0;
        for (String key : preferencesHashtable.values()) {
            hashtableCopy[i++] = key;
        }

        String savedString = gson.toJson(hashtableCopy, String[].class);

        try {
            Util.storeData(TalkingFriendsApplication.getMainActivity(), preferencesKey, savedString);
        } catch (IOException e) {
            // do nothing
        }
    }

    /**
     * Restores the blacklist as id-to-id pairs; unreadable JSON leaves the blacklist empty, as in
     * loadList.
     */
    private void loadHashtable(String preferencesKey, Hashtable<String, String> preferencesHashtable) {
        preferencesHashtable.clear();

        String retrievedString = null;
        try {
            retrievedString = Util.retrieveData(TalkingFriendsApplication.getMainActivity(), preferencesKey);
        } catch (IOException e) {
            // do nothing
        }

        if (retrievedString == null) {
            return;
        }

        // use Gson object to load our arrays from storage

        Gson gson = new Gson();

        final String[] rar;
        try {
            rar = gson.fromJson(retrievedString, String[].class);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (rar == null) {
            return;
        }

        for (String s : rar) {
            // Storing each id under itself makes duplicate ids in the stored array collapse into
            // one entry.
            preferencesHashtable.put(s, s);
        }
    }

    /**
     * Runs on the caller's thread; the blacklist is written first, then the three lists, each
     * under its own storage key.
     */
    public void saveLists() {
        synchronized(lock) {
            saveHashtable(PREF_GALLERY_BLACKLIST, blacklist);
            saveList(PREF_TOP_GALLERY_LIST, topList);
            saveList(PREF_NEW_GALLERY_LIST, newList);
            saveList(PREF_MY_GALLERY_LIST, myList);
        }
    }

    public void loadListsAsync() {
        // load lists in the background
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized(lock) {
                    loadLists();
                }
            }
        });
    }

    private void loadLists() {
        listsLoaded = false;
        // The blacklist is restored before the lists because loadList(String, List) filters
        // against it.
        loadHashtable(PREF_GALLERY_BLACKLIST, blacklist);

        loadList(PREF_TOP_GALLERY_LIST, topList);
        loadList(PREF_NEW_GALLERY_LIST, newList);
        loadList(PREF_MY_GALLERY_LIST, myList);

        listsLoaded = true;
    }

    /**
     * Adds to the front, so the most recently added entry comes first; a duplicate is detected
     * through the object's equals and returns false. Nothing is saved here; saveLists or
     * saveListAsync must be called to persist the change.
     */
    public boolean addToMyList(VideoSharingGalleryObject object) {
        synchronized(lock) {
            if (!myList.contains(object)) {
                myList.add(0, object);
                return true;
            }
            return false;
        }
    }

    /**
     * Only records the id; entries already in the lists stay until the next load filters them out,
     * and the blacklist reaches storage only through saveLists.
     */
    public void addToBlacklist(String id) {
        blacklist.put(id, id);
    }

    /**
     * Returns the live shared list, not a copy; background loads clear and refill it in place.
     */
    public List<VideoSharingGalleryObject> getTopList() {
        return topList;
    }

    public List<VideoSharingGalleryObject> getNewList() {
        return newList;
    }

    public List<VideoSharingGalleryObject> getMyList() {
        return myList;
    }

    public Hashtable<String, String> getBlacklist() {
        return blacklist;
    }

    public boolean isListsLoaded() {
        return listsLoaded;
    }

}
