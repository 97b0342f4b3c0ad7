/*
 * Test data for the host: writes small, valid MP3 files (MPEG 1 Layer III, 44.1 kHz, 128 kbit/s,
 * mono, 417-byte frames) with an optional ID3v2.4 tag (TIT2, TPE1, TALB, TCON). Each granule codes a
 * few low spectral lines (count1 table B), and global_gain rises and falls from frame to frame, so
 * the files play as a soft, pulsing hum and the cutter's waveform is not flat. Nothing binary is kept
 * in the repository: the start and the tests write the files they need.
 */
package host;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class TestSongs {

    /** 1152 samples at 44100 Hz: about 38.3 frames a second. */
    public static final int FRAMES_PER_SECOND = 38;
    /**
     * 144000 × 128 / 44100 is 417.96, truncated to 417. The padding bit in byte 2 is clear, so
     * every frame is exactly 417 bytes.
     */
    private static final int FRAME_LENGTH = 144000 * 128 / 44100; // 417, no padding

    private TestSongs() {
    }

    /**
     * Writes the default music folder into dir (made if missing) and returns it: four tagged songs
     * in two albums by two artists in three genres, and one untagged song in the sub-folder "demo".
     */
    public static File defaultFolder(File dir) throws IOException {
        // At 38 frames a second the lengths are 114, 152, 190, 76 and 76 frames. 114 frames are
        // 114 × 1152 / 44100 ≈ 2.98 s, a little under 3 s.
        mp3(new File(dir, "01 Morning Light.mp3"), "Morning Light", "Anna Reed", "First Light", "Pop", 3 * FRAMES_PER_SECOND);
        mp3(new File(dir, "02 Evening Tide.mp3"), "Evening Tide", "Anna Reed", "First Light", "Pop", 4 * FRAMES_PER_SECOND);
        mp3(new File(dir, "03 Northern Road.mp3"), "Northern Road", "The Travellers", "Long Roads", "Rock", 5 * FRAMES_PER_SECOND);
        mp3(new File(dir, "04 Harbour Song.mp3"), "Harbour Song", "The Travellers", "Long Roads", "Folk", 2 * FRAMES_PER_SECOND);
        mp3(new File(dir, "demo/untagged sketch.mp3"), null, null, null, null, 2 * FRAMES_PER_SECOND);
        return dir;
    }

    /**
     * Writes an MP3 of the given number of frames (1152 samples each). With a non-null title an
     * ID3v2.4 tag holds the non-null ones of title, artist, album and genre. Returns the file.
     */
    public static File mp3(File file, String title, String artist, String album, String genre, int frames)
            throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // Without a title no tag is written at all, whatever the other fields hold.
            if (title != null)
                out.write(id3(title, artist, album, genre));
            for (int i = 0; i < frames; i++)
                out.write(frame(150 + (int) Math.round(40 * Math.sin(2 * Math.PI * i / FRAMES_PER_SECOND))));
        }
        return file;
    }

    /** One mono frame whose two granules have the given global_gain and the same few coded lines. */
    static byte[] frame(int globalGain) {
        byte[] b = new byte[FRAME_LENGTH];
        b[0] = (byte) 0xff;
        b[1] = (byte) 0xfb; // MPEG 1, Layer III, no CRC
        b[2] = (byte) 0x90; // 128 kbit/s, 44100 Hz, no padding
        b[3] = (byte) 0xc4; // mono, original
        // count1 quadruples (v, w, x, y) coded with table B: 4 bits (15 - vwxy), then a sign bit per 1.
        int[] quads = { 0b0100, 0b1001, 0b0010, 0b0001 };
        int bits = 0;
        for (int q : quads)
            bits += 4 + Integer.bitCount(q);
        // Side info starts right after the 4-byte header because there is no CRC; at counts bits,
        // not bytes.
        int at = 4 * 8;
        at = put(b, at, 0, 9 + 5 + 4); // main_data_begin, private bits, scfsi
        for (int gr = 0; gr < 2; gr++) {
            at = put(b, at, bits, 12);      // part2_3_length (no scale factors: scalefac_compress 0)
            at = put(b, at, 0, 9);          // big_values
            at = put(b, at, globalGain, 8); // global_gain
            // Those fields take 29 bits, so each granule's side info is 12 + 9 + 8 + 29 + 1 = 59
            // bits. Then 18 + 2 × 59 = 136 bits is the 17-byte mono side info, and main data
            // starts at bit 168.
            at = put(b, at, 0, 4 + 1 + 15 + 4 + 3 + 1 + 1); // scalefac_compress .. scalefac_scale
            at = put(b, at, 1, 1);          // count1table_select: table B
        }
        for (int gr = 0; gr < 2; gr++)
            for (int k = 0; k < quads.length; k++) {
                at = put(b, at, 15 - quads[k], 4);
                // Sign bits alternate with k + n: for 1001 at k = 1 they are 1 then 0.
                for (int n = 0; n < Integer.bitCount(quads[k]); n++)
                    at = put(b, at, (k + n) & 1, 1); // signs
            }
        return b;
    }

    /**
     * Writes the low count bits of value, most significant first, starting at bit index bit, and
     * returns the next free bit. It only sets ones, so b must start zeroed; put(b, 32, 0, 18)
     * changes nothing and returns 50.
     */
    private static int put(byte[] b, int bit, int value, int count) {
        for (int i = count - 1; i >= 0; i--, bit++)
            if (((value >> i) & 1) != 0)
                b[bit >> 3] |= (byte) (0x80 >> (bit & 7));
        return bit;
    }

    private static byte[] id3(String title, String artist, String album, String genre) throws IOException {
        ByteArrayOutputStream frames = new ByteArrayOutputStream();
        String[][] texts = { { "TIT2", title }, { "TPE1", artist }, { "TALB", album }, { "TCON", genre } };
        for (String[] t : texts) {
            if (t[1] == null)
                continue;
            byte[] text = t[1].getBytes(StandardCharsets.UTF_8);
            frames.write(t[0].getBytes(StandardCharsets.ISO_8859_1));
            // The size counts the encoding byte as well as the text, hence the + 1.
            frames.write(syncsafe(text.length + 1));
            frames.write(new byte[] { 0, 0, 3 }); // flags, encoding UTF-8
            frames.write(text);
        }
        ByteArrayOutputStream tag = new ByteArrayOutputStream();
        // "ID3", version 4.0, no flags; the tag size that follows excludes this 10-byte header.
        tag.write(new byte[] { 'I', 'D', '3', 4, 0, 0 });
        tag.write(syncsafe(frames.size()));
        frames.writeTo(tag);
        return tag.toByteArray();
    }

    private static byte[] syncsafe(int n) {
        // Seven bits per byte with the top bit clear: 200 becomes 0, 0, 1, 72, and sizes up to
        // 2^28 - 1 fit.
        return new byte[] { (byte) (n >> 21 & 0x7f), (byte) (n >> 14 & 0x7f), (byte) (n >> 7 & 0x7f), (byte) (n & 0x7f) };
    }
}
