/*
 * Turns a stream of finger-speed readings into tempo changes on a MusicBox. Each call to
 * setMusicTempo stops a replaced box and pauses while the finger is down. Otherwise it adds the
 * reading to a 30-sample moving average that decides whether to pause, resume or retune, and maps
 * the raw reading linearly onto the 25-200 ms range. startMusicBox creates a box held at the
 * paused tempo until readings arrive, and reset clears the averaging state.
 */
package com.ixtenix.talkingginger.toilet.music;

import com.ixtenix.talkingginger.Main;

import java.util.LinkedList;
import java.util.Queue;

public class ToiletPaperMusicBoxController {

   private MusicBox musicBox = null;
   /**
    * The box seen on the previous call; when startMusicBox has replaced musicBox, the old one is
    * stopped on the next setMusicTempo.
    */
   private MusicBox prevMusicBox = null;
   private float previousMBVelocity = 0;
   private int NUM_OF_SAMPLES = 30;
   /**
    * Sliding window of the last NUM_OF_SAMPLES readings. velocitySum is kept as their running
    * total, so the average needs no rescan.
    */
   private Queue<Float> samplesQue = new LinkedList<Float>();
   private float velocitySum;
   private boolean firstChange = true;
   private final float MAX_FINGER_VELOCITY;
   private final Main main;
   
   public ToiletPaperMusicBoxController(Main main, float maxFingerVelocity) {
      this.main = main;
      this.MAX_FINGER_VELOCITY = maxFingerVelocity;
   }
   
   public void setMusicTempo(float fingerSpeedAverage, boolean isFingerDown) {
      if(prevMusicBox == null){
         prevMusicBox = musicBox;
      }else if(prevMusicBox != musicBox){
         prevMusicBox.stop();
         prevMusicBox = musicBox;
      }
      if(isFingerDown) {
         if(musicBox != null){
            musicBox.pause();
         }
      } else {
         if(samplesQue.size() == NUM_OF_SAMPLES){
            Float oldVelocity = samplesQue.poll();
            velocitySum -= oldVelocity;
         }
         samplesQue.add(fingerSpeedAverage);
         velocitySum += fingerSpeedAverage;
         
         float currentMBVelocity = velocitySum / samplesQue.size();
         
         if(firstChange) {
            firstChange = false;
         } else {
            // Changes within 5% of the last applied average are ignored; with a previous average
            // of 100, averages from 95 to 105 leave the tempo alone.
            float delta = previousMBVelocity * 0.05f;
            if(currentMBVelocity >= previousMBVelocity - delta
                  && currentMBVelocity <= previousMBVelocity + delta) {
               return;
            }
         }
         
         if (musicBox != null) {
            // An average near zero pauses the box. A paused box resumes once the average rises
            // again, and stays paused while it remains near zero.
            if (currentMBVelocity < 0.0001f
                  && musicBox.getTempo() != Integer.MAX_VALUE) {
               musicBox.pause();
               return;
            } else if (musicBox.getTempo() == Integer.MAX_VALUE
                  && currentMBVelocity > 0.0001f)
               musicBox.resume();
            else if (musicBox.getTempo() == Integer.MAX_VALUE && currentMBVelocity < 0.0001f) {
               return;
            }
            
            // Faster fingers give shorter pauses, computed from the raw reading rather than the
            // average. With a maximum of 1000, a reading of 500 gives 25 + round(87.5) = 113 ms
            // and a reading of 0 gives 200 ms; readings past the maximum fall below 25 and are
            // clamped.
            int temp = MusicBox.FASTEST_TEMPO_DELTA
                  + Math
                        .round((MAX_FINGER_VELOCITY - Math
                              .abs(fingerSpeedAverage))
                              * (MusicBox.SLOWEST_TEMPO_DELTA - MusicBox.FASTEST_TEMPO_DELTA)
                              / MAX_FINGER_VELOCITY);
            if (temp < MusicBox.FASTEST_TEMPO_DELTA) {
               temp = MusicBox.FASTEST_TEMPO_DELTA;
            }
            if (temp > MusicBox.SLOWEST_TEMPO_DELTA) {
               temp = MusicBox.SLOWEST_TEMPO_DELTA;
            }
            musicBox.setTempo(temp);
         }
         previousMBVelocity = currentMBVelocity;
         
      }
   }
   
   public void startMusicBox() {
      musicBox = new MusicBox(main);
      // Starts on the Integer.MAX_VALUE wait, so nothing sounds until setMusicTempo sets a real
      // tempo from a nonzero reading.
      musicBox.setTempo(Integer.MAX_VALUE);
      musicBox.start();
   }
   
   public void stopMusicBox() {
      if (musicBox != null) {
         musicBox.stop();
         musicBox = null;
      }
   }

   /**
    * Makes the next reading count as the first change, so it is applied without the 5% check.
    */
   public void reset() {
      samplesQue.clear();
      previousMBVelocity = 0;
      velocitySum = 0;
      firstChange = true;
   }

}
