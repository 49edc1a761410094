/*
 * Process-wide holder that registers external ad adapter factories with an Inventory's
 * AdProviderService. It also relays game-engine pause and resume requests as EventBus events. The
 * single instance is created on the first getInstance call and keeps a scene type string that
 * callers can set and read back. A factory reaches the provider service only after init has run
 * with a non-null list and inventory.
 */
package com.ixtenix.inventory.bridge;

import android.util.Log;

import com.bradedex.events.BradedexAdCommentEvents;
import com.ixtenix.felis.inventory.Inventory;
import com.ixtenix.inventory.api.adapter.AdProviderProxyFactory;
import com.ixtenix.inventory.api.o7.AdProviderService;
import com.ixtenix.talkingfriends.event.EventBus;

import java.util.List;

public class BradedexInventoryBridge {

    private static final String TAG = BradedexInventoryBridge.class.getName();

    private static BradedexInventoryBridge instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static BradedexInventoryBridge getInstance() {
        if (instance == null) {
            instance = new BradedexInventoryBridge();
        }
        return instance;
    }

    /**
     * Stays null until setSceneType is called; this class only stores and returns it.
     */
    private String sceneType;

    private void BradedexInventoryBridge() {
    }

    public void init(List<AdProviderProxyFactory> factories, Inventory inventory) {
        // A null list or a null inventory aborts with an error log and registers nothing.
        if (factories == null || inventory == null) {
            Log.e(TAG, "---广告注册出错---");
            return;
        }
        Log.d(TAG, "---ad register---");
        AdProviderService adProviderService = inventory.getAdProviderService();
        // Factories are added in list order, and an empty list adds none.
        for (AdProviderProxyFactory factory : factories) {
            adProviderService.addExternalSdkFactory(factory);
        }
    }

    public void pauseGameEngine() {
        EventBus.getInstance().fireEvent(BradedexAdCommentEvents.PAUSE_ENGINE);
    }

    public void resumeGameEngine() {
        EventBus.getInstance().fireEvent(BradedexAdCommentEvents.RESUME_ENGINE);
    }

    public String getSceneType() {
        return sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }
}
