// Stand-in for com.ixtenix.jpeg2avi (the JPEG-to-AVI writer AviCreator uses), which can't be had: writes a
// RIFF AVI file with one video stream of JPEG frames (MJPG) and one PCM audio stream, chunks as they come
// and an idx1 index at close.
package com.ixtenix.jpeg2avi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public class Avi {

    private static final int AVIF_HASINDEX = 0x10;
    private static final int AVIIF_KEYFRAME = 0x10;

    private final RandomAccessFile file;
    private final int width;
    private final int height;
    private final String codec;
    private final int fps;
    private final AviAudio audio;
    private final ByteArrayOutputStream index = new ByteArrayOutputStream();
    private final long moviStart;
    private int frames;
    private long audioBytes;
    private int maxChunk;

    public Avi(String path, int width, int height, String codec, int fps, AviAudio audio) throws IOException {
        this.file = new RandomAccessFile(path, "rw");
        this.file.setLength(0);
        this.width = width;
        this.height = height;
        this.codec = codec;
        this.fps = fps;
        this.audio = audio;
        writeHeaders();
        moviStart = file.getFilePointer();
        fourcc("LIST");
        int32(0);
        fourcc("movi");
    }

    public void addFrame(byte[] data, int length) throws IOException {
        chunk("00dc", data, length);
        frames++;
    }

    public void addAudio(byte[] data, int length) throws IOException {
        if (audio == null) {
            return;
        }
        chunk("01wb", data, length);
        audioBytes += length;
    }

    public void close() throws IOException {
        long moviEnd = file.getFilePointer();
        file.seek(moviStart + 4);
        int32((int) (moviEnd - moviStart - 8));
        file.seek(moviEnd);
        fourcc("idx1");
        int32(index.size());
        file.write(index.toByteArray());
        long end = file.getFilePointer();
        file.seek(4);
        int32((int) (end - 8));
        file.seek(0);
        writeHeaders();
        file.close();
    }

    private void chunk(String id, byte[] data, int length) throws IOException {
        long at = file.getFilePointer();
        fourcc(id);
        int32(length);
        file.write(data, 0, length);
        if ((length & 1) != 0) {
            file.write(0);
        }
        byte[] entry = new byte[16];
        put(entry, 0, id);
        putInt(entry, 4, AVIIF_KEYFRAME);
        putInt(entry, 8, (int) (at - moviStart - 8));
        putInt(entry, 12, length);
        index.write(entry, 0, 16);
        maxChunk = Math.max(maxChunk, length);
    }

    /** RIFF header and hdrl list, written at the start and again with the counts at close. */
    private void writeHeaders() throws IOException {
        int strlVideo = 4 + (8 + 56) + (8 + 40);
        int strlAudio = audio == null ? 0 : 4 + (8 + 56) + (8 + 18);
        int hdrl = 4 + (8 + 56) + (8 + strlVideo) + (audio == null ? 0 : 8 + strlAudio);
        fourcc("RIFF");
        int32((int) Math.max(0, file.length() - 8));
        fourcc("AVI ");
        fourcc("LIST");
        int32(hdrl);
        fourcc("hdrl");

        fourcc("avih");
        int32(56);
        int32(1000000 / fps);
        int32(maxChunk * fps);
        int32(0);
        int32(AVIF_HASINDEX);
        int32(frames);
        int32(0);
        int32(audio == null ? 1 : 2);
        int32(maxChunk);
        int32(width);
        int32(height);
        int32(0);
        int32(0);
        int32(0);
        int32(0);

        fourcc("LIST");
        int32(strlVideo);
        fourcc("strl");
        fourcc("strh");
        int32(56);
        fourcc("vids");
        fourcc(codec);
        int32(0);
        int32(0);
        int32(0);
        int32(1);
        int32(fps);
        int32(0);
        int32(frames);
        int32(maxChunk);
        int32(-1);
        int32(0);
        int16(0);
        int16(0);
        int16(width);
        int16(height);
        fourcc("strf");
        int32(40);
        int32(40);
        int32(width);
        int32(height);
        int16(1);
        int16(24);
        fourcc(codec);
        int32(width * height * 3);
        int32(0);
        int32(0);
        int32(0);
        int32(0);

        if (audio != null) {
            int blockAlign = audio.channels * audio.bits / 8;
            fourcc("LIST");
            int32(strlAudio);
            fourcc("strl");
            fourcc("strh");
            int32(56);
            fourcc("auds");
            int32(0);
            int32(0);
            int32(0);
            int32(0);
            int32(blockAlign);
            int32(audio.samplingRate * blockAlign);
            int32(0);
            int32((int) (audioBytes / blockAlign));
            int32(maxChunk);
            int32(-1);
            int32(blockAlign);
            int16(0);
            int16(0);
            int16(0);
            int16(0);
            fourcc("strf");
            int32(18);
            int16(1);
            int16(audio.channels);
            int32(audio.samplingRate);
            int32(audio.samplingRate * blockAlign);
            int16(blockAlign);
            int16(audio.bits);
            int16(0);
        }
    }

    private void fourcc(String s) throws IOException {
        file.write(s.getBytes(StandardCharsets.US_ASCII), 0, 4);
    }

    private void int32(int v) throws IOException {
        file.write(new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)});
    }

    private void int16(int v) throws IOException {
        file.write(new byte[]{(byte) v, (byte) (v >> 8)});
    }

    private static void put(byte[] b, int at, String s) {
        System.arraycopy(s.getBytes(StandardCharsets.US_ASCII), 0, b, at, 4);
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
        b[at + 2] = (byte) (v >> 16);
        b[at + 3] = (byte) (v >> 24);
    }
}
