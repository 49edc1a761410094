/*
 * Drives ad selection for one ad unit type. startSelection claims a shared running flag and builds
 * a SelectorControllerContext with a new selection id. It then either reports an ad already in
 * storage or submits one timed task per configured AdSelector to the task executor. Each task
 * reports back through the TaskExecutorCallback methods here, which clear the running flag, send
 * analytics, dispatch loaded or failed results through the controller context and end the
 * selection. If ForceStopCondition is set when a selection completes, the controller registers as
 * a lifecycle observer, restarts selection on the next CLIENT_LIFECYCLE_RESUME and then
 * unregisters. Subclasses supply only the ad unit type.
 */
package com.ixtenix.inventory.navidad.core.selection;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixtenix.inventory.api.O7AdsLoadCallback;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapterRegistry;
import com.ixtenix.inventory.navidad.core.common.AdSelectorResults;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorCallback;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorServiceContext;
import com.ixtenix.inventory.navidad.core.common.running.ComponentRunningController;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;
import com.ixtenix.inventory.navidad.core.events.types.AdSelectionStartFailed;
import com.ixtenix.inventory.navidad.core.events.types.AdSelectionStarted;
import com.ixtenix.inventory.navidad.core.events.types.AdSelectorFinished;
import com.ixtenix.inventory.navidad.core.selection.conditions.ForceStopCondition;
import com.ixtenix.inventory.navidad.core.selection.context.SelectorControllerContext;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResult;
import com.ixtenix.inventory.navidad.core.storage.observers.AdObserverActions;
import com.ixtenix.inventory.navidad.core.storage.observers.ObserverUtil;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import java.beans.PropertyChangeSupport;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Random;
import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * `BaseAdSelectorController` implements the `AdSelectorController` interface and acts as an `Observer`
 * to update on receiving messages of specific types. It is an abstract class and manages ad selection
 * and handles callbacks based on the various stages of ad selection.
 *
 * @param <T> the type of ad unit result extending `AdUnitResult`.
 */
public abstract class BaseAdSelectorController<T extends AdUnitResult<?>> implements AdSelectorController, TaskExecutorCallback<AdSelectorResults>, Observer {

    /**
     * Instance logger under the fixed "navidad" name, so all instances of this class log to one
     * channel.
     */
    protected final Logger LOGGER = LoggerFactory.getLogger("navidad");

    /**
     * Name of the private SharedPreferences file that holds the selection id counter, which
     * createSelectionId reads and writes.
     */
    public static final String SELECTION_SHARED_PREFERENCE = "O7SelectionIdBase";
    /**
     * Used both as the preferences key for that counter and as the key for the selection id in
     * each selector task's context map.
     */
    public static final String SELECTION_ID_KEY = "selectionId";
    /**
     * Key into the per-task TaskExecutorServiceContext map; triggerLoadFail reads it back to fill
     * the finished analytics event.
     */
    private static final String SELECTOR_ID_KEY = "selectorId";

    /**
     * Maps to the SelectorControllerContext itself, which onComplete and triggerLoadFail use to
     * dispatch callbacks and end the selection.
     */
    private static final String SELECTION_CONTEXT_ID_KEY = "controllerContext";
    private AdAdapterRegistry adAdapterRegistry;
    private AdSelectorRegistry adSelectorRegistry;
    protected AdStorageController<T> adStorageController;
    private O7AdsNavidadObserverManager o7AdsNavidadObserverManager;
    protected TaskExecutorService selectorControllerTaskExecutorService;
    protected TaskExecutorService taskExecutorService;
    /**
     * Callback from the last accepted startSelection call. startSelectionInternally reuses it, and
     * triggerLoadFail falls back to it when no controller context is available.
     */
    protected O7AdsLoadCallback o7AdsLoadCallback;
    protected AppServices appServices;
    /**
     * Held weakly so this controller does not keep the Activity alive; if the reference has been
     * cleared, a lifecycle-driven restart does nothing.
     */
    protected WeakReference<Activity> activityWeakReference;
    /**
     * Not used directly here; it is passed on to the adapter registry each time it builds adapters
     * for a selector.
     */
    private PropertyChangeSupport propertyChangeSupport;
    /**
     * Shared flag that admits one selection at a time. startSelection sets it. It is cleared when
     * a stored ad is reported, and in onComplete and triggerLoadFail.
     */
    private ComponentRunningController componentRunningController;

    public BaseAdSelectorController(AdAdapterRegistry adAdapterRegistry,
                                    AdSelectorRegistry adSelectorRegistry,
                                    AdStorageController<T> adStorageController,
                                    TaskExecutorService selectorControllerTaskExecutorService,
                                    TaskExecutorService taskExecutorService, AppServices appServices,
                                    O7AdsNavidadObserverManager o7AdsNavidadObserverManager,
                                    ComponentRunningController componentRunningController,
                                    PropertyChangeSupport propertyChangeSupport) {
        this.adAdapterRegistry = adAdapterRegistry;
        this.adSelectorRegistry = adSelectorRegistry;
        this.adStorageController = adStorageController;
        this.selectorControllerTaskExecutorService = selectorControllerTaskExecutorService;
        this.taskExecutorService = taskExecutorService;
        this.appServices = appServices;
        this.o7AdsNavidadObserverManager = o7AdsNavidadObserverManager;
        this.componentRunningController = componentRunningController;
        this.propertyChangeSupport = propertyChangeSupport;
        // Subscribes to the storage controller so that update() receives its notifications; only
        // AdObserverActions arguments are acted on there.
        ObserverUtil.addObserverToObservable(adStorageController, this);
    }

    protected AdSelectorRegistry getAdSelectorRegistry() {
        return adSelectorRegistry;
    }

    protected AdAdapterRegistry getAdAdapterRegistry() {
        return adAdapterRegistry;
    }

    protected AdStorageController<T> getAdStorageController() {
        return adStorageController;
    }

    /**
     * Ad unit type this controller serves; it drives config lookup, analytics events, callbacks
     * and the selection id prefix.
     */
    protected abstract AdUnits getControllerAdUnitType();

    @Override
    public void startSelection(Activity activity, O7AdsLoadCallback o7AdsLoadCallback) {
        LOGGER.debug("startSelection() - Entry");
        // getAndSetRunning returns the previous value, so a call made while a selection runs
        // returns here without replacing the stored callback or activity.
        boolean wasRunning = componentRunningController.getAndSetRunning(true);
        if (wasRunning) {
            LOGGER.debug("startSelection(AdSelectorResults - {}) - Exit", AdSelectorResults.NOT_FINISHED_LOADING.name());
            return;
        }
        this.o7AdsLoadCallback = o7AdsLoadCallback;
        setActivity(activity);

        // The selection id is created before the storage check, so every accepted call advances
        // the persisted counter, even one that returns early with a stored ad.
        SelectorControllerContext controllerContext = new SelectorControllerContext.SelectorControllerContextBuilder(getControllerAdUnitType(),
                o7AdsLoadCallback, createSelectionId(activity)).build();

        // A stored ad is reported on the main thread without starting any selectors, but only when
        // a callback was given; with a null callback, selection proceeds as usual.
        if (getAdStorageController().getStorageSize() > 0) {  // ad already loaded
            if (o7AdsLoadCallback != null) {
                taskExecutorService.executeTaskOnMainThread(() ->
                        o7AdsLoadCallback.onAdLoaded(getControllerAdUnitType()));
                componentRunningController.setRunning(false);
                return;
            }
        }

        NavidAdConfig.AdUnitConfig adConfig = getAdConfig();
        // With no config, a start-failed event is sent. onFailure, called with a null context,
        // then clears the running flag and calls the stored callback's onAdLoadFailed directly on
        // the current thread.
        if (adConfig == null) {
            LOGGER.debug("AdUnitConfig null");
            appServices.getAnalyticsService().sendAdEvent(new AdSelectionStartFailed(getControllerAdUnitType(), controllerContext.getSelectionId(), AdSelectionLoadErrors.NO_CONFIGURATION.loadError));
            onFailure(null, null);
            LOGGER.debug("startSelection() - Exit");
            return;
        }

        appServices.getAnalyticsService().sendAdEvent(new AdSelectionStarted(getControllerAdUnitType(), controllerContext.getSelectionId()));

        // Each selector gets its own adapters, stop conditions and timeout, but every task shares
        // the same controller context and storage controller.
        List<AdSelector> adSelectors = getAdSelectorRegistry().getAdSelectors(adConfig, getControllerAdUnitType(), taskExecutorService);
        for (AdSelector adSelector : adSelectors) {
            LOGGER.debug("Starting selection - {} ({})",adSelector.getAdSelectorType().name(), adSelector.getAdSelectorType().getBeSelectorId());
            List adAdapters = getAdAdapterRegistry().getAdAdapters(adConfig, adSelector.getAdSelectorType(), taskExecutorService, propertyChangeSupport, activity);
            // Each selector's config is looked up under its type's getBeSelectorId() key.
            NavidAdConfig.AdSelectorConfig adSelectorConfig = (NavidAdConfig.AdSelectorConfig) adConfig.getAdSelectorConfigs().get(adSelector.getAdSelectorType().getBeSelectorId());
            List stopConditions = getAdSelectorRegistry().getStopConditions(adSelectorConfig);

            Callable<AdSelectorResults> selectorTask =
                    () -> adSelector.startSelection(
                            activity,
                            adConfig,
                            adAdapters,
                            stopConditions,
                            getAdStorageController(),
                            appServices,
                            controllerContext);
            // This map travels with the task and comes back in onComplete, onFailure or onTimeout,
            // which is how those callbacks find this selection's ids and controller context.
            Map<String, Object> selectorContextFields = new HashMap<>();
            selectorContextFields.put(SELECTION_ID_KEY, controllerContext.getSelectionId());
            selectorContextFields.put(SELECTOR_ID_KEY, adSelector.getAdSelectorId());
            selectorContextFields.put(SELECTION_CONTEXT_ID_KEY, controllerContext);
            // This controller is the completion callback, and the selector's own timeout bounds
            // the task; exceeding it leads to onTimeout.
            taskExecutorService.executeTask(selectorTask, this, adSelector.getSelectorTimeoutMillis(),
                    new TaskExecutorServiceContext(selectorContextFields));
        }

        LOGGER.debug("startSelection() - Exit");
    }

    private NavidAdConfig.AdUnitConfig getAdConfig() {
        return appServices.getAdConfigTranslator().getAdUnitConfig(getControllerAdUnitType());
    }

    @Override
    public void setActivity(Activity activity) {
        activityWeakReference = new WeakReference<>(activity);
    }

    // Observer
    @Override
    public void update(Observable observable, Object arg) {
        LOGGER.debug("update() - Entry");
        // Arguments other than AdObserverActions, and actions other than CLIENT_LIFECYCLE_RESUME,
        // are ignored.
        if (arg instanceof AdObserverActions) {
            AdObserverActions adObserverActions = (AdObserverActions) arg;

            switch (adObserverActions) {
                case CLIENT_LIFECYCLE_RESUME:
                    startSelectionInternally();
                    // Unregistering right after restarting means each registration made in
                    // onComplete triggers one restart.
                    o7AdsNavidadObserverManager.deleteLifecycleObserver(this);
                    break;
            }
        }
        LOGGER.debug("update() - Exit");
    }

    private void fireAdLoadedCallback(SelectorControllerContext contextFields) {
        LOGGER.debug("O7AdsLoadCallback.onAdLoaded() invoked");
        // The controller context is handed taskExecutorService and dispatches the callback itself.
        contextFields.dispatchAdLoaded(taskExecutorService);
    }

    private void fireAdLoadFailedCallback(SelectorControllerContext contextFields) {
        LOGGER.debug("O7AdsLoadCallback.onAdLoadFailed() invoked");
        contextFields.dispatchAdLoadFailed(taskExecutorService);
    }

    protected void startSelectionInternally() {
        LOGGER.debug("startSelectionInternally() - Invoked");
        // Runs on the separate selector-controller executor and re-enters startSelection, so the
        // running-flag check there still applies and the stored callback is reused.
        selectorControllerTaskExecutorService.executeTask(() -> {
            Activity activity = activityWeakReference.get();
            // If the Activity has been collected since setActivity, no restart happens.
            if (activity != null) {
                startSelection(activity, o7AdsLoadCallback);
            }
        });
    }

    @Override
    public void onComplete(AdSelectorResults result, TaskExecutorServiceContext selectorContext) {
        LOGGER.debug("onComplete(AdSelectorResponses - {}) - Invoked", result.toString());
        // ForceStopCondition is checked through a static call, so its state is not tied to this
        // controller; when it is set, the restart waits for the next lifecycle resume.
        boolean isStopped = ForceStopCondition.isStopped();
        LOGGER.debug("onComplete() - ForceStopCondition.isStopped() - {}", isStopped);

        if (isStopped) {
            // Observer registration is posted to the main thread.
            taskExecutorService.executeTaskOnMainThread(() -> {
                o7AdsNavidadObserverManager.addLifecycleObserver(this);
            });
        }
        // Cleared on each selector's completion, so with several selectors the first result to
        // arrive already lets a new startSelection through.
        componentRunningController.setRunning(false);

        SelectorControllerContext selectionCallbackListeners = (SelectorControllerContext) selectorContext.getMapField(SELECTION_CONTEXT_ID_KEY);
        // Only FINISHED_FILL counts as loaded; any other result value dispatches a load failure.
        switch (result) {
            case FINISHED_FILL:
                fireAdLoadedCallback(selectionCallbackListeners);
                break;

            default:
                fireAdLoadFailedCallback(selectionCallbackListeners);
                break;
        }
        // The selection is ended after dispatch, whatever the result.
        selectionCallbackListeners.endSelection();
    }

    @Override
    public void onFailure(Throwable throwable, TaskExecutorServiceContext context) {
        LOGGER.debug("onFailure() - Invoked");
        // The throwable is not inspected. Failure and timeout both go through triggerLoadFail and
        // differ only in the reason sent in the analytics event.
        triggerLoadFail(context, AdSelectorResults.FINISHED_FAIL);
    }

    @Override
    public void onTimeout(TaskExecutorServiceContext context) {
        LOGGER.debug("onTimeout() - Invoked");
        triggerLoadFail(context, AdSelectorResults.FINISHED_TIMEOUT);
    }

    private void triggerLoadFail(TaskExecutorServiceContext selectorContext, AdSelectorResults adSelectorResults) {
        LOGGER.debug("triggerLoadFail() - Invoked");
        componentRunningController.setRunning(false);
        // The context is null when this is reached from the no-configuration path in
        // startSelection.
        SelectorControllerContext contextFields = null;
        if (selectorContext != null) {
            contextFields = (SelectorControllerContext) selectorContext.getMapField(SELECTION_CONTEXT_ID_KEY);
            Object selectionIdObject = selectorContext.getMapField(SELECTION_ID_KEY);
            Object selectorIdObject = selectorContext.getMapField(SELECTOR_ID_KEY);

            // The finished event is sent only when the selection id is a Long and the selector id
            // is a String; otherwise the failure is still dispatched, without analytics.
            if (selectionIdObject instanceof Long && selectorIdObject instanceof String) {
                Long selectionId = (Long) selectionIdObject;
                String selectorId = (String) selectorIdObject;
                appServices.getAnalyticsService().sendAdEvent(new AdSelectorFinished(getControllerAdUnitType(), selectionId, adSelectorResults.getReason(), selectorId, AdEventUtil.getInstance()));
            }
        }

        // With a controller context, the failure goes through it and the selection is ended.
        // Without one, the stored callback is called directly on the current thread, and nothing
        // happens if it is null.
        if (contextFields != null) {
            contextFields.dispatchAdLoadFailed(taskExecutorService);
            contextFields.endSelection();
        } else {
            if (o7AdsLoadCallback != null) {
                o7AdsLoadCallback.onAdLoadFailed(getControllerAdUnitType());
            }
        }
    }

    /**
     * Builds an id in which the ad unit type sets a fixed offset and the rest is a per-device
     * counter kept in shared preferences; that counter is shared by all ad unit types.
     */
    public long createSelectionId(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(SELECTION_SHARED_PREFERENCE, Context.MODE_PRIVATE);

        // The offset is (ordinal + 1) * 10^8; for an ad unit with ordinal 2 this gives
        // 300,000,000.
        int adUnitAdder = (getControllerAdUnitType().ordinal() + 1) * (int) Math.pow(10,8);
        long selectionId = prefs.getLong(SELECTION_ID_KEY, 0);

        // A stored 0 means no counter exists yet, so it is seeded with a random value in [0,
        // 10^7).
        if (selectionId == 0) {
            selectionId = (new Random()).nextInt(((int) Math.pow(10,7)));
        }

        // The counter is incremented before saving. For example, a stored 41 becomes 42, which is
        // saved and, for ordinal 2, returned as 300,000,042.
        selectionId++;

        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putLong(SELECTION_ID_KEY, selectionId);
        // apply() writes to disk asynchronously, but the in-memory preferences already hold the
        // new value for the next call.
        prefsEditor.apply();

        return adUnitAdder + selectionId;
    }
}
