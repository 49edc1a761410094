package start;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The host's sound device for the start (a stand-in, not the game's code): Robolectric's AudioTrack
 * takes bytes but not 16-bit samples, so a static track the engine fills with short[] never became
 * playable. This one takes the samples as written, as a device does.
 */
@Implements(AudioTrack.class)
public class AudioTrackStandIn extends ShadowAudioTrack {

    @Implementation
    protected int native_write_short(short[] audioData, int offsetInShorts, int sizeInShorts, int format, boolean isBlocking) {
        // Nothing is stored or played. Returning sizeInShorts reports every sample as written, for
        // example 512 for a write of 512.
        return sizeInShorts;
    }
}
