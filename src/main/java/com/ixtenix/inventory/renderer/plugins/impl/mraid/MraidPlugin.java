package com.ixtenix.inventory.renderer.plugins.impl.mraid;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixtenix.inventory.renderer.core.outbound.PluginOutboundMethodDispatcher;
import com.ixtenix.inventory.renderer.plugins.BasePlugin;
import com.ixtenix.inventory.renderer.plugins.impl.mraid.constants.MraidPlacement;
import com.ixtenix.inventory.renderer.plugins.impl.mraid.constants.Orientation;
import com.ixtenix.inventory.renderer.plugins.impl.mraid.error.MraidException;
import com.ixtenix.inventory.renderer.plugins.impl.mraid.utils.MraidSettings;
import com.ixtenix.inventory.renderer.plugins.impl.mraid.view.orientation.OrientationManager;
import com.ixtenix.inventory.renderer.plugins.schemes.PluginSchemes;
import com.ixtenix.inventory.renderer.plugins.settings.PluginEventSettingsHelper;
import com.ixtenix.inventory.renderer.view.RendererView;
import com.ixtenix.inventory.renderer.view.RendererViewTypes;
import com.ixtenix.inventory.renderer.view.closeable.CloseControl;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MRAID for HTML creatives: puts the mraid.js bridge in the page, answers the creative's mraid://
 * calls (close, open, useCustomClose, setOrientationProperties) and tells it when it is ready and
 * viewable. A full screen placement gets a close control unless the creative draws its own.
 */
public class MraidPlugin extends BasePlugin {

    /**
     * Name used both in the script tag and as the key of the injected resource; the two must match
     * for the page to receive the bridge.
     */
    static final String MRAID_JS_NAME = "mraid.js";

    private static final String MRAID_JS =
            "(function(){"
            + "var listeners={},state='loading',viewable=false,placementType='%s';"
            + "function call(m,p){var q=[];for(var k in p){q.push(encodeURIComponent(k)+'='+encodeURIComponent(p[k]));}"
            + "window.location.href='mraid://'+m+(q.length?'?'+q.join('&'):'');}"
            + "function fire(e,a){var l=(listeners[e]||[]).slice();for(var i=0;i<l.length;i++){try{l[i].apply(null,a||[]);}catch(x){}}}"
            + "window.mraid={"
            + "getVersion:function(){return '2.0';},"
            + "getState:function(){return state;},"
            + "getPlacementType:function(){return placementType;},"
            + "isViewable:function(){return viewable;},"
            + "addEventListener:function(e,f){(listeners[e]=listeners[e]||[]).push(f);},"
            + "removeEventListener:function(e,f){var l=listeners[e]||[];for(var i=l.length-1;i>=0;i--){if(!f||l[i]===f){l.splice(i,1);}}},"
            + "close:function(){call('close',{});},"
            + "open:function(u){call('open',{url:u});},"
            + "useCustomClose:function(b){call('useCustomClose',{useCustomClose:!!b});},"
            + "setOrientationProperties:function(p){p=p||{};call('setOrientationProperties',"
            + "{allowOrientationChange:p.allowOrientationChange!==false,forceOrientation:p.forceOrientation||'none'});},"
            + "_setState:function(s){state=s;fire('stateChange',[s]);},"
            + "_setViewable:function(v){viewable=v;fire('viewableChange',[v]);},"
            + "_fireReady:function(){state='default';fire('stateChange',[state]);fire('ready',[]);},"
            + "_fireError:function(m,a){fire('error',[m,a]);}"
            + "};})();";

    private final MraidSettings mraidSettings;
    /**
     * Set in init; the dispatching methods below and the orientation callback need init to have
     * run first.
     */
    private PluginOutboundMethodDispatcher outboundMethodDispatcher;
    private OrientationManager orientationManager;
    /**
     * Null until addCloseControl attaches one, and it attaches at most one.
     */
    private TextView closeControl;
    /**
     * Last value the creative sent through useCustomClose. It is false until then, so the close
     * control shows by default.
     */
    private boolean useCustomClose;

    public MraidPlugin(MraidSettings mraidSettings) {
        this.mraidSettings = mraidSettings;
    }

    @Override
    protected void init(PluginOutboundMethodDispatcher pluginOutboundMethodDispatcher) {
        this.outboundMethodDispatcher = pluginOutboundMethodDispatcher;
        // On each orientation change the creative is told again that it is viewable.
        orientationManager = new OrientationManager(contextProvider.getApplicationContext(),
                mraidSettings.isOrientationChangeAllowedFromApp(),
                orientation -> outboundMethodDispatcher.dispatchPluginOutboundMethod("mraid._setViewable(true);"));
        // The web view that will hold the creative goes on top of the view stack.
        rendererViewController.pushView(RendererViewTypes.WEBVIEW);
    }

    @Override
    protected void setPluginEventSettingsDefaults(PluginEventSettingsHelper pluginEventSettingsHelper) {
    }

    @Override
    protected List<PluginSchemes> getSupportedUriSchemes() {
        return Collections.singletonList(PluginSchemes.MRAID_PLUGIN);
    }

    @Override
    protected boolean isInboundMethodHandledSuccessfully(Uri uri) {
        String method = uri.getHost();
        if (method == null) {
            return false;
        }
        log.debug("mraid call = {}", method);
        switch (method) {
            case "close":
                close();
                return true;
            case "open":
                open(uri.getQueryParameter("url"));
                return true;
            case "useCustomClose":
                // Only "true", in any case, turns custom close on; any other value or a missing
                // one turns it off and shows the control again.
                useCustomClose = Boolean.parseBoolean(uri.getQueryParameter("useCustomClose"));
                updateCloseControl();
                return true;
            case "setOrientationProperties":
                // Orientation change stays allowed unless the value is "false" in any case, so a
                // missing value allows it. An unknown or missing forceOrientation means NONE.
                setOrientationProperties(
                        !"false".equalsIgnoreCase(uri.getQueryParameter("allowOrientationChange")),
                        Orientation.fromName(uri.getQueryParameter("forceOrientation")));
                return true;
            default:
                // An unknown method is reported to the creative as an MRAID error event and counts
                // as unhandled.
                outboundMethodDispatcher.dispatchPluginOutboundMethod(
                        "mraid._fireError('" + method + " is not supported','" + method + "');");
                return false;
        }
    }

    @Override
    public PluginSchemes getPluginSchemes() {
        return PluginSchemes.MRAID_PLUGIN;
    }

    /** Puts the bridge script first in the page so the creative finds window.mraid when it runs. */
    @Override
    public String preprocessContent(String html) {
        String script = "<script src=\"" + MRAID_JS_NAME + "\"></script>";
        if (html == null) {
            return script;
        }
        // The tag goes right after the first bare <head>, found without regard to case; for
        // example, <HEAD><title> becomes <HEAD><script src="mraid.js"></script><title>. A page
        // with no such tag gets the script prepended.
        int head = html.toLowerCase().indexOf("<head>");
        if (head >= 0) {
            int at = head + "<head>".length();
            return html.substring(0, at) + script + html.substring(at);
        }
        return script + html;
    }

    @Override
    public Map<String, String> getResourceInjectionMap() {
        Map<String, String> map = new HashMap<>();
        // The placement type fills the script's %s; for example, MraidPlacement.INTERSTITIAL gives
        // placementType='interstitial'.
        map.put(MRAID_JS_NAME, String.format(MRAID_JS, mraidSettings.getMraidPlacement().placementType));
        return map;
    }

    @Override
    public void showContent() {
        // Only interstitials get a close control, and it is added before the creative hears that
        // it is viewable and ready.
        if (mraidSettings.getMraidPlacement() == MraidPlacement.INTERSTITIAL) {
            addCloseControl();
        }
        // Viewable comes first, then ready; ready also moves the bridge state from loading to
        // default and fires stateChange.
        outboundMethodDispatcher.dispatchPluginOutboundMethod("mraid._setViewable(true);mraid._fireReady();");
        rendererDisplayListener.onShow();
    }

    @Override
    public void cleanup() {
        log.debug("cleanup");
        // The orientation is undone on the current activity before the manager itself is cleaned
        // up.
        orientationManager.unApplyOrientation(contextProvider.getActivity());
        orientationManager.cleanup();
    }

    /** A full screen creative closes the renderer; an inline one stays, as MRAID has nothing to close. */
    private void close() {
        if (mraidSettings.getMraidPlacement() == MraidPlacement.INTERSTITIAL) {
            // The creative hears that it is hidden before its view is popped off the stack.
            outboundMethodDispatcher.dispatchPluginOutboundMethod("mraid._setState('hidden');");
            rendererViewController.popView();
        }
    }

    private void open(String url) {
        // The click is reported even when there is no URL or no activity to open it.
        rendererDisplayListener.onClicked();
        Activity activity = contextProvider.getActivity();
        if (url == null || activity == null) {
            return;
        }
        try {
            // The URL goes to whatever app handles ACTION_VIEW for it; when none is found, only a
            // warning is logged.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            log.warn("No activity to open {}", url);
        }
    }

    private void setOrientationProperties(boolean allowOrientationChange, Orientation forceOrientation) {
        orientationManager.setOrientationProperties(allowOrientationChange, forceOrientation);
        try {
            // A failed apply reaches the creative as an error event naming
            // setOrientationProperties.
            orientationManager.applyOrientation(contextProvider.getActivity());
        } catch (MraidException e) {
            outboundMethodDispatcher.dispatchPluginOutboundMethod(
                    "mraid._fireError('" + e.getMessage() + "','setOrientationProperties');");
        }
    }

    private void addCloseControl() {
        RendererView topView = rendererViewController.getTopView();
        // If there is no view to attach to yet, or a control already exists, nothing is added.
        if (topView == null || closeControl != null) {
            return;
        }
        ViewParent parent = topView.getAdView().getParent();
        // The control is laid over the web view inside its parent, which must be a FrameLayout;
        // with any other parent, no control is shown.
        if (!(parent instanceof FrameLayout)) {
            return;
        }
        // Tapping the control takes the same path as mraid.close().
        closeControl = CloseControl.addTo((FrameLayout) parent, v -> close());
        updateCloseControl();
    }

    private void updateCloseControl() {
        if (closeControl != null) {
            closeControl.setVisibility(useCustomClose ? View.GONE : View.VISIBLE);
        }
    }
}
