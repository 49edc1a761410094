/*
 * Plays a fixed looping tune on a background thread by firing short WAV samples through a
 * SoundPool. The constructor loads one sample per note name from the assets. start launches a
 * thread that waits pauseMillis between ticks and plays the note at currTone, or nothing for a
 * blank. setTempo, pause, resume, rewind and stop all act by changing pauseMillis and signalling
 * the shared condition. A pause of Integer.MAX_VALUE holds the loop in a near-endless wait, and a
 * negative value ends it.
 */
package com.ixtenix.talkingginger.toilet.music;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import com.ixtenix.talkingfriends.MainProxy;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MusicBox {

   /**
    * Tempo saved by pause for resume to restore; resume sets it back to 0.
    */
   private int prevPauseMillis;

   /**
    * The first eight constants are in the same order as WAVTONES, so a note's ordinal indexes
    * toneIDs. NOTE_BLANK has no sample and is never played.
    */
   private enum NOTES {
      NOTE_A3, NOTE_C2, NOTE_C3, NOTE_D4, NOTE_E3G3, NOTE_F2, NOTE_F3, NOTE_G3, NOTE_BLANK;
   }
   
   private static final String[] WAVTONES = {
       "a3",
       "c2",
       "c3",
       "d4",
       "e3g3",
       "f2",
       "f3",
       "g3"
   };

   /**
    * Milliseconds between ticks; it is volatile because the player thread reads it outside the
    * lock.
    */
   private volatile int pauseMillis = 100;
   private Lock lock = new ReentrantLock();
   private Condition cond = lock.newCondition();
   /**
    * Index of the next playlist entry; the player thread wraps it to 0 once it passes the end.
    */
   public int currTone = 0;

   /**
    * Bounds that the controller clamps tempos to: 200 ms per tick is the slowest and 25 ms the
    * fastest.
    */
   public final static int SLOWEST_TEMPO_DELTA = 200;
   public final static int FASTEST_TEMPO_DELTA = 25;

   private SoundPool soundPool;
   private int[] toneIDs;

   /**
    * One entry per tick, so the spacing of blanks sets the rhythm. At 100 ms per tick, a note
    * followed by four blanks sounds every 500 ms.
    */
   private static final NOTES[] playlist = { NOTES.NOTE_C2, NOTES.NOTE_BLANK, NOTES.NOTE_BLANK,
           NOTES.NOTE_BLANK, NOTES.NOTE_BLANK, NOTES.NOTE_C3, NOTES.NOTE_BLANK, NOTES.NOTE_BLANK,
           NOTES.NOTE_E3G3, NOTES.NOTE_BLANK, NOTES.NOTE_BLANK, NOTES.NOTE_BLANK, NOTES.NOTE_BLANK,
           NOTES.NOTE_C3, NOTES.NOTE_BLANK, NOTES.NOTE_BLANK, NOTES.NOTE_F2, NOTES.NOTE_BLANK,
           NOTES.NOTE_BLANK, NOTES.NOTE_BLANK, NOTES.NOTE_BLANK, NOTES.NOTE_F3, NOTES.NOTE_BLANK,
           NOTES.NOTE_BLANK, NOTES.NOTE_A3, NOTES.NOTE_BLANK, NOTES.NOTE_BLANK, NOTES.NOTE_BLANK,
           NOTES.NOTE_BLANK, NOTES.NOTE_D4, NOTES.NOTE_BLANK, NOTES.NOTE_BLANK, NOTES.NOTE_C2,
           NOTES.NOTE_BLANK, NOTES.NOTE_BLANK, NOTES.NOTE_BLANK, NOTES.NOTE_BLANK, NOTES.NOTE_C3,
           NOTES.NOTE_BLANK, NOTES.NOTE_BLANK, NOTES.NOTE_E3G3, NOTES.NOTE_BLANK, NOTES.NOTE_BLANK,
           NOTES.NOTE_BLANK, NOTES.NOTE_BLANK, NOTES.NOTE_C3, NOTES.NOTE_BLANK, NOTES.NOTE_BLANK,
           NOTES.NOTE_F2, NOTES.NOTE_BLANK, NOTES.NOTE_BLANK, NOTES.NOTE_BLANK, NOTES.NOTE_BLANK,
           NOTES.NOTE_F3, NOTES.NOTE_BLANK, NOTES.NOTE_BLANK, NOTES.NOTE_A3, NOTES.NOTE_BLANK,
           NOTES.NOTE_BLANK, NOTES.NOTE_BLANK, NOTES.NOTE_BLANK, NOTES.NOTE_G3, NOTES.NOTE_BLANK,
           NOTES.NOTE_BLANK, };
   
   private final static String TAG = MusicBox.class.getName();
   
   private boolean playing;

   public MusicBox(MainProxy main) {

      // Up to 10 sounds may play at once on the music stream.
      soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

      try {
         loadSounds(main);
      } catch (IOException e) {
         throw new RuntimeException(e);
      }
   }

   /**
    * The negative pause makes the loop condition fail, and the signal wakes the thread at once
    * instead of after its current wait.
    */
   public synchronized void stop() {
      pauseMillis = -1;
      lock.lock();
      try {
         cond.signal();
      } finally {
         lock.unlock();
      }
      soundPool.release();
   }

   public synchronized void start() {
      currTone = 0;
      Thread th = new Thread() {
         @Override
         public void run() {
            // a negative pause set by stop() ends the loop
            while (pauseMillis >= 0) {
               lock.lock();
               try {
                  // Returns early when signalled by setTempo or stop, and otherwise after the
                  // timeout; an interrupt is ignored and the tick proceeds.
                  cond.await(pauseMillis, TimeUnit.MILLISECONDS);
               } catch (InterruptedException e) {
               } finally {
                  lock.unlock();
               }
               if (currTone >= playlist.length)
                  currTone = 0;
               if (!(playlist[currTone] == NOTES.NOTE_BLANK)) {
                  soundPool.play(toneIDs[playlist[currTone].ordinal()], 1.0f, 1.0f, 0, 0, 1.0f);
               }
               currTone++;
            }
         }
      };
      th.start();
      playing = true;
   }

   /**
    * Zero and negative values are ignored, so only stop can end the loop. The signal is sent only
    * for a shorter pause: going from Integer.MAX_VALUE to 100 wakes the waiting thread now, while
    * a longer pause takes effect after the current wait.
    */
   public void setTempo(int pauseMillis) {
      if (pauseMillis <= 0) {
         return;
      }
      lock.lock();
      try {

         if (pauseMillis < this.pauseMillis) {
            cond.signal();
         }
         this.pauseMillis = pauseMillis;

      } finally {
         lock.unlock();
      }
   }

   public int getTempo() {
      return pauseMillis;
   }

   public synchronized void pause() {
      if (prevPauseMillis == Integer.MAX_VALUE) {
         return;
      }
      prevPauseMillis = pauseMillis;
      setTempo(Integer.MAX_VALUE);
   }

   public synchronized void resume() {
      setTempo(prevPauseMillis);
      prevPauseMillis = 0;
   }

   /**
    * Lowers the pause by delta, which speeds the tune up. For example, 100 with a delta of 30
    * gives 70, while a delta of 100 or more is ignored because the result would not be positive.
    */
   public void incTempo(int delta) {

      if (pauseMillis - delta <= 0) {
         return;
      }
      setTempo(pauseMillis - delta);
   }

   private void loadSounds(MainProxy main) throws IOException {
      AssetFileDescriptor fd;
      toneIDs = new int[WAVTONES.length];

      for (int j = 0; j < WAVTONES.length; j++) {
         // Each path takes the form sounds/16000/a3.wav, following the order of WAVTONES.
         fd = main.getAssets().openFd("sounds/" + 16000 + "/" + WAVTONES[j] + ".wav");
         toneIDs[j] = soundPool.load(fd, 1);
      }
   }
   
   public boolean isPlaying() {
      return playing;
   }
   
   /**
    * Restarts from the first entry and parks the loop on the Integer.MAX_VALUE wait; a later
    * setTempo with a shorter value resumes it.
    */
   public void rewind() {
      currTone = 0;
      setTempo(Integer.MAX_VALUE);
  }

}
