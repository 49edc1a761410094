/*
 * Wraps one OkHttpClient for three kinds of call. requestBids blocks on the caller's thread, adds
 * a per-call timeout on a derived client and turns every outcome into an RtbResponse that holds
 * either parsed JSON or an AdRequestError. fetchCreative and callImpressions hand their work to
 * the TaskExecutorService. The creative result comes back through executeTaskOnMainThread, while
 * each impression link's response goes to the given TaskExecutorCallback with the link in the task
 * context.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication;

import com.ixtenix.inventory.api.adapter.errors.AdAdapterLoadErrors;
import com.ixtenix.inventory.api.adapter.errors.AdRequestError;
import com.ixtenix.inventory.api.configuration.Util;
import com.ixtenix.inventory.navidad.adapters.rtb.creative.ImpressionTracking;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorCallback;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorServiceContext;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.codehaus.jackson.JsonNode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The HTTP side of the auction adapters: sends a bid request, fetches a creative a bid points to
 * and calls impression links. Requests run on the given executor; a creative's answer is handed back on the main thread.
 */
public class RtbFetcher {

    private static final Logger LOGGER = LoggerFactory.getLogger("navidad");
    /**
     * Ten seconds, used as the default client's connect and read timeouts and as each impression
     * task's timeout.
     */
    private static final long TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(10);
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final OkHttpClient client;

    /**
     * Builds the default client. The one-argument constructor lets a caller supply a client of its
     * own, for example one with different timeouts.
     */
    public RtbFetcher() {
        this(new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .readTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .build());
    }

    public RtbFetcher(OkHttpClient client) {
        this.client = client;
    }

    /**
     * Posts the bid request to the auction server and waits up to the timeout for its answer (so
     * it runs off the main thread): the answer's JSON, or an error (no bid: HTTP 204 or an empty
     * answer).
     */
    public RtbResponse requestBids(String url, String body, int timeoutSeconds) {
        if (url == null || body == null) {
            return new RtbResponse(new AdRequestError(AdAdapterLoadErrors.SDK_INTERNAL_ERROR,
                    "No auction server or bid request."));
        }
        // newBuilder shares the original client's pool and settings and changes only the
        // whole-call limit. For example, timeoutSeconds 3 caps the entire exchange at 3 s, on top
        // of the 10 s connect and read limits. In OkHttp, 0 means no call limit.
        OkHttpClient timedClient = client.newBuilder().callTimeout(timeoutSeconds, TimeUnit.SECONDS).build();
        Request request = new Request.Builder().url(url).post(RequestBody.create(body, JSON)).build();
        try (Response response = timedClient.newCall(request).execute()) {
            ResponseBody responseBody = response.body();
            // A missing body is treated as an empty answer. With a 2xx status, that empty answer
            // becomes no fill below.
            String answer = responseBody != null ? responseBody.string() : "";
            LOGGER.debug("requestBids({}) - HTTP {}", url, response.code());
            // Any status outside 2xx is reported as a network error. This check runs before the
            // no-bid check, so a failed status never becomes NO_FILL.
            if (!response.isSuccessful()) {
                return new RtbResponse(new AdRequestError(AdAdapterLoadErrors.SDK_NETWORK_ERROR,
                        "Bid request failed: HTTP " + response.code()));
            }
            // 204 is a success code, so it gets past the check above and becomes NO_FILL here, as
            // does a 200 with an empty body.
            if (response.code() == 204 || answer.isEmpty()) {
                return new RtbResponse(new AdRequestError(AdAdapterLoadErrors.NO_FILL, "No bid."));
            }
            return new RtbResponse(Util.deserializeJsonString(answer, JsonNode.class));
        } catch (IOException | IllegalArgumentException e) {
            return new RtbResponse(new AdRequestError(AdAdapterLoadErrors.SDK_NETWORK_ERROR,
                    "Bid request failed: " + e.getMessage()));
        }
    }

    /**
     * Runs the GET as an executor task and reports exactly once on the main thread: success with
     * the body text for a 2xx answer that has a body, failure with a message otherwise, including
     * a URL that Request.Builder rejects.
     */
    public void fetchCreative(String url, CreativeFetchCallback callback, TaskExecutorService taskExecutorService) {
        taskExecutorService.executeTask(() -> {
            String content = null;
            String error;
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                // A 2xx answer without a body still counts as a failure and is reported with its
                // status code.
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
            // content and error are assigned on several paths, so they are copied into final
            // locals that the main-thread lambda can capture.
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
        // Each link gets its own task and context. The list must not be null, and an empty list
        // starts no task.
        for (String link : links) {
            TaskExecutorServiceContext context = new TaskExecutorServiceContext(
                    Collections.singletonMap(ImpressionTracking.KEY_URL, link));
            taskExecutorService.executeTask(() -> {
                // The response is closed when this block exits, so the callback receives a closed
                // Response: its status and headers can still be read, but its body cannot.
                try (Response response = client.newCall(new Request.Builder().url(link).build()).execute()) {
                    return response;
                }
            }, callback, TIMEOUT_MILLIS, context);
        }
    }
}
