/*
 * Drives one rendering session: it builds a stack of views, runs content through a list of
 * plugins, shows the stack's container, and tears everything down once. The constructor merges
 * each plugin's resource injection map and registers its load and display listeners with a
 * RendererLifecycleManager before building the view stack, then initializes the plugins, passing
 * this object in three roles. Every path shares the plugin list, view stack, weak activity
 * reference and the show and cleanup flags. Failure events reach the manager, which calls back
 * into cleanup; cleanup closes the renderer only if show ran.
 */
package com.ixtenix.inventory.renderer.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ixtenix.inventory.renderer.O7InventoryRendererListener;
import com.ixtenix.inventory.renderer.core.inbound.RendererViewOutboundMethodDispatcher;
import com.ixtenix.inventory.renderer.core.outbound.PluginOutboundMethodDispatcher;
import com.ixtenix.inventory.renderer.core.outbound.RendererViewController;
import com.ixtenix.inventory.renderer.plugins.O7Plugin;
import com.ixtenix.inventory.renderer.plugins.impl.mraid.MraidPlugin;
import com.ixtenix.inventory.renderer.plugins.impl.mraid.constants.MraidPlacement;
import com.ixtenix.inventory.renderer.plugins.impl.mraid.utils.MraidSettings;
import com.ixtenix.inventory.renderer.plugins.schemes.PluginSchemes;
import com.ixtenix.inventory.renderer.plugins.settings.PluginEventSettings;
import com.ixtenix.inventory.renderer.plugins.utils.SimpleHttpClient;
import com.ixtenix.inventory.renderer.view.RendererView;
import com.ixtenix.inventory.renderer.view.RendererViewTypes;
import com.ixtenix.inventory.renderer.view.closeable.CloseableView;
import com.ixtenix.inventory.renderer.view.impl.video.VideoViewFactory;
import com.ixtenix.inventory.renderer.view.impl.webview.RendererWebViewDecorator;
import com.ixtenix.inventory.renderer.view.impl.webview.WebViewFactory;
import com.ixtenix.inventory.renderer.view.manager.ViewStack;
import com.ixtenix.inventory.renderer.view.manager.ViewStackImpl;
import com.ixtenix.inventory.renderer.view.manager.maintainer.RendererViewDecorator;
import com.ixtenix.inventory.renderer.view.manager.maintainer.RendererViewFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RendererControllerImpl implements RendererController, ContextProvider, RendererViewOutboundMethodDispatcher, PluginOutboundMethodDispatcher, RendererViewController {
    private static final Logger log = LoggerFactory.getLogger("O7InvRen");
    /**
     * Milliseconds the main-thread handler waits before clearing the view stack when any plugin
     * asks for delayed view cleanup.
     */
    private static final long CLEANUP_DELAY = 2000L;

    private RendererLifecycleManager rendererLifecycleManager;
    private ViewStack viewStack;
    private Context applicationContext;
    /**
     * Starts as an empty reference so getActivity never dereferences null; it returns null once
     * the activity has been collected.
     */
    private WeakReference<Activity> activityWeakReference = new WeakReference<>(null);
    private boolean isRewarded;

    private List<O7Plugin> plugins;

    private int initialOrientation;
    private boolean isFullscreenActivity;

    /**
     * Volatile for visibility across threads; isCleanupAlreadyDone lets cleanup do its work once,
     * and isShowCalled decides whether closing fires onClosed and finishes the activity.
     */
    private volatile boolean isCleanupAlreadyDone = false;
    private volatile boolean isShowCalled = false;

    /**
     * @param activity Activity, Context used for initialization purposes
     * @param inventoryRendererListener The listener that will process all events
     * @param plugins Plugins for this renderer session
     * @param isFullscreenActivity whether the view will be displayed in a full screen activity
     * @param isRewarded whether this renderer session will return the onComplete callback
     * @param pluginSettings Default settings for the plugins
     */
    public RendererControllerImpl(final Activity activity, O7InventoryRendererListener inventoryRendererListener, List<O7Plugin> plugins, boolean isFullscreenActivity, boolean isRewarded, PluginEventSettings pluginSettings) {
        this.plugins = plugins;
        this.isRewarded = isRewarded;
        this.isFullscreenActivity = isFullscreenActivity;

        SimpleHttpClient.setUserAgent(activity.getApplicationContext());

        // Saved here and handed back to setRequestedOrientation when a full-screen session closes.
        initialOrientation = activity.getResources().getConfiguration().orientation;

        // The view stack is still null here, so this only stores the contexts.
        updateContext(activity);

        rendererLifecycleManager = new RendererLifecycleManager(inventoryRendererListener, this, isRewarded);

        Map<String, String> resourceInjectionMap = new HashMap<>();
        // Maps are merged in list order, so a key given by two plugins keeps the later plugin's
        // value; null listeners are skipped by the manager.
        for (O7Plugin plugin : plugins) {
            resourceInjectionMap.putAll(plugin.getResourceInjectionMap());
            rendererLifecycleManager.addRendererLoadListenerToList(plugin.getRendererLoadListener());
            rendererLifecycleManager.addRendererDisplayListenerToList(plugin.getRendererDisplayListener());

        }

        // Built after the merge because the web view decorator receives the finished map.
        initViewStack(activity, resourceInjectionMap);

        // Plugins are initialized last, once the manager and the view stack they can reach through
        // this controller both exist.
        for (O7Plugin plugin : plugins) {
            plugin.init(this, this, this, rendererLifecycleManager, rendererLifecycleManager, pluginSettings);
        }

    }

    private void initViewStack(final Activity activity, final Map<String, String> resourceInjectionMap) {
        final List<RendererViewDecorator> rendererViewDecoratorList = new ArrayList<RendererViewDecorator>() {
            {
                add(new RendererWebViewDecorator(rendererLifecycleManager, rendererLifecycleManager, RendererControllerImpl.this, resourceInjectionMap));
            }
        };

        final Map<RendererViewTypes, RendererViewFactory> rendererViewFactoryMap = new HashMap<RendererViewTypes, RendererViewFactory>() {
            {
                put(RendererViewTypes.WEBVIEW, new WebViewFactory());
                put(RendererViewTypes.VIDEO, new VideoViewFactory(RendererControllerImpl.this));
            }
        };

        viewStack = new ViewStackImpl(activity, rendererViewDecoratorList, rendererViewFactoryMap);

    }

    @Override
    public void loadContent(Activity activity, String content) {
        log.debug("loadContent - content = {}", content);

        updateContext(activity);

        // Each plugin's output is the next plugin's input, so the order of the plugin list
        // matters; the final text goes to the view on top of the stack.
        for (O7Plugin plugin : plugins) {
            content = plugin.preprocessContent(content);
        }

        viewStack.getTopView().loadContent(content);
    }

    @Override
    public View show(Activity activity) {
        updateContext(activity);
        // The flag is set before the failure check, so a failed show still leads to onClosed.
        // Trace: onLoadFailed after onLoaded sets the deferred flag; show then calls
        // onShowFailed(null), which substitutes the stored load error and calls cleanup;
        // closeRenderer sees isShowCalled true and fires onClosed, and show returns null.
        isShowCalled = true;

        if (rendererLifecycleManager.shouldFireShowFailWhenTryingToShow()) {
            rendererLifecycleManager.onShowFailed(null);
            return null;
        }

        if (isFullscreenActivity) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        viewStack.getContainer().setVisibility(View.VISIBLE);

        for (O7Plugin plugin : plugins) {
            plugin.showContent();
        }

        return viewStack.getContainer();
    }

    @Override
    public void cleanup() {


        // Only the first call does work; popView and the manager's failure paths may call this
        // again.
        if (isCleanupAlreadyDone) {
            log.debug("Already cleaned up");
            return;
        }

        isCleanupAlreadyDone = true;


        boolean viewsCleanupDelayed = false;

        for (O7Plugin plugin : plugins) {
            plugin.cleanup();
            // The OR means one plugin asking for a delay postpones clearing of the whole stack;
            // for example, plugins reporting false then true give true.
            viewsCleanupDelayed |= plugin.isViewsCleanupDelayed();
        }

        if (viewsCleanupDelayed) {
            // Runs on the main looper after CLEANUP_DELAY, while the renderer is closed right away
            // below, before the stack is cleared.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (viewStack != null) {
                    viewStack.cleanupStack();
                    log.debug("Delayed cleanup");
                }
            },  CLEANUP_DELAY);
        } else {
            viewStack.cleanupStack();
        }

        closeRenderer();
    }

    @Override
    public void onPause() {
        // Plugins are paused before the views here, and resumed before them in onResume.
        for (O7Plugin plugin : plugins) {
            plugin.onPause();
        }
        viewStack.onPause();
    }

    @Override
    public void onResume() {
        for (O7Plugin plugin : plugins) {
            plugin.onResume();
        }
        viewStack.onResume();
    }

    @Override
    public void onBackButtonPressed() {
        RendererView topView = getTopView();

        // Only a closeable top view reacts to back; any other top view, or none, ignores it.
        if (topView instanceof CloseableView) {
            ((CloseableView) topView).onBackButtonClicked();
        }
    }

    @Override
    public O7Plugin createPlugin(PluginSchemes pluginScheme, PluginEventSettings settings) {

        // Null settings fall back to defaults.
        if (settings == null) {
            settings = new PluginEventSettings();
        }

        O7Plugin pluginFactory = null;

        // Only MRAID_PLUGIN creates a plugin, fixed to interstitial placement; any other scheme
        // returns null and changes nothing.
        switch (pluginScheme) {
            case MRAID_PLUGIN:
                MraidSettings mraidSettings = new MraidSettings(MraidPlacement.INTERSTITIAL, false);
                pluginFactory = new MraidPlugin(mraidSettings);
                pluginFactory.init(this, this, this, rendererLifecycleManager, rendererLifecycleManager, settings);
        }

        // Unlike plugins passed to the constructor, a created plugin is initialized before its
        // listeners are registered, and its resource injection map is never read.
        if (pluginFactory != null) {
            plugins.add(pluginFactory);
            rendererLifecycleManager.addRendererLoadListenerToList(pluginFactory.getRendererLoadListener());
            rendererLifecycleManager.addRendererDisplayListenerToList(pluginFactory.getRendererDisplayListener());
        }

        return pluginFactory;
    }


    @Override
    public O7Plugin getPlugin(PluginSchemes pluginScheme) {
        // Returns the first plugin in list order with the matching scheme, or null if none
        // matches.
        for (O7Plugin pluginFactory : plugins) {
            if (pluginFactory.getPluginSchemes() == pluginScheme) {
                return pluginFactory;
            }
        }

        return null;
    }

    @Override
    public boolean isRendererViewOutboundMethodDispatched(Uri uri) {
        boolean isOutboundMethodDispatched = false;
        // Every plugin is asked, even after one has handled the URI, and the result is true if any
        // did; with three plugins where only the second handles it, all three are called and true
        // is returned.
        for (int i = 0; i < plugins.size(); i++) {
            if (plugins.get(i).isInboundMethodHandled(uri)) {
                isOutboundMethodDispatched = true;
            }
            }

        return isOutboundMethodDispatched;
    }

    @Override
    public void dispatchPluginOutboundMethod(String outboundMethodJs) {
        RendererView topView = viewStack.getTopView();
        if (topView != null) {
            topView.dispatchOutboundViewMethod(outboundMethodJs);
        }
    }

    @Override
    public void pushCreatedRendererView(RendererView rendererView) {
        viewStack.pushCreatedView(rendererView);
    }

    @Override
    public RendererView pushView(RendererViewTypes rendererViewType) {
        return viewStack.pushNewView(rendererViewType, getActivity());
    }

    @Override
    public RendererView getTopView() {
        return viewStack.getTopView();
    }

    @Override
    public void popView() {
        viewStack.popView();

        // Popping the last view ends the session: with no top view left and no cleanup yet,
        // cleanup runs and closes the renderer.
        boolean isTopViewNull = getTopView() == null;

        log.debug("popView - isTopViewNull = {}, isCleanupAlreadyDone = {}", isTopViewNull, isCleanupAlreadyDone);
        if (isTopViewNull && !isCleanupAlreadyDone) {
            cleanup();
        }
    }

    @Override
    public boolean isRewardedPlacement() {
        return isRewarded;
    }

    private void closeRenderer() {
        // Without a prior show, closing fires no onClosed and leaves the activity as it is.
        if (!isShowCalled) {
            log.debug("closeRenderer - show was not called");
            return;
        }

        rendererLifecycleManager.onClosed();

        Activity activity = getActivity();

        // If the activity has already been collected, restoring orientation and finishing are
        // skipped.
        if (isFullscreenActivity && activity != null) {
            activity.setRequestedOrientation(initialOrientation);

            activity.finish();
        }
    }


    private void updateContext(Activity activity) {
        // Every entry point that receives an activity refreshes both stored contexts, and the
        // stack's context once the stack exists.
        applicationContext = activity.getApplicationContext();
        activityWeakReference = new WeakReference<>(activity);

        if (viewStack != null) {
            viewStack.updateContext(activity);
        }
    }

    @Override
    public Context getApplicationContext() {
        return applicationContext;
    }

    @Override
    public Activity getActivity() {
        return activityWeakReference.get();
    }
}
