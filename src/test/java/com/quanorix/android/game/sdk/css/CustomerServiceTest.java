package com.quanorix.android.game.sdk.css;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.quanorix.android.game.core.helper.ApplicationContextHelper;
import com.quanorix.android.game.core.network.NetworkCallback;
import com.quanorix.android.game.imagepicker.bean.ImageItem;
import com.quanorix.android.game.sdk.css.base.IBaseView;
import com.quanorix.android.game.sdk.css.config.ConfigWrapper;
import com.quanorix.android.game.sdk.css.manager.FileUploadManager;
import com.quanorix.android.game.sdk.css.mvp.home.HomePresenter;
import com.quanorix.android.game.sdk.css.mvp.home.IHomeView;
import com.quanorix.android.game.sdk.css.mvp.home.faq.FaqPresenter;
import com.quanorix.android.game.sdk.css.mvp.home.faq.IFaqView;
import com.quanorix.android.game.sdk.css.mvp.mine.IMineTicketView;
import com.quanorix.android.game.sdk.css.mvp.mine.MineTicketPresenter;
import com.quanorix.android.game.sdk.css.mvp.search.ISearchView;
import com.quanorix.android.game.sdk.css.mvp.search.SearchPresenter;
import com.quanorix.android.game.sdk.css.mvp.ticket.TicketBiz;
import com.quanorix.android.game.sdk.css.mvp.ticketdetails.TicketDetailsBiz;
import com.quanorix.android.game.sdk.css.network.bean.BaseBean;
import com.quanorix.android.game.sdk.css.network.bean.FaqBean;
import com.quanorix.android.game.sdk.css.network.bean.FaqTypeBean;
import com.quanorix.android.game.sdk.css.network.bean.MineTicketBean;
import com.quanorix.android.game.sdk.css.network.bean.TicketDetailsBean;
import com.quanorix.android.game.sdk.css.network.parameter.CreateTicketParameter;
import com.quanorix.android.game.sdk.css.network.parameter.FaqEvaluateParameter;
import com.quanorix.android.game.sdk.css.runtime.CurrentUser;
import com.quanorix.utils.ServerSetting;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Customer service against a local server, through its presenters and business classes as the
 * screens call them (CustomerServiceScreensTest goes through the screens), configured as
 * ModuleManager.setConfig configures it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CustomerServiceTest {

    private final MockWebServer server = new MockWebServer();
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                return new MockResponse().setBody(answer(request));
            }
        });
        server.start();
        System.setProperty(ServerSetting.PROPERTY, server.url("/").toString());
        Application app = ApplicationProvider.getApplicationContext();
        ApplicationContextHelper.getInstance().setApplicationContext(app);
        // As ModuleManager.setConfig stores the game's parameters.
        ConfigWrapper.getInstance().put(4, true);
        ConfigWrapper.getInstance().put(3, "local-signing-key");
        ConfigWrapper.getInstance().put(1, "10001");
        ConfigWrapper.getInstance().put(2, "1");
        CurrentUser.getInstance().put(1, "session-token");
        CurrentUser.getInstance().put(2, 1);
        CurrentUser.getInstance().put(4, "1");
        CurrentUser.getInstance().put(3, "1");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(ServerSetting.PROPERTY);
        server.shutdown();
    }

    /** The server: {code, message, data} answers, data from the request. */
    private String answer(RecordedRequest request) {
        String path = request.getPath();
        Object data = "";
        try {
            if (path.contains("faq-type-list")) {
                data = new JSONArray("[{\"id\":1,\"type_name\":\"账号\",\"weight\":1},{\"id\":2,\"type_name\":\"充值\",\"weight\":5}]");
            } else if (path.contains("faq-search")) {
                String question = path.contains("content=") ? "如何充值" : "忘记密码怎么办";
                data = new JSONArray().put(new JSONObject().put("id", 7).put("question", question).put("answer", "请联系客服"));
            } else if (path.contains("pre-upload")) {
                JSONArray files = new JSONObject(request.getBody().readUtf8()).getJSONArray("files");
                JSONObject urls = new JSONObject();
                for (int i = 0; i < files.length(); i++) {
                    urls.put(files.getString(i), server.url("/upload/" + i).toString());
                }
                data = urls;
            } else if (path.contains("v1/sdk/ticket/list")) {
                data = new JSONArray().put(new JSONObject().put("ticket_id", 3).put("ticket_type_name", "充值问题")
                        .put("original_content", "充值没有到账").put("state", 1));
            } else if (path.contains("msg-list")) {
                data = new JSONArray().put(new JSONObject().put("id", 1).put("ticket_id", 3)
                        .put("msg_type", "text").put("msg_content", "充值没有到账").put("sender", "user"));
            } else if (path.contains("v1/sdk/ticket/reply")) {
                String content = new JSONObject(request.getBody().readUtf8()).getString("content");
                data = new JSONArray().put(new JSONObject().put("id", 2).put("ticket_id", 3)
                        .put("msg_type", "text").put("msg_content", content).put("sender", "user"));
            }
            return new JSONObject().put("code", 0).put("message", "ok").put("data", data).toString();
        } catch (Exception e) {
            return "{\"code\":-1,\"message\":\"" + e + "\"}";
        }
    }

    private RecordedRequest request(String pathPart) {
        for (RecordedRequest r : requests) {
            if (r.getPath().contains(pathPart)) {
                return r;
            }
        }
        fail("no request to " + pathPart);
        return null;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private abstract class View implements IBaseView {
        final AtomicReference<Object> shown = new AtomicReference<>();

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public boolean isActivityFinishing() {
            return false;
        }

        @Override
        public void showErrorTips(String info) {
            shown.set("error: " + info);
        }
    }

    private class Home extends View implements IHomeView {
        @Override
        public void showFaqTypeListSuccess(List<FaqTypeBean> faqTypeBeans) {
            shown.set(faqTypeBeans);
        }
    }

    private class Faq extends View implements IFaqView {
        @Override
        public void showFaqListSuccess(List<FaqBean> faqBeans) {
            shown.set(faqBeans);
        }

        @Override
        public void showFaqEvaluateSuccess(FaqEvaluateParameter.Evaluation evaluation) {
            shown.set(evaluation);
        }
    }

    private class Search extends View implements ISearchView {
        @Override
        public void showFaqSearchSuccess(List<FaqBean> dataList) {
            shown.set(dataList);
        }

        @Override
        public void showFaqEvaluateSuccess(FaqEvaluateParameter.Evaluation evaluation) {
            shown.set(evaluation);
        }
    }

    private class Mine extends View implements IMineTicketView {
        @Override
        public void showMineTicketListSuccess(List<MineTicketBean> list) {
            shown.set(list);
        }

        @Override
        public void showMineTicketListFailed(int code, String message) {
            shown.set("failed " + code);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T await(AtomicReference<Object> shown) throws InterruptedException {
        waitFor(() -> shown.get() != null);
        return (T) shown.getAndSet(null);
    }

    @Test
    public void faqListSearchAndRating() throws Exception {
        Home home = new Home();
        new HomePresenter(home).getFaqTypeList();
        List<FaqTypeBean> types = await(home.shown);
        assertEquals(2, types.size());
        FaqTypeBean payment = types.get(1);
        assertEquals("充值", payment.getTypeName());
        assertEquals(5, payment.getWeight());

        Faq faq = new Faq();
        FaqPresenter faqPresenter = new FaqPresenter(faq);
        faqPresenter.getFaqList(payment.getId(), 1, 10);
        List<FaqBean> faqs = await(faq.shown);
        assertEquals("忘记密码怎么办", faqs.get(0).getQuestion());
        assertTrue(request("faq-search").getPath().contains("faq_type=2"));

        Search search = new Search();
        SearchPresenter searchPresenter = new SearchPresenter(search);
        searchPresenter.toSearch("充值", 1, 10);
        List<FaqBean> found = await(search.shown);
        assertEquals("如何充值", found.get(0).getQuestion());

        searchPresenter.faqEvaluate(found.get(0).getId(), FaqEvaluateParameter.Evaluation.USEFUL);
        assertEquals(FaqEvaluateParameter.Evaluation.USEFUL, await(search.shown));
        JSONObject rating = new JSONObject(request("faq-evaluate").getBody().readUtf8());
        assertEquals("7", rating.getString("faq_id"));
        assertEquals("useful", rating.getString("evaluation"));
    }

    @Test
    public void aNewTicketWithTextAndImages() throws Exception {
        File image = File.createTempFile("screenshot", ".png");
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        ImageItem item = new ImageItem();
        item.setPath(image.getAbsolutePath());
        item.setMimeType("image/png");
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(item);

        // First the images go up (pre-upload names a URL for each, then each is PUT there) ...
        AtomicReference<Object> uploaded = new AtomicReference<>();
        FileUploadManager.getInstance().addUploadListener(new FileUploadManager.OnUploadListener() {
            @Override
            public void onUploadSuccess(ArrayList<FileUploadManager.ImageFile> result) {
                uploaded.set(new ArrayList<>(result));
            }

            @Override
            public void onUploadFailure(int code, String errorMsg, ArrayList<FileUploadManager.ImageFile> result) {
                uploaded.set("failed " + code);
            }

            @Override
            public void onPreUploadFailure(int code, String errorMsg) {
                uploaded.set("pre-upload failed " + code);
            }
        });
        FileUploadManager.getInstance().startUpload(picked);
        ArrayList<FileUploadManager.ImageFile> files = await(uploaded);
        assertEquals(1, files.size());
        assertEquals("img", files.get(0).getFileType());
        RecordedRequest put = request("/upload/0");
        assertEquals("PUT", put.getMethod());
        assertEquals(4, put.getBodySize());

        // ... then the ticket is created with them, as TicketPresenter.createTicket builds it.
        CreateTicketParameter parameter = new CreateTicketParameter();
        ArrayList<CreateTicketParameter.ImageFile> ticketFiles = new ArrayList<>();
        CreateTicketParameter.ImageFile file = new CreateTicketParameter.ImageFile();
        file.setFileUrl(files.get(0).getFileUrl());
        file.setFileType(files.get(0).getFileType());
        ticketFiles.add(file);
        parameter.setImageFiles(ticketFiles);
        parameter.setContent("充值没有到账");
        parameter.setContact("player@example.org");
        parameter.setContactType(CreateTicketParameter.ContactType.EMAIL.toString().toLowerCase());
        parameter.setTicketType(CreateTicketParameter.TicketType.PAYMENT.getType());
        AtomicReference<Object> created = new AtomicReference<>();
        new TicketBiz().createTicket(activity, parameter, new NetworkCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data, Bundle args) {
                created.set(data);
            }

            @Override
            public void onFailure(int code, String message, Bundle args) {
                created.set("failed " + code);
            }
        });
        assertTrue(await(created) instanceof BaseBean);
        JSONObject ticket = new JSONObject(request("v1/sdk/ticket/create").getBody().readUtf8());
        assertEquals("2", ticket.getString("ticket_type"));
        assertEquals("充值没有到账", ticket.getString("content"));
        assertEquals("email", ticket.getString("contact_type"));
        assertEquals(server.url("/upload/0").toString(), ticket.getJSONArray("files").getJSONObject(0).getString("file_url"));
    }

    @Test
    public void myTicketsTheirDetailsAndAReply() throws Exception {
        Mine mine = new Mine();
        new MineTicketPresenter(mine).getMineTicketList(1, 10);
        List<MineTicketBean> tickets = await(mine.shown);
        assertEquals(3, tickets.get(0).getTicketId());
        assertEquals("充值问题", tickets.get(0).getTicketTypeName());

        TicketDetailsBiz details = new TicketDetailsBiz();
        AtomicReference<Object> messages = new AtomicReference<>();
        NetworkCallback<List<TicketDetailsBean>> callback = new NetworkCallback<List<TicketDetailsBean>>() {
            @Override
            public void onSuccess(List<TicketDetailsBean> data, Bundle args) {
                messages.set(data);
            }

            @Override
            public void onFailure(int code, String message, Bundle args) {
                messages.set("failed " + code);
            }
        };
        details.getTicketDetails(tickets.get(0).getTicketId(), 1, 10, callback);
        List<TicketDetailsBean> shown = await(messages);
        assertEquals("充值没有到账", shown.get(0).getContent());
        assertTrue(request("msg-list").getPath().contains("ticket_id=3"));

        details.ticketReply(activity, 3, "已经过了一天", null, callback);
        List<TicketDetailsBean> replied = await(messages);
        assertEquals("已经过了一天", replied.get(0).getContent());
    }

    @Test
    public void everyRequestIsSignedWithTheAppKeyOverAppIdAndSecondsAndCarriesTheToken() throws Exception {
        Home home = new Home();
        new HomePresenter(home).getFaqTypeList();
        await(home.shown);
        RecordedRequest request = request("faq-type-list");
        assertEquals("/v1/sdk/ticket/faq-type-list/10001/1", request.getPath().replaceAll("\\?.*", ""));
        String time = request.getHeader("event_time_client");
        assertEquals("10001", request.getHeader("app_id"));
        assertEquals(hmacSha1Base64("local-signing-key", "10001" + time), request.getHeader("signature"));
        assertEquals("Bearer session-token", request.getHeader("Authorization"));
    }

    @Test
    public void aServerErrorCodeReachesTheScreenAsItsMessage() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"code\":1002,\"message\":\"登录已过期\"}");
            }
        });
        Home home = new Home();
        new HomePresenter(home).getFaqTypeList();
        assertEquals("error: 登录已过期", await(home.shown));
        Mine mine = new Mine();
        new MineTicketPresenter(mine).getMineTicketList(1, 10);
        assertEquals("failed 1002", await(mine.shown));
    }

    private static String hmacSha1Base64(String key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return new String(Base64.encodeBase64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    }
}
