/*
 * Sends a batch of impression-tracking URLs through the fetcher on the given executor and only
 * logs each request's outcome. The callbacks read each request's URL from the task context under
 * KEY_URL for logging. Results are not retried or reported to the caller.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.creative;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbFetcher;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorCallback;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorServiceContext;

import java.util.List;

import javax.annotation.Nullable;

import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImpressionTracking {

    /**
     * Task-context map key the callbacks use to look up the URL of the request they belong to.
     */
    public static final String KEY_URL = "key_url";
    protected final Logger LOGGER = LoggerFactory.getLogger("navidad");

    private RtbFetcher rtbFetcher;
    private TaskExecutorService taskExecutorService;

    public ImpressionTracking(RtbFetcher rtbFetcher, TaskExecutorService taskExecutorService) {
        this.rtbFetcher = rtbFetcher;
        this.taskExecutorService = taskExecutorService;
    }

    public void triggerImpressions(@Nullable List<String> links){
        // A null or empty list sends nothing and returns right away.
        if (links == null || links.isEmpty()){
            LOGGER.debug("Impression links do not exists.");
            return;
        }
        // One callback instance serves every link in the batch; requests are told apart only by
        // the URL stored in their task context.
        TaskExecutorCallback<Response> taskExecutorCallback = new TaskExecutorCallback<Response>() {
            @Override
            public void onComplete(Response taskOperationResult, TaskExecutorServiceContext taskContext) {
                String url = (String) taskContext.getMapField(KEY_URL);
                // isSuccessful is true only for 2xx codes in OkHttp, so a non-2xx reply still
                // lands here as a completion rather than in onFailure.
                LOGGER.debug("Impression call completed: successful={}({}), url: {}"
                        , taskOperationResult.isSuccessful(), taskOperationResult.code(), url);
            }

            @Override
            public void onFailure(Throwable throwable, TaskExecutorServiceContext taskContext) {
                String url = (String) taskContext.getMapField(KEY_URL);
                LOGGER.debug("Impression call failed with message: {}, url: {}", throwable.getMessage(), url);
            }

            @Override
            public void onTimeout(TaskExecutorServiceContext taskContext) {
                String url = (String) taskContext.getMapField(KEY_URL);
                LOGGER.debug("Impression call timeout out, url: {}", url);
            }
        };
        rtbFetcher.callImpressions(links, taskExecutorCallback, taskExecutorService);
    }
}
