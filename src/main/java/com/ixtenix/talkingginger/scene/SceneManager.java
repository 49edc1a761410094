/*
 * Owns the five scenes and a single touch zone manager built on the scene view group, and turns
 * state machine enter and exit callbacks into scene onEnter and onExit calls. The base scene is
 * shared by the main and toothbrush states: when one of those two is passed as the neighbouring
 * state, the base scene stays entered across the switch. The Assert.state checks enforce the
 * expected order of callbacks and throw IllegalStateException when a scene would be entered twice
 * or exited while not entered.
 */
package com.ixtenix.talkingginger.scene;

import android.view.View;
import android.view.ViewGroup;

import com.ixtenix.engine.touchzone.TouchZoneManager;
import com.ixtenix.gamelogic.State;
import com.ixtenix.talkingginger.Main;
import com.ixtenix.talkinggingerfree.R;

import org.springframework.util.Assert;

public class SceneManager {

    private final Main main;
    private final TouchZoneManager touchZoneManager;

    private final BaseScene baseScene;
    private final MainScene mainScene;
    private final ToothbrushScene toothbrushScene;
    private final ToiletPaperScene toiletPaperScene;
    private final ToothbrushTimerScene toothbrushTimerScene;

    /**
     * Set by init; onMainStateEnter runs init lazily the first time if no one has called it.
     */
    private boolean init = false;

    public SceneManager(Main main) {
        super();
        this.main = main;

        ViewGroup sceneGroup = (ViewGroup) main.findViewById(R.id.scene);
        touchZoneManager = new TouchZoneManager(main.getStateManager(), sceneGroup);

        baseScene = new BaseScene(main, this);
        mainScene = new MainScene(main, touchZoneManager);
        toothbrushScene = new ToothbrushScene(main, touchZoneManager);
        toiletPaperScene = new ToiletPaperScene(main);
        toothbrushTimerScene = new ToothbrushTimerScene(main);
    }

    /**
     * Initialises only the base and timer scenes; a second call fails the assertion.
     */
    public void init() {
        Assert.state(!init, "Already initialized");

        baseScene.init();
        toothbrushTimerScene.init();

        init = true;
    }

    /**
     * Makes the base scene's view visible without calling baseScene.onEnter. When entered from the
     * toothbrush state and not returning, it calls enter to show the head and body zones again,
     * whether or not onEnter ran just above.
     */
    public void onMainStateEnter(State state, boolean returning) {
        if (!init) {
            init();
        }

        baseScene.getScene().setVisibility(View.VISIBLE);
        if (!mainScene.isEntered()) {
            mainScene.onEnter();
        }
        if (!returning && state == main.getToothbrushState()) {
            mainScene.enter();
        }
    }
    
    /**
     * Enters the base scene if needed and shows the main zones, but unlike onMainStateEnter it
     * does not enter mainScene itself.
     */
    public void onMainStateEnteringContinue(){
        if(!baseScene.isEntered()){
            baseScene.onEnter();
        }    
        mainScene.enter();
    }

    /**
     * The main scene must be entered. The base scene stays entered when the next state is the
     * toothbrush state, because onToothbrushStateEnter skips entering it in that case.
     */
    public void onMainStateExit(State state) {
        Assert.state(mainScene.isEntered());

        mainScene.onExit();
        if (state != main.getToothbrushState()) {
            baseScene.onExit();
        }
    }

    /**
     * Only null or the main state may neighbour the toothbrush state. Coming from main, the base
     * scene is already entered, so it is entered here only when state is null.
     */
    public void onToothbrushStateEnter(State state) {
        Assert.state(state == null || state == main.getMainState());
        Assert.state(!toothbrushScene.isEntered());

        toothbrushScene.onEnter();
        if (state != main.getMainState()) {
            baseScene.onEnter();
        }
    }

    /**
     * Leaving for the main state keeps the base scene entered so the main scene can go on using
     * it.
     */
    public void onToothbrushStateExit(State state) {
        Assert.state(state == null || state == main.getMainState());
        Assert.state(toothbrushScene.isEntered());

        toothbrushScene.onExit();
        if (state != main.getMainState()) {
            baseScene.onExit();
        }
    }

    /**
     * The base scene must already be exited, so the toilet paper scene and the base scene are
     * never entered together.
     */
    public void onToiletPaperStateEnter(State state) {
        Assert.state(state == null || state == main.getMainState());
        Assert.state(!toiletPaperScene.isEntered() && !baseScene.isEntered());

        toiletPaperScene.onEnter();
    }

    public void onToiletPaperStateExit(State state) {
        Assert.state(state == null || state == main.getMainState());
        Assert.state(toiletPaperScene.isEntered());

        toiletPaperScene.onExit();
    }

    /**
     * As with the toilet paper scene, the base scene must already be exited before the timer scene
     * enters.
     */
    public void onToothbrushTimerStateEnter(State state) {
        Assert.state(state == null || state == main.getMainState());
        Assert.state(!toothbrushTimerScene.isEntered() && !baseScene.isEntered());
        
        toothbrushTimerScene.onEnter();
    }

    public void onToothbrushTimerStateExit(State state) {
        Assert.state(state == null || state == main.getMainState());
        Assert.state(toothbrushTimerScene.isEntered());
        
        toothbrushTimerScene.onExit();
    }

    public TouchZoneManager getTouchZoneManager() {
        return touchZoneManager;
    }

    public BaseScene getBaseScene() {
        return baseScene;
    }

    public MainScene getMainScene() {
        return mainScene;
    }

    public ToiletPaperScene getToiletPaperScene() {
        return toiletPaperScene;
    }

    public ToothbrushScene getToothbrushScene() {
        return toothbrushScene;
    }

    public ToothbrushTimerScene getToothbrushTimerScene() {
    	return toothbrushTimerScene;
    }
}
