/*
 * Plays a block of 16-bit mono PCM samples through a static-mode AudioTrack and also serves the
 * same samples to a recorder in 100 ms chunks. play() optionally pads the samples with leading
 * silence, writes them to a new track, installs a marker listener that either loops between
 * loopStartFrame and loopEndFrame or stops at the end, then starts the track and swaps it into
 * audioTrack while holding the Engine object's monitor. stopPlaying() and stopTheAudioTrack() undo
 * this: they release the track and re-enable the Engine listener that play() disabled. Fade-out
 * state (volume, step) is shared by the live track and by getSound(), and changes are reported to
 * the Engine's recorder when one exists.
 */
package com.ixtenix.engine.sound;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.HandlerThread;

import com.ixtenix.engine.Engine;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;

import java.util.Arrays;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class Sound implements Cloneable {

	private static final String TAG = Sound.class.getName();

	/**
	 * Marker callbacks for every track this class creates run on this one thread through handler;
	 * the static block below starts it before the Handler is built from its Looper.
	 */
	private final static HandlerThread handlerThread = new HandlerThread("SoundHandlerThread");
	private final static Handler handler;

	public Lock lock;
	public Condition cond;
	/**
	 * When true, play() does not register this sound with the recorder.
	 */
	public boolean recorded;

	public Sound() {
		init();
	}

	/**
	 * Count of valid samples in speech; play() clamps it to the array length.
	 */
	public int nSamples;
	public boolean isRecordable = true;
	public AudioTrack audioTrack;
	public short[] speech;

	/**
	 * Loop bounds in samples; a loopEndFrame of 0 means no loop, and Integer.MAX_VALUE is replaced
	 * in play() by the number of samples written.
	 */
	public int loopStartFrame;
	public int loopEndFrame;
	protected int currSample;
	/**
	 * Start position used both for the playback head in play() and for chunk reading after
	 * resetSoundPosition().
	 */
	protected int adjustedSampleOffset;

	public int getSamplingRate() {
		return sRate;
	}

	public Sound adjustSamples() {
		return adjustSamples(lastFrameIndex);
	}

	public Sound adjustSamples(int _lastFrameIndex) {
		// Each frame index stands for 100 ms, so at 16000 Hz an index of 5 drops the first 8000
		// samples; if that reaches nSamples, nothing changes and null is returned.
		int tmpSample = _lastFrameIndex * sRate / 10;
		if (tmpSample >= nSamples)
			return null;
		nSamples = nSamples - tmpSample;
		short[] tmp = new short[nSamples];
		System.arraycopy(speech, tmpSample, tmp, 0, nSamples);
		speech = tmp;
		return this;
	}

	protected int sRate;

	private void init() {
		lock = new ReentrantLock();
		cond = lock.newCondition();
		audioTrack = null;
		currSample = 0;
		setSamplingRate();
	}

	protected void setSamplingRate() {
		sRate = TalkingFriendsApplication.sRate;

	}

	int nPlay;
	private Listener listener;
	private boolean killMic = true;
	protected Runnable posAction;

	public void setPosAction(Runnable posAction) {
		this.posAction = posAction;
	}

	public void setKillMic(boolean killMic) {
		this.killMic = killMic;
	}

	static {
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
	}

	private void setupEndOfTrackListener(final AudioTrack audioTrack) {
		// The marker is set to the last written sample shifted by dLoopFrames, the offset the loop
		// listener last computed (zero if the track never looped); this listener replaces any loop
		// listener, so the next marker stops playback.
		audioTrack.setNotificationMarkerPosition(nSamplesWritten - 1 + dLoopFrames);
		audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {

			@Override
			public void onPeriodicNotification(AudioTrack audioTrack) {

			}

			@Override
			public void onMarkerReached(AudioTrack audioTrack) {
				// posAction runs on the handler thread before the track is stopped.
				if (posAction != null)
					posAction.run();

				stopPlaying();
			}
		}, handler);
	}

	private int nSamplesWritten;

	public synchronized void play() {

		if (speech == null)
			return;

		if (this.nSamples <= 0)
			return;

		// nPlay counts starts not yet matched by stopPlaying(), which returns early when it is
		// zero.
		nPlay++;
		if (nPlay == 0)
			return;

		listener = Engine.getEngine().listener;
		if (listener != null && killMic)
			listener.disableListener();

		short[] tmpSpeech = speech;
		int tmpNSamples = nSamples;

		if (subFrameDelay != 0) {

			// The int-by-long product is computed as long; at 16000 Hz a 30 ms delay gives 480
			// samples of leading silence.
			int paddingFrames = (int) (sRate * subFrameDelay / 1000L);
			Logger.debug("==300==", "paddingFrames = " + paddingFrames);
			tmpSpeech = new short[speech.length + paddingFrames];
			System.arraycopy(speech, 0, tmpSpeech, paddingFrames, speech.length);
			tmpNSamples += paddingFrames;
		}
		if (tmpNSamples > tmpSpeech.length) {
			tmpNSamples = tmpSpeech.length;
		}

		// Buffer size in bytes: two bytes per 16-bit sample, doubled.
		int atBufferSize = tmpNSamples * 2 * 2;

		AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, atBufferSize, AudioTrack.MODE_STATIC);
		audioTrack.setStereoVolume(volume, volume);

		// In static mode the whole block is written before play(); the result is the number of
		// shorts written or a negative error code.
		int _nSamplesWritten = audioTrack.write(tmpSpeech, 0, tmpNSamples);

		this.nSamplesWritten = _nSamplesWritten;

		// Each failure path undoes the nPlay increment and the microphone disable before
		// returning.
		if (_nSamplesWritten == AudioTrack.ERROR_BAD_VALUE) {
			Logger.error(TAG, "AudioTrack parameters don't resolve to valid data and indexes. Skipping play");
			audioTrack.release();
			nPlay--;
			if (listener != null && killMic)
				listener.enableListener();
			return;
		}
		if (_nSamplesWritten == AudioTrack.ERROR_INVALID_OPERATION) {
			Logger.error(TAG, "AudioTrack wasn't properly initialized. Skipping play");
			audioTrack.release();
			nPlay--;
			if (listener != null && killMic)
				listener.enableListener();
			return;
		}

		if (loopEndFrame == Integer.MAX_VALUE)
			loopEndFrame = nSamplesWritten;

		if (loopEndFrame > 0) {

			// The loop listener fires at loopEndFrame, moves the head back to loopStartFrame and
			// sets the next marker.
			audioTrack.setNotificationMarkerPosition(loopEndFrame);
			audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {

				@Override
				public void onMarkerReached(final AudioTrack audioTrack) {
					int currPosition;
					try {
						currPosition = audioTrack.getPlaybackHeadPosition();
					} catch (Exception e) {
						return;
					}
					// Example: loop 1000 to 5000 and head at 5000 give loopCount 2 and dLoopFrames
					// 8000, so the head goes back to 1000 and the next marker is 9000; equal loop
					// bounds would divide by zero here.
					int loopCount = ((currPosition - loopStartFrame) / (loopEndFrame - loopStartFrame)) + 1;
					dLoopFrames = loopCount * (loopEndFrame - loopStartFrame);

					try {
						audioTrack.pause();
						audioTrack.setPlaybackHeadPosition(loopStartFrame);
						audioTrack.setNotificationMarkerPosition(loopStartFrame + dLoopFrames);

						// PlaybackHead will be reset
						// if AudioTrack is flushed or stopped,
						// therefore, we only pause here
						audioTrack.play();
					} catch (IllegalStateException ise) {
					}
				}

				@Override
				public void onPeriodicNotification(AudioTrack audioTrack) {

				}
			}, handler);
		} else {
			setupEndOfTrackListener(audioTrack);
		}

		// Playback starts at adjustedSampleOffset rather than at the first sample.
		audioTrack.setPlaybackHeadPosition(adjustedSampleOffset);

		try {
			audioTrack.play();
		} catch (IllegalStateException ise) {
			audioTrack.release();
			// The track is released before rethrowing, so a failed start leaves no open track
			// behind.
			throw new IllegalStateException("Uninitialised AudioTrack, sRate = " + sRate + ", atBufferSize = " + tmpNSamples * 2, ise);
		}

		// Only the first play of a sound not yet recorded is handed to the recorder.
		if (!recorded && Engine.getEngine() != null && Engine.getEngine().getRecorder() != null)
			Engine.getEngine().getRecorder().addSound(this);

		// Assigned only after a successful start, so stopTheAudioTrack never sees a track that
		// failed to play. A track left from an earlier play is released under the same lock.
		synchronized (Engine.getEngine()) {
			if (this.audioTrack != null)
				this.audioTrack.release();
			this.audioTrack = audioTrack;
		}

	}

	/**
	 * Returns the next 100 ms chunk for recording, applying the same leading silence as play(),
	 * loop wrap-around and fade; each call advances currSample by one chunk.
	 */
	public short[] getSound() {
		short[] tmpSpeech = speech;
		int tmpNSamples = nSamples;

		if (subFrameDelay != 0) {

			int paddingFrames = (int) (sRate * subFrameDelay / 1000L);
			Logger.debug("==300==", "paddingFrames = " + paddingFrames);
			tmpSpeech = new short[speech.length + paddingFrames];
			System.arraycopy(speech, 0, tmpSpeech, paddingFrames, speech.length);
			tmpNSamples += paddingFrames;
		}

		// Past the end, null signals that the sound is finished, unless a recording loop is
		// active.
		if (currSample >= tmpNSamples && !(loopEndFrame > 0 && isRecLooping)) {
			return null;
		}

		int dNSamples = sRate / 10;
		short[] data = new short[dNSamples];

		// The loop path is taken only while no fade-out is running, so starting a fade lets the
		// sound run past the loop to its end.
		if (loopEndFrame > 0 && (currSample + dNSamples > loopStartFrame) && step == 0 && isRecLooping) {
			if (currSample > loopEndFrame) {
				currSample = loopStartFrame;
				if (currSample + dNSamples > tmpSpeech.length) {
					System.arraycopy(tmpSpeech, currSample, data, 0, tmpSpeech.length - currSample);
					Arrays.fill(data, tmpSpeech.length - currSample, dNSamples, (short) 0x00);
				} else
					System.arraycopy(tmpSpeech, currSample, data, 0, dNSamples);
			} else {
				// Example: chunk 1600, loop 1000 to 5000, currSample 4200: 800 samples come from
				// 4200 and 800 from 1000, and currSample becomes 200, which the final increment
				// turns into 1800.
				int loopEnd = Math.min(loopEndFrame, tmpSpeech.length);
				if (currSample + dNSamples > loopEnd) {
					// speech cut off frame part
					System.arraycopy(tmpSpeech, currSample, data, 0, loopEnd - currSample);
					// take sound loop start frame part
					System.arraycopy(tmpSpeech, loopStartFrame, data, loopEnd - currSample, dNSamples - (loopEnd - currSample));
					// the next block goes on after the loop start part
					currSample = loopStartFrame - (loopEnd - currSample);
				} else
					System.arraycopy(tmpSpeech, currSample, data, 0, dNSamples);
			}

		} else if (currSample + dNSamples > tmpSpeech.length) {
			// A short final chunk is zero-filled so every chunk has exactly sRate / 10 samples.
			System.arraycopy(tmpSpeech, currSample, data, 0, tmpSpeech.length - currSample);
			Arrays.fill(data, tmpSpeech.length - currSample, dNSamples, (short) 0x00);
		} else
			System.arraycopy(tmpSpeech, currSample, data, 0, dNSamples);

		// Each chunk lowers volume by one step, matching fadeOut() on the live track.
		if (step != 0)
			volume -= step;
		if (volume < 1) { // manual zeroing
			if (volume < 0)
				volume = 0.f;
			for (int i = 0; i < dNSamples; ++i)
				data[i] = (short) ((float) data[i] * volume);
		}

		currSample += dNSamples;
		return data;
	}

	public void resetSoundPosition() {
		currSample = adjustedSampleOffset;
	}

	private long stopDelayMillis = 0L;

	/**
	 * Returns this so the call can be chained; a positive delay makes stopPlaying() stop the track
	 * from a new thread after sleeping.
	 */
	public Sound setStopDelay(long delayMillis) {
		stopDelayMillis = delayMillis;
		return this;
	}

	public void stopPlaying() {

		synchronized (this) {
			// A stop without a matching play() does nothing.
			if (nPlay == 0)
				return;
			nPlay--;
		}

		if (stopDelayMillis <= 0) {
			stopTheAudioTrack();
		} else {
			Thread stopperThread = new Thread() {
				@Override
				public void run() {
					if (stopDelayMillis > 0) {
						try {
							Thread.sleep(stopDelayMillis);
						} catch (InterruptedException e) {
						}
					}
					stopTheAudioTrack();
				}
			};
			stopperThread.start();
		}
	}

	private void stopTheAudioTrack() {
		synchronized (Engine.getEngine()) {
			// The stop is reported to the recorder even when there is no track to stop.
			if (Engine.getEngine().getRecorder() != null)
				Engine.getEngine().getRecorder().addStopSound(this);
			if (audioTrack == null) {
				return;
			}
			// A track that never initialized is left alone, and the listener is not re-enabled.
			if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
				return;
			}
			audioTrack.flush();
			audioTrack.stop();
			audioTrack.release();
			audioTrack = null;
			if (listener != null && killMic)
				listener.enableListener();
		}
	}

	@Override
	public boolean equals(Object o) {

		if (!(o instanceof Sound)) {
			return false;
		}
		Sound cmp = (Sound) o;
		// Two sounds are equal only when they share the same sample array, which matches
		// hashCode() using that array's identity hash.
		return cmp.speech == this.speech;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(speech);
	}

	public void incRefCnt() {

	}

	public void decRefCnt() {

	}

	public Sound newInstance() {
		// Returns this same object rather than a copy.
		return this;
	}

	/**
	 * volume is the current, possibly fading level; currVolume is the level set by setVolume() and
	 * restored by resetVolume().
	 */
	private float volume = 1.0f;
	/**
	 * Volume drop per 100 ms tick; zero means no fade is running.
	 */
	private float step;
	private float duration;
	private float currVolume = 1.0f;
	private boolean isLooping;
	private boolean isRecLooping;
	private int nStopLooping;

	public void resetLooping() {
		// A recording loop is re-enabled only if a loop end is set.
		if (loopEndFrame != 0)
			isRecLooping = true;
	}

	public void resetFadeOut() {
		step = 0;
	}

	public void startFadeOut() {
		startFadeOut(duration);
	}

	public void startFadeOut(float duration) {
		this.duration = duration;
		// One step per tenth of duration: a duration of 2 gives 0.05, reaching zero after 20
		// ticks, or 2 s of 100 ms chunks; with a duration of 0 the step is infinite and the first
		// tick drops volume to 0.
		step = 1.0f / (duration * 10.0f);
		volume = currVolume;

		stopLooping();

		if (Engine.getEngine().getRecorder() != null)
			Engine.getEngine().getRecorder().addFadeOut(this);
	}

	protected int lastFrameIndex;

	public void resetVolume() {
		volume = currVolume;
	}

	public void fadeOut() {
		if (step == 0)
			return;
		volume -= step;
		if (volume < 0)
			volume = 0;
		if (audioTrack != null)
			audioTrack.setStereoVolume(volume, volume);
	}

	/**
	 * Values above 1 are clamped before storing; a negative value is stored as given and raised to
	 * 0 only for the track.
	 */
	public void setVolume(float volume) {
		if (volume > 1)
			volume = 1;
		currVolume = volume;
		this.volume = volume;
		if (volume < 0)
			volume = 0;
		if (audioTrack != null)
			audioTrack.setStereoVolume(volume, volume);
		if (Engine.getEngine().getRecorder() != null)
			Engine.getEngine().getRecorder().setVolume(this);
	}

	public float getVolume() {
		return volume;
	}

	public void stopLooping() {
		isLooping = false;

		if (audioTrack != null) {
			try {
				// Replacing the loop listener with the end-of-track listener makes the current
				// pass play to the end and stop.
				setupEndOfTrackListener(audioTrack);
			} catch (IllegalStateException ise) {
			}
		}

		// Only the first call is reported to the recorder.
		if (nStopLooping++ > 0)
			return;
		if (Engine.getEngine().getRecorder() != null)
			Engine.getEngine().getRecorder().addStopLoop(this);
	}

	public void stopRecLooping() {
		isRecLooping = false;
	}

	public void incLastFrameIndex() {
		lastFrameIndex++;
	}

	public void setLastFrameIndex(int lastFrameIndex) {
		this.lastFrameIndex = lastFrameIndex;
	}

	public short[] getSoundSamples() {
		return speech;
	}

	private long timeRecorded;

	public void markTimeRecorded() {
		timeRecorded = System.currentTimeMillis();
	}

	public long getTimeRecorded() {
		return timeRecorded;
	}

	private long subFrameDelay;
	private int dLoopFrames;

	public void setSubFrameDelay(long subFrameDelay) {
		// The delay is set only once, and only after markTimeRecorded(); the difference is clamped
		// to 0..99 ms, so a clamped 0 leaves it settable again.
		if (timeRecorded == 0)
			return;
		if (this.subFrameDelay != 0)
			return;
		this.subFrameDelay = timeRecorded - subFrameDelay;
		if (this.subFrameDelay < 0)
			this.subFrameDelay = 0;
		if (this.subFrameDelay > 99)
			this.subFrameDelay = 99;
	}

}
