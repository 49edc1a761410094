/*
 * Writes an MJPG AVI file with an audio track through Avi and AviAudio: after construction,
 * encoded frames and sound buffers are added, and close() closes the writer. Separately, the
 * static renderAvi starts a background thread that polls the engine's recorder every 100 ms. That
 * thread relays frame progress to an AviCreatorListener through a Handler and ends with either a
 * quit or a done message. The static quit flag, set by quitConverting, decides which end message
 * is sent.
 */
package com.ixtenix.video.avi;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.ixtenix.engine.Engine;
import com.ixtenix.jpeg2avi.Avi;
import com.ixtenix.jpeg2avi.AviAudio;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AviCreator {

	public static final String TAG = AviCreator.class.getName();


	private AviAudio audio;

	private Avi avi;
	public static ProgressDialog pd;
	public static Handler handler;


	private static AviCreatorListener aviCreatorListener;
	private static final int QUIT = 111;

	private static final int frameRate = 10;
	protected static boolean quit;
	private final static Lock renderLock = new ReentrantLock();

	private static final long MEDIA_ENCODER_WATCHER_TIMEOUT = 200;

	public AviCreator(String aviFilePath, int frameWidth, int frameHeight,
					  int framesPerSecond, int audioSamplingRate, int audioBits,
					  int audioChannels) throws Exception {

		this(new File(aviFilePath), frameWidth, frameHeight, framesPerSecond,
				audioSamplingRate, audioBits, audioChannels);

	}

	public AviCreator(File aviFile, int frameWidth, int frameHeight,
					  int framesPerSecond, int audioSamplingRate, int audioBits,
					  int audioChannels) throws Exception {



		// The parent directory is created first so Avi can open its output path; mkdirs leaves
		// existing directories as they are.
		File parent = aviFile.getParentFile();
		parent.mkdirs();

		audio = new AviAudio(audioSamplingRate, audioBits, audioChannels);
		avi = new Avi(aviFile.getAbsolutePath(), frameWidth, frameHeight,
				"MJPG", framesPerSecond, audio);

	}

	/**
	 * The whole array is one frame, and its full length is passed as the frame size.
	 */
	public void addImage(byte[] imageData) throws IOException {
		avi.addFrame(imageData, imageData.length);
	}

	public void addImage(InputStream is) throws IOException {

		// Reads the stream to its end, so a stream that delivers data in pieces still gives the
		// whole frame.
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		int n;
		while ((n = is.read(chunk)) != -1) {
			buffer.write(chunk, 0, n);
		}
		byte[] readImage = buffer.toByteArray();

		addImage(readImage);

	}

	public void addSound(byte[] soundData) throws IOException {
		avi.addAudio(soundData, soundData.length);
	}

	/**
	 * num lets a partly filled buffer be written: only its first num bytes go into the audio
	 * track.
	 */
	public void addSound(byte[] soundData, int num) throws IOException {

		avi.addAudio(soundData, num);
	}

	public void close() throws IOException {
	
		avi.close();
	}

	public static void renderAvi(boolean create_3D, AviCreatorListener aviCreatorListener, boolean hex) {
		renderAvi(create_3D, aviCreatorListener, hex, false);
	}

	public static void renderAvi(boolean create_3D, AviCreatorListener aviCreatorListener, boolean hex, boolean differential_avi) {
		// quit is reset before the thread starts so a quit from an earlier run does not end this
		// one at once.
		quit = false;

		new Progress(aviCreatorListener).start();
	}

	public static void quitConverting() {

		// Only the first call acts. It sets the flag the progress thread checks after conversion
		// stops, so that thread sends QUIT instead of DONE, and it tells the current listener
		// immediately.
		if (quit) {
			// we already asked it to finish gracefully
			return;
		}

		quit = true;
		if (aviCreatorListener != null) {
			aviCreatorListener.onQuit();
		}

	}

	private static class Progress extends Thread {

		int nFramesTotal;
		Handler handler;

		/**
		 * The no-argument Handler binds to the Looper of the thread that constructs Progress.
		 * renderAvi must therefore run on a thread with a Looper, and every listener callback runs
		 * on that thread rather than on the polling thread. The listener is also stored statically
		 * for quitConverting.
		 */
		Progress(final AviCreatorListener aviCreatorListener) {
			super();
			AviCreator.aviCreatorListener = aviCreatorListener;
			this.handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {

					switch (msg.what) {

						case Engine.PROGRESS_UPDATE:
							aviCreatorListener.onProgressUpdate((Double) msg.obj);
							break;
						case Engine.INIT_MAX:
							aviCreatorListener.onProgressInit(((Integer) msg.obj)
									.doubleValue());
							break;
						case QUIT:
							aviCreatorListener.onQuit();
							break;
						case Engine.ERROR:

							aviCreatorListener.onError((Throwable) msg.obj);
							break;
						case Engine.DONE:
							// The result is fetched from the recorder when the message is handled,
							// not when polling ends.
							aviCreatorListener.onComplete(Engine.getEngine().getRecorder()
									.getAviData());
							break;

					}

				}

			};

		}

		public void run() {

			nFramesTotal = Engine.getEngine().getRecorder().getNFramesRecorded();
			// INIT_MAX carries the frame count read at start, and the listener receives it as a
			// double.
			handler.sendMessage(handler.obtainMessage(Engine.INIT_MAX, nFramesTotal));
			double mProgressStatus = 0;

			while (true) {
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {

				}
				// The loop ends only when the recorder reports that conversion is no longer
				// running; setting quit alone does not stop polling.
				if (!Engine.getEngine().getRecorder().getIsConvRunning()) {

					break;
				}
				nFramesTotal = Engine.getEngine().getRecorder().getNFramesRecorded();
				// Percent done, re-reading the total each pass: for example, 50 processed of 200
				// recorded gives 25.0, and anything above 100 is capped.
				double val = (Engine.getEngine().getRecorder().getNFramesProcessed() * 100.0) / nFramesTotal;

				if (val > 100) {
					val = 100;
				}

				// Only strictly rising values are sent, so a second 25.0 is dropped and the
				// listener never sees progress repeat or go back.
				if (val <= mProgressStatus) {
					continue;
				}
				mProgressStatus = val;

				handler.sendMessage(handler.obtainMessage(Engine.PROGRESS_UPDATE, mProgressStatus));

			}

			if (quit) {
				handler.sendMessage(handler.obtainMessage(QUIT, null));

				return;
			}

			handler.sendMessage(handler.obtainMessage(Engine.DONE, null));

		}

	}

}
