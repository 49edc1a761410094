/*
 * Drives the customer service screens under Robolectric with the main looper paused, against a
 * MockWebServer whose dispatcher records every request and builds each answer from the request's
 * path and body. setUp points the server setting at that server, starts the game and delivers a
 * login message, so the customer service is configured before any test opens it. Tests either
 * start the screens from the intent the game fires or build them directly, then drive views and
 * poll with waitFor until the recorded requests and the UI agree. Image selection goes through the
 * ImagePickerHelper singleton, so each test that creates a ticket or reply sets its last image
 * list first.
 */
package com.quanorix.android.game.sdk.css;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quanorix.android.game.core.widget.pullrecyclerview.BaseRecyclerAdapter;
import com.quanorix.android.game.core.widget.pullrecyclerview.PullRecyclerView;
import com.quanorix.android.game.imagepicker.ImagePicker;
import com.quanorix.android.game.imagepicker.bean.ImageItem;
import com.quanorix.android.game.sdk.css.helper.ImagePickerHelper;
import com.quanorix.android.game.sdk.css.helper.OpenApiHelper;
import com.quanorix.android.game.sdk.css.mvp.home.HomeFragment;
import com.quanorix.android.game.sdk.css.mvp.mine.MineTicketFragment;
import com.quanorix.android.game.sdk.css.mvp.ticket.TicketFragment;
import com.quanorix.android.game.sdk.css.network.bean.TicketDetailsBean;
import com.quanorix.android.game.sdk.css.open.listener.OnCustomServiceListener;
import com.quanorix.android.game.sdk.css.ui.JKMainActivity;
import com.quanorix.android.game.sdk.css.ui.JKSearchActivity;
import com.quanorix.android.game.sdk.css.ui.JKTicketDetailsActivity;
import com.quanorix.android.game.sdk.css.widget.LabelsView;
import com.ixtenix.talkingginger.Main;
import com.quanorix.Initialization;
import com.quanorix.utils.ServerSetting;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import start.AudioTrackStandIn;
import start.GameStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The customer service screens as the game opens them: the main screen started, the user center's
 * plugin reports a login (the user center then configures the customer service with the session
 * and the app's keys), and the options' customer service entry opens it; against a local server
 * that answers from the request.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = AudioTrackStandIn.class)
public class CustomerServiceScreensTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Written by the server's dispatcher thread and read by the test thread in request() and
     * searches(), hence a copy-on-write list that can be iterated while requests arrive.
     */
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    /**
     * Set by the test thread and read on the server's thread, so it is volatile to make the change
     * visible there.
     */
    private volatile boolean uploadsFail;
    private Main game;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Recorded before any answer is chosen, so failed uploads still show up in
                // requests.
                requests.add(request);
                // Only the upload URLs that the pre-upload answer hands out fail, so the
                // pre-upload step itself succeeds and the failure comes from the file upload after
                // it.
                if (uploadsFail && request.getPath().startsWith("/upload/")) {
                    return new MockResponse().setResponseCode(500);
                }
                return new MockResponse().setBody(answer(request));
            }
        });
        server.start();
        // Set before GameStart.main so the setting is already in place when the game starts; the
        // URL ends in a slash.
        System.setProperty(ServerSetting.PROPERTY, server.url("/").toString());
        game = GameStart.main();
        // What the user center's plugin posts to the game after a login.
        Message login = Initialization.mainHandler.obtainMessage(Initialization.MSG_LOGIN_SUCCESS);
        Bundle data = new Bundle();
        data.putString("openid", "player-1");
        data.putString("session", "session-token");
        data.putInt("age", 20);
        login.setData(data);
        // sendToTarget only enqueues the message; with the looper paused, the handler runs it only
        // when idle() drains the queue on the next line.
        login.sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() throws Exception {
        // Cleared so the server URL doesn't leak into other test classes running in the same JVM.
        System.clearProperty(ServerSetting.PROPERTY);
        server.shutdown();
    }

    /**
     * Matches path substrings in order, so the paging search with content=more must be tested
     * before the plain faq-search case. Every answer is wrapped as code 0, message "ok" and the
     * chosen data. Paths matched by no case, such as create, evaluate and the uploads, get an
     * empty string as data. A JSON error yields code -1 carrying the exception text.
     */
    private String answer(RecordedRequest request) {
        String path = request.getPath();
        Object data = "";
        try {
            if (path.contains("faq-type-list")) {
                // Two types with weights 1 and 5; the home test expects the weight-5 type (id 2)
                // first and selected.
                data = new JSONArray("[{\"id\":1,\"type_name\":\"账号\",\"weight\":1},{\"id\":2,\"type_name\":\"充值\",\"weight\":5}]");
            } else if (path.contains("faq-search") && path.contains("content=more")) {
                // A full first page of 15 questions, then one more on page 2.
                JSONArray page = new JSONArray();
                // Page 1 yields ids 1 to 15, because the loop stops below 16. Any other page
                // yields only id 16, because it stops below 17. Two pages therefore give the 16
                // items the paging test counts.
                int first = firstPage(path) ? 1 : 16;
                for (int i = first; i < (first == 1 ? 16 : 17); i++) {
                    page.put(new JSONObject().put("id", i).put("question", "问题" + i).put("answer", "答案"));
                }
                data = page;
            } else if (path.contains("faq-search")) {
                // A typed search carries content= and gets one question. Browsing by type on the
                // home screen sends no content= and gets the other question, which is the one the
                // home test reads.
                String question = path.contains("content=") ? "如何充值" : "忘记密码怎么办";
                data = new JSONArray().put(new JSONObject().put("id", 7).put("question", question).put("answer", "请联系客服"));
            } else if (path.contains("v1/sdk/ticket/list")) {
                data = new JSONArray().put(new JSONObject().put("ticket_id", 3).put("ticket_type_name", "充值问题")
                        .put("original_content", "充值没有到账").put("state", 1).put("create_time", 1700000000));
            } else if (path.contains("pre-upload")) {
                // Maps each file name in the request's files array to /upload/i on this server.
                // The first file therefore gets /upload/0, which the ticket test later expects as
                // file_url.
                JSONArray files = new JSONObject(request.getBody().readUtf8()).getJSONArray("files");
                JSONObject urls = new JSONObject();
                for (int i = 0; i < files.length(); i++) {
                    urls.put(files.getString(i), server.url("/upload/" + i).toString());
                }
                data = urls;
            } else if (path.contains("msg-list")) {
                data = new JSONArray().put(new JSONObject().put("id", 1).put("ticket_id", 3)
                        .put("msg_type", "text").put("msg_content", "充值没有到账").put("sender", "user"));
            } else if (path.contains("v1/sdk/ticket/reply")) {
                // Echoes the sent content back as message id 2, so the details list grows from one
                // message to two and ends with the typed text.
                String content = new JSONObject(request.getBody().readUtf8()).getString("content");
                data = new JSONArray().put(new JSONObject().put("id", 2).put("ticket_id", 3)
                        .put("msg_type", "text").put("msg_content", content).put("sender", "user"));
            }
            return new JSONObject().put("code", 0).put("message", "ok").put("data", data).toString();
        } catch (Exception e) {
            return "{\"code\":-1,\"message\":\"" + e + "\"}";
        }
    }

    /**
     * Returns the earliest recorded request whose path contains the part, or null if none has
     * arrived yet.
     */
    private RecordedRequest request(String pathPart) {
        for (RecordedRequest r : requests) {
            if (r.getPath().contains(pathPart)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Polls for up to 30 seconds of wall time. Each round advances the paused main looper by 20 ms
     * and also sleeps 20 ms of real time, so the server and any background threads get to answer.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Advancing the clock lets layout passes and delayed posts run as well.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Opens the customer service as the game does and returns the started screen. */
    private JKMainActivity openCustomerService() {
        // The options' customer service entry; under Robolectric it only records the start intent.
        game.guestSystem();
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(JKMainActivity.class.getName(), started.getComponent().getClassName());
        // Built from the intent the game fired, so its extras reach the screen; setup() runs
        // create, start and resume.
        return Robolectric.buildActivity(JKMainActivity.class, started).setup().get();
    }

    /**
     * Returns the first fragment of the given type that isn't hidden, so an instance kept but
     * hidden after a tab switch is skipped.
     */
    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && !f.isHidden()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first RecyclerView whose isShown() is true, meaning it and all
     * its ancestors are visible; returns null if none is found.
     */
    private static RecyclerView visibleList(View root) {
        if (root instanceof RecyclerView && root.isShown()) {
            return (RecyclerView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = visibleList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static TextView text(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for positions not laid out yet, so callers
        // wait for the holder before calling this.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void faqHomeShowsTheTypesAndTheirQuestionsAndTakesARating() throws Exception {
        JKMainActivity main = openCustomerService();
        waitFor(() -> shown(main, HomeFragment.class) != null);
        LabelsView types = main.findViewById(R.id.jk_css_lbv_faq_type_labels);
        // The labels are filled from the faq-type-list answer after the request completes, so the
        // test waits for both children.
        waitFor(() -> types.getChildCount() == 2);
        // Highest weight first, and it is the one selected and shown.
        assertEquals("充值", ((TextView) types.getChildAt(0)).getText().toString());
        // Index 0 is the weight-5 type, selected by default.
        assertEquals(0, (int) types.getSelectLabels().get(0));
        View home = shown(main, HomeFragment.class).getView();
        waitFor(() -> {
            RecyclerView l = visibleList(home);
            return l != null && l.getAdapter().getItemCount() == 1 && l.findViewHolderForAdapterPosition(0) != null;
        });
        // The question list was asked for the selected type, id 2, the one with the higher weight.
        assertTrue(request("faq-search").getPath().contains("faq_type=2"));
        RecyclerView faqs = visibleList(home);
        assertEquals("忘记密码怎么办", text(faqs, 0, R.id.jk_css_tv_faq_question).getText().toString());

        // Opening the question shows the answer with its rating links; "useful" is rated.
        faqs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.jk_css_ll_question).performClick();
        waitFor(() -> faqs.findViewHolderForAdapterPosition(0) != null
                && faqs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.jk_css_ll_answer).getVisibility() == View.VISIBLE);
        TextView evaluate = text(faqs, 0, R.id.jk_cs_tv_evaluate);
        Spanned links = (Spanned) evaluate.getText();
        // The first clickable span in the evaluate text is the "useful" link, as the request body
        // checked below confirms.
        links.getSpans(0, links.length(), ClickableSpan.class)[0].onClick(evaluate);
        // Waits both for the evaluate request and for the link text to turn into the select-useful
        // message.
        waitFor(() -> request("faq-evaluate") != null && faqs.findViewHolderForAdapterPosition(0) != null
                && text(faqs, 0, R.id.jk_cs_tv_evaluate).getText().toString()
                .equals(main.getString(R.string.jk_css_string_select_useful)));
        assertTrue(request("faq-evaluate").getBody().readUtf8().contains("\"useful\""));
    }

    @Test
    public void searchShowsTheFoundQuestions() throws Exception {
        // Built with no intent; the search screen doesn't need the game's extras.
        JKSearchActivity search = Robolectric.buildActivity(JKSearchActivity.class).setup().get();
        EditText query = search.findViewById(R.id.jk_css_cet_search);
        query.setText("充值");
        // Calls onEditorAction with the search action, as the keyboard's search key would.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        PullRecyclerView results = search.findViewById(R.id.jk_css_prv_search_result);
        RecyclerView list = results.getRecycler();
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("如何充值", text(list, 0, R.id.jk_css_tv_faq_question).getText().toString());
        assertTrue(request("faq-search").getPath().contains("content="));
    }

    @Test
    public void searchResultsGrowPageByPageAndANewSearchStartsAtTheFirstPage() throws Exception {
        JKSearchActivity search = Robolectric.buildActivity(JKSearchActivity.class).setup().get();
        EditText query = search.findViewById(R.id.jk_css_cet_search);
        query.setText("more");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = ((PullRecyclerView) search.findViewById(R.id.jk_css_prv_search_result)).getRecycler();
        waitFor(() -> list.getAdapter().getItemCount() == 15 && list.findViewHolderForAdapterPosition(0) != null);

        // Scrolled to the end, the next page is asked for and added below the first.
        list.scrollBy(0, 100_000);
        // Also waits for the latest dialog, the loading one, to close, so the second page has been
        // applied before the count is checked.
        waitFor(() -> searches().size() == 2 && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(searches().get(1).getPath().contains("page=2"));
        // 15 items from page 1 plus the single item from page 2.
        assertEquals(16, list.getAdapter().getItemCount());

        // The same query searched again starts over at page 1.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> searches().size() == 3 && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(firstPage(searches().get(2).getPath()));
        // The list is replaced by page 1's 15 items, not appended to.
        assertEquals(15, list.getAdapter().getItemCount());
    }

    /**
     * page=1 must be followed by & or the end of the path, so page=10 or page=15 don't count. For
     * example, "?content=more&page=1" matches and "&page=12" does not.
     */
    private static boolean firstPage(String path) {
        return path.matches(".*[?&]page=1(&.*)?");
    }

    /**
     * Keeps arrival order, so index 1 is the second paging search and index 2 the third.
     */
    private List<RecordedRequest> searches() {
        List<RecordedRequest> found = new ArrayList<>();
        for (RecordedRequest r : requests) {
            if (r.getPath().contains("faq-search") && r.getPath().contains("content=more")) {
                found.add(r);
            }
        }
        return found;
    }

    /** A screenshot as the album pick leaves it for the next ticket or reply. */
    private static void pickAnImage() throws Exception {
        // A temporary file whose path and mime type are put into an ImageItem.
        File image = File.createTempFile("screenshot", ".png");
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        ImageItem item = new ImageItem();
        item.setPath(image.getAbsolutePath());
        item.setMimeType("image/png");
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(item);
        ImagePickerHelper.getInstance().setLastImageList(picked);
    }

    @Test
    public void aNewTicketWithTextAndAnImageThenShowsInMyTickets() throws Exception {
        // Done before the screen opens, so the pick is already waiting when the form sends.
        pickAnImage();

        JKMainActivity main = openCustomerService();
        BottomNavigationView tabs = main.findViewById(R.id.jk_css_bnv_main);
        tabs.setSelectedItemId(R.id.jk_css_menu_ticket);
        waitFor(() -> shown(main, TicketFragment.class) != null);
        View form = shown(main, TicketFragment.class).getView();
        LabelsView types = form.findViewById(R.id.jk_css_lbv_faq_type_labels);
        // Picks the second type label.
        types.getChildAt(1).performClick();
        ((EditText) form.findViewById(R.id.jk_css_et_problem_desc)).setText("充值没有到账");
        ((Spinner) form.findViewById(R.id.jk_css_sp_contact_type)).setSelection(2);
        // Spinner selection callbacks are posted, so the clock is advanced before the contact is
        // typed and submitted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((EditText) form.findViewById(R.id.jk_css_et_contact)).setText("player@example.org");
        form.findViewById(R.id.jk_css_btn_submit).performClick();

        // Submitting first goes through pre-upload and the upload, and only then creates the
        // ticket, so this wait covers the whole chain.
        waitFor(() -> request("v1/sdk/ticket/create") != null);
        JSONObject ticket = new JSONObject(request("v1/sdk/ticket/create").getBody().readUtf8());
        assertEquals("充值没有到账", ticket.getString("content"));
        assertEquals("email", ticket.getString("contact_type"));
        // The URL the pre-upload answer gave for file 0, which shows the picked image was uploaded
        // before the ticket was created.
        assertEquals(server.url("/upload/0").toString(), ticket.getJSONArray("files").getJSONObject(0).getString("file_url"));

        // A second after the success the form is cleared and my tickets are shown, refreshed.
        waitFor(() -> shown(main, MineTicketFragment.class) != null);
        RecyclerView mine = ((PullRecyclerView) shown(main, MineTicketFragment.class).getView()
                .findViewById(R.id.jk_css_prv_mine_ticket)).getRecycler();
        waitFor(() -> mine.getAdapter().getItemCount() == 1 && mine.findViewHolderForAdapterPosition(0) != null);
        // Ticket id 3 comes from the ticket list answer, shown as the ticket number.
        assertEquals("3", text(mine, 0, R.id.jk_css_tv_ticket_number).getText().toString());
        assertEquals("充值没有到账", text(mine, 0, R.id.jk_css_tv_problem_info).getText().toString());
        // An empty description shows the form was cleared after the success.
        assertEquals(0, ((EditText) form.findViewById(R.id.jk_css_et_problem_desc)).length());
    }

    @Test
    public void theTicketFormRefusesAMissingTypeOrDescriptionAndABadEmailWithoutSending() throws Exception {
        JKMainActivity main = openCustomerService();
        ((BottomNavigationView) main.findViewById(R.id.jk_css_bnv_main)).setSelectedItemId(R.id.jk_css_menu_ticket);
        waitFor(() -> shown(main, TicketFragment.class) != null);
        View form = shown(main, TicketFragment.class).getView();
        View submit = form.findViewById(R.id.jk_css_btn_submit);

        // Nothing is filled in yet, so the type check fails first.
        submit.performClick();
        assertEquals(main.getString(R.string.jk_css_string_check_limit_problem_type), ShadowToast.getTextOfLatestToast());
        ((LabelsView) form.findViewById(R.id.jk_css_lbv_faq_type_labels)).getChildAt(0).performClick();
        submit.performClick();
        // A type is now chosen but the description is empty.
        assertEquals(main.getString(R.string.jk_css_string_check_limit_problem_desc), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.jk_css_et_problem_desc)).setText("进不去游戏");
        ((EditText) form.findViewById(R.id.jk_css_et_contact)).setText("player-at-example.org");
        submit.performClick();
        // A contact is typed but no contact type has been chosen, which gives the contact type
        // message.
        assertEquals(main.getString(R.string.jk_css_string_check_limit_contact_type), ShadowToast.getTextOfLatestToast());
        ((Spinner) form.findViewById(R.id.jk_css_sp_contact_type)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        submit.performClick();
        // With email chosen, the typed contact has no @ and fails the email check.
        assertEquals(main.getString(R.string.jk_css_string_check_email_error), ShadowToast.getTextOfLatestToast());
        // Gives any delayed work half a second to run, then checks that neither the pre-upload nor
        // the create request was made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(null, request("pre-upload"));
        assertEquals(null, request("v1/sdk/ticket/create"));
    }

    /** Opens ticket 3's messages and submits a reply from its dialog; returns the message list. */
    private RecyclerView replyToTicket3() throws Exception {
        // Ticket 3 with state 1, the same id and state as the ticket list answer.
        Intent intent = new Intent(game, JKTicketDetailsActivity.class).putExtra("ticketId", 3).putExtra("state", 1);
        JKTicketDetailsActivity details = Robolectric.buildActivity(JKTicketDetailsActivity.class, intent).setup().get();
        RecyclerView messages = ((PullRecyclerView) details.findViewById(R.id.jk_css_prv_ticket_details)).getRecycler();
        // The msg-list answer holds one message, so a count of 1 means the initial load has
        // finished.
        waitFor(() -> messages.getAdapter().getItemCount() == 1);
        assertTrue(request("msg-list").getPath().contains("ticket_id=3"));

        details.findViewById(R.id.jk_css_btn_to_ticket_reply).performClick();
        // Lets the dialog fragment's commit run, so it is the first fragment when the next line
        // looks it up.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = details.getSupportFragmentManager().getFragments().get(0).getView();
        ((EditText) dialog.findViewById(R.id.jk_css_et_problem_desc)).setText("已经过了一天");
        dialog.findViewById(R.id.jk_css_btn_submit).performClick();
        // Returned without waiting; each caller waits for its own outcome.
        return messages;
    }

    @Test
    public void aTicketsDetailsAndAReply() throws Exception {
        // No picked image, so the reply goes straight to the reply request with no upload.
        ImagePickerHelper.getInstance().setLastImageList(new ArrayList<>());
        RecyclerView messages = replyToTicket3();
        waitFor(() -> messages.getAdapter().getItemCount() == 2);
        assertTrue(request("v1/sdk/ticket/reply") != null);
        // Position 1 holds the reply echoed back by the server.
        assertEquals("已经过了一天", ((TicketDetailsBean) ((BaseRecyclerAdapter<?>) messages.getAdapter()).getData().get(1)).getContent());
    }

    @Test
    public void aReplyWhoseImageFailsToUploadShowsTheFailureAndIsNotSent() throws Exception {
        pickAnImage();
        // Pre-upload still answers, but the upload it points to returns 500.
        uploadsFail = true;
        replyToTicket3();
        // "Server Error" is MockWebServer's status message for a 500 response, surfaced as the
        // toast.
        waitFor(() -> "Server Error".equals(ShadowToast.getTextOfLatestToast()));
        // The reply request is never made once the upload has failed.
        assertEquals(null, request("v1/sdk/ticket/reply"));
    }

    /** Listens to the customer service's open API; returns what it answers, one line each. */
    private static List<String> openApiAnswers() {
        // Callbacks may arrive while the test thread is polling the list, hence a copy-on-write
        // list.
        List<String> answers = new CopyOnWriteArrayList<>();
        // Registered on the singleton, so the listener is still in place when the open API calls
        // below report back.
        OpenApiHelper.getInstance().addCustomServiceListener(new OnCustomServiceListener() {
            @Override
            public void onSuccess(int type, String data) {
                answers.add(type + " ok");
            }

            @Override
            public void onFailure(int type, int errorCode, String errorMessage) {
                answers.add(type + " " + errorCode + " " + errorMessage);
            }
        });
        return answers;
    }

    @Test
    public void theOpenApisReplyReportsAFailedImageUploadToItsListener() throws Exception {
        pickAnImage();
        uploadsFail = true;
        List<String> answers = openApiAnswers();
        OpenApiHelper.getInstance().ticketReply(3, "已经过了一天");
        waitFor(() -> !answers.isEmpty());
        // Type 10 with error code 500 and the upload's status message.
        assertEquals("10 500 Server Error", answers.get(0));
        assertEquals(null, request("v1/sdk/ticket/reply"));
    }

    @Test
    public void theOpenApisTicketWithoutAContactIsSent() throws Exception {
        ImagePickerHelper.getInstance().setLastImageList(new ArrayList<>());
        List<String> answers = openApiAnswers();
        // Both contact arguments are null.
        OpenApiHelper.getInstance().createTicket(OnCustomServiceListener.TicketType.GAME, "进不去游戏", null, null);
        waitFor(() -> !answers.isEmpty());
        // Type 7 reports success.
        assertEquals("7 ok", answers.get(0));
        // The missing contact type is sent as an empty string.
        assertEquals("", new JSONObject(request("v1/sdk/ticket/create").getBody().readUtf8()).getString("contact_type"));
    }

    @Test
    public void anImagePickedWhileTheFormIsRecreatedIsKeptForTheTicket() throws Exception {
        ImagePickerHelper.getInstance().setLastImageList(new ArrayList<>());
        // Granted up front, so the image cell goes straight to the system picker without a
        // permission prompt.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        game.guestSystem();
        ActivityController<JKMainActivity> screen = Robolectric.buildActivity(JKMainActivity.class,
                shadowOf(game).getNextStartedActivity()).setup();
        ((BottomNavigationView) screen.get().findViewById(R.id.jk_css_bnv_main)).setSelectedItemId(R.id.jk_css_menu_ticket);
        waitFor(() -> shown(screen.get(), TicketFragment.class) != null);
        RecyclerView grid = shown(screen.get(), TicketFragment.class).getView().findViewById(R.id.jk_css_rv_pick_result);
        // Position 0 is the cell that starts a pick.
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.jk_css_pick_result).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent asked = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        // The pick goes to the system's content picker through startActivityForResult.
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());

        // The screen is rotated while the system picker is open, then the picker answers.
        screen.recreate();
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        // The result is delivered to the recreated instance, not the one that asked for it.
        shadowOf(screen.get()).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(Looper.getMainLooper()).idle();
        // The picked URI reaches the helper even though the form that started the pick was
        // recreated.
        assertEquals(picked, ImagePickerHelper.getInstance().getLastPickImageList().get(0).getUri());
        // No pick fragment remains under its tag in the framework fragment manager once the result
        // has been handled.
        assertEquals(null, screen.get().getFragmentManager().findFragmentByTag(ImagePicker.PickFragment.class.getName()));
    }
}
