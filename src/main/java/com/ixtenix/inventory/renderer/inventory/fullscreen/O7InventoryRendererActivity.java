/*
 * Hosts an inventory renderer in a full-screen activity. onCreate sets an empty FrameLayout as the
 * content, reads a placement id from the launching intent and asks InventoryActivityHelper for the
 * matching fullscreen context. If no context is found, the activity finishes at once; otherwise
 * the context's controller builds the view, which is placed in the root. Later lifecycle callbacks
 * and the back button are forwarded to that same controller, and immersive mode is applied again
 * on every resume.
 */
package com.ixtenix.inventory.renderer.inventory.fullscreen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ixtenix.inventory.renderer.O7InventoryRendererListener;
import com.ixtenix.inventory.renderer.core.RendererController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class O7InventoryRendererActivity extends Activity {

    /**
     * Uses the same logger tag as BasePlugin, so renderer and plugin output can be filtered
     * together.
     */
    private Logger log = LoggerFactory.getLogger("O7InvRen");

    /**
     * Stays null when onCreate finishes early, which is why every lifecycle callback checks it
     * before forwarding.
     */
    private RendererController rendererController = null;
    private O7InventoryRendererListener inventoryRendererListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout rootContentLayout = setActivityRootContent();

        // The placement id is the key that picks which prepared fullscreen context this activity
        // displays.
        String placementId = getIntent().getStringExtra("intentPlacementIdExtraString");
        InventoryFullscreenContext inventoryFullscreenContext = InventoryActivityHelper.getInventoryFullscreenContext(placementId);

        if (inventoryFullscreenContext == null) {
            log.debug("InventoryFullscreenContext null");
            finish();
            return;
        }

        // Throws IllegalStateException if the context lacks a controller or a listener; finishing
        // is reserved for the context-missing case only.
        updateInventoryRendererContext(inventoryFullscreenContext);

        // The controller may return a view that is still attached elsewhere, or null; a null
        // result leaves the activity showing an empty black root.
        View inventoryRendererContainerView = rendererController.show(this);
        if(inventoryRendererContainerView != null) {
            // A View can have only one parent, and addView throws IllegalStateException otherwise,
            // so it is detached first.
            removeParentFromView(inventoryRendererContainerView);
            rootContentLayout.addView(inventoryRendererContainerView);
        } else {
            log.debug("InventoryRendererContainer null");
        }
    }

    private void removeParentFromView(View inventoryRendererContainerView) {
        ViewParent parent = inventoryRendererContainerView.getParent();
        if(parent != null) {
            // The cast assumes the existing parent is a ViewGroup, which holds for parents that
            // are themselves layouts.
            ViewGroup parentViewGroup = (ViewGroup) parent;
            parentViewGroup.removeView(inventoryRendererContainerView);
        }
    }

    /**
     * Built in code rather than inflated from a layout; the MATCH_PARENT params let the renderer
     * view fill the whole window.
     */
    private FrameLayout setActivityRootContent() {
        FrameLayout rootContentLayout = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rootContentLayout.setLayoutParams(layoutParams);
        setContentView(rootContentLayout);
        return rootContentLayout;
    }

    /**
     * Both checks must pass before show() is called, so the controller and listener are always
     * present together once onCreate completes.
     */
    private void updateInventoryRendererContext(InventoryFullscreenContext inventoryFullscreenContext) {
        rendererController = inventoryFullscreenContext.getInventoryRenderer();
        if (rendererController == null) {
            throw new IllegalStateException("Inventory renderer not present");
        }

        inventoryRendererListener = inventoryFullscreenContext.getInventoryRendererListener();
        if (inventoryRendererListener == null) {
            throw new IllegalStateException("Inventory renderer listener not present");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied on each resume so the system bars are hidden again whenever the activity returns
        // to the foreground.
        enableImmersiveMode();
        if (rendererController != null) {
            rendererController.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (rendererController != null) {
            rendererController.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rendererController != null) {
            rendererController.cleanup();
        }
        // The controller reference is kept after cleanup, but the listener is dropped so the
        // destroyed activity no longer holds it.
        inventoryRendererListener = null;
    }

    @Override
    public void onBackPressed() {
        if (rendererController != null) {
            rendererController.onBackButtonPressed();
        }
    }

    protected void enableImmersiveMode() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        // Sticky immersive mode hides the status and navigation bars and lets a swipe reveal them
        // only briefly; the LAYOUT flags let content draw under them.
        int immersiveModeOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(immersiveModeOptions);

        // setFlags with the same value as mask turns on only this bit and leaves the other window
        // flags untouched.
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

}
