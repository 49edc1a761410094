package com.ixtenix.inventory.navidad.adapters.rtb.communication;

import com.ixtenix.inventory.navidad.adapters.rtb.creative.ImpressionTracking;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorCallback;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorServiceContext;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The HTTP side of the auction adapters: fetches a creative a bid points to and calls impression
 * links. Requests run on the given executor; a creative's answer is handed back on the main thread.
 */
public class RtbFetcher {

    private static final Logger LOGGER = LoggerFactory.getLogger("navidad");
    private static final long TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(10);

    private final OkHttpClient client;

    public RtbFetcher() {
        this(new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .readTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .build());
    }

    public RtbFetcher(OkHttpClient client) {
        this.client = client;
    }

    public void fetchCreative(String url, CreativeFetchCallback callback, TaskExecutorService taskExecutorService) {
        taskExecutorService.executeTask(() -> {
            String content = null;
            String error;
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (response.isSuccessful() && body != null) {
                    content = body.string();
                    error = null;
                } else {
                    error = "Creative fetch failed: HTTP " + response.code();
                }
            } catch (IOException | IllegalArgumentException e) {
                error = "Creative fetch failed: " + e.getMessage();
            }
            LOGGER.debug("fetchCreative({}) - {}", url, error == null ? "ok" : error);
            final String fetched = content;
            final String failure = error;
            taskExecutorService.executeTaskOnMainThread(() -> {
                if (failure == null) {
                    callback.onCreativeFetchSuccess(fetched);
                } else {
                    callback.onCreativeFetchFailure(failure);
                }
            });
        });
    }

    /**
     * Calls each link once; the callback gets each answer with the link under
     * {@link ImpressionTracking#KEY_URL} in its context.
     */
    public void callImpressions(List<String> links, TaskExecutorCallback<Response> callback,
                                TaskExecutorService taskExecutorService) {
        for (String link : links) {
            TaskExecutorServiceContext context = new TaskExecutorServiceContext(
                    Collections.singletonMap(ImpressionTracking.KEY_URL, link));
            taskExecutorService.executeTask(() -> {
                try (Response response = client.newCall(new Request.Builder().url(link).build()).execute()) {
                    return response;
                }
            }, callback, TIMEOUT_MILLIS, context);
        }
    }
}
