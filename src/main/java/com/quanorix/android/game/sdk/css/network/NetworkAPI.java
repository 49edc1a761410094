/*
 * Builds and sends the help-desk HTTP requests for FAQ categories, FAQ search and rating,
 * push-token binding, file upload and support tickets. Each public method puts its fields either
 * into a string map of params or into a JSON request body. It adds signed headers through
 * addGeneralHeaders, resolves the address through getUrl, and hands the finished JKRequest to
 * OkHttpManger, which reports back to the caller's NetworkCallback. App id, platform id, app key,
 * device details and the current user's access token are read from shared singletons on every call
 * rather than cached here. upload differs from the rest: it PUTs a local file to an address
 * carried in its parameter, and createTicket and ticketReply refer to files only by URL.
 */
package com.quanorix.android.game.sdk.css.network;

import com.quanorix.android.game.core.network.JKRequest;
import com.quanorix.android.game.core.network.NetworkCallback;
import com.quanorix.android.game.core.network.OkHttpManger;
import com.quanorix.android.game.core.utils.HealthyHashMap;
import com.quanorix.android.game.core.utils.SecretUtil;
import com.quanorix.android.game.sdk.css.config.ConfigWrapper;
import com.quanorix.android.game.sdk.css.config.HardwareWrapper;
import com.quanorix.android.game.sdk.css.network.parameter.BindTokenOfFireBaseParameter;
import com.quanorix.android.game.sdk.css.network.parameter.CreateTicketParameter;
import com.quanorix.android.game.sdk.css.network.parameter.FaqEvaluateParameter;
import com.quanorix.android.game.sdk.css.network.parameter.FaqListParameter;
import com.quanorix.android.game.sdk.css.network.parameter.TicketReplyParameter;
import com.quanorix.android.game.sdk.css.network.parameter.UploadParameter;
import com.quanorix.android.game.sdk.css.runtime.CurrentUser;
import com.quanorix.android.game.sdk.css.utils.JKCssLog;
import com.quanorix.utils.ServerSetting;

import java.io.File;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络接口地址
 */
public class NetworkAPI {

    private static final String TAG = NetworkAPI.class.getSimpleName();
    //服务器地址: the server setting (ServerSetting), read at each request

    /**
     * 接口枚举
     */
    public enum Action {
        FAQ_TYPE_LIST,
        FAQ_SEARCH,
        FAQ_EVALUATE,
        BIND_TOKEN,
        PRE_UPLOAD,
        CREATE_TICKET,
        TICKET_REPLY,
        GET_TICKET_LIST,
        GET_TICKET_MSG,
        CLOSE_TICKET
    }

    /**
     * Maps each Action to its path under the server's base URL. getUrl reads from this map, so an Action with
     * no entry here has no path of its own.
     */
    private static final HashMap<Action,String> APIs = new HashMap<>();
    static {
        // Paths carry neither a leading nor a trailing slash. getUrl supplies only the slash
        // before appId, so the base from ServerSetting is joined to them directly.
        APIs.put(Action.FAQ_TYPE_LIST,"v1/sdk/ticket/faq-type-list");
        APIs.put(Action.FAQ_EVALUATE,"v1/sdk/ticket/faq-evaluate");
        APIs.put(Action.FAQ_SEARCH,"v1/sdk/ticket/faq-search");
        APIs.put(Action.BIND_TOKEN,"v1/sdk/ticket/bind-token");
        APIs.put(Action.PRE_UPLOAD,"v1/sdk/ticket/pre-upload");
        APIs.put(Action.CREATE_TICKET,"v1/sdk/ticket/create");
        APIs.put(Action.TICKET_REPLY,"v1/sdk/ticket/reply");
        APIs.put(Action.GET_TICKET_LIST,"v1/sdk/ticket/list");
        APIs.put(Action.GET_TICKET_MSG,"v1/sdk/ticket/msg-list");
    }

    /**
     * 根据接口枚举获取具体接口地址
     * @param action 接口枚举
     * @return 接口全路径
     */
    public static String getUrl(Action action){
        String appId = ConfigWrapper.getInstance().getAppId();
        String platformId = ConfigWrapper.getInstance().getPlatformId();
        // Every address ends with "/appId/platformId". For FAQ_SEARCH with app id "a" and platform
        // id "p" this gives the base URL + "v1/sdk/ticket/faq-search/a/p". Both ids are read on each
        // call, so config must be set before the first request.
        return ServerSetting.base()+APIs.get(action)+"/"+appId+"/"+platformId;
    }

    /**
     * 获取faq分类列表
     * @param listener 回调接口
     */
    public static void getFaqTypeList(NetworkCallback<String> listener){
        // Only locale fields are sent. Unlike faqSearch and the ticket lists, this request has no
        // page or size fields.
        Map<String,String> map = new HealthyHashMap();
        map.put("language", HardwareWrapper.getInstance().getLanguage());
        map.put("nation_code", HardwareWrapper.getInstance().getNationCode());

        Map<String,String> headers = new HealthyHashMap();
        addGeneralHeaders(headers);

        JKRequest request = new JKRequest.Builder()
                .url(getUrl(Action.FAQ_TYPE_LIST))
                .method(JKRequest.Builder.Method.GET)
                .params(map)
                .headers(headers)
                .build();

        // The useJkCssUI flag is passed unchanged as sendRequest's first argument. Every request
        // method in this class does the same.
        boolean isRequestingUserInfo = ConfigWrapper.getInstance().useJkCssUI();
        OkHttpManger.getInstance().sendRequest(isRequestingUserInfo,request,listener);
    }

    /**
     * 查询faq列表
     * @param param 参数
     * @param listener 回调接口
     */
    public static void faqSearch(FaqListParameter param, NetworkCallback<String> listener){
        // A null param fails fast with the unchecked InvalidParameterException before any config
        // is read or anything is sent. Every method here that takes a parameter object or list
        // opens with this check.
        if (param == null){
            throw new InvalidParameterException("helpdesk getFaqList request parameter is null");
        }

        Map<String,String> map = new HealthyHashMap();
        // A faq type of 0 means no type filter, so the key is left out. A type of 5 sends
        // faq_type=5.
        if (param.getFaqType()!=0)
            map.put("faq_type",param.getFaqType()+"");
        // Only an exactly empty string skips the key. A null content passes this test and is
        // handed to put as is.
        if (!"".equals(param.getContent()))
            map.put("content",param.getContent());
        map.put("language", HardwareWrapper.getInstance().getLanguage());
        map.put("nation_code", HardwareWrapper.getInstance().getNationCode());
        // Page and size are always sent, turned into decimal strings by concatenation; 2 becomes
        // "2".
        map.put("page", param.getPage()+"");
        map.put("size",param.getSize()+"");

        Map<String,String> headers = new HealthyHashMap();
        addGeneralHeaders(headers);

        JKRequest request = new JKRequest.Builder()
                .url(getUrl(Action.FAQ_SEARCH))
                .method(JKRequest.Builder.Method.GET)
                .params(map)
                .headers(headers)
                .build();
        boolean isRequestingUserInfo = ConfigWrapper.getInstance().useJkCssUI();
        OkHttpManger.getInstance().sendRequest(isRequestingUserInfo,request,listener);
    }

    /**
     * 评价faq
     * @param param 参数
     * @param listener 回调接口
     */
    public static void faqEvaluate(FaqEvaluateParameter param, NetworkCallback<String> listener){
        if (param == null){
            throw new InvalidParameterException("helpdesk faqEvaluate request parameter is null");
        }

        Map<String,String> map = new HealthyHashMap();
        // The numeric id is sent as a string, while evaluation is passed through as the parameter
        // returns it.
        map.put("faq_id",param.getFaqId()+"");
        map.put("evaluation",param.getEvaluation());
        map.put("language",HardwareWrapper.getInstance().getLanguage());
        map.put("nation_code",HardwareWrapper.getInstance().getNationCode());

        Map<String,String> headers = new HealthyHashMap();
        addGeneralHeaders(headers);

        JKRequest request = new JKRequest.Builder()
                .url(getUrl(Action.FAQ_EVALUATE))
                .method(JKRequest.Builder.Method.POST)
                .params(map)
                .headers(headers)
                .build();

        boolean isRequestingUserInfo = ConfigWrapper.getInstance().useJkCssUI();
        OkHttpManger.getInstance().sendRequest(isRequestingUserInfo,request,listener);
    }

    /**
     * 添加通用header参数
     * @param headers 要填充的header集合
     */
    private static void addGeneralHeaders(Map<String,String> headers){
        String appId = ConfigWrapper.getInstance().getAppId();
        // Integer division truncates milliseconds to whole seconds, so 1234567 ms gives ts 1234.
        long ts = System.currentTimeMillis()/1000;
        // The signed message is the app id followed directly by the seconds, with no separator.
        // App id "a" at ts 1234 gives "a1234".
        String signature = appId + String.valueOf(ts);
        // The message is run through SecretUtil.hmacSHA1 with the app key as the first argument.
        // The app_id and event_time_client headers below carry the same two inputs, so the
        // receiver can recompute the value.
        signature = SecretUtil.hmacSHA1(ConfigWrapper.getInstance().getAppKey(), signature);
        headers.put("app_id",appId);
        headers.put("event_time_client",""+ts);
        headers.put("signature", signature);
        // The token is read on every call. Java string concatenation turns a null token into the
        // text "Bearer null".
        headers.put("Authorization","Bearer " + CurrentUser.getInstance().getAccessToken());
    }

    /**
     * 绑定fg token
     * @param bindTokenOfFireBaseParameter 参数
     * @param listener 回调接口
     */
    public static void BindTokenOfFireBase(BindTokenOfFireBaseParameter bindTokenOfFireBaseParameter, NetworkCallback<String> listener){
        if (bindTokenOfFireBaseParameter == null){
            throw new InvalidParameterException("helpdesk BindTokenOfFireBase request bindTokenOfFireBaseParameter is null");
        }

        Map<String,String> map = new HealthyHashMap();
        // Both values come straight from the parameter object; type is whatever getPushPlatform
        // returns.
        map.put("third_token",bindTokenOfFireBaseParameter.getToken());
        map.put("type",bindTokenOfFireBaseParameter.getPushPlatform());

        Map<String,String> headers = new HealthyHashMap();
        addGeneralHeaders(headers);

        JKRequest request = new JKRequest.Builder()
                .url(getUrl(Action.BIND_TOKEN))
                .headers(headers)
                .params(map)
                .method(JKRequest.Builder.Method.POST)
                .build();

        boolean isRequestingUserInfo = ConfigWrapper.getInstance().useJkCssUI();
        OkHttpManger.getInstance().sendRequest(isRequestingUserInfo,request,listener);
    }

    /**
     * 创建工单之前,请求上传凭证,它会返回上传文件的地址
     * @param filePathList 请求上传凭证,它会返回上传文件的地址
     * @param listener 回调接口
     */
    public static void preUpload(ArrayList<String> filePathList, NetworkCallback<String> listener){
        // A null list throws. An empty list is allowed and sends {"files":[]}.
        if (filePathList == null){
            throw new InvalidParameterException("helpdesk preUpload request filePathList is null");
        }
        JSONObject jsonObject = null;
        JSONArray jsonFiles = new JSONArray();
        jsonObject = new JSONObject();
        Map<String,String> headers = new HealthyHashMap();

        for (String file : filePathList){
            // Paths keep list order as JSON strings, so ["a.png","b.jpg"] becomes
            // {"files":["a.png","b.jpg"]}.
            jsonFiles.put(file);
        }
        try {
            // A JSONException here is only printed, and the request below is still built and sent.
            jsonObject.put("files",jsonFiles);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the map-based calls, the fields travel as a JSON text body typed
        // application/json, while the general headers are still added.
        RequestBody body= RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        Map<String,String> header=new HealthyHashMap();
        addGeneralHeaders(header);

        JKRequest request=new JKRequest.Builder()
                .body(body)
                .url(getUrl(Action.PRE_UPLOAD))
                .headers(header)
                .method(JKRequest.Builder.Method.POST)
                .build();
        boolean isRequestingUserInfo = ConfigWrapper.getInstance().useJkCssUI();
        OkHttpManger.getInstance().sendRequest(isRequestingUserInfo,request,listener);
    }

    /**
     * 上传文件
     * @param param 参数
     * @param listener 回调接口
     */
    public static void upload(UploadParameter param, NetworkCallback<String> listener){
        if (param  == null){
            throw new InvalidParameterException("helpdesk upload request parameter is null");
        }
        // The local path is wrapped as a File without any existence check here.
        File file = new File(param.getLocalFilePath());
        // The media type is the file type plus a charset suffix, so "image/png" becomes
        // "image/png; charset=utf-8".
        RequestBody body= RequestBody.create(MediaType.parse(param.getFileType()+"; charset=utf-8"),file);
        // addGeneralHeaders is not called for this request, so it carries no app_id, signature or
        // Authorization header. The URL is taken from param instead of getUrl, and extra and
        // contentType are passed through to JKRequest.
        JKRequest request=new JKRequest.Builder()
                .extra(param.getExtra())
                .contentType(param.getFileType())
                .url(param.getServerFilePath())
                .body(body)
                .method(JKRequest.Builder.Method.PUT)
                .build();
        boolean isRequestingUserInfo = ConfigWrapper.getInstance().useJkCssUI();
        OkHttpManger.getInstance().sendRequest(isRequestingUserInfo,request,listener);
    }

    /**
     * 创建工单
     * @param createTicketParameter 参数
     * @param listener 回调接口
     */
    public static void createTicket(CreateTicketParameter createTicketParameter, NetworkCallback<String> listener){
        if (createTicketParameter == null){
            throw new InvalidParameterException("helpdesk createTicket request createTicketParameter is null");
        }
        Map<String,String> headers = new HealthyHashMap();
        addGeneralHeaders(headers);
        // The body mixes user data from CurrentUser, device data from HardwareWrapper and the
        // caller's ticket fields in one JSON object.
        JSONObject jsonObject = new JSONObject();
        try {
            // 2: 区服id, 4: 角色id, 3: 角色名
            jsonObject.put("server_id", CurrentUser.getInstance().get(2));
            // CurrentUser.get is read three times with the keys 2, 4 and 3, in that order of
            // fields.
            jsonObject.put("role_id",CurrentUser.getInstance().get(4));
            jsonObject.put("role_name", CurrentUser.getInstance().get(3));
            jsonObject.put("app_version_name", HardwareWrapper.getInstance().getVersionName());
            jsonObject.put("model",HardwareWrapper.getInstance().getModel());
            jsonObject.put("os_version",HardwareWrapper.getInstance().getOsVersion());
            jsonObject.put("language",HardwareWrapper.getInstance().getLanguage());
            jsonObject.put("nation_code",HardwareWrapper.getInstance().getNationCode());
            // ticket_type is turned into a string. contact_type and contact are put exactly as the
            // parameter returns them.
            jsonObject.put("ticket_type",createTicketParameter.getTicketType()+"");
            jsonObject.put("content",createTicketParameter.getContent());
            jsonObject.put("contact_type",createTicketParameter.getContactType());
            jsonObject.put("contact",createTicketParameter.getContact());

            // The files key is left out entirely when the list is null or empty. Otherwise each
            // image becomes {"file_type":…, "file_url":…} in list order.
            if (createTicketParameter.getImageFiles() != null && createTicketParameter.getImageFiles().size()>0){
                JSONArray dataArray = new JSONArray();
                for (CreateTicketParameter.ImageFile imageFile: createTicketParameter.getImageFiles()){
                    JSONObject data = new JSONObject();
                    data.put("file_type",imageFile.getFileType());
                    data.put("file_url",imageFile.getFileUrl());
                    dataArray.put(data);
                }
                jsonObject.put("files",dataArray);
            }
            // The full JSON body is logged through JKCssLog.debug_e before it is sent.
            JKCssLog.debug_e("create ticket params==="+jsonObject.toString());
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            JKRequest request=new JKRequest.Builder()
                    .url(getUrl(Action.CREATE_TICKET))
                    .headers(headers)
                    .body(body)
                    .contentType("multipart/form-data")
                    .method(JKRequest.Builder.Method.POST)
                    .build();
            // The send sits inside the try. If any put above throws, nothing is sent and the
            // listener is never called, which differs from ticketReply.
            boolean isRequestingUserInfo = ConfigWrapper.getInstance().useJkCssUI();
            OkHttpManger.getInstance().sendRequest(isRequestingUserInfo,request,listener);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 工单回复
     * @param param 参数
     * @param listener 回调
     */
    public static void ticketReply(TicketReplyParameter param, NetworkCallback<String> listener){
        if (param == null){
            throw new InvalidParameterException("helpdesk ticketReply request parameter is null");
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // The ticket id is sent as a string. Language and nation code are read fresh from
            // HardwareWrapper.
            jsonObject.put("ticket_id",param.getTicketId() +"");
            jsonObject.put("content", param.getContent());
            jsonObject.put("language", HardwareWrapper.getInstance().getLanguage());
            jsonObject.put("nation_code", HardwareWrapper.getInstance().getNationCode());

            // The same files rule applies as in createTicket: the key is left out for a null or
            // empty list, and there is one {file_type, file_url} object per image otherwise.
            if (param.getImageFiles() != null && param.getImageFiles().size()>0){
                JSONArray dataArray = new JSONArray();
                for (TicketReplyParameter.ImageFile imageFile: param.getImageFiles()){
                    JSONObject data = new JSONObject();
                    data.put("file_type",imageFile.getFileType());
                    data.put("file_url",imageFile.getFileUrl());
                    dataArray.put(data);
                }
                jsonObject.put("files",dataArray);
            }

        } catch (JSONException e) {
            // The exception is only printed. The request below is still sent, carrying whatever
            // fields were put before the failure.
            e.printStackTrace();
        }
        Map<String,String> headers = new HealthyHashMap();
        addGeneralHeaders(headers);

        // The body is the JSON text sent as application/json. No content type is set on the
        // builder, unlike createTicket.
        RequestBody body= RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        JKRequest request=new JKRequest.Builder()
                .url(getUrl(Action.TICKET_REPLY))
                .headers(headers)
                .body(body)
                .method(JKRequest.Builder.Method.POST)
                .build();
        boolean isRequestingUserInfo = ConfigWrapper.getInstance().useJkCssUI();
        OkHttpManger.getInstance().sendRequest(isRequestingUserInfo,request,listener);
    }

    /**
     * 获取工单列表
     * @param page 分页
     * @param size 每页条数
     * @param listener 回调
     */
    public static void getTicketList(int page, int size, NetworkCallback<String> listener){
        Map<String,String> map = new HealthyHashMap();
        // Page and size are not checked, so 0 or negative values go out as "0" or "-1".
        map.put("page",page+"");
        map.put("size",size+"");

        Map<String,String> headers = new HealthyHashMap();
        addGeneralHeaders(headers);
        JKRequest request = new JKRequest.Builder()
                .url(getUrl(Action.GET_TICKET_LIST))
                .headers(headers)
                .params(map)
                .method(JKRequest.Builder.Method.GET)
                .build();
        boolean isRequestingUserInfo = ConfigWrapper.getInstance().useJkCssUI();
        OkHttpManger.getInstance().sendRequest(isRequestingUserInfo,request,listener);
    }

    /**
     * 获取工单消息列表
     * @param ticket_id 工单号
     * @param page 分页
     * @param size 每页条数
     * @param listener 回调
     */
    public static void getTicketMsgList(int ticket_id, int page, int size, NetworkCallback<String> listener){
        Map<String,String> map = new HealthyHashMap();
        // All three ints are sent as decimal strings; ticket 42 on page 1 with size 20 gives
        // ticket_id=42, page=1, size=20.
        map.put("ticket_id",ticket_id+"");
        map.put("page",page+"");
        map.put("size",size+"");

        Map<String,String> headers = new HealthyHashMap();
        addGeneralHeaders(headers);
        JKRequest request = new JKRequest.Builder()
                .url(getUrl(Action.GET_TICKET_MSG))
                .headers(headers)
                .params(map)
                .method(JKRequest.Builder.Method.GET)
                .build();
        boolean isRequestingUserInfo = ConfigWrapper.getInstance().useJkCssUI();
        OkHttpManger.getInstance().sendRequest(isRequestingUserInfo,request,listener);
    }

}
