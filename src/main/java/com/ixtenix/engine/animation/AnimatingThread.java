/*
 * An abstract frame-by-frame animation player built on ActionThread. The constructor collects
 * image identifiers for a subdirectory, from a shared engine cache, from native frame counts when
 * a pixel buffer exists, or from an asset listing. Subclasses turn those images into a list of
 * AnimationElt steps through addImages. execute() walks that list; for each frame it builds the
 * BitmapProxy list, adding add-on overlays and auxiliary animations, then starts sounds and hands
 * the frame to the engine to record and draw. Add-on animations repeat every image load and
 * element addition, so their element indexes match this animation's.
 */
package com.ixtenix.engine.animation;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Vibrator;

import com.ixtenix.engine.Engine;
import com.ixtenix.engine.JEngine;
import com.ixtenix.engine.sound.Sound;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.addon.AddOn;
import com.ixtenix.talkingfriends.addon.AddOnManager;
import com.ixtenix.util.MultiLineDebugText;
import com.ixtenix.util.Util;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public abstract class AnimatingThread extends ActionThread {

	/**
	 * Class-wide counter that gives each instance a larger timestamp than the one before it; the
	 * constructor increments it under the class lock.
	 */
	static private long cnt = 0;
	
	private static final String TAG = AnimatingThread.class.getName();
	
	protected static final ImageFilter IMAGE_FILTER = new ImageFilter();
	
	/**
	 * Accepts, ignoring case, names ending in .jpg or .png, with or without a trailing .sd; for
	 * example "Walk01.PNG" is accepted and "walk01.png.bak" is rejected.
	 */
	private static class ImageFilter implements FilenameFilter {
		@Override
		public boolean accept(File dir, String filename) {
			if (filename.toLowerCase().endsWith(".jpg.sd")) {
				return true;
			}			
			if (filename.toLowerCase().endsWith(".jpg")) {
				return true;
			}
			if (filename.toLowerCase().endsWith(".png.sd")) {
				return true;
			}			
			if (filename.toLowerCase().endsWith(".png")) {
				return true;
			}
			return false;
		
		}
	}
	
	public static final String PATH_TO_ANIMATIONS = "animations/";

	public AnimatingThread() {
		this(null);
	}

	/**
	 * Add-ons are set up before loadImageDir so that loadImageDir can forward the same
	 * subdirectory to each add-on animation. A null type loads no images.
	 */
	public AnimatingThread(String type) {
		// add additional animation elements from loaded add-ons.
		setupAddOns();
		
		synchronized (AnimatingThread.class) {
			this.timestamp = cnt++;
		}

		this.type = type;
    	// Needs the main activity to exist already; the vibrator may still be null, and vibrate
    	// and cancelVibration check for that.
    	vibrator = (Vibrator) TalkingFriendsApplication.getMainActivity().getSystemService(Context.VIBRATOR_SERVICE);	
		elts =  new ArrayList<AnimationElt>();
		this.images = new ArrayList<String>();
		loadImageDir(type);
	}

	/**
	 * Creates one AuxAddOnAnimation per enabled add-on; with no manager or no enabled add-ons,
	 * addOnAnims stays empty.
	 */
	protected void setupAddOns() {
		AddOnManager mgr = TalkingFriendsApplication.getMainActivity().getAddOnManager();
		if (mgr == null) return;
		
		List<AddOn> addOns = mgr.getEnabledAddOns();
		if (addOns != null && !addOns.isEmpty()) {
			for(AddOn addOn:addOns){
				AuxAddOnAnimation an = createAddOnAnimation(addOn);
				addOnAnims.add(an);
			}
		}
	}

	protected AuxAddOnAnimation createAddOnAnimation(AddOn addOn) {
		AuxAddOnAnimation anim = new AuxAddOnAnimation(addOn);
		return anim;
	}

	public void onExit() {
		Engine.getEngine().getRecorder().animFinished(this);
	}

	public void addAuxAnimation(AnimatingThread at) {
		// onEntry runs and the add happens under the list's lock, so the execute loop never sees
		// an aux animation before its entry hook has run.
		synchronized (auxAnimations) {
			at.onEntry();
			auxAnimations.add(at);			
		}
	}
	
	public void addAuxAnimations(List<AnimatingThread> threads) {
		synchronized (auxAnimations) {
			for (AnimatingThread animatingThread : threads) {
				animatingThread.onEntry();
				auxAnimations.add(animatingThread);
			}
		}
	}
	
	/**
	 * Moves the running aux animations of the previous thread onto this one. An aux is quit and
	 * exited instead when it has already run past its last element, when this thread sets
	 * dontInheritAuxAnimations, or when the aux sets cantInherit.
	 */
	@Override
	public void takeOver(ActionThread at) {		
		if (!(at instanceof AnimatingThread))  {
			return;
		}
		
		AnimatingThread ata = (AnimatingThread) at;
		synchronized (ata.auxAnimations) {			
			for (AnimatingThread aux : ata.auxAnimations) {
				if (aux.currAnimationEltIndex >= aux.elts.size() || dontInheritAuxAnimations || aux.cantInherit) {
					aux.quit();
					aux.onExit();
				} else if (!dontInheritAuxAnimations) {
					synchronized (auxAnimations) {
						auxAnimations.add(aux);
					}
				}			
			}
		}
	}
	

	public AnimatingThread loadImageDir(String dir) {
		return loadImageDir(dir, IMAGE_FILTER);
	}

	public AnimatingThread loadImageDir(String subdir, FilenameFilter filter) {
		if (subdir == null) {
			return this;
		}

		// Start of the new entries, used below to tell add-ons how many images this call appended.
		int firstNewImage = images.size();
		
		synchronized (Engine.getEngine().imageCache) {
			List<String> cached = Engine.getEngine().imageCache.get(subdir);
			if (cached == null) {
				cached = new ArrayList<String>();

				ByteBuffer pixelBuffer = Engine.pixelBuffer;
				if (pixelBuffer != null) {
					int nFrames = JEngine.getNumFrames(subdir);
					for (int i=0;i<nFrames;i++) {
						cached.add(subdir+":"+i);
					}
				}
				
				if (cached.isEmpty()) {
					String[] anims;
					try {
						anims = Util.getAssetsList(TalkingFriendsApplication.getSdCardAssetsDir(), TalkingFriendsApplication.getAppAssets(), PATH_TO_ANIMATIONS + subdir, filter);
						if (anims != null && anims.length > 0) {
							for (String anim : anims) {
								cached.add(PATH_TO_ANIMATIONS + subdir +"/" + anim);	
							}
						}
					} catch (Exception e) {
						
					}
				}
				
				if (!dontUseCache) {
					Engine.getEngine().imageCache.put(subdir, cached);
				}
			}
			
			// Images are appended, not replaced, so several directories accumulate and the indexes
			// given to addImages refer to the combined list.
			images.addAll(cached);
		}
		// Each add-on gets the reference height and the count of images this call added before it
		// loads the same subdirectory.
		for (AuxAddOnAnimation anim : addOnAnims) {
			anim.referenceImageHeight = referenceImageHeight;
			anim.nImagesToLoad = images.size() - firstNewImage;
			anim.loadImageDir(subdir);
		}
		return this;
	}

	public AnimatingThread addImage(int imgIdx) {
		return addImages(imgIdx, imgIdx);
	}

	public AnimatingThread addImageNTimes(final int imgIdx, final int times) {
		for (int i=0; i<times; i++) {
			addImages(imgIdx, imgIdx);
		}
		return this;
	}
	
	/**
	 * With no images the index is -1, but addImages returns before using it.
	 */
	public void addLastImageNTimes(final int times) {
		addImageNTimes(images.size() - 1, times);
	}

	/**
	 * Adds one element per image over an inclusive range, walking in either direction. Only
	 * finalIdx is clamped to the last image. With 5 images, addImages(1, 9) clamps to 4 and adds
	 * images 1, 2, 3 and 4, and addImages(3, 1) adds 3, 2 and 1. Add-ons receive the original
	 * imgIdx and the clamped finalIdx.
	 */
	protected AnimatingThread addImages(int imgIdx, int finalIdx) {
		
		try {		
			if (images.size() == 0) {
				return this;
			}
			
			if (finalIdx > images.size() - 1) {
				finalIdx = images.size() - 1;
			}
			
			int step = 1;
			if (finalIdx < imgIdx) {
				step = -1;
			}
			
			// The loop condition follows step, so a descending range stops once img passes below
			// finalIdx.
			for (int img = imgIdx; step > 0 ? img <= finalIdx : img >= finalIdx; img += step) {				
				elts.add(new AnimationElt(this).setImage(img));
				addCoords(img);
			}
	
			for (AuxAddOnAnimation auxAOA : addOnAnims) {
				auxAOA.addImages(imgIdx, finalIdx);
			}
			
		} catch (RuntimeException e) {
			throw e;
		}
		return this;
	}

	public AnimatingThread addImagesFrom(int i) {
		return addImages(i, images.size() -1);
    }	
	
	public AnimatingThread addAllImages() {
		return addImages(0, images.size() -1);
    }

	/**
	 * Per-image hook for subclasses, called right after each element is added; the default does
	 * nothing.
	 */
	protected void addCoords(int img) {}

	public AnimationElt getAnimationElt(int index) {
		return elts.get(index);
	}

	public List<AnimationElt> getAnimationElts() {
		return elts;
	}
	
	public List<AuxAddOnAnimation> getAddOnAnimations() {
		return addOnAnims;
	}
	
	public void setEltImage(int index, int imageIndex) {
		// An index past the end is ignored rather than raising an error.
		if (elts.size() <= index) return;
		elts.get(index).setImage(imageIndex);
	}

	/**
	 * Returns the current element and advances the index, so afterwards currAnimationEltIndex is
	 * one past the returned element. Once past the end it still advances, quits and returns null,
	 * which is how a parent loop sees an aux animation finish.
	 */
	@Override
	public AnimationElt getNextAnimationElt() {	
		if (currAnimationEltIndex < elts.size()) {
			return elts.get(currAnimationEltIndex++);
		}
		currAnimationEltIndex++;

		quit();

		return null;
	}

	public AnimationElt getNextAnimationElt(boolean isSkip) {
		this.isSkip = isSkip;		
		return getNextAnimationElt();
		
	}

	/**
	 * Collects one proxy per add-on that has an element at the given index; add-ons with fewer
	 * elements are skipped. Placement comes from the add-on and z from the element. The list is
	 * sorted by ascending z, and equal z values keep their add-on order because the sort is
	 * stable.
	 */
	public List<BitmapProxy> layoutAddOns(int index) {
		List<BitmapProxy> output = new LinkedList<BitmapProxy>();
		
		for (AuxAddOnAnimation auxAOA : addOnAnims) {
			if (index >= auxAOA.elts.size())  {
				continue;
			}

			AnimationElt elt = auxAOA.getElt(index);			
			if (elt.image != null) {
				BitmapProxy auxProxy = new BitmapProxy(elt.image);
				auxProxy.actualHeight = auxAOA.actualHeight;
				auxProxy.customMatrix = auxAOA.customMatrix;
				auxProxy.isRecordable = isRecordable;
				auxProxy.timestamp = auxAOA.timestamp;
				auxProxy.x = auxAOA.x;
				auxProxy.y = auxAOA.y;
				auxProxy.xPre = auxAOA.xPre;
				auxProxy.yPre = auxAOA.yPre;
				auxProxy.rPre = auxAOA.rPre;
				auxProxy.rPost = auxAOA.rPost;
				auxProxy.z = elt.z;
				auxProxy.animation = auxAOA;
				auxProxy.shouldSyncWithMain = true;
				
				output.add(auxProxy);
								
			}		
		}
		
		Collections.sort(output, new Comparator<BitmapProxy>() {
			public int compare(BitmapProxy b1, BitmapProxy b2) {
				return b1.z - b2.z;
			}			
		});
		
		return output;
	}

	/**
	 * Sorts a copy, so the shared auxAnimations list keeps its insertion order.
	 */
	private List<AnimatingThread> sortByZOrder(final List<AnimatingThread> animatingThreads) {
        List<AnimatingThread> copy = new ArrayList<AnimatingThread>(animatingThreads);
        Collections.sort(copy, new Comparator<AnimatingThread>() {
            public int compare(AnimatingThread b1, AnimatingThread b2) {
                return b1.z - b2.z;
            }
        });
        return copy;
    }

	public AnimatingThread getIdle() {
		return null;
	}

	@Override
	public void onRefuse() {};
	public void onPreCycle(int n) {};
	public void onCycle(int n, List<BitmapProxy> proxies) {};
	public void onFinished() {};
	public void onEntry() {};
	public void schedule(LinkedList<Runnable> scheduler) {}

	private int frameIndex;

	/**
	 * Stops the current sound; execute keeps redrawing the frozen frame and starts no new sounds
	 * until thaw.
	 */
	public synchronized void freeze() {
		frozen = true;
		if (currSound != null) {
			currSound.stopPlaying();
		}
	}

	public synchronized void thaw() {
		frozen = false;
	}

	private int nFrame = 0;

	@Override
	public void execute() {
		this.isAnimationExecuting = true;
		onEntry();
		try {
			nFrame = 0;
			frameIndex = 0;
			FrameMarker fm = new FrameMarker();
			
			int frozenIndex = -1;
			int newIndex = 0;
			// in case of freezing, we don't want new index and fromIndex to mess up
		
			while (true) {
				// newIndex keeps rising at the bottom of the loop, so while frozen it is pulled
				// back each pass. For example, freezing at 7 captures 7, and the next pass resets
				// 8 to 7.
				if (frozen) {
					if (frozenIndex == -1) {
						// initial moment we freeze
						frozenIndex = newIndex;
					} else {
						// index is fixed for all the time
						// we do this because newIndex got in the meantime quite high
						newIndex = frozenIndex;
						nFrame = newIndex;
					}
				} else {
					frozenIndex = -1;
				}
				
				// Loops a section: with cycleBegin 2 and cycleEnd 6, frames 0 to 5 play, then 2 to
				// 5 repeat, and element 6 is never reached. With both at the default -1, no wrap
				// happens while newIndex only grows.
				if (newIndex == cycleEnd && !frozen) {
					newIndex  = cycleBegin;
					nFrame = newIndex;
				}
			
				// jump is read and cleared under the same lock jumpToFrame uses. A jump requested
				// while frozen is discarded, because the flag is cleared either way.
				synchronized (this) {
					
					boolean parentJump = this.jump;
					if (parentJump && !frozen) {
						newIndex = jumpToIndex;
						nFrame = newIndex;
						if (muteOnJump && currSound != null) {
							currSound.stopPlaying();
							currSound = null;
						}
					}
					jump = false;
				}
				
				AnimationElt elt = null;			
				if (newIndex < elts.size()) {
					elt = elts.get(newIndex);
				}
	
				// Running out of elements is the normal finish, and only this path calls
				// onFinished.
				if (elt == null) {
					haveFinishedNormally = true;
					onFinished();
					break;
				}
				
				if (quit) {
					break;
				}
				onPreCycle(nFrame);
								
				if (quit) {
					break;
				}
				
				List<BitmapProxy> output = new ArrayList<BitmapProxy>();

				BitmapProxy bmProxy = null;

				if (elt.canCache() && elt.bmProxy != null) {
					bmProxy = elt.bmProxy;
				}
				
				if (bmProxy == null) {
					// With a pixel buffer, an identifier containing a colon is split into a name
					// and a frame number; for example "eat:2" becomes ("eat", 2).
					if (Engine.pixelBuffer != null && elt.image.indexOf(':') >= 0) {
						
						String[] split = elt.image.split(":");
						bmProxy = new BitmapProxy(split[0], Integer.parseInt(split[1]));
					} else {
						bmProxy = new BitmapProxy(elt.image);	
					}
					
					if (elt.canCache()) {
						elt.bmProxy = bmProxy;
						bmProxy.canCache = true;
					}
				}
				
				bmProxy.isRecordable = isRecordable;
				bmProxy.timestamp = timestamp;
				bmProxy.customMatrix = customMatrix;
				bmProxy.actualHeight = actualHeight;
				bmProxy.animation = this;
				bmProxy.canDisplayAuxAnims = canDisplayAuxAnims();
				
				output.add(bmProxy);				
				// Add-on overlays for the main animation use this element's index.
				for (BitmapProxy addOn : layoutAddOns(newIndex)) {
					output.add(addOn);
				}
				
				List<AnimatingThread> needExecute = new LinkedList<AnimatingThread>();
				
				// Aux animations are advanced under their list lock. Finished ones are removed
				// only after the loop, and their onFinished and onExit run after removal.
				synchronized (auxAnimations) {

					LinkedList<Runnable> scheduler = new LinkedList<Runnable>();
					List<AnimatingThread> quittedAuxs = null;
					for (AnimatingThread aux : sortByZOrder(auxAnimations)) {

						if (aux.jump) {
							// do jump
							aux.currAnimationEltIndex = aux.jumpToIndex;
							aux.jump = false;
						}
						
						aux.onPreCycle(aux.currAnimationEltIndex);

						aux.schedule(scheduler);

						boolean quitBefore = aux.quit;
						AnimationElt auxElt = aux.getNextAnimationElt(false);
						if (auxElt == null || aux.quit) {							
							// Counts as a normal finish only when the elements ran out and quit
							// was not already set before this step.
							aux.haveFinishedNormally = auxElt == null && !quitBefore;
							if (quittedAuxs == null) {
								quittedAuxs = new ArrayList<AnimatingThread>();
							}
							quittedAuxs.add(aux);
							continue;
						} 
						
						needExecute.add(aux);
						
						if (auxElt.image != null && canDisplayAuxAnims()) {
							bmProxy = new BitmapProxy(auxElt.image);
							bmProxy.customMatrix = aux.customMatrix;
							bmProxy.isRecordable = aux.isRecordable;
							bmProxy.timestamp = aux.timestamp;
							bmProxy.x = aux.x;
							bmProxy.y = aux.y;
							bmProxy.xPre = aux.xPre;
							bmProxy.yPre = aux.yPre;
							bmProxy.rPre = aux.rPre;
							bmProxy.rPost = aux.rPost;
							bmProxy.animation = aux;
							output.add(bmProxy);
						
						}
						
						// Minus one because getNextAnimationElt has already advanced past the
						// element just shown.
						for (BitmapProxy addon : aux.layoutAddOns(aux.currAnimationEltIndex - 1)) {
							output.add(addon);
						}					
							
						
					}

					// Scheduled runnables run only after every aux animation has had onPreCycle
					// and schedule, still under the list lock.
					for (Runnable r : scheduler) {
						r.run();
					}

					if (quittedAuxs != null) {
						for (AnimatingThread quittedAux : quittedAuxs) {		
							auxAnimations.remove(quittedAux);
						}
					}
				
					
					if (quittedAuxs != null) {						
						for (AnimatingThread quittedAux : quittedAuxs) {
							if (quittedAux.haveFinishedNormally) {
								quittedAux.onFinished();
							}
							quittedAux.onExit();							
						}
					}
				}
				
				// Aux onCycle hooks run outside the list lock with the already-advanced index.
				for (AnimatingThread aux : needExecute) {					
					aux.onCycle(aux.currAnimationEltIndex);
					aux.onCycle(aux.currAnimationEltIndex, output);
				}
								
				if (quit) {
					break;
				}
				
				onCycle(nFrame);
				onCycle(nFrame, output);
				// nFrame counts frames passed to the hooks; jumps, cycles and freezes reset it to
				// the new index.
				nFrame++;
				
				if (quit) {
					break;
				}
				
				if (!frozen) {
					// A pending replaceSound wins over the element's own sound. The previous sound
					// always stops before the new one plays.
					if (elt.sound != null || elt.wavSound != null || replaceSound)  {
						if (currSound != null) {
							currSound.stopPlaying();
						}
						if(replaceSound){
							currSound = Engine.getEngine().wavSounds.getSound(newSound);
							replaceSound = false;
						}else{
							if (elt.wavSound != null) {
								currSound = elt.wavSound;	
							} else {
								currSound = Engine.getEngine().wavSounds.getSound(elt.sound);
								currSound.setStopDelay(elt.stopDelayMillis);
								currSound.setKillMic(elt.getKillMic());
							}
						}
						if (elt.sndSkipFrames != 0) {
							currSound.adjustSamples(elt.sndSkipFrames);
						}
						currSound.isRecordable = isRecordable;
						Engine.getEngine().getRecorder().addLastSpeech(currSound);
						currSound.play();
						// frameIndex marks the frame where the sound started. If it starts when
						// nFrame is 11, fri is 0 now and 1 on the next frame.
						frameIndex = nFrame;
					}					
					if (currSound != null) {
						int fri=nFrame - frameIndex;
						currSound.setLastFrameIndex(fri);
					}
				}
				

				// Stops the loop when another task has become current; the recording update
				// happens under the same lock, so it only runs for the current task.
				synchronized (taskMsgHandler) {
					if (!taskMsgHandler.isCurrentTask(this)) {
						break;
					}
					Engine.getEngine().getRecorder().updateCurrBitmap(output, fm.getCurrPos(), this);
				}				
				
				// A frame that FrameMarker asks to skip is not drawn, except the frame at index 0.
				if (!fm.skip() || newIndex == 0) {
					Engine.getEngine().drawBitmap(output, this, elt.imgIdx);
				}
				
				if (elt.effect != null) {
					Engine.getEngine().getRecorder().recordEffect(elt.effect);
					final AnimationElt effectElt = elt;
					// The effect runs on its own thread so the frame loop does not wait for it.
					new Thread() {
						@Override
						public void run() {
							effectElt.effect.activity(TalkingFriendsApplication.getMainActivity()).executeLive();
						}
					}.start();
				}
				
				if (quit) {
					break;
				}
				
				fm.sleep();
				
				newIndex++;
			}
		} finally {
			onExit();
			this.isAnimationExecuting = false;
		}
    }

    private String newSound;

    public void onCycle(int n) {
		// When the frame count reaches the number of elements, the listener is reset and priority
		// drops to the lowest int value.
		if (elts == null || n == elts.size()) {
			resetListener();
			priority = Integer.MIN_VALUE;			
		}
	}
    
    private final Vibrator vibrator;
    
    /**
     * Records the vibration before vibrating; does nothing when no vibrator is available.
     */
    public void vibrate(int timeout) {
    	if (vibrator == null) {
    		return;
    	}
    	
    	Engine.getEngine().getRecorder().addVibration(timeout);
    	vibrator.vibrate(timeout);    		
    }
    
    public void cancelVibration() {
    	if (vibrator == null) {
    		return;
    	}
    	
    	Engine.getEngine().getRecorder().cancelVibration();
    	vibrator.cancel();
    }
   
    
    public int x = 0;
	public int y = 0;

	public int xPre = 0;
	public int yPre = 0;
	public int z = 0;
	public boolean dontInheritAuxAnimations;

	public boolean cantInherit = false;

	public boolean overrideRecordDisable;

	public int actualHeight;

    protected int cycleBegin = -1;
    protected int cycleEnd = -1;
    
    protected int loopStartFrame = -1;
    protected int loopEndFrame = -1;

	public boolean isRecordable = true;

	protected boolean isSkip;

	public Paint paint;

	/**
	 * Target of a pending jump, consumed by execute for this animation or by the parent loop when
	 * this runs as an aux.
	 */
	private int jumpToIndex = -1;

	private boolean jump;

	public int currAnimationEltIndex;

	public boolean dontStartIdle;

	private boolean frozen;

	public String runq;

	private boolean useFixedScalingRatio;

	protected boolean isEngineRunning = true;

	private final List<AnimatingThread> auxAnimations = new ArrayList<AnimatingThread>();

	private boolean replaceSound = false;

	protected boolean dontUseCache;

    public long timestamp;

	private boolean muteOnJump = true;

	protected boolean haveFinishedNormally;
	
	protected List<AnimationElt> elts;

	protected List<String> images;

	protected List<AuxAddOnAnimation> addOnAnims = new LinkedList<AuxAddOnAnimation>();
	
	private boolean isAnimationExecuting = false;

	public int currRecPos = -1;

	protected Matrix customMatrix;

	public float rPre = 1;

	public float rPost = 1;
	
	/**
	 * Starts at the main activity's image height and is copied to each add-on before it loads
	 * images.
	 */
	public volatile float referenceImageHeight = TalkingFriendsApplication.getMainActivity().imgHeight;

	public void setIsEngineRunning(boolean isEngineRunning) {
		this.isEngineRunning = isEngineRunning;
	}

	public void playAnimation() {
		if (TalkingFriendsApplication.isInDebugMode()) {
			MultiLineDebugText.setDebugText(getName());
		}	
		Engine.getEngine().playAnimation(this);
	}

	public void playAuxAnimation()  {
		Engine.getEngine().playAuxAnimation(this);
	}

	public void jumpToFrame(int index) {
		jumpToFrame(index, true);
	}
	
	/**
	 * Only sets flags; the jump takes effect at the next frame of the loop that drives this
	 * animation.
	 */
	public synchronized void jumpToFrame(int index, boolean muteOnJump) {
		this.jump  = true;
		this.jumpToIndex = index;
		this.muteOnJump = muteOnJump; 
	}

	public void setSound(String filename) {
		// Sets the sound on the element at soundOffset.
		elts.get(soundOffset).setSound(filename);
	}

	/**
	 * Takes effect on the next unfrozen frame, in place of that frame's own sound.
	 */
	public void replaceSound(String filename) {
		this.replaceSound = true;
		this.newSound = filename;
		
	}
	
	public Sound playSound(String filename) {
		if (frozen) {
			return null;
		}

		Sound s = Engine.getEngine().wavSounds.getSound(filename);
		playSound(s);
		
		return s;
	}
	
	/**
	 * Starts the new sound before stopping the old one. Loop bounds are copied only when
	 * loopStartFrame has been set.
	 */
	public void playSound(final Sound sound) {
		sound.isRecordable = isRecordable;
		if (loopStartFrame != -1) {
			sound.loopStartFrame = loopStartFrame;
			sound.loopEndFrame = loopEndFrame;
		}
		
		Engine.getEngine().getRecorder().addLastSpeech(sound);
		sound.play();
		synchronized (this) {		
			if (currSound != null) {
				currSound.stopPlaying();
				currSound = null;
			}
		}
		currSound = sound;
	}
	
	public void stopSoundLoop() {
		if (currSound != null) {
			currSound.stopLooping();
		}
	}
	
	public int getnFrame() {
		return nFrame;
	}

	/**
	 * Scales by the activity's fixedRatio and truncates; with a ratio of 1.5, setX(101) gives 151.
	 */
	public void setX(int x) {
		this.x = (int) (x * TalkingFriendsApplication.getMainActivity().fixedRatio);
	}

	public void setX(float x) {
		this.x = (int) (x * TalkingFriendsApplication.getMainActivity().fixedRatio);
	}

	public void setY(int y) {
		this.y = (int) (y * TalkingFriendsApplication.getMainActivity().fixedRatio);
	}
	
	public void setY(float y) {
		this.y = (int) (y * TalkingFriendsApplication.getMainActivity().fixedRatio);
	}

	public List<String> getImages() {
		return images;
	}

	public List<AnimatingThread> getAuxAnimations() {
		return auxAnimations;
	}

	public boolean isAnimationExecuting() {
		
		return isAnimationExecuting ;
	}
	
	/**
	 * Subclasses return false to keep aux animation images out of the frame; add-on overlays of
	 * aux animations are still added.
	 */
	protected boolean canDisplayAuxAnims() {
		return true;
	}
}
