/*
 * Loads the WAV assets under sounds/16000 into a map from name to Speech and returns sounds by
 * name. The constructor starts a background thread that loads every asset not named in staticLoad,
 * then loads the staticLoad names on the calling thread. getSound() loads a missing name on
 * demand, trying name.wav and then name.ram.wav. Each file is either decoded here into a WavSound
 * from its raw PCM or, when the application's dontUseWav flag is set, registered with the shared
 * SoundPool. The loaders and getSound() are synchronized on the instance, so the background thread
 * and callers never write the map at the same time.
 */
package com.ixtenix.engine.sound;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class WavSounds {

	private static final String WAV_DIR = "sounds/16000";
	private static final int MAX_STREAMS = 100;
	private static final SoundPool soundPool;

	Map<String, Speech> sounds;
	static {
		soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				Logger.debug("==090==", "loaded %s", sampleId);
			}
		});

	}

	public WavSounds(final Set<String> staticLoad) {

		sounds = new HashMap<String, Speech>();

		new Thread() {
			public void run() {
				AssetManager assetManager = TalkingFriendsApplication.getAppAssets();
				try {
					String[] wavFile = assetManager.list(WAV_DIR);
					for (String wav : wavFile) {
						// Names in staticLoad are skipped here because the constructor loads them
						// itself below.
						if (staticLoad != null && staticLoad.contains(wav))
							continue;

						Logger.debug("==410==", "Async load sound = %s", wav);
						loadSound(assetManager, wav);
					}
				} catch (IOException e) {

					// An IOException ends the background thread by being rethrown unchecked.
					throw new RuntimeException(e);
				}
			}
		}.start();
		
		// Without a staticLoad set, every sound is loaded only by the background thread or on
		// demand.
		if (staticLoad == null)
			return;

		AssetManager assetManager = TalkingFriendsApplication.getAppAssets();
		for (String wav : staticLoad) {

			try {
				Logger.debug("==410==", "Sync load sound = %s", wav);
				loadSound(assetManager, wav);
			} catch (IOException e) {
				throw new RuntimeException(e);

			}
		}

	}

	public synchronized Sound getSound(String name) {

		String nam = name;
		Logger.debug("==410==", "getSound = %s", nam);
		Speech ret = sounds.get(nam);

		if (ret == null) {
			AssetManager assetManager = TalkingFriendsApplication.getAppAssets();
			try {

				Logger.debug("==410==", "On demand load sound = %s", nam);
				String wav = nam + ".wav";
				try {
					loadSound(assetManager, wav);
				} catch (IOException e) {}
				// An IOException on the .wav attempt is ignored so that the .ram.wav name is tried
				// next.
				if (sounds.get(nam) == null) {
					wav = nam + ".ram.wav";
					loadSound(assetManager, wav);

				}

			} catch (IOException e) {}

			ret = (Speech) sounds.get(nam);
			if (ret == null) {

				// An unknown name yields a new empty Speech instead of null.
				return new Speech();
			}
		}

		return ret.newInstance();
	}

	public void loadSound(AssetManager assetManager, String wav) throws IOException {
		if (TalkingFriendsApplication.dontUseWav) {
			loadToSoundPool(assetManager, wav);
		} else {
			loadWavSound(assetManager, wav);
		}
	}

	private synchronized void loadToSoundPool(AssetManager assetManager, String fileName) throws IOException {
		AssetFileDescriptor afd = assetManager.openFd(WAV_DIR + "/" + fileName);
		try {
			int id = soundPool.load(afd, 1);
			// Map keys drop the last four characters and then any ".ram" suffix, so
			// "hello.ram.wav" is stored as "hello".
			String name = fileName.substring(0, fileName.length() - 4);
			if (name.endsWith(".ram"))
				name = name.substring(0, name.length() - 4);
			SoundPoolSound value = new SoundPoolSound(id, soundPool);
			sounds.put(name, value);
		} finally {
			afd.close();
		}
	}

	private byte[] readData(InputStream input) throws IOException {
		return readData(input, -1);
	}

	private byte[] readData(InputStream input, int length) throws IOException {

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int size = length == -1 ? 1024 * 16 : length;
		try {
			byte[] buf = new byte[size];

			int sz, total = 0;
			// TODO use size from wav header
			while ((sz = input.read(buf, 0, length == -1 ? size : length - total)) != -1) {
				// Each read asks only for the bytes still missing, so once total reaches length
				// the next read requests zero bytes and this check ends the loop; with length -1
				// the whole stream is read.
				if (length != -1 && total >= length)
					break;
				out.write(buf, 0, sz);
				total += sz;
			}
			return out.toByteArray();
		} finally {
			out.close();
		}
	}

	private synchronized void loadWavSound(AssetManager assetManager, String fileName) throws IOException {

		String name = fileName.substring(0, fileName.length() - 4);
		boolean ram = false;
		if (name.endsWith(".ram")) {
			name = name.substring(0, name.length() - 4);
			ram = true;
		}

		if (sounds.get(name) != null) {

			Logger.debug("==410==", "alreadyLoaded = %s", fileName);
			return;
		}

		Logger.debug("==410==", "+ loadWavSound = %s", fileName);

		InputStream assetInput = assetManager.open(WAV_DIR + "/" + fileName);

		try {

			// throw first 44 bytes which dont match pcm.length FIXME
			readData(assetInput, 44);
			// The rest of the file is treated as raw PCM, assuming the canonical 44-byte RIFF
			// header.
			byte[] soundData = readData(assetInput);
			byte[] soundDataLow = soundData;
			if (TalkingFriendsApplication.pcmDivisor != 1) {
				// Keeps every pcmDivisor-th 16-bit sample: with a divisor of 2, output bytes 2 and
				// 3 come from input bytes 4 and 5, and an odd final byte stays zero.
				int length = soundData.length / TalkingFriendsApplication.pcmDivisor;
				soundDataLow = new byte[length];
				for (int i = 0; i + 1 < soundDataLow.length; i += 2) {

					soundDataLow[i] = soundData[TalkingFriendsApplication.pcmDivisor * i];
					soundDataLow[i + 1] = soundData[TalkingFriendsApplication.pcmDivisor * i + 1];
				}
				soundData = soundDataLow;
			}

			ByteBuffer buffer = ByteBuffer.allocateDirect(soundData.length);
			buffer.put(soundData);

			((Buffer) buffer).rewind();
			// Samples are read as little-endian 16-bit values, the byte order used by WAV PCM.
			WavSound wavSound = new WavSound(buffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer());
			if (ram) {
				// Only .ram files have loadSound() called on them right away.
				wavSound.loadSound();
			}
			sounds.put(name, wavSound);
		} finally {
			Logger.debug("==410==", "- loadWavSound = %s", fileName);
			assetInput.close();
		}

	}

}
