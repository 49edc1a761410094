/*
 * Runs a thread that pulls microphone buffers from an ARConsumer it creates, feeds them to a
 * ListenerLoop for sound detection and animation, and turns listen and dontListen calls into
 * recording starts and stops. listen and dontListen move a shared silence-request counter under
 * this object's monitor; recording starts when the counter falls to zero or below and stops when
 * it reaches one or above, while disableListener and enableListener nest a separate suppression
 * count. run skips buffers while the current state does not want to listen or silence is
 * requested. On quit it drains the queue through a RemainingCallback before stopping the recorder.
 */
package com.ixtenix.engine.sound;

import com.ixtenix.engine.Engine;
import com.ixtenix.engine.animation.AnimatingThread;
import com.ixtenix.engine.soundProcessing.SoundProcessing;
import com.ixtenix.gamelogic.StateManager;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.animations.DefaultListenAnimation;
import com.ixtenix.talkingfriends.animations.ListenAnimation;
import com.ixtenix.talkingfriends.animations.ListenAnimationFactory;
import com.ixtenix.talkingfriends.animations.SpeechAnimation;
import com.ixtenix.talkingfriends.animations.TalkAnimationFactory;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class Listener extends Thread {

	public ListenerLoop listenerLoop;
	private RemainingCallback remainingCallback;
	
	/**
	 * While positive, run parks on listenCond and drops data, and ARConsumer.startRecording skips
	 * clearing buffers; it is separate from nDisabled, which listen and dontListen consult.
	 */
	public int disableListener;
	private int nDisabled;
	
	public interface ListenerLoop {
		boolean shouldUseNormalRecording(); 
		int getListenDurationSeconds();
		void process(short[] savedRecording);
		int getNormalisedMouthIndex(int mAudioAmpChunks);
		void resetListenAnimation();
	}
	
	/**
	 * Tracks how many queued buffers the drain at the end of run still has to process;
	 * setRemainingCallback lets a caller supply its own instance.
	 */
	public static class RemainingCallback {
		protected int nRemaining;
		public void setRemaining(int remaining) {
			this.nRemaining = remaining;
		}
		public void decRemaining() {
			nRemaining--;
		}
	}
	
	/**
	 * Used when no loop is passed in: 15 seconds of buffering, a listen animation while sound is
	 * heard, and a talk or idle animation once processing says to stop.
	 */
	public class DefaultListenerLoop implements ListenerLoop {
		
		private ListenAnimation listenAnimation;

		public boolean shouldUseNormalRecording() {
			return true;
		}

		public int getListenDurationSeconds() {
			return 15;
		}

		/**
		 * Each buffer is appended to the sound-processing buffer first, so the detection flags
		 * read next include it. While sound is detected, a listen animation is created from the
		 * current state's factory and played only when newly created. When processing reports the
		 * end of speech, that animation is stopped and the speech and talk animations start, or an
		 * idle animation if the state has no talk factory. Without detected sound, any listen
		 * animation is quit.
		 */
		public void process(short[] savedRecording) {
			writeSPData(savedRecording);
			
			if (getDidDetectSound()) {
				synchronized (this) {
					boolean playedNewAnim = false;
					if (listenAnimation == null) {
						ListenAnimationFactory factory =  StateManager.getInstance().getCurrentState().getListenAnimationFactory();
						if (factory != null) {
							listenAnimation = factory.newListenAnimation();
							listenAnimation.setListener(Listener.this);
							playedNewAnim = true;
						}
					}
					if (playedNewAnim && listenAnimation != null) {
						listenAnimation.playAnimation();
					}
				}
				
				if (getShouldStopRecording()) {
					synchronized (this) {
						if (listenAnimation != null) {
							listenAnimation.stopListening();
							listenAnimation = null;
						}
					}
					
					
					SpeechAnimation sa = StateManager.getInstance().getCurrentState().getSpeechAnimation();
					
					if(sa != null){
						sa.speechStarted();
					}
					
					TalkAnimationFactory taf = StateManager.getInstance().getCurrentState().getTalkAnimationFactory();
					if(taf != null){
						taf.newTalkAnimation().playAnimation();
					}else{
						AnimatingThread at = StateManager.getInstance().getCurrentState().newIdleAnimation();
						if(at != null){
							at.playAnimation();
						}
					}  
				}
				
			} else {
				synchronized (this) {
					if (listenAnimation != null) {
						listenAnimation.quit();
						listenAnimation = null;
					}
				}
			}
			
		}

		/**
		 * Below 4000 gives 0; up to 10023 gives value/1024 (6000 gives 5); above that, 10 plus one
		 * per 4400 over 10024, capped at 15 (20000 gives 12, 40000 gives 15). Results under 3,
		 * which only the first band yields, are replaced by Engine.rand(1, 4).
		 */
		public int getNormalisedMouthIndex(int mAudioAmpChunks) {
			int mouth;
			if (mAudioAmpChunks < 4000) {
				mouth = 0;
			} else if (mAudioAmpChunks < 10024) {
				mouth = Math.abs(mAudioAmpChunks) / 1024;
			} else {
				mouth = (Math.abs(mAudioAmpChunks) - 10024) / 4400 + 10;
				if (mouth > 15) {
					mouth = 15;
				}
			}
			if (mouth < 3) {
				mouth = Engine.getEngine().rand(1, 4);
			}
			return mouth;
		}
		
		/**
		 * Does nothing when no listen animation is playing; otherwise the default kind schedules
		 * its idle animation first, and the sound-processing buffer is cleared.
		 */
		public void resetListenAnimation() {
			synchronized (this) {
				if(listenAnimation == null){
					return;
				}
				if(listenAnimation instanceof DefaultListenAnimation){
					((DefaultListenAnimation)listenAnimation).scheduleIdleAnimation();
				}
				listenAnimation.stopListening();
				clearSPBuffer();
				listenAnimation = null;
			}
		}
		
	}
	
	public Lock listenLock;
	public Condition listenCond;
	private boolean recording;
	/**
	 * Starts at 1, meaning silence is requested; listen decrements it and dontListen increments
	 * it.
	 */
	private int nSilenceRequests = 1;

	private boolean quit = false;
	private final Object quitMonitor = new Object();
	
	public ARConsumer arConsumer;

	public SoundProcessing soundProcessing;
	
	/**
	 * -1 means unset; the setters store values here, and later Listeners apply them in their
	 * constructor.
	 */
	public static int silenceCountMax = -1;
	public static double silenceNormFactor = -1;
	
	public boolean shouldFlushRecordingBuffer = true;
	
	public void reloadSoundProcessingSettings() {
		soundProcessing.loadSoundProcessingSettings(TalkingFriendsApplication.getSoundProcessingSettings());
	}
	
	/**
	 * Reads at most the number of samples processed so far, trimming the array if fewer come back.
	 */
	public short[] readSPData() {
		int numSamples = soundProcessing.getNSamplesProcessed();
		short data[] = new short[numSamples];
		
		int numReadSamples = soundProcessing.readFromBuffer(data, 0, numSamples);
		if( numReadSamples < numSamples ){
			short rdata[] = new short[numReadSamples];
			System.arraycopy(data, 0, rdata, 0, numReadSamples);
			data = rdata;
		}
		
		return data;
	}

	private void writeSPData(short[] data) {
		soundProcessing.add16BitData(data, data.length);
	}

	public void clearSPBuffer() {
		soundProcessing.clearBuffer();
	}

	/**
	 * Constructor of Listener class
	 * 
	 * @param listener
	 */
	public Listener(ListenerLoop listener) {
		super(Listener.class.getSimpleName());
		this.listenCond = (this.listenLock = new ReentrantLock()).newCondition();
		this.remainingCallback = new RemainingCallback();
		
		this.listenerLoop = listener;
		
		if( listener == null ){
			this.listenerLoop = new DefaultListenerLoop();
		}
		
		// Buffer capacity is sRate times the loop's listen duration, which is 15 seconds' worth
		// for the default loop.
		soundProcessing = new SoundProcessing(TalkingFriendsApplication.getSoundProcessingSettings(), TalkingFriendsApplication.sRate * this.listenerLoop.getListenDurationSeconds(), TalkingFriendsApplication.sRate );

		if (silenceCountMax != -1) {
			soundProcessing.setSilenceCountMax(silenceCountMax);
		}
		if (silenceNormFactor != -1) {
			soundProcessing.setSilenceNormFactor(silenceNormFactor);
		}
		
	}

	public synchronized void listenAnimRefused() {
		this.listenerLoop.resetListenAnimation();
	}
	
	public void clear(){
		if( this.arConsumer == null ){
			return;
		}
		arConsumer.clear();
	}
	
	public void run() {
		// The consumer is created under the monitor, so a concurrent quit either stops it from
		// being made or finds it and quits it. Its constructor may block until the engine's
		// recorder exists; notify then wakes any thread waiting on this Listener.
		synchronized (this) {
			if (quit) {
				return;
			}
			arConsumer = new ARConsumer(this);
		}
		nSilenceRequests = 1;
		synchronized (this) {
			notify();
		}
		while (!quit) {
			// Blocks here; the marker from ARConsumer.quit arrives like any buffer, and the
			// shouldQuit check ends the loop.
			final short[] data = arConsumer.read();
			if (arConsumer.shouldQuit) {
				break;
			}
			if (quit) {
				break;
			}
			if (shouldntListen()) {
				continue;
			}
			listenLock.lock();
			try {
				// The buffer read before waiting is dropped, and waiting continues until
				// listenCond is signalled.
				if (disableListener > 0) {
					listenCond.await();
					continue;
				}
			} catch (InterruptedException e) {
			} finally {
				listenLock.unlock();
			}
			if (quit) {
				break;
			}
			// Checked again because the state or the requests may have changed while waiting.
			if (shouldntListen()) {
				continue;
			}
			listenerLoop.process(data);
		}
		// Drain phase: each remaining buffer is processed and counted down; then haveReadRemaining
		// is set, quitMonitor waiters are woken and the shared recorder is stopped.
		remainingCallback.setRemaining(arConsumer.nRemaining());
		for (;;) {
			final short[] data = arConsumer.readRemaining();
			if (data == null) {
				synchronized (this) {
					Engine.getEngine().getRecorder().haveReadRemaining = true;
				}
				remainingCallback.setRemaining(0);
				synchronized (quitMonitor) {
					quitMonitor.notify();
				}
				arConsumer.releaseAudioRecord();
				return;
			}			
			listenerLoop.process(data);
			
			synchronized (this) {
				remainingCallback.decRemaining();
			}
		}
	}

	/**
	 * Null gets a fresh callback. The starting count is 0 once the drain has finished, otherwise
	 * the current queue size; arConsumer must already exist, which run sets up.
	 */
	public synchronized void setRemainingCallback(RemainingCallback cb) {
		if (cb == null) {
			cb = new RemainingCallback();
		}
		remainingCallback = cb;
		remainingCallback.setRemaining(Engine.getEngine().getRecorder().haveReadRemaining ? 0 : arConsumer.nRemaining());
	}
	
	/**
	 * A null array falls back to the sound processor's own chunks, and an offset past the end uses
	 * the last element.
	 */
	public int getMouthIndex(int offset, int[] audioAmplitudeChunks) {
		if (audioAmplitudeChunks == null) {
			return getMouthIndex(offset);
		} else {
			if (offset >= audioAmplitudeChunks.length) {
				offset = audioAmplitudeChunks.length - 1;
			}
			return getNormalisedMouthIndex(audioAmplitudeChunks[offset]);
		}
	}
	
	public int getMouthIndex(int offset) {
		return getNormalisedMouthIndex(getMAudioAmpChunks(offset));
	}
	
	public int getNormalisedMouthIndex(int mAudioAmpChunks) {
		return listenerLoop.getNormalisedMouthIndex(mAudioAmpChunks);
	}

	/**
	 * From the initial 1, one listen gives 0 and starts recording, and a following dontListen
	 * gives 1 and stops it. While nDisabled is positive the counter still moves but nothing starts
	 * or stops.
	 */
	public synchronized void listen() {
		final int myNSilence = --nSilenceRequests;
		if (nDisabled > 0) {
			return;
		}
		if (myNSilence <= 0 && !recording) {
			recording = true;
			arConsumer.startRecording();
			notify();
		}
	}

	public synchronized void dontListen() {
		final int myNSilence = ++nSilenceRequests;
		if (nDisabled > 0) {
			return;
		}
		if (myNSilence >= 1 && recording) {
			recording = false;
			arConsumer.stopRecording();
			listenerLoop.resetListenAnimation();
		}
	}

	/**
	 * dontListen runs before nDisabled grows, so recording is stopped; enableListener lowers
	 * nDisabled first, so its listen can restart recording.
	 */
	public synchronized void disableListener() {
		dontListen();
		nDisabled++;
	}
	
	public synchronized void enableListener() {
		nDisabled--;
		listen();
	}
	
	/**
	 * A true result makes run skip the buffer.
	 */
	private synchronized boolean shouldntListen() {
		// we shouldn't listen without a current state that wants to listen
		
		if( StateManager.getInstance().getCurrentState() == null ){
			return true;
		}
		
		if( !StateManager.getInstance().getCurrentState().shouldListen() ){
			return true;
		}
		
		boolean silenceRequested = (nSilenceRequests > 0);
		
		return silenceRequested;
	}

	/**
	 * Quits and wakes a thread waiting on this monitor; cont only does the wake-up.
	 */
	public synchronized void pause() {
		quit();
		notify();
	}

	public synchronized void cont() {
		notify();
	}

	/**
	 * Returns the previous flag, telling the caller whether quit had already been requested; the
	 * consumer's marker unblocks run.
	 */
	public synchronized boolean quit() {
		if (arConsumer != null) {
			arConsumer.quit();
		}
		boolean isQuit = quit;
		quit = true;
		return isQuit;
	}
	
	public boolean getDidDetectSound() {
		return soundProcessing.getDidDetectSound();
	}

	public boolean getShouldStopRecording() {
		return soundProcessing.getShouldStopRecording();
	}

	public int[] getAudioAmplitudeChunks() {
		return soundProcessing.getAudioAmpChunks();
	}
	
	private int getMAudioAmpChunks(int offset) {
		return soundProcessing.getMAudioAmpChunks(offset);
	}
	
	public SoundProcessing getSoundProcessing() {
		return soundProcessing;
	}

	/**
	 * Also stored statically, so Listeners constructed later start with the same value.
	 */
	public void setSilenceCountMax(int nMax) {
		silenceCountMax = nMax;
		soundProcessing.setSilenceCountMax(nMax);
	}

	public void setSilenceNormFactor(double nFactor) {
		silenceNormFactor = nFactor;
		soundProcessing.setSilenceNormFactor(nFactor);
	}

    public boolean isQuit() {
        return quit;
    }
    
    public void setQuit(boolean setValue) {
        this.quit = setValue;
    }
    
}
