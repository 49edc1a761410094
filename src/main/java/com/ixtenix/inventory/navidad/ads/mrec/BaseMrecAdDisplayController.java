/*
 * Shows an MREC ad inside an app-supplied view container by combining a shared display-state
 * controller with a container choreographer. show() records the callback and hands the container
 * to the choreographer. It queues showAd on the display-controller executor only when the SHOW
 * transition yields DISPLAYING; showAd then fetches the stored result, sends events and attaches
 * the adapter's view. As an observer, the controller re-shows after a click once a new result is
 * stored, hides on client pause and shows again on resume. close() hides the container and expires
 * the current result.
 */
package com.ixtenix.inventory.navidad.ads.mrec;

import android.app.Activity;

import com.ixtenix.inventory.api.O7AdsShowCallback;
import com.ixtenix.inventory.api.adapter.errors.AdAdapterShowErrors;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.ads.util.adcontainer.AdContainerChoreographer;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.common.running.ContainerDisplayStates;
import com.ixtenix.inventory.navidad.core.common.running.DisplayStateController;
import com.ixtenix.inventory.navidad.core.display.AdDisplayController;
import com.ixtenix.inventory.navidad.core.display.AdDisplayRegistry;
import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor;
import com.ixtenix.inventory.navidad.core.display.BaseAdDisplayStrategy;
import com.ixtenix.inventory.navidad.core.display.DisplayContext;
import com.ixtenix.inventory.navidad.core.events.AdEventUtil;
import com.ixtenix.inventory.navidad.core.events.types.AdDismissed;
import com.ixtenix.inventory.navidad.core.events.types.AdShow;
import com.ixtenix.inventory.navidad.core.events.types.AdShowFailed;
import com.ixtenix.inventory.navidad.core.selection.O7AdsNavidadObserverManager;
import com.ixtenix.inventory.navidad.core.selection.RequestContext;
import com.ixtenix.inventory.navidad.core.storage.AdStorageController;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResult;
import com.ixtenix.inventory.navidad.core.storage.AdUnitResultStates;
import com.ixtenix.inventory.navidad.core.storage.observers.AdObserverActions;
import com.ixtenix.inventory.navidad.core.storage.observers.ObserverUtil;
import com.ixtenix.inventory.navidad.logging.LogMarkers;

import java.util.Observable;
import java.util.Observer;

public abstract class BaseMrecAdDisplayController<T extends AdUnitResult<MrecAdAdapter>, U extends BaseAdDisplayStrategy<T>>
        extends AdDisplayController<T, U> implements MrecAdDisplayController, Observer {
    /**
     * Owns the app's ad container: it receives the container in show(), attaches the adapter view
     * in showAd, reports container validity, and hides and cleans it on close or pause.
     */
    private final AdContainerChoreographer<MrecAdAdapter> adContainerChoreographer;
    /**
     * Shared display state; setAndGet applies a transition and returns the resulting state, and
     * only a DISPLAYING result lets show or resume go on to showAd.
     */
    private final DisplayStateController displayStateController;

    public BaseMrecAdDisplayController(AdDisplayRegistry<U> adDisplayRegistry,
                                       AdUnitResultProcessor<T> adUnitResultProcessor,
                                       TaskExecutorService taskExecutorService,
                                       TaskExecutorService mrecDisplayControllerTaskExecutorService,
                                       AdStorageController<T> adStorageController,
                                       AppServices appServices,
                                       AdEventUtil adEventUtil,
                                       AdContainerChoreographer<MrecAdAdapter> adContainerChoreographer,
                                       DisplayStateController displayStateController,
                                       O7AdsNavidadObserverManager o7AdsNavidadObserverManager) {
        super(adDisplayRegistry, adUnitResultProcessor, taskExecutorService, mrecDisplayControllerTaskExecutorService, appServices, adEventUtil);
        this.adContainerChoreographer = adContainerChoreographer;
        this.displayStateController = displayStateController;
        // Registers this controller with the storage controller so storage actions, such as a
        // result being added, reach update().
        ObserverUtil.addObserverToObservable(adStorageController, this);
        o7AdsNavidadObserverManager.addLifecycleObserver(this);
    }

    @Override
    public void show(Activity activity,
                     DisplayContext displayContext,
                     O7AdsShowCallback o7AdsShowCallback) {
        LOGGER.info(LogMarkers.getFor(getAdUnit()), "show");
        // show() must be called on the main thread; it hands the view container to the
        // choreographer below.
        taskExecutorService.ensureMainThread();
        // The callback is stored before the early exits, so a later showAd from resume or a
        // storage update reports to the most recent caller.
        this.o7AdsShowCallback = o7AdsShowCallback;

        // While already displaying, the new container is ignored and the current ad stays where it
        // is.
        if (displayStateController.isDisplaying()) {
            LOGGER.debug(getAdUnit() + " - Mrec already showing - Exit");
            return;
        }

        // The container is recorded before the state transition, so even when showing is held back
        // here, a later RESUME can display into this container.
        adContainerChoreographer.updateAppAdContainer(activity, displayContext.getViewContainer());

        // The log treats any result other than DISPLAYING as the paused case; nothing is queued
        // now, and the CLIENT_LIFECYCLE_RESUME branch of update() may queue showAd later.
        if (displayStateController.setAndGet(ContainerDisplayStates.SHOW) != ContainerDisplayStates.DISPLAYING) {
            LOGGER.debug(getAdUnit() + " - Mrec in paused state - Exit");
            return;
        }
        // Retrieval and display are queued on the display-controller executor, so show() returns
        // without waiting for them.
        displayControllerTaskExecutorService.executeTask(this::showAd);
        LOGGER.debug("show() - Exit");
    }

    /**
     * Only a READY result counts as a fresh show: it triggers the retrieved and AdShow events and
     * onAdWillShow, and is passed to invokeShow as DISPLAYED. A result in any other state is
     * displayed again with its state passed unchanged.
     */
    private void showAd() {
        LOGGER.debug("showAd() - Entry");
        boolean wasReady = false;
        T adUnitResult = retrieveAdUnitResult(false);

        if (adUnitResult == null) {
            // mrec ad is not ready to be displayed; retrieveAdUnitResult has already queued the
            // show-failed callback
            LOGGER.debug("showAd() - Ad unit result null - Exit");
            // if no valid results are retrieved, then ad placement will be hidden
            displayStateController.setAndGet(ContainerDisplayStates.HIDE);
            return;
        }

        AdUnitResultStates adUnitResultState = adUnitResult.getState();

        if (adUnitResultState == AdUnitResultStates.READY) {
            wasReady = true;
        }

        if (wasReady) {
            // update ad showing state
            sendAdRetrievedEvent(adUnitResult);
            appServices.getAnalyticsService().sendAdEvent(new AdShow(getAdUnit()));
            adUnitResultState = AdUnitResultStates.DISPLAYED;
        }

        MrecAdAdapter adAdapter = adUnitResult.getAdAdapter();
        // Effectively-final copy so the lambda below can capture it.
        boolean finalWasReady = wasReady;
        // The lambda holds the view work and the onAdShown callback; invokeShow receives it
        // together with the state to record for the result.
        invokeShow(adUnitResult, () -> {
            // If the container became invalid after show(), the failure is sent to analytics and
            // to adShowFailed instead of attaching the view.
            if (!adContainerChoreographer.isAppContainerValid()) {
                invokeMrecAdShowFailedEvent(adAdapter, AdAdapterShowErrors.OTHER.getReason(), "app container invalid");
                adShowFailed(adAdapter, "app container invalid");
                return;
            }
            if (finalWasReady) {
                onAdWillShow(adAdapter);
            }
            adContainerChoreographer.display(adAdapter, appServices, getAdUnit(), this);

            // The callback is read through the getter at this point, so if close() cleared it in
            // the meantime, onAdShown is not called.
            O7AdsShowCallback callback = getO7AdsShowCallback();
            if (callback != null) {
                LOGGER.debug("onAdShown() - Invoked");
                callback.onAdShown(getAdUnit(), adAdapter.getAdProviderId());
            }
        }, adUnitResultState);
        LOGGER.debug("showAd() - Exit");
    }

    @Override
    public void close() {
        // HIDE is set first, so a storage update handled afterwards finds the controller not
        // displaying and does not call showAd.
        LOGGER.debug("close() - Entry");
        displayStateController.setAndGet(ContainerDisplayStates.HIDE);
        T adUnitResult = retrieveAdUnitResult(false);

        if (adUnitResult == null) {
            LOGGER.debug("close() - ad unit null - Exit");
            return;
        }

        // A READY result was never shown, so it is left as it is for a later show and the
        // container is not touched.
        if (adUnitResult.getState() == AdUnitResultStates.READY) {
            LOGGER.debug("close() - Ad state is {}, ad was not shown yet - Exit", adUnitResult.getState());
            return;
        }

        // For a result that was shown, it is marked EXPIRED, the adapter closes its ad, a
        // dismissed event is sent, and the container is hidden and cleaned.
        adUnitResult.setState(AdUnitResultStates.EXPIRED);
        adUnitResult.getAdAdapter().closeAd();
        invokeMrecAdDismissedEvent(adUnitResult.getAdAdapter());

        if (adContainerChoreographer != null) {
            adContainerChoreographer.hide(appServices, getAdUnit());
            adContainerChoreographer.clean();
        }

        // Clearing the callback also stops onAdShown from being sent by a display lambda that is
        // still pending.
        o7AdsShowCallback = null;

        LOGGER.debug("close() - Exit");
    }

    /**
     * Handles client pause. Unlike close(), it keeps the result and the recorded container and
     * only hides the view, so RESUME can display it again. The hide is posted to the main thread,
     * where show() also does its container work.
     */
    private void hide() {
        LOGGER.debug("hide() - {} - Entry", AdObserverActions.CLIENT_LIFECYCLE_PAUSE);
        displayStateController.setAndGet(ContainerDisplayStates.PAUSE);
        taskExecutorService.executeTaskOnMainThread(() -> {
            if (adContainerChoreographer != null) {
                adContainerChoreographer.hide(appServices, getAdUnit());
            }
        });

        LOGGER.debug("hide() - Exit");
    }

    /**
     * A click marks the current result ENDING and hands it to the result processor. When update()
     * later sees AD_UNIT_RESULT_ADDED_TO_STORAGE, it turns ENDING into COMPLETED and calls showAd
     * if still displaying.
     */
    @Override
    public void adClicked(final AdAdapter adAdapter) {
        super.adClicked(adAdapter);
        LOGGER.debug("adClicked() - Entry");
        final T adUnitResult = retrieveAdUnitResult(false);
        if (adUnitResult == null) {
            LOGGER.debug("adClicked() - ad unit result null - Exit");
            return;
        }

        adUnitResult.setState(AdUnitResultStates.ENDING);

        AdUnitResultProcessor<T> resultProcessor = getAdUnitResultProcessor();
        resultProcessor.onUpdateAdUnitResult(adUnitResult);
        LOGGER.debug("adClicked() - Exit");
    }

    @Override
    public void update(Observable o, Object arg) {
        LOGGER.debug("update() - Entry");
        // Arguments that are not AdObserverActions are ignored.
        if (arg instanceof AdObserverActions) {
            switch ((AdObserverActions) arg) {
                case AD_UNIT_RESULT_ADDED_TO_STORAGE:
                    LOGGER.debug("update() - {}", AdObserverActions.AD_UNIT_RESULT_ADDED_TO_STORAGE);
                    displayControllerTaskExecutorService.executeTask(() -> {
                        T adUnitResult = retrieveAdUnitResult(false);
                        if (adUnitResult == null) {
                            LOGGER.debug("update() - Ad unit result null - Exit");
                            return;
                        }

                        // Only a result that a click left ENDING is acted on; any other storage
                        // addition leaves the shown ad untouched.
                        if (adUnitResult.getState() != AdUnitResultStates.ENDING) {
                            LOGGER.debug("update() - Not ENDING result - Exit");
                            return;
                        }
                        // COMPLETED is set even when not displaying, so the same result is not
                        // handled a second time by a later addition.
                        adUnitResult.setState(AdUnitResultStates.COMPLETED);
                        if (!displayStateController.isDisplaying()) {
                            LOGGER.debug(getAdUnit() + " - update() - Mrec should not be shown");
                            return;
                        }
                        showAd();
                    });
                    break;

                case CLIENT_LIFECYCLE_PAUSE:
                    LOGGER.debug(getAdUnit() + " - update() - {}", AdObserverActions.CLIENT_LIFECYCLE_PAUSE);
                    hide();
                    break;

                case CLIENT_LIFECYCLE_RESUME:
                    LOGGER.debug("update() - {} - Entry", AdObserverActions.CLIENT_LIFECYCLE_RESUME);
                    // Nothing to do if the ad is already being displayed.
                    if (displayStateController.isDisplaying()) {
                        LOGGER.debug(getAdUnit() + " - update() - Mrec already showing");
                        break;
                    }

                    // The RESUME transition decides whether showing should go on; for example,
                    // after close() set HIDE the result need not be DISPLAYING, and the ad stays
                    // hidden.
                    if (displayStateController.setAndGet(ContainerDisplayStates.RESUME) !=
                            ContainerDisplayStates.DISPLAYING) {
                        LOGGER.debug(getAdUnit() + " - update() - Mrec should not be shown");
                        break;
                    }

                    displayControllerTaskExecutorService.executeTask(this::showAd);
                    break;

                default:
                    break;
            }
        }
        LOGGER.debug("update() - Exit");
    }

    private void invokeMrecAdDismissedEvent(AdAdapter mrecAdAdapter) {
        RequestContext requestContext = mrecAdAdapter.getRequestContext();
        // The duration is the end timestamp minus the show-resolved timestamp; for example, 5000 -
        // 2000 gives 3000.
        appServices.getAnalyticsService().sendAdEvent(new AdDismissed(requestContext.getAdUnit(),
                mrecAdAdapter.getAdProviderId(),
                requestContext.getSelectionId(),
                requestContext.getRequestIndex(),
                requestContext.getAdSelectorId(),
                requestContext.getRequestId(),
                requestContext.getAdEndedTimestamp() - requestContext.getAdShowResolvedTimestamp(),
                AdEventUtil.getInstance(), null));
    }

    private void invokeMrecAdShowFailedEvent(AdAdapter mrecAdAdapter, String reason, String subReason) {
        String adProviderId = mrecAdAdapter.getAdProviderId();
        RequestContext requestContext = mrecAdAdapter.getRequestContext();

        // The duration is the show-resolved timestamp minus the load-resolved timestamp; for
        // example, 2000 - 1200 gives 800.
        appServices.getAnalyticsService().sendAdEvent(new AdShowFailed(requestContext.getAdUnit(),
                adProviderId,
                requestContext.getSelectionId(),
                reason,
                requestContext.getAdSelectorId(),
                requestContext.getRequestId(),
                requestContext.getAdShowResolvedTimestamp() - requestContext.getAdLoadResolvedTimestamp(),
                AdEventUtil.getInstance(), subReason));
    }
}
