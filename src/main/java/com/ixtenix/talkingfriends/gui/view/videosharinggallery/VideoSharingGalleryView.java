/*
 * Shows a three-tab gallery of shared videos (top, new, liked) inside a container view of the host
 * activity, with thumbnails, ratings, reporting and playback through the YouTube app or a browser.
 * showViewInternal inflates the layout and wires the buttons and three list views, whose adapters
 * all read the one shared currentlySelectedList, and switchToList swaps which data list and list
 * view are current. Each row is built fresh by getRowView, which queues thumbnail work on the
 * QueueDispatcher thread; those tasks check the row's visibility, which becomes GONE when the row
 * is recycled, and post results back to the UI thread. Ratings and reports collect in
 * eventReportsTable and are sent in one signed POST by the cleanup task that hideViewInternal
 * queues, together with saving the lists and pruning the thumbnail cache.
 */
package com.ixtenix.talkingfriends.gui.view.videosharinggallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.ixtenix.engine.Engine;
import com.ixtenix.felis.core.FelisCore;
import com.ixtenix.funnetworks.FunNetworks;
import com.ixtenix.funnetworks.ui.ViewHelper;
import com.ixtenix.funnetworks.ui.event.ButtonOnActionTouchListener;
import com.ixtenix.funnetworks.ui.event.DelayedButtonOnActionTouchListener;
import com.ixtenix.funnetworks.util.ActionUtils;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.MyHttpResponse;
import com.ixtenix.funnetworks.util.QueueDispatcher;
import com.ixtenix.funnetworks.util.RESTClient;
import com.ixtenix.funnetworks.util.UnscaledBitmapLoader;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.R;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.ViewHandler;
import com.ixtenix.talkingfriends.gui.dialog.CommonDialogs;
import com.ixtenix.talkingfriends.util.IntentUtils;
import com.ixtenix.util.Util;

import java.io.File;
import java.net.HttpURLConnection;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

public class VideoSharingGalleryView extends ViewHelper {


    public static final String TAG = VideoSharingGalleryView.class.getName();

    /**
     * Request code for starting playback, in the YouTube app or the browser; a result with this
     * code makes the view handler show the rating row and the promo dialog.
     */
    public static final int REQUEST_CODE = 9384;
    /**
     * Request code for opening a promo link; its result is accepted by the view handler without
     * further action.
     */
    public static final int REQUEST_CODE_PROMO = 6548;


    /**
     * Thumbnails are cached here as one file per video, named by the video id; getRowView and
     * deleteUnusedCacheThumbnails both rely on that naming.
     */
    private static final String pathToVideoGalleryThumbnailCaches = TalkingFriendsApplication.getPathToApplicationDir() + "files/cache/";

    /**
     * Path to cache storage location for video gallery thumbnail images
     */
    public static String getPathToVideoGalleryThumbnailCaches() {
        return pathToVideoGalleryThumbnailCaches;
    }


    /**
     * Input time format for parsing time integer into readable format
     **/
    private static final String TIME_FORMAT = "m:ss";
    /**
     * Converts the duration in seconds to the milliseconds that simpleDateFormat expects, and
     * turns the report hold time into whole seconds.
     */
    private static final int MS_IN_SECOND = 1000;


    private static final int TEXT_COLOR_SELECTED = 0xFFFFFFFF;
    private static final int TEXT_COLOR_NOT_SELECTED = 0xFF333333;

    /**
     * ARGB background of the row whose rating controls are shown after playback; the other rows
     * are reset to opaque black.
     */
    private static final int GALLERY_ITEM_COLOR_SELECTED = 0xFF1F3C4C;
    private static final int GALLERY_ITEM_COLOR_NOT_SELECTED = 0xFF000000;

    private static final String YOUTUBE_APP_LINK = "vnd.youtube:";
    private static final String YOUTUBE_WEB_LINK = "https://m.youtube.com/watch?v=";
    /**
     * Static, so it is shared by every instance; when true, a missing YouTube app leads to one
     * confirmation dialog before the browser is used, and the flag is then cleared.
     */
    private static boolean askToPlayInBrowser = false;


    private static final SimpleDateFormat simpleDateFormat = (SimpleDateFormat) DateFormat.getTimeInstance();
    private static final DecimalFormat decimalFormat;

    static {
        // With the zone set to UTC, formatting a millisecond count gives elapsed minutes and
        // seconds without a local offset: 125 seconds becomes 125000 ms and prints as 2:05. Only
        // minutes and seconds are shown.
        simpleDateFormat.applyPattern(TIME_FORMAT);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Uses the default locale's number format, so view counts get grouping separators, e.g.
        // 1234567 prints as 1,234,567 in an English locale.
        decimalFormat = new DecimalFormat();
    }


    /**
     * Tab indexes; besides choosing the visible list, the index in effect when a row is built is
     * captured by its thumbnail tasks so that a failed thumbnail is removed from that list even
     * after a tab switch.
     */
    private static final int VIDEO_LIST_INDEX_TOP = 0;
    private static final int VIDEO_LIST_INDEX_NEW = 1;
    private static final int VIDEO_LIST_INDEX_MY = 2;


    /**
     * Milliseconds the report button must be held before the report confirmation appears; a
     * shorter press only explains the hold.
     */
    private static final long REPORT_BUTTON_MIN_PRESSED_TIME = 3000L;


    private ViewHandler viewHandler;
    private Runnable onHideCleanupRunnable;

    private AlertDialog alertDialog;

    /**
     * Video id to the outcome of one server check of its cached thumbnail: true keeps showing the
     * cached file, false removes the video. Each id is checked at most once per instance unless
     * the check throws.
     */
    private final Hashtable<String, Boolean> thumbnailCheckedTable;

    private final LayoutInflater linearInflater;

    /**
     * Thumbnail images of the most recently shown rows
     */
    protected LinkedList<ImageView> lastFewShownImages = new LinkedList<ImageView>();
    /**
     * Reset to zero in showViewInternal and incremented on each row click.
     */
    protected int flurryVideosWatchedCounter;

    /**
     * Row whose rating controls are currently shown and highlighted; newlySelectedListItem is the
     * row last clicked, which showRatingView promotes to current once the player returns.
     */
    protected View currentlySelectedListItem;
    protected View newlySelectedListItem;

    protected ListView currentVideoListView;
    private ListView topListView;
    private ListView newListView;
    private ListView myListView;
    /**
     * The data list behind whichever list view is current; all three adapters read it, so only the
     * visible list view shows correct rows.
     */
    protected List<VideoSharingGalleryObject> currentlySelectedList;
    private int currentlySelectedListIndex;
    private final MainProxy mainProxy;


    private ImageView buttonLike;
    private TextView buttonTop;
    private TextView buttonNew;


    /**
     * Video id to the pending rating or report event; rating methods create an entry on first use
     * and update it afterwards, and sendRESTEventReports clears the table only after an HTTP 200.
     */
    protected Hashtable<String, JSONVideoGalleryEventReport> eventReportsTable = new Hashtable<String, JSONVideoGalleryEventReport>();

    private final Activity main;
    private final int includeID;

    public VideoSharingGalleryView(Activity inMain, int inIncludeID) {
        main = inMain;
        includeID = inIncludeID;

        linearInflater = (LayoutInflater) main.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        thumbnailCheckedTable = new Hashtable<String, Boolean>();

        flurryVideosWatchedCounter = 0;

        // Starts loading the video lists in the background; showViewInternal refuses to open until
        // VideoSharingGallery reports the lists loaded.
        mainProxy = TalkingFriendsApplication.getMainActivity();


        VideoSharingGallery.getInstance().loadListsAsync();


    }

    /**
     * Wires the Top, New and liked tab buttons to switchToList and the close button to hideView;
     * needs mainView to be inflated first.
     */
    private void initButtons() {

        ButtonOnActionTouchListener topButtonListener = new ButtonOnActionTouchListener() {
            @Override
            public void onRelease(View button, MotionEvent event) {
                super.onRelease(button, event);
                switchToList(VIDEO_LIST_INDEX_TOP);
            }

        };
        buttonTop = (TextView) mainView.findViewById(R.id.videoGalleryTopButtonText);
        buttonTop.setOnTouchListener(topButtonListener);
        if (buttonTop.getLayoutParams() != null) {
            // Sizes the text button to the intrinsic width of its background drawable, so the
            // label sits on an image of its natural width.
            buttonTop.getLayoutParams().width = buttonTop.getBackground().getIntrinsicWidth();
        }
        ButtonOnActionTouchListener newButtonListener = new ButtonOnActionTouchListener() {
            @Override
            public void onRelease(View button, MotionEvent event) {
                super.onRelease(button, event);
                switchToList(VIDEO_LIST_INDEX_NEW);
            }

        };
        buttonNew = (TextView) mainView.findViewById(R.id.videoGalleryNewButtonText);
        buttonNew.setOnTouchListener(newButtonListener);
        if (buttonNew.getLayoutParams() != null) {
            buttonNew.getLayoutParams().width = buttonNew.getBackground().getIntrinsicWidth();
        }
        ButtonOnActionTouchListener likeButtonListener = new ButtonOnActionTouchListener() {
            @Override
            public void onRelease(View button, MotionEvent event) {
                super.onRelease(button, event);
                switchToList(VIDEO_LIST_INDEX_MY);
            }

        };
        buttonLike = (ImageView) mainView.findViewById(R.id.videoGalleryThumbsUpImageButton);
        buttonLike.setOnTouchListener(likeButtonListener);

        ImageView closeButtonImg = (ImageView) mainView
                .findViewById(R.id.videoGalleryCloseButton);
        closeButtonImg.setOnTouchListener(new ButtonOnActionTouchListener() {
            @Override
            public void onRelease(View button, MotionEvent event) {
                super.onRelease(button, event);
                VideoSharingGalleryView.this.hideView();
            }
        });
    }

    /**
     * Configures one list view with a recycler listener and an adapter, stores it in
     * currentVideoListView and returns it; showViewInternal calls it three times, so
     * currentVideoListView ends on the last one until switchToList reassigns it.
     */
    private ListView initListView(int idResource) {
        currentVideoListView = (ListView) mainView.findViewById(idResource);
        currentVideoListView.setFastScrollEnabled(true);
        currentVideoListView.setSmoothScrollbarEnabled(true);
        // When a row is scrapped, its object is marked invisible, the thumbnail drawable and
        // caches are dropped, and the row is set to GONE, which is the signal the queued thumbnail
        // tasks check to stop early.
        currentVideoListView.setRecyclerListener(new ListView.RecyclerListener() {

            @Override
            public void onMovedToScrapHeap(View view) {
                if (view != null) {
                    if (view.getTag() != null)
                        ((VideoSharingGalleryObject) view.getTag()).setVisible(false);
                    if (view.findViewById(R.id.videoGalleryObjectThumbnail) != null) {
                        ((ImageView) view.findViewById(R.id.videoGalleryObjectThumbnail)).setImageDrawable(null);
                        view.findViewById(R.id.videoGalleryObjectThumbnail).destroyDrawingCache();
                    }
                    view.destroyDrawingCache();
                    view.setVisibility(View.GONE);
                }

            }
        });
        BaseAdapter topListViewAdapter = new BaseAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // convertView is ignored: getRowView inflates a new row every time, which is why
                // the recycler listener and lastFewShownImages manage old rows.
                return getRowView(position);
            }

            @Override
            public Object getItem(int position) {

                return currentlySelectedList.get(position);
            }

            @Override
            public int getCount() {
                // A null list, before any switchToList, reports zero rows rather than throwing.
                if (currentlySelectedList == null) {
                    Logger.debug("0 (null)");
                    return 0;
                } else {
                    Logger.debug("" + currentlySelectedList.size());
                    return currentlySelectedList.size();
                }
            }

            @Override
            public long getItemId(int position) {

                return position;
            }
        };

        currentVideoListView.setAdapter(topListViewAdapter);
        return currentVideoListView;
    }


    private void initViewHandler() {
        if (viewHandler == null) {

            viewHandler = new ViewHandler() {
                @Override
                public boolean onResume() {
                    if (mainProxy.isGotNewIntent()) {
                        VideoSharingGalleryView.this.hideView();
                        return true;
                    }
                    externalAppLaunched = true;
                    return false;
                }

                @Override
                public boolean onPause() {

                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }

                    if (activityAlreadyPaused) {
                        return false;

                    } else {
                        activityAlreadyPaused = true;
                        return true;
                    }
                }

                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (REQUEST_CODE == requestCode) {
                        showRatingView();
                        showPromoDialogOnVideoEnd();
                        return false;
                    }
                    if (REQUEST_CODE_PROMO == requestCode) {
                        return false;
                    }
                    return true;
                }

                @Override
                public boolean onBackPressed() {
                    return VideoSharingGalleryView.this.hideView();
                }


                @Override
                public boolean isViewVisible() {
                    return mainView.isShown();
                }

                @Override
                public void showView() {
                    super.showView();
                    externalAppLaunched = false;
                    activityAlreadyPaused = false;
                    mainProxy.softPause();
                    mainProxy.registerViewHandler(this);
                }

                @Override
                public void hideView() {
                    super.hideView();

                    if (!mainProxy.isGotNewIntent()) {

                        if (externalAppLaunched) {
                            mainProxy.hardResume();

                        } else {
                            mainProxy.softResume();
                        }
                    }
                    mainProxy.unregisterViewHandler(this);
                }
            };
        }
    }

    /**
     * Builds one row for the object at position: queues thumbnail loading, sends a one-time
     * impression, fills text fields and wires click, rate and report handlers. Synchronized with
     * hideViewInternal so a row is not built while the view is being torn down.
     */
    protected synchronized View getRowView(int position) {

        // After hideViewInternal has nulled the list view, an empty placeholder view is returned
        // instead of a row.
        if (currentVideoListView == null) {
            return new View(main);
        }
        // The list can shrink between getCount and getView, e.g. after removeImage or a report; an
        // out-of-range position yields an empty view and a refresh so the list resyncs with the
        // new size.
        if (currentlySelectedList == null || position >= currentlySelectedList.size()) {
            currentVideoListView.invalidateViews();
            return new View(main);
        }

        final VideoSharingGalleryObject obj = currentlySelectedList.get(position);

        View getRowViewreturn;

        getRowViewreturn = linearInflater.inflate(R.layout.video_sharing_gallery_object, null);

        final ImageView videoThumbnail = (ImageView) getRowViewreturn.findViewById(R.id.videoGalleryObjectThumbnail);
        videoThumbnail.setImageDrawable(null);
        // Marks the object as on screen and tags the row with it; showPromoDialogOnVideoEnd, the
        // recycler listener and removeImage read this tag back.
        obj.setVisible(true);
        getRowViewreturn.setTag(obj);

        // Drawing caches are turned off for the row and the thumbnail, leaving the thumbnail
        // bitmap attached only through the image view.
        getRowViewreturn.setDrawingCacheEnabled(false);
        getRowViewreturn.setWillNotCacheDrawing(true);
        videoThumbnail.setDrawingCacheEnabled(false);
        videoThumbnail.setWillNotCacheDrawing(true);

        String pathToLastThumbnail = getPathToVideoGalleryThumbnailCaches() + obj.getVideoId();

        // A cached file, named by video id, is loaded from disk after a server check; without it,
        // the thumbnail is downloaded and saved. Both run on the dispatcher thread.
        if (!Util.fileExists(pathToLastThumbnail)) {
            fetchAndSaveImageToCacheFromURLAsynch(obj, videoThumbnail, getRowViewreturn, currentlySelectedListIndex);
        } else {
            loadBitmapImageFromFileAsynch(obj, videoThumbnail, pathToLastThumbnail, getRowViewreturn, currentlySelectedListIndex);
        }

        //sending impression
        if (!obj.isImpressionShown() && !Strings.isNullOrEmpty(obj.getImpUrl()))
            QueueDispatcher.getInstance().post(() -> {
                MyHttpResponse response = null;
                try {
                    response = RESTClient.getResponse(obj.getImpUrl());
                    if (response == null) return;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (response != null) response.closeConnection();
                }
            });
        // Set even when no impression URL exists, so the impression is posted at most once per
        // object however often the row is rebuilt.
        obj.setImpressionShown(true);

        View thumbnailLoadingAnimation = getRowViewreturn.findViewById(R.id.videoGalleryThumbnailProgressBar);
        Animation anim = AnimationUtils.loadAnimation(main, R.anim.net_loading_icon_fade_in);
        thumbnailLoadingAnimation.setAnimation(anim);

        TextView title = (TextView) getRowViewreturn.findViewById(R.id.videoGalleryObjectTitle);
        title.setText(obj.getTitle());

        TextView description = (TextView) getRowViewreturn.findViewById(R.id.videoGalleryObjectDescription);
        description.setText(obj.getDescription());

        int downCount = obj.getThumbsDownCount();
        int upCount = obj.getThumbsUpCount();

        // Percentage of up votes, truncated to an int: 2 up and 1 down gives 66.67 and shows 66%.
        // With no votes the count and icon are hidden.
        int totalCount = upCount + downCount;
        double percentageUp = 0;

        TextView thumbCount = (TextView) getRowViewreturn.findViewById(R.id.videoGalleryObjectThumbUpCount);

        if (totalCount > 0) {
            percentageUp = 100.0 * obj.getThumbsUpCount() / totalCount;
            thumbCount.setVisibility(View.VISIBLE);
            getRowViewreturn.findViewById(R.id.videoGalleryObjectThumbUpIcon).setVisibility(View.VISIBLE);

        } else {
            thumbCount.setVisibility(View.GONE);
            getRowViewreturn.findViewById(R.id.videoGalleryObjectThumbUpIcon).setVisibility(View.GONE);
        }
        thumbCount.setText((int) percentageUp + "%");

        TextView viewsCount = (TextView) getRowViewreturn.findViewById(R.id.videoGalleryObjectViewsCount);
        if (obj.getViewCount() > 0) {

            String viewsText = decimalFormat.format(obj.getViewCount());
            String line1 = String.format(main.getString(R.string.views), viewsText);

            viewsCount.setText(line1);
            viewsCount.setVisibility(View.VISIBLE);
        } else {
            viewsCount.setVisibility(View.GONE);
        }

        String author = obj.getAuthor();
        TextView authorText = (TextView) getRowViewreturn.findViewById(R.id.videoGalleryObjectAuthor);

        if (!Strings.isNullOrEmpty(author)) {
            authorText.setText(author);
            authorText.setVisibility(View.VISIBLE);
        } else {
            authorText.setVisibility(View.GONE);
        }


        // Formatted before the zero check; a zero duration hides the field rather than showing
        // 0:00.
        String duration = simpleDateFormat.format(obj.getDuration() * MS_IN_SECOND);
        TextView timeDuration = (TextView) getRowViewreturn.findViewById(R.id.videoGalleryObjectDuration);
        if (duration != null && obj.getDuration() != 0) {
            timeDuration.setText(duration);
            timeDuration.setVisibility(View.VISIBLE);
        } else {
            timeDuration.setVisibility(View.GONE);
        }

        // Clicking a row posts the click URL, flags the launch of an external app so hiding later
        // does a hard resume, releases the microphone and opens the video. The row is remembered
        // for the rating view unless its object was already removed.
        getRowViewreturn.setOnClickListener(v -> {

            // sending click
            if (!Strings.isNullOrEmpty(obj.getClickUrl()))
                QueueDispatcher.getInstance().post(() -> {
                    MyHttpResponse response = null;
                    try {
                        response = RESTClient.getResponse(obj.getClickUrl());
                        if (response == null) return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (response != null) response.closeConnection();
                    }
                });
            viewHandler.setFlagExternalAppLaunched();
            Engine.getEngine().releaseMicrophone();
            startYouTubeActivityWithLink(obj.getVideoId());
            flurryVideosWatchedCounter++;
            if (obj.isRemoved()) newlySelectedListItem = null;
            else newlySelectedListItem = v;
        });

        ImageView thumbsUpButton = (ImageView) getRowViewreturn.findViewById(R.id.videoGalleryObjectButtonRateUp);
        thumbsUpButton.setOnTouchListener(new ButtonOnActionTouchListener() {
            @Override
            public void onRelease(View button, MotionEvent event) {
                super.onRelease(button, event);

                thumbsUpButtonClicked(obj);
            }

        });

        ImageView thumbsDownButton = (ImageView) getRowViewreturn.findViewById(R.id.videoGalleryObjectButtonRateDown);
        thumbsDownButton.setOnTouchListener(new ButtonOnActionTouchListener() {
            @Override
            public void onRelease(View button, MotionEvent event) {
                super.onRelease(button, event);

                thumbsDownButtonClicked(obj);
            }

        });

        ImageView reportButton = (ImageView) getRowViewreturn.findViewById(R.id.videoGalleryObjectButtonReport);
        // Holding for REPORT_BUTTON_MIN_PRESSED_TIME shows a yes/no confirmation that reports the
        // video; releasing early shows a message with the hold time in seconds, 3000 / 1000 = 3.
        reportButton.setOnTouchListener(new DelayedButtonOnActionTouchListener(REPORT_BUTTON_MIN_PRESSED_TIME) {
            @Override
            public void onMaturePress(View button) {
                AlertDialog.Builder alert = new AlertDialog.Builder(getMain());
                alert.setMessage(getMain().getString(R.string.video_gallery_report_video_question));
                alert.setPositiveButton(R.string.yes, (dialog, which) -> {
                    reportButtonClicked(obj);
                    dialog.dismiss();
                });
                alert.setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss());
                alertDialog = alert.show();
            }

            @Override
            public void onPrematureRelease(View button) {
                AlertDialog.Builder alert = new AlertDialog.Builder(getMain());
                alert.setMessage(String.format(getMain().getString(R.string.video_gallery_report_hold_button), REPORT_BUTTON_MIN_PRESSED_TIME / MS_IN_SECOND));
                alert.setNeutralButton(R.string.ok, (dialog, which) -> dialog.dismiss());
                alertDialog = alert.show();
            }
        });

        // if no recycling and leak occurs
        if (lastFewShownImages.size() >= currentVideoListView.getChildCount() + 1)
            lastFewShownImages.removeFirst();

        // The list keeps at most one more image than the list view has children: with 5 children
        // and 6 stored images, the oldest is dropped before the new one is added.
        lastFewShownImages.add((ImageView) getRowViewreturn.findViewById(R.id.videoGalleryObjectThumbnail));

        return getRowViewreturn;
    }

    @Override
    protected boolean showViewInternal() {
        if (!VideoSharingGallery.getInstance().isListsLoaded()) {
            Logger.error("Video lists not yet loaded - can't open VSG!");
            return false;
        }
        if (mainProxy.checkAndOpenDialog(CommonDialogs.NO_INTERNET_CONNECTION_VIEW) != null) {
            return false;
        }

        ViewGroup vg = main.findViewById(includeID);

        if (vg.getChildCount() > 0) {
            return false;
        }

        // inflate views
        mainView = main.getLayoutInflater().inflate(R.layout.video_sharing_gallery, vg);

        initButtons();
        initViewHandler();
        // The list views must exist before switchToList, which sets their visibility and refreshes
        // the current one.
        topListView = initListView(R.id.topVideoList);
        newListView = initListView(R.id.newVideoList);
        myListView = initListView(R.id.myVideoList);

        // Registers the handler with the main proxy and soft-pauses it before the lists are shown.
        viewHandler.showView();
        // Set before switchToList so rows built during the first layout capture the Top index.
        currentlySelectedListIndex = VIDEO_LIST_INDEX_TOP;
        switchToList(VIDEO_LIST_INDEX_TOP);
        currentVideoListView.invalidateViews();

        mainView.setVisibility(View.VISIBLE);
        vg.setVisibility(View.VISIBLE);

        // mark timestamp that newest videos badge has been opened
        flurryVideosWatchedCounter = 0;
        // Copies the stored badge timestamp into the shown timestamp, using an empty string when
        // none is stored.
        SharedPreferences prefs = main.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        String timestamp = prefs.getString("videoGalleryBadgeTimestamp", "");
        prefs.edit().putString("videoGalleryBadgeShownTimestamp", timestamp).apply();

        return true;
    }

    @Override
    protected synchronized boolean hideViewInternal() {
        mainView.setVisibility(View.GONE);

        ViewGroup vg = (ViewGroup) main.findViewById(includeID);
        vg.setOnTouchListener(null);
        vg.setVisibility(View.GONE);
        if (vg.getChildCount() > 0) {
            vg.removeAllViews();
        }
        mainView = null;
        currentVideoListView = null;

        // The cleanup runnable is created once and reused on every hide; it saves the lists,
        // deletes cache files no list references and sends the pending event reports, in that
        // order, on the dispatcher thread.
        if (onHideCleanupRunnable == null) {
            onHideCleanupRunnable = () -> {
                // save lists, clear stale thumbnails and send pending event reports
                VideoSharingGallery.getInstance().saveLists();
                deleteUnusedCacheThumbnails();
                sendRESTEventReports();
            };
        }
        QueueDispatcher.getInstance().post(onHideCleanupRunnable);

        // Unregisters the handler and resumes the main proxy, hard if an external app was launched
        // and soft otherwise, unless a new intent arrived.
        viewHandler.hideView();
        topListView = null;
        newListView = null;
        myListView = null;
        lastFewShownImages = new LinkedList<ImageView>();
        currentlySelectedListItem = null;
        newlySelectedListItem = null;

        return true;
    }

    /**
     * Tries the YouTube app through its URI scheme with the video id; any exception from starting
     * it falls back to the mobile web page, either directly or after asking once when
     * askToPlayInBrowser is set.
     */
    public void startYouTubeActivityWithLink(final String link) {
        Intent startActivity = new Intent(Intent.ACTION_VIEW, Uri.parse(YOUTUBE_APP_LINK + link));
        try {
            main.startActivityForResult(startActivity, REQUEST_CODE);
        } catch (Exception ex) {
            if (askToPlayInBrowser) {
                AlertDialog.Builder alert = new AlertDialog.Builder(main);
                alert.setMessage(main.getString(R.string.video_gallery_no_youtube_app));
                alert.setPositiveButton(main.getString(R.string.yes), (dialog, which) -> {
                    startYouTubeInBrowserActivityWithLink(link);
                    dialog.dismiss();
                });
                alert.setNegativeButton(main.getString(R.string.no), (dialog, which) -> dialog.dismiss());
                alertDialog = alert.show();
                askToPlayInBrowser = false;
            } else {
                startYouTubeInBrowserActivityWithLink(link);
            }
        }
    }

    public void startYouTubeInBrowserActivityWithLink(final String link) {
        IntentUtils.openUrlInBrowserForResult(main, Uri.parse(YOUTUBE_WEB_LINK + link), REQUEST_CODE);
    }

    /**
     * Opens a promo link with REQUEST_CODE_PROMO; links containing the given substring first hide
     * the gallery.
     */
    public void startActivityForResultWithLink(String link) {
        if (link.contains("o7wardrobe")) {
            hideView();
        }
        Uri uri = Uri.parse(link);
        ActionUtils.openByUri(main, uri, REQUEST_CODE_PROMO);
    }

    /**
     * Called when playback returns: clears the highlight and rating layout of the previous row,
     * then shows them on the row last clicked. A null newlySelectedListItem, as for a removed
     * object, leaves no row selected.
     */
    public void showRatingView() {
        if (currentlySelectedListItem != null) {
            currentlySelectedListItem.findViewById(R.id.videoGalleryObjectRateVideoLayout).setVisibility(View.GONE);
            currentlySelectedListItem.setBackgroundColor(GALLERY_ITEM_COLOR_NOT_SELECTED);
        }
        if (newlySelectedListItem != null) {
            currentlySelectedListItem = newlySelectedListItem;
            currentlySelectedListItem.findViewById(R.id.videoGalleryObjectRateVideoLayout).setVisibility(View.VISIBLE);
            currentlySelectedListItem.setBackgroundColor(GALLERY_ITEM_COLOR_SELECTED);
        }
    }

    /**
     * Offers the promo of the row last clicked only when its object has both promo text and a
     * promo URL; the dialog is opened through the main proxy, and every answer or cancel is
     * reported back to it.
     */
    public void showPromoDialogOnVideoEnd() {
        if (newlySelectedListItem != null) {
            VideoSharingGalleryObject promoObject = (VideoSharingGalleryObject) newlySelectedListItem.getTag();
            if (promoObject.getPromoUrl() != null && promoObject.getPromoText() != null) {
                AlertDialog.Builder alert = new AlertDialog.Builder(main);
                alert.setMessage(promoObject.getPromoText());
                alert.setPositiveButton(main.getString(R.string.yes), (dialog, which) -> {
                    mainProxy.onDialogAnswered(CommonDialogs.VIEW_VIDEO_GALLERY_PROMO_URL);
                    startActivityForResultWithLink(promoObject.getPromoUrl());
                });
                alert.setNegativeButton(main.getString(R.string.no), (dialog, which) -> mainProxy.onDialogAnswered(CommonDialogs.VIEW_VIDEO_GALLERY_PROMO_URL));
                alert.setOnCancelListener(dialog -> mainProxy.onDialogCanceled(CommonDialogs.VIEW_VIDEO_GALLERY_PROMO_URL));
                alertDialog = alert.create();
                mainProxy.checkAndOpenDialog(CommonDialogs.VIEW_VIDEO_GALLERY_PROMO_URL, alertDialog);
            }
        }
    }


    /**
     * Selects a tab by index: sets currentVideoListView first, because the list overload refreshes
     * that view, then updates the button states and shows only the matching list view. An unknown
     * index changes only currentlySelectedListIndex.
     */
    protected void switchToList(int whichList) {

        currentlySelectedListIndex = whichList;

        switch (whichList) {
            case VIDEO_LIST_INDEX_TOP:
                currentVideoListView = topListView;
                switchToList(VideoSharingGallery.getInstance().getTopList());
                buttonTop.setSelected(true);
                buttonNew.setSelected(false);
                buttonLike.setSelected(false);

                topListView.setVisibility(View.VISIBLE);
                newListView.setVisibility(View.GONE);
                myListView.setVisibility(View.GONE);

                break;

            case VIDEO_LIST_INDEX_NEW:
                currentVideoListView = newListView;
                switchToList(VideoSharingGallery.getInstance().getNewList());
                buttonTop.setSelected(false);
                buttonNew.setSelected(true);
                buttonLike.setSelected(false);

                topListView.setVisibility(View.GONE);
                newListView.setVisibility(View.VISIBLE);
                myListView.setVisibility(View.GONE);
                break;

            case VIDEO_LIST_INDEX_MY:
                currentVideoListView = myListView;
                switchToList(VideoSharingGallery.getInstance().getMyList());
                buttonTop.setSelected(false);
                buttonNew.setSelected(false);
                buttonLike.setSelected(true);

                topListView.setVisibility(View.GONE);
                newListView.setVisibility(View.GONE);
                myListView.setVisibility(View.VISIBLE);

                break;
        }
    }


    /**
     * Acts only when a different list instance is given; the old selection belongs to rows of the
     * previous list, so its rating layout is hidden and the selection cleared before the new data
     * is shown.
     */
    private void switchToList(List<VideoSharingGalleryObject> lst) {
        if (currentlySelectedList != lst) {
            if (currentlySelectedListItem != null)
                currentlySelectedListItem.findViewById(R.id.videoGalleryObjectRateVideoLayout).setVisibility(View.GONE);
            currentlySelectedListItem = null;
            currentlySelectedList = lst;
            currentVideoListView.invalidateViews();
        }

    }

    /**
     * Applies an up vote, records it in the pending report for the video, refreshes the rows and
     * adds the object to the liked list unless an entry with the same id, compared
     * case-insensitively, is already there.
     */
    protected void thumbsUpButtonClicked(VideoSharingGalleryObject localObj) {
        localObj.rateThumbsUp();
        JSONVideoGalleryEventReport report = eventReportsTable.get(localObj.getVideoId());
        if (report == null) {
            report = new JSONVideoGalleryEventReport(localObj.getVideoId(), true, false, false);
            eventReportsTable.put(localObj.getVideoId(), report);
        } else {
            report.rateUp();
        }
        currentVideoListView.invalidateViews();

        for (VideoSharingGalleryObject obj : VideoSharingGallery.getInstance().getMyList()) {
            if (obj.getVideoId().equalsIgnoreCase(localObj.getVideoId()))
                return;
        }
        VideoSharingGallery.getInstance().addToMyList(localObj);
    }

    protected void thumbsDownButtonClicked(VideoSharingGalleryObject localObj) {
        localObj.rateThumbsDown();
        List<VideoSharingGalleryObject> myList = VideoSharingGallery.getInstance().getMyList();

        // Removes by equals first, then also the first entry whose id matches case-insensitively,
        // so another object with the same id is removed as well.
        myList.remove(localObj);
        for (int i = 0; i < myList.size(); i++) {
            if (myList.get(i).getVideoId().equalsIgnoreCase(localObj.getVideoId())) {
                myList.remove(i);
                break;
            }
        }
        JSONVideoGalleryEventReport report = eventReportsTable.get(localObj.getVideoId());
        if (report == null) {
            report = new JSONVideoGalleryEventReport(localObj.getVideoId(), false, true, false);
            eventReportsTable.put(localObj.getVideoId(), report);
        } else {
            report.rateDown();
        }
        currentVideoListView.invalidateViews();
    }

    /**
     * Blacklists the video and removes it from the shown list at once so the UI updates; the
     * removal from all three lists by id and the offensive report are then done on the dispatcher
     * thread.
     */
    protected void reportButtonClicked(VideoSharingGalleryObject localObj) {
        VideoSharingGallery.getInstance().addToBlacklist(localObj.getVideoId());
        currentlySelectedList.remove(localObj);
        currentVideoListView.invalidateViews();

        Runnable inQueueRunnable = new Runnable() {
            @Override
            public void run() {
                removeGalleryObjectFromList(localObj, VideoSharingGallery.getInstance().getTopList());
                removeGalleryObjectFromList(localObj, VideoSharingGallery.getInstance().getNewList());
                removeGalleryObjectFromList(localObj, VideoSharingGallery.getInstance().getMyList());

                JSONVideoGalleryEventReport report = eventReportsTable.get(localObj.getVideoId());
                if (report == null) {
                    report = new JSONVideoGalleryEventReport(localObj.getVideoId(), false, false, true);
                    eventReportsTable.put(localObj.getVideoId(), report);
                } else {
                    report.rateOffensive();
                }
            }
        };
        QueueDispatcher.getInstance().post(inQueueRunnable);
    }

    /**
     * Removes only the first entry whose video id matches case-insensitively.
     */
    protected void removeGalleryObjectFromList(VideoSharingGalleryObject localObj, List<VideoSharingGalleryObject> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getVideoId().equalsIgnoreCase(localObj.getVideoId())) {
                list.remove(i);
                break;
            }
        }
    }

    /**
     * Sends all pending events in one POST, signed with a SHA-1 of source, uid, timestamp, the
     * JSON body and a constant suffix, and passes uid, timestamp and signature as query
     * parameters. The timestamp is milliseconds since the epoch as a decimal string.
     */
    protected void sendRESTEventReports() {

        String uid = FelisCore.getEnvironmentInfo().getUid();
        String authority = FunNetworks.getProperAuthorityURI(getMain());
        String source = "YouTube";
        String timestamp = System.currentTimeMillis() + "";
        // Copies the table values into an array for the JSON wrapper; an empty table sends an
        // empty array.
        JSONVideoGalleryEventReport[] arrayReports = new JSONVideoGalleryEventReport[eventReportsTable.size()];
        int i = 0;
        for (JSONVideoGalleryEventReport report : eventReportsTable.values()) {
            arrayReports[i++] = report;
        }
        JSONVideoGalleryEventReports events = new JSONVideoGalleryEventReports(arrayReports);

        String json = new Gson().toJson(events);

        String sig = Util.SHA1(source + uid + timestamp + json + "REST_SIGNATURE_SALT_PLACEHOLDER");

        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https");
        builder.authority(authority);
        builder.path("rest/talkingFriends/v1/video/report-event/" + source + "/");

        builder.appendQueryParameter("uid", uid);
        builder.appendQueryParameter("timestamp", timestamp);
        builder.appendQueryParameter("sig", sig);
        MyHttpResponse response = null;
        try {

            String url = builder.build().toString();
            // The built URL may be rewritten against the base URL by FunNetworks before posting.
            url = FunNetworks.replaceApps2Maybe(url, FunNetworks.getBaseUrl(), getMain());
            response = RESTClient.getResponse(url, json, RESTClient.RequestType.POST);
            // Clearing only on HTTP 200 keeps the reports for the next hide if the send fails or
            // throws.
            if (response.getResponseCode() == HttpURLConnection.HTTP_OK) {
                eventReportsTable.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (response != null) {
                response.closeConnection();
            }
        }
    }

    /**
     * Deletes every cache file whose name is not a video id in the top, new or liked list; a
     * missing directory or an I/O error during listing returns null and nothing is deleted.
     */
    protected void deleteUnusedCacheThumbnails() {
        File dirToDelete = new File(VideoSharingGalleryView.getPathToVideoGalleryThumbnailCaches());
        File[] filesToDelete = dirToDelete.listFiles();
        if (filesToDelete == null)
            return;
        // Holds the ids to keep, since files named in it survive the loop below.
        HashSet<String> deprecatedNames = new HashSet<String>();
        addElementsToHashSet(VideoSharingGallery.getInstance().getTopList(), deprecatedNames);
        addElementsToHashSet(VideoSharingGallery.getInstance().getNewList(), deprecatedNames);
        addElementsToHashSet(VideoSharingGallery.getInstance().getMyList(), deprecatedNames);

        for (File fileToDelete : filesToDelete) {
            if (!deprecatedNames.contains(fileToDelete.getName())) {
                fileToDelete.delete();
            }
        }
    }

    private void addElementsToHashSet(List<VideoSharingGalleryObject> srcList, HashSet<String> targetHashSet) {
        // Iterates while holding the list's monitor so code that locks the same list cannot change
        // it mid-iteration.
        synchronized (srcList) {
            for (VideoSharingGalleryObject obj : srcList) {
                targetHashSet.add(obj.getVideoId());
            }
        }
    }

    /**
     * Removes the first entry whose id matches case-insensitively and returns true; returns false
     * when none match, leaving the list unchanged.
     */
    protected boolean doesListContainVideoId(List<VideoSharingGalleryObject> currentList, String videoId) {
        synchronized (currentList) {
            for (Iterator<VideoSharingGalleryObject> iterator = currentList.iterator(); iterator.hasNext(); ) {
                VideoSharingGalleryObject currentObj = iterator.next();
                if (currentObj.getVideoId().equalsIgnoreCase(videoId)) {
                    iterator.remove();
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Downloads the thumbnail, saves it under the video id in the cache and shows it; the task is
     * posted with postFirst, unlike the report and cleanup tasks, which use post.
     */
    public void fetchAndSaveImageToCacheFromURLAsynch(final VideoSharingGalleryObject o,
                                                      final ImageView imageView,
                                                      final View view,
                                                      final int currentlySelectedListIndex) {
        Runnable inQueueRunnable = new Runnable() {
            @Override
            public void run() {
                Bitmap b;
                try {
                    // A row set to GONE has been scrapped by the list view, so the download is
                    // skipped; the same check after the download recycles the bitmap instead of
                    // showing it on a dead row.
                    if (view.getVisibility() != View.VISIBLE) {
                        return;
                    }

                    b = Util.fetchAndSaveBitmapToCacheFromURL(o.getThumbnailUrl(), VideoSharingGalleryView.getPathToVideoGalleryThumbnailCaches() + o.getVideoId(), imageView.getLayoutParams().width, imageView.getLayoutParams().height);

                    if (view.getVisibility() != View.VISIBLE) {
                        b.recycle();
                        return;
                    }
                } catch (Exception e) {
                    // if the thumbnail can't be fetched, remove from list and don't show it in list again
                    o.setRemoved(true);
                    o.setVisible(false);
                    markRemoved(imageView);
                    removeImage(o, view, currentlySelectedListIndex);
                    return;
                }

                showImage(imageView, b);
            }
        };
        QueueDispatcher.getInstance().postFirst(inQueueRunnable);
    }

    /**
     * Shows a cached thumbnail after asking the server once per video whether it still exists: any
     * response but 404 counts as present, a 404 or an exception marks the video removed.
     */
    public void loadBitmapImageFromFileAsynch(final VideoSharingGalleryObject o,
                                              final ImageView imageView,
                                              final String pathToImage,
                                              final View view,
                                              final int currentlySelectedListIndex) {
        Runnable inQueueRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (view.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    Bitmap b;
                    boolean lastModifiedChanged = true;
                    // A stored result skips the network request on later rebuilds of the row.
                    Boolean checked = getThumbnailCheckedTable().get(o.getVideoId());

                    if (checked == null) {
                        MyHttpResponse response = RESTClient.getResponse(o.getThumbnailUrl());
                        if (response.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                            lastModifiedChanged = false;
                        }
                        response.closeConnection();
                        getThumbnailCheckedTable().put(o.getVideoId(), lastModifiedChanged);
                    } else {
                        lastModifiedChanged = checked.booleanValue();
                    }

                    // Present thumbnails are decoded at the image view's layout size and shown,
                    // with the same before and after visibility checks as the download path.
                    if (lastModifiedChanged) {
                        if (view.getVisibility() == View.VISIBLE) {
                            b = UnscaledBitmapLoader.decodeFile(pathToImage, imageView.getLayoutParams().width, imageView.getLayoutParams().height);

                            if (view.getVisibility() != View.VISIBLE) {
                                b.recycle();
                                return;
                            }

                            showImage(imageView, b);
                        }
                        // Returning here keeps the present case away from the removal steps after
                        // the catch.
                        return;
                    }
                    // if the thumbnail is gone on the server, remove from list and don't show it in list again

                } catch (Exception e) {
                    // A failed check is stored as false, so the video is not checked again and is
                    // removed below.
                    getThumbnailCheckedTable().put(o.getVideoId(), false);
                    e.printStackTrace();
                }

                o.setRemoved(true);
                o.setVisible(false);
                markRemoved(imageView);
                removeImage(o, view, currentlySelectedListIndex);
            }
        };
        QueueDispatcher.getInstance().postFirst(inQueueRunnable);
    }


    /**
     * Runs on the UI thread through post, since it is called from the dispatcher thread; the image
     * view is centered, faded in and made visible.
     */
    protected static void markRemoved(final ImageView imageView) {
        imageView.post(new Runnable() {
            @Override
            public void run() {
                Animation anim = AnimationUtils.loadAnimation(imageView.getContext(), R.anim.net_icon_fade_in);
                imageView.setAnimation(anim);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setVisibility(View.VISIBLE);
                imageView.invalidate();
            }
        });
    }

    /**
     * Removes the object from the data list for the captured tab index, on the row's UI thread;
     * when the gallery has been hidden and its list views nulled, only the data list changes.
     */
    protected void removeImage(final VideoSharingGalleryObject o, final View view, final int currentlySelectedListIndex) {
        view.post(new Runnable() {
            public void run() {
                List<VideoSharingGalleryObject> listToRemove;
                ListView listViewFromList;
                switch (currentlySelectedListIndex) {
                    case VIDEO_LIST_INDEX_TOP:
                        listToRemove = VideoSharingGallery.getInstance().getTopList();
                        listViewFromList = getTopListView();
                        break;
                    case VIDEO_LIST_INDEX_NEW:
                        listToRemove = VideoSharingGallery.getInstance().getNewList();
                        listViewFromList = getNewListView();
                        break;
                    case VIDEO_LIST_INDEX_MY:
                        listToRemove = VideoSharingGallery.getInstance().getMyList();
                        listViewFromList = getMyListView();
                        break;
                    default:
                        return;
                }
                listToRemove.remove(o);
                if (listViewFromList == null) {
                    return;
                }
                boolean removedInLayout = false;
                for (int index = 0; index < listViewFromList.getChildCount(); index++) {
                    // Child views of the list carry their gallery object as tag; equals on the tag
                    // finds the row for this object. A row without a tag does not match.
                    if (o.equals(listViewFromList.getChildAt(index).getTag())) {
                        listViewFromList.removeViewInLayout(view);
                        removedInLayout = true;
                        break;
                    }
                }
                try {
                    if (removedInLayout) {
                        listViewFromList.removeViews(0, 0);
                    } else {
                        listViewFromList.removeViews(0, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Callers run on the dispatcher thread, so the bitmap is set through post on the image view's
     * UI thread and faded in.
     */
    protected void showImage(final ImageView imageView, final Bitmap b) {
        imageView.post(() -> {
            Animation anim = AnimationUtils.loadAnimation(imageView.getContext(), R.anim.net_icon_fade_in);
            imageView.setAnimation(anim);
            imageView.setImageBitmap(b);
            imageView.setVisibility(View.VISIBLE);
            imageView.invalidate();
        });
    }


    public Activity getMain() {
        return main;
    }

    public Hashtable<String, Boolean> getThumbnailCheckedTable() {
        return thumbnailCheckedTable;
    }

    /**
     * These list view getters return null while the gallery is hidden, which removeImage checks
     * before touching the layout.
     */
    public ListView getMyListView() {
        return myListView;
    }

    public ListView getNewListView() {
        return newListView;
    }

    public ListView getTopListView() {
        return topListView;
    }

}
