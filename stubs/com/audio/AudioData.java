/*
 * Stand-in for com.audio.AudioData, the cutter's audio reader and writer (outside library com.audio,
 * not available). Written from its callers (FileLoadThread, AudioTrimThread, Wave, Mp3SelectPage).
 * It does the work itself on real files:
 * - MP3 (MPEG 1, 2 and 2.5, layer III): an ID3v2 tag at the start and an ID3v1 tag at the end are
 *   skipped, frame headers are scanned, a Xing/Info/VBRI header frame is left out; the gain of a
 *   frame is the largest side-info global_gain of its granules (0..255); a cut copies whole frames.
 * - WAV (PCM): frames of 1024 samples; the gain of a frame is its RMS level scaled to 0..255; a cut
 *   writes the same fmt chunk and the slice of the data chunk.
 */
package com.audio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class AudioData {

    private static final int[] MPEG1_BITRATES = {
            0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320 };
    private static final int[] MPEG2_BITRATES = {
            0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160 };
    private static final int[][] SAMPLE_RATES = {
            { 11025, 12000, 8000 },   // MPEG 2.5
            null,                     // reserved
            { 22050, 24000, 16000 },  // MPEG 2
            { 44100, 48000, 32000 } };// MPEG 1

    private static final int WAV_SAMPLES_PER_FRAME = 1024;

    private final File source;
    private final boolean wav;
    private int sampleRate;
    private int samplesPerFrame;
    private int numFrames;
    private int[] frameGains;
    // MP3: byte offset and length of each frame in the source file.
    private int[] frameOffsets;
    private int[] frameLengths;
    // WAV: the fmt chunk as found (header included), and where the samples are.
    private byte[] fmtChunk;
    private long dataOffset;
    private long dataLength;
    private int blockAlign;

    private AudioData(File source, boolean wav) {
        this.source = source;
        this.wav = wav;
    }

    /** Lower-case extensions, without the dot, of the files create() reads. */
    public static String[] getSupportedExtensions() {
        return new String[] { "mp3", "wav" };
    }

    /**
     * Reads the file. Returns null only when its extension is not supported; throws when it cannot
     * be read or holds no audio. When the listener returns false, the part read so far is returned.
     */
    public static AudioData create(String path, ProgressListener listener) throws IOException {
        File file = new File(path);
        String name = file.getName().toLowerCase();
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1);
        AudioData data;
        if (ext.equals("mp3")) {
            data = new AudioData(file, false);
            data.readMp3(listener);
        } else if (ext.equals("wav")) {
            data = new AudioData(file, true);
            data.readWav(listener);
        } else {
            return null;
        }
        return data;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }

    public int getNumFrames() {
        return numFrames;
    }

    public int[] getFrameGains() {
        return frameGains;
    }

    /** Writes frames [startFrame, startFrame + numFrames) as a file of the same format. */
    public void writeFile(File out, int startFrame, int numFrames) throws IOException {
        if (startFrame < 0) {
            numFrames += startFrame;
            startFrame = 0;
        }
        if (startFrame > this.numFrames)
            startFrame = this.numFrames;
        if (numFrames > this.numFrames - startFrame)
            numFrames = this.numFrames - startFrame;
        if (numFrames < 0)
            numFrames = 0;
        RandomAccessFile in = new RandomAccessFile(source, "r");
        OutputStream os = new FileOutputStream(out);
        try {
            if (wav)
                writeWav(in, os, startFrame, numFrames);
            else
                writeMp3(in, os, startFrame, numFrames);
        } finally {
            os.close();
            in.close();
        }
    }

    // ---- MP3 ----

    private void readMp3(ProgressListener listener) throws IOException {
        byte[] b = readAll(source);
        int pos = 0;
        int end = b.length;
        // ID3v2 tag(s) at the start: "ID3", version, flags, 4-byte syncsafe size.
        while (end - pos >= 10 && b[pos] == 'I' && b[pos + 1] == 'D' && b[pos + 2] == '3') {
            int size = ((b[pos + 6] & 0x7f) << 21) | ((b[pos + 7] & 0x7f) << 14)
                    | ((b[pos + 8] & 0x7f) << 7) | (b[pos + 9] & 0x7f);
            pos += 10 + size + ((b[pos + 5] & 0x10) != 0 ? 10 : 0);
        }
        // ID3v1 tag at the end.
        if (end - pos >= 128 && b[end - 128] == 'T' && b[end - 127] == 'A' && b[end - 126] == 'G')
            end -= 128;

        int capacity = Math.max(16, (end - pos) / 200);
        frameOffsets = new int[capacity];
        frameLengths = new int[capacity];
        frameGains = new int[capacity];
        int version = -1;
        boolean first = true;
        int nextReport = 0;
        while (pos + 4 <= end) {
            if (pos >= nextReport) {
                nextReport = pos + 65536;
                if (listener != null && !listener.onProgress((double) pos / b.length))
                    return;
            }
            int length = mp3FrameLength(b, pos);
            int v = ((b[pos + 1] & 0xff) >> 3) & 3;
            int rate = length > 0 ? SAMPLE_RATES[v][((b[pos + 2] & 0xff) >> 2) & 3] : 0;
            // A frame counts when it fits and, after the first, keeps the stream's version and rate.
            // The first frame must also be followed by a frame header (or the end), so that
            // stray sync bits in leftover data are not taken for the stream.
            if (length <= 0 || pos + length > end
                    || (version >= 0 && (v != version || rate != sampleRate))
                    || (version < 0 && pos + length + 4 <= end && mp3FrameLength(b, pos + length) <= 0)) {
                pos++;
                continue;
            }
            if (first) {
                first = false;
                version = v;
                sampleRate = rate;
                samplesPerFrame = v == 3 ? 1152 : 576;
                if (isInfoFrame(b, pos, length)) {
                    pos += length;
                    continue;
                }
            }
            if (numFrames == frameOffsets.length) {
                int n = numFrames * 2;
                frameOffsets = grow(frameOffsets, n);
                frameLengths = grow(frameLengths, n);
                frameGains = grow(frameGains, n);
            }
            frameOffsets[numFrames] = pos;
            frameLengths[numFrames] = length;
            frameGains[numFrames] = mp3FrameGain(b, pos);
            numFrames++;
            pos += length;
        }
        if (listener != null)
            listener.onProgress(1.0);
        if (numFrames == 0)
            throw new IOException("No MP3 frames found in " + source.getName());
    }

    /** Length in bytes of the layer III frame whose header is at pos, or 0 when none is there. */
    private static int mp3FrameLength(byte[] b, int pos) {
        int b1 = b[pos + 1] & 0xff;
        int b2 = b[pos + 2] & 0xff;
        if ((b[pos] & 0xff) != 0xff || (b1 & 0xe0) != 0xe0)
            return 0;
        int version = (b1 >> 3) & 3;
        int layer = (b1 >> 1) & 3;
        int bitrateIndex = b2 >> 4;
        int rateIndex = (b2 >> 2) & 3;
        if (version == 1 || layer != 1 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3)
            return 0;
        int padding = (b2 >> 1) & 1;
        int rate = SAMPLE_RATES[version][rateIndex];
        if (version == 3)
            return 144000 * MPEG1_BITRATES[bitrateIndex] / rate + padding;
        return 72000 * MPEG2_BITRATES[bitrateIndex] / rate + padding;
    }

    /** Offset of the side info from the frame start (header, and the CRC when present). */
    private static int sideInfoStart(byte[] b, int pos) {
        return (b[pos + 1] & 1) == 0 ? 6 : 4;
    }

    private static int sideInfoLength(byte[] b, int pos) {
        boolean mono = ((b[pos + 3] & 0xff) >> 6) == 3;
        boolean mpeg1 = (((b[pos + 1] & 0xff) >> 3) & 3) == 3;
        if (mpeg1)
            return mono ? 17 : 32;
        return mono ? 9 : 17;
    }

    /** A Xing/Info or VBRI header frame holds no audio of its own. */
    private static boolean isInfoFrame(byte[] b, int pos, int length) {
        int at = pos + sideInfoStart(b, pos) + sideInfoLength(b, pos);
        if (at + 4 <= pos + length && (tagAt(b, at, "Xing") || tagAt(b, at, "Info")))
            return true;
        return pos + 40 <= pos + length && tagAt(b, pos + 36, "VBRI");
    }

    private static boolean tagAt(byte[] b, int at, String tag) {
        for (int i = 0; i < tag.length(); i++)
            if (b[at + i] != tag.charAt(i))
                return false;
        return true;
    }

    /**
     * The largest global_gain (8 bits of the side info) over the granules and channels; a granule
     * with no coded bits counts as 0.
     */
    private static int mp3FrameGain(byte[] b, int pos) {
        boolean mpeg1 = (((b[pos + 1] & 0xff) >> 3) & 3) == 3;
        int channels = ((b[pos + 3] & 0xff) >> 6) == 3 ? 1 : 2;
        int bit = (pos + sideInfoStart(b, pos)) * 8;
        int granules;
        int granuleBits;
        if (mpeg1) {
            // main_data_begin 9, private bits 5 or 3, scfsi 4 per channel
            bit += 9 + (channels == 1 ? 5 : 3) + 4 * channels;
            granules = 2;
            granuleBits = 59;
        } else {
            // main_data_begin 8, private bits 1 or 2
            bit += 8 + channels;
            granules = 1;
            granuleBits = 63;
        }
        int gain = 0;
        for (int i = 0; i < granules * channels; i++) {
            int part23Length = readBits(b, bit, 12);
            int globalGain = readBits(b, bit + 21, 8);
            if (part23Length > 0 && globalGain > gain)
                gain = globalGain;
            bit += granuleBits;
        }
        return gain;
    }

    private static int readBits(byte[] b, int bit, int count) {
        int value = 0;
        for (int i = 0; i < count; i++, bit++)
            value = (value << 1) | ((b[bit >> 3] >> (7 - (bit & 7))) & 1);
        return value;
    }

    private void writeMp3(RandomAccessFile in, OutputStream os, int startFrame, int count)
            throws IOException {
        byte[] buffer = new byte[4096];
        for (int i = startFrame; i < startFrame + count; i++) {
            int length = frameLengths[i];
            if (buffer.length < length)
                buffer = new byte[length];
            in.seek(frameOffsets[i]);
            in.readFully(buffer, 0, length);
            os.write(buffer, 0, length);
        }
    }

    // ---- WAV ----

    private void readWav(ProgressListener listener) throws IOException {
        RandomAccessFile in = new RandomAccessFile(source, "r");
        try {
            byte[] h = new byte[12];
            in.readFully(h);
            if (!tagAt(h, 0, "RIFF") || !tagAt(h, 8, "WAVE"))
                throw new IOException("Not a RIFF/WAVE file: " + source.getName());
            long fileLength = in.length();
            long pos = 12;
            int channels = 0;
            int bits = 0;
            while (pos + 8 <= fileLength && (fmtChunk == null || dataLength == 0)) {
                in.seek(pos);
                byte[] ch = new byte[8];
                in.readFully(ch);
                long size = le(ch, 4, 4);
                if (tagAt(ch, 0, "fmt ")) {
                    fmtChunk = new byte[(int) (8 + size)];
                    System.arraycopy(ch, 0, fmtChunk, 0, 8);
                    in.readFully(fmtChunk, 8, (int) size);
                    int format = (int) le(fmtChunk, 8, 2);
                    channels = (int) le(fmtChunk, 10, 2);
                    sampleRate = (int) le(fmtChunk, 12, 4);
                    blockAlign = (int) le(fmtChunk, 20, 2);
                    bits = (int) le(fmtChunk, 22, 2);
                    if ((format != 1 && format != 0xfffe) || channels < 1 || blockAlign < 1
                            || bits < 8 || bits > 32)
                        throw new IOException("Unsupported WAV format in " + source.getName());
                } else if (tagAt(ch, 0, "data")) {
                    dataOffset = pos + 8;
                    dataLength = Math.min(size, fileLength - dataOffset);
                }
                pos += 8 + size + (size & 1);
            }
            if (fmtChunk == null || dataLength <= 0)
                throw new IOException("No PCM data in " + source.getName());
            samplesPerFrame = WAV_SAMPLES_PER_FRAME;
            long samples = dataLength / blockAlign;
            numFrames = (int) ((samples + samplesPerFrame - 1) / samplesPerFrame);
            frameGains = new int[numFrames];
            int bytesPerSample = blockAlign / channels;
            double fullScale = Math.pow(2, bits - 1);
            byte[] frame = new byte[samplesPerFrame * blockAlign];
            in.seek(dataOffset);
            for (int f = 0; f < numFrames; f++) {
                if (listener != null && (f & 63) == 0
                        && !listener.onProgress((double) f / numFrames)) {
                    numFrames = f;
                    return;
                }
                int length = (int) Math.min(frame.length, dataLength - (long) f * frame.length);
                in.readFully(frame, 0, length);
                double sum = 0;
                int n = 0;
                for (int i = 0; i + bytesPerSample <= length; i += bytesPerSample, n++) {
                    long s = le(frame, i, bytesPerSample) >> (8 * bytesPerSample - bits);
                    double v = bits == 8 ? s - 128 : (s << (64 - bits)) >> (64 - bits);
                    sum += v * v;
                }
                int gain = n == 0 ? 0 : (int) (Math.sqrt(sum / n) / fullScale * 255.0 * 2.0);
                frameGains[f] = Math.min(255, gain);
            }
            if (listener != null)
                listener.onProgress(1.0);
        } finally {
            in.close();
        }
    }

    private void writeWav(RandomAccessFile in, OutputStream os, int startFrame, int count)
            throws IOException {
        long frameBytes = (long) samplesPerFrame * blockAlign;
        long start = startFrame * frameBytes;
        long length = Math.min(count * frameBytes, dataLength - start);
        if (length < 0)
            length = 0;
        byte[] header = new byte[12];
        System.arraycopy("RIFF".getBytes("US-ASCII"), 0, header, 0, 4);
        putLe(header, 4, 4 + fmtChunk.length + 8 + length + (length & 1));
        System.arraycopy("WAVE".getBytes("US-ASCII"), 0, header, 8, 4);
        os.write(header);
        os.write(fmtChunk);
        byte[] dataHeader = new byte[8];
        System.arraycopy("data".getBytes("US-ASCII"), 0, dataHeader, 0, 4);
        putLe(dataHeader, 4, length);
        os.write(dataHeader);
        byte[] buffer = new byte[65536];
        in.seek(dataOffset + start);
        while (length > 0) {
            int n = (int) Math.min(buffer.length, length);
            in.readFully(buffer, 0, n);
            os.write(buffer, 0, n);
            length -= n;
        }
        if ((dataHeader[4] & 1) != 0)
            os.write(0);
    }

    // ---- helpers ----

    private static long le(byte[] b, int at, int count) {
        long value = 0;
        for (int i = count - 1; i >= 0; i--)
            value = (value << 8) | (b[at + i] & 0xff);
        return value;
    }

    private static void putLe(byte[] b, int at, long value) {
        for (int i = 0; i < 4; i++)
            b[at + i] = (byte) (value >> (8 * i));
    }

    private static int[] grow(int[] a, int length) {
        int[] b = new int[length];
        System.arraycopy(a, 0, b, 0, a.length);
        return b;
    }

    private static byte[] readAll(File file) throws IOException {
        long length = file.length();
        if (length > Integer.MAX_VALUE)
            throw new IOException("File too large: " + file.getName());
        byte[] b = new byte[(int) length];
        InputStream in = new FileInputStream(file);
        try {
            int done = 0;
            while (done < b.length) {
                int n = in.read(b, done, b.length - done);
                if (n < 0)
                    throw new IOException("Unexpected end of " + file.getName());
                done += n;
            }
        } finally {
            in.close();
        }
        return b;
    }
}
