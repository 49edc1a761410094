// Stand-in for com.ixtenix.jpeg2avi (the JPEG-to-AVI writer AviCreator uses), which can't be had: the
// PCM sound format of the video.
package com.ixtenix.jpeg2avi;

public class AviAudio {

    final int samplingRate;
    final int bits;
    final int channels;

    public AviAudio(int samplingRate, int bits, int channels) {
        this.samplingRate = samplingRate;
        this.bits = bits;
        this.channels = channels;
    }
}
