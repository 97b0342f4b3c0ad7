/*
 * The device's equalizer engine, for android.media.audiofx.Equalizer. Robolectric's ShadowEqualizer
 * knows only the band count; a device's engine also reports its level range, each band's centre
 * frequency and level, and its presets, and choosing a preset sets the band levels. This shadow
 * gives Equalizer a five-band engine with the usual ten presets. Levels are in millibels,
 * frequencies in milliHertz, in the byte layout AudioEffect reads (native byte order).
 * Used through @Config(shadows = ShadowDeviceEqualizer.class).
 */
package host;

import android.media.audiofx.Equalizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

@Implements(Equalizer.class)
public class ShadowDeviceEqualizer extends ShadowEqualizer {

    /**
     * Centre frequencies in milliHertz. The length, 5, is the band count reported and the length
     * of each preset row.
     */
    private static final int[] CENTRE = { 60000, 230000, 910000, 3600000, 14000000 };
    /**
     * A preset's number is its index here, and the same index selects its row in PRESET_LEVELS, so
     * the two arrays must stay in step.
     */
    private static final String[] PRESETS = { "Normal", "Classical", "Dance", "Flat", "Folk", "Heavy Metal",
            "Hip Hop", "Jazz", "Pop", "Rock" };
    /**
     * One millibel level per band, all inside the range of -1500 to 1500 reported for
     * PARAM_LEVEL_RANGE.
     */
    private static final short[][] PRESET_LEVELS = { { 300, 0, 0, 0, 300 }, { 500, 300, -200, 400, 400 },
            { 600, 0, 200, 400, 100 }, { 0, 0, 0, 0, 0 }, { 300, 0, 0, 200, -100 }, { 400, 100, 900, 300, 0 },
            { 500, 300, 0, 100, 300 }, { 400, 200, -200, 200, 500 }, { -100, 200, 500, 100, -200 },
            { 500, 300, -100, 300, 500 } };

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        // Setting the order on a duplicate leaves the caller's buffer order and position
        // untouched.
        ByteBuffer key = parameter.duplicate().order(ByteOrder.nativeOrder());
        int which = key.getInt(0);
        // An index (band or preset number) follows the id only in keys of 8 bytes or more; shorter
        // keys read index 0.
        int index = key.limit() >= 8 ? key.getInt(4) : 0;
        ByteBuffer value = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder());
        switch (which) {
        case Equalizer.PARAM_NUM_BANDS:
            value.putShort((short) CENTRE.length);
            break;
        case Equalizer.PARAM_LEVEL_RANGE:
            value.putShort((short) -1500).putShort((short) 1500);
            break;
        case Equalizer.PARAM_BAND_LEVEL:
        case Equalizer.PARAM_CURRENT_PRESET:
            value.putShort((short) 0);
            break;
        case Equalizer.PARAM_CENTER_FREQ:
            // An index of 5 or more, or a negative one, throws ArrayIndexOutOfBoundsException.
            value.putInt(CENTRE[index]);
            break;
        case Equalizer.PARAM_GET_NUM_OF_PRESETS:
            value.putShort((short) PRESETS.length);
            break;
        case Equalizer.PARAM_GET_PRESET_NAME:
            // ISO-8859-1 gives one byte per character, so the name plus its terminator fills the
            // buffer exactly; "Hip Hop" takes 8 bytes.
            value = ByteBuffer.allocate(PRESETS[index].length() + 1); // NUL-terminated
            value.put(PRESETS[index].getBytes(StandardCharsets.ISO_8859_1)).put((byte) 0);
            break;
        default:
            return super.getDefaultParameter(parameter);
        }
        value.flip();
        return Optional.of(value.slice());
    }

    /** Choosing a preset sets every band to the preset's level, as the engine does. */
    @Implementation
    @Override
    protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
        ByteBuffer key = ByteBuffer.wrap(param, 0, psize).order(ByteOrder.nativeOrder());
        // The id is read only when at least 4 key bytes were passed; shorter keys and any other
        // parameter go straight to the parent.
        if (psize >= 4 && key.getInt(0) == Equalizer.PARAM_CURRENT_PRESET) {
            // A preset number outside 0..9 throws at the first band, before any level is stored.
            short preset = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder()).getShort(0);
            for (int band = 0; band < CENTRE.length; band++) {
                byte[] bandKey = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder())
                        .putInt(Equalizer.PARAM_BAND_LEVEL).putInt(band).array();
                byte[] level = ByteBuffer.allocate(2).order(ByteOrder.nativeOrder())
                        .putShort(PRESET_LEVELS[preset][band]).array();
                // Stored through the parent under the key (id, band), so band-level reads return
                // the preset's values; preset 5, for example, sets band 2 to 900.
                super.native_setParameter(8, bandKey, 2, level);
            }
        }
        // The preset number itself is stored last, so reading PARAM_CURRENT_PRESET returns the
        // chosen number.
        return super.native_setParameter(psize, param, vsize, value);
    }
}
