/*
 * Shared base for selectors that wraps each selection pass in analytics events. With no adapters
 * it reports a start failure and returns NO_ADAPTERS. Otherwise it sends a started event, runs the
 * subclass's startSelector, and sends a finished event carrying the result's reason. It also
 * evaluates stop conditions and sends a stopped event naming the first active one.
 */
package com.ixtenix.inventory.navidad.core.selection;

import android.app.Activity;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.AdSelectorResults;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;
import com.ixtenix.inventory.navidad.core.events.types.AdSelectorFinished;
import com.ixtenix.inventory.navidad.core.events.types.AdSelectorStartFailed;
import com.ixtenix.inventory.navidad.core.events.types.AdSelectorStarted;
import com.ixtenix.inventory.navidad.core.events.types.AdSelectorStopped;
import com.ixtenix.inventory.navidad.core.selection.conditions.StopCondition;
import com.ixtenix.inventory.navidad.core.selection.context.SelectionContext;
import com.ixtenix.inventory.navidad.core.selection.context.SelectorControllerContext;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResult;
import com.ixtenix.inventory.navidad.logging.LogMarkers;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * T bounds the result type held by the storage controller that subclasses set through
 * setAdStorageController.
 */
abstract public class BaseAdSelector<T extends AdUnitResult<?>> implements AdSelector {

    private TaskExecutorService taskExecutorService;
    protected final Logger LOGGER = LoggerFactory.getLogger("navidad");
    /**
     * startSelection does not set this field. Its adStorageController parameter goes straight to
     * startSelector, so this stays null until a subclass calls the setter.
     */
    private AdStorageController<T> adStorageController;
    /**
     * Fixed at construction from the seconds argument. For example, 5 seconds becomes 5000.
     */
    private final long selectorTimeoutMillis;
    /**
     * Replaced on each startSelection call. getActiveStopConditions reaches it through
     * sendAdSelectorStoppedEvent, so it needs a prior startSelection.
     */
    private AppServices appServices;

    public BaseAdSelector(TaskExecutorService taskExecutorService, int selectorTimeoutValueSeconds) {
        this.taskExecutorService = taskExecutorService;
        this.selectorTimeoutMillis = TimeUnit.SECONDS.toMillis(selectorTimeoutValueSeconds);
    }

    @Override
    public AdSelectorResults startSelection(Activity activity,
                                            NavidAdConfig.AdUnitConfig adUnitConfig,
                                            List<AdAdapter> adAdapters,
                                            List<StopCondition> stopConditions,
                                            AdStorageController adStorageController,
                                            AppServices appServices,
                                            SelectorControllerContext context) throws InterruptedException {
        LOGGER.debug("startSelection() - Entry");
        this.appServices = appServices;

        // Checked before the started event, so an empty adapter list yields only a start-failed
        // event and never reaches startSelector.
        if (adAdapters.isEmpty()) {
            AdSelectorResults adSelectionResults = AdSelectorResults.NO_ADAPTERS;
            // The NO_ADAPTERS result's reason string is sent as the stop cause of the start-failed
            // event.
            appServices.getAnalyticsService().sendAdEvent(new AdSelectorStartFailed(getAdSelectorType().getAdUnitType(),
                    context.getSelectionId(),
                    getAdSelectorId(),
                    adSelectionResults.getReason(),
                    getAdEventUtil()));

            LOGGER.debug("startSelection(AdSelectorResults - {}) - Exit", adSelectionResults.name());
            return adSelectionResults;
        }
        appServices.getAnalyticsService().sendAdEvent(new AdSelectorStarted(
                getAdSelectorType().getAdUnitType(),
                context.getSelectionId(),
                getAdSelectorId(),
                getAdEventUtil()
        ));
        // Receives the raw adStorageController argument, not the typed field.
        AdSelectorResults results = startSelector(activity, adAdapters, stopConditions, adStorageController, appServices, context);
        // Every result startSelector returns has its reason reported here. If startSelector
        // throws, including InterruptedException, no finished event is sent.
        appServices.getAnalyticsService().sendAdEvent(new AdSelectorFinished(getAdSelectorType().getAdUnitType(),
                context.getSelectionId(), results.getReason(),
                getAdSelectorId(),
                getAdEventUtil()));
        LOGGER.debug("startSelection(AdSelectorResults - {}) - Exit", results.name());
        return results;
    }

    protected abstract AdSelectorResults startSelector(Activity activity,
                                                       List<AdAdapter> adAdapters,
                                                       List<StopCondition> stopConditions,
                                                       AdStorageController adStorageController,
                                                       AppServices appServices,
                                                       SelectorControllerContext context) throws InterruptedException;

    protected AdStorageController<T> getAdStorageController() {
        return adStorageController;
    }

    protected TaskExecutorService getTaskExecutorService() {
        return taskExecutorService;
    }

    protected void setAdStorageController(AdStorageController<T> adStorageController) {
        this.adStorageController = adStorageController;
    }

    /**
     * Collects every condition whose isStopped holds. Fill-stopped ones are inserted at index 0
     * and the others are appended. For example, A (stopped, no fill), B (with fill), C (with fill)
     * give [C, B, A], so the last fill stop found comes first.
     */
    @Override
    public List<StopCondition> getActiveStopConditions(SelectionContext selectionContext, List<StopCondition> stopConditions) {
        List<StopCondition> activeStopConditions = new ArrayList<>();
        for (StopCondition stopCondition : stopConditions) {
            if (stopCondition.isStopped(selectionContext)) {
                LOGGER.info(LogMarkers.getFor(this.getAdSelectorType().getAdUnitType()), "Stop condition: {}", stopCondition.getName().toString());
                if (stopCondition.isStoppedWithFill()) {
                    activeStopConditions.add(0, stopCondition);
                    continue;
                }
                activeStopConditions.add(stopCondition);
            }
        }

        if (!activeStopConditions.isEmpty()) {
            // Only the first condition's name id is reported, so at most one stopped event is sent
            // per call.
            sendAdSelectorStoppedEvent(selectionContext, activeStopConditions.get(0).getName().getId());
            return activeStopConditions;
        }

        LOGGER.debug("No stop condition met");
        // Returns null rather than an empty list when nothing stops, so callers must null-check.
        return null;
    }

    /**
     * Sends through the appServices stored by the latest startSelection. The selector id comes
     * from the same getBeSelectorId value that getAdSelectorId returns.
     */
    private void sendAdSelectorStoppedEvent(final SelectionContext selectionContext, String adSelectorStopCause) {
        appServices.getAnalyticsService().sendAdEvent(new AdSelectorStopped(
                getAdSelectorType().getAdUnitType(),
                selectionContext.getSelectionId(),
                adSelectorStopCause,
                getAdSelectorType().getBeSelectorId(),
                getAdEventUtil()));
    }

    @Override
    public long getSelectorTimeoutMillis() {
        return selectorTimeoutMillis;
    }

    /**
     * Fetches the AdEventUtil instance on each call. Every event built in this class takes its
     * JSON payload from it.
     */
    public AdEventUtil getAdEventUtil() {
        return AdEventUtil.getInstance();
    }

    @Override
    public String getAdSelectorId() {
        // The id comes from the selector type, so selectors of the same type report the same id.
        return getAdSelectorType().getBeSelectorId();
    }
}
