/*
 * Stand-in for Android's media provider (authority "media", android.provider.MediaStore), which
 * Robolectric does not have. It is not in the app's manifest: the start and the tests register it
 * (Robolectric.setupContentProvider(MediaStoreProvider.class, "media")) and fill it with scan(dir),
 * as the device's media scanner would. It serves only the URIs and columns the app uses:
 *   content://media/<volume>/audio/media[/<id>]     query, insert, update, delete
 *   content://media/<volume>/audio/albums           query (audio rows grouped by album_id)
 *   content://media/<volume>/audio/genres           query (audio rows grouped by genre_id)
 *   content://media/<volume>/audio/genres/<id>/members  query (the audio rows of a genre)
 *   content://media/external/audio/albumart/<album id>  openFile (the ID3v2 APIC picture)
 *   call "scan_file" with a folder (MediaScannerConnection.scanFile)  scan(folder)
 * Volume "internal" holds only the rows inserted through an internal URI; every other volume
 * name ("external", "external_primary") is the one external volume. Rows live in an in-memory
 * SQLite table; selection, arguments and sort order go to SQLite as given.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.audio.AudioData;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {

    private static final int AUDIO = 1, AUDIO_ID = 2, ALBUMS = 3, GENRES = 4, MEMBERS = 5, ALBUMART = 6;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        MATCHER.addURI("media", "*/audio/media", AUDIO);
        MATCHER.addURI("media", "*/audio/media/#", AUDIO_ID);
        MATCHER.addURI("media", "*/audio/albums", ALBUMS);
        MATCHER.addURI("media", "*/audio/genres", GENRES);
        MATCHER.addURI("media", "*/audio/genres/#/members", MEMBERS);
        MATCHER.addURI("media", "*/audio/albumart/#", ALBUMART);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _size INTEGER,"
                + " mime_type TEXT, title TEXT, title_key TEXT, artist TEXT, album TEXT, album_key TEXT,"
                + " album_id INTEGER, genre TEXT, genre_id INTEGER, duration INTEGER, date_added INTEGER,"
                + " is_music INTEGER, is_ringtone INTEGER, is_alarm INTEGER, is_notification INTEGER,"
                + " volume_name TEXT)");
        db.execSQL("CREATE TABLE album_art (album_id INTEGER PRIMARY KEY, data BLOB)");
        return true;
    }

    /** Adds every audio file AudioData reads under dir (sub-folders too) and not yet listed to the external volume. */
    public void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file);
                continue;
            }
            long duration = durationOf(file.getPath());
            if (duration < 0 || DatabaseUtils.queryNumEntries(db, "audio", "_data = ?",
                    new String[] { file.getAbsolutePath() }) > 0)
                continue;
            Map<String, Object> tag = readId3(file);
            String name = file.getName();
            ContentValues values = new ContentValues();
            values.put("_data", file.getAbsolutePath());
            values.put("_size", file.length());
            // Any name not ending in .mp3 gets the WAV type, whatever the file holds, unlike
            // Android's scanner, which detects the type.
            values.put("mime_type", name.toLowerCase().endsWith(".mp3") ? "audio/mpeg" : "audio/x-wav");
            values.put("title", tag.containsKey("TIT2") ? (String) tag.get("TIT2") : name.substring(0, name.lastIndexOf('.')));
            values.put("artist", tag.containsKey("TPE1") ? (String) tag.get("TPE1") : MediaStore.UNKNOWN_STRING);
            values.put("album", tag.containsKey("TALB") ? (String) tag.get("TALB") : MediaStore.UNKNOWN_STRING);
            values.put("genre", (String) tag.get("TCON"));
            values.put("duration", duration);
            values.put("date_added", System.currentTimeMillis() / 1000);
            // Every file counts as music, unlike Android's scanner, which sets is_ringtone,
            // is_alarm and is_notification from the folder the file is in.
            values.put("is_music", 1);
            values.put("is_ringtone", 0);
            values.put("is_alarm", 0);
            values.put("is_notification", 0);
            Uri row = insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            if (tag.containsKey("APIC"))
                db.execSQL("INSERT OR IGNORE INTO album_art SELECT album_id, ? FROM audio WHERE _id = ?",
                        new Object[] { tag.get("APIC"), ContentUris.parseId(row) });
        }
    }

    /** Length in ms of the audio file at path (frames * samples per frame / rate), or -1 when AudioData cannot read it. */
    public static long durationOf(String path) {
        try {
            AudioData audio = AudioData.create(path, null);
            if (audio == null)
                return -1;
            return (long) audio.getNumFrames() * audio.getSamplesPerFrame() * 1000 / audio.getSampleRate();
        } catch (IOException e) {
            return -1;
        }
    }

    /** MediaStore.scanFile, which MediaScannerConnection calls: adds the audio files under the folder; no URI comes back. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"scan_file".equals(method))
            return super.call(method, arg, extras);
        scan(new File(arg));
        return new Bundle();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String volume = volumeWhere(uri);
        String table = "audio";
        String where = volume;
        String[] args = { "internal" };
        switch (MATCHER.match(uri)) {
        case AUDIO:
            break;
        case AUDIO_ID:
            where += " AND _id = ?";
            args = new String[] { "internal", uri.getLastPathSegment() };
            break;
        case ALBUMS:
            table = "(SELECT album_id AS _id, album, album_key, artist, count(*) AS numsongs FROM audio WHERE "
                    + volume + " GROUP BY album_id)";
            where = "1"; // the volume test is inside the grouped table; its argument still comes first
            break;
        case GENRES:
            table = "(SELECT genre_id AS _id, genre AS name FROM audio WHERE " + volume
                    + " AND genre_id IS NOT NULL GROUP BY genre_id)";
            where = "1";
            break;
        case MEMBERS:
            table = "(SELECT *, genre AS name FROM audio)";
            where += " AND genre_id = ?";
            args = new String[] { "internal", uri.getPathSegments().get(3) };
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return db.query(table, projection, and(where, selection), concat(args, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) != AUDIO)
            throw new IllegalArgumentException("Cannot insert into " + uri);
        values = new ContentValues(values);
        String volume = uri.getPathSegments().get(0);
        values.put("volume_name", volume.equals("external") ? "external_primary" : volume);
        derive(values);
        return ContentUris.withAppendedId(uri, db.insert("audio", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        values = new ContentValues(values);
        derive(values);
        return db.update("audio", values, rowWhere(uri, selection), rowArgs(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only the rows go; unlike Android's provider, the files named in _data stay on disk.
        return db.delete("audio", rowWhere(uri, selection), rowArgs(uri, selectionArgs));
    }

    @Override
    public void shutdown() {
        db.close();
    }

    @Override
    public String getType(Uri uri) {
        // Always null, unlike Android's provider, which returns a dir or item MIME type for these
        // URIs.
        return null;
    }

    /** The album's picture from the ID3v2 APIC frame; FileNotFoundException when it has none. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (MATCHER.match(uri) != ALBUMART)
            throw new FileNotFoundException("No file at " + uri);
        Cursor c = db.rawQuery("SELECT data FROM album_art WHERE album_id = ?", new String[] { uri.getLastPathSegment() });
        byte[] data = c.moveToFirst() ? c.getBlob(0) : null;
        c.close();
        if (data == null)
            throw new FileNotFoundException("No album art for " + uri);
        File file = new File(getContext().getCacheDir(), "albumart-" + uri.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            throw new FileNotFoundException(e.toString());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /** The keys and ids the provider computes itself, as MediaStore does: title_key, album_key, album_id, genre_id. */
    private void derive(ContentValues values) {
        values.remove("album_id");
        values.remove("genre_id");
        if (values.containsKey("title"))
            values.put("title_key", MediaStore.Audio.keyFor(values.getAsString("title")));
        if (values.getAsString("album") != null) {
            values.put("album_key", MediaStore.Audio.keyFor(values.getAsString("album")));
            values.put("album_id", idFor("album", values.getAsString("album")));
        }
        if (values.getAsString("genre") != null)
            values.put("genre_id", idFor("genre", values.getAsString("genre")));
    }

    /** The id rows with this album (or genre) name already have, else the next free one. */
    private long idFor(String column, String name) {
        return DatabaseUtils.longForQuery(db, "SELECT ifnull((SELECT " + column + "_id FROM audio WHERE " + column
                + " = ? LIMIT 1), (SELECT ifnull(max(" + column + "_id), 0) + 1 FROM audio))", new String[] { name });
    }

    private static String volumeWhere(Uri uri) {
        return "internal".equals(uri.getPathSegments().get(0)) ? "volume_name = ?" : "volume_name != ?";
    }

    private static String rowWhere(Uri uri, String selection) {
        int match = MATCHER.match(uri);
        if (match != AUDIO && match != AUDIO_ID)
            throw new IllegalArgumentException("Cannot change " + uri);
        return and(volumeWhere(uri) + (match == AUDIO_ID ? " AND _id = ?" : ""), selection);
    }

    private static String[] rowArgs(Uri uri, String[] selectionArgs) {
        String[] args = MATCHER.match(uri) == AUDIO_ID ? new String[] { "internal", uri.getLastPathSegment() }
                : new String[] { "internal" };
        return concat(args, selectionArgs);
    }

    private static String and(String where, String selection) {
        return selection == null || selection.isEmpty() ? where : "(" + where + ") AND (" + selection + ")";
    }

    private static String[] concat(String[] a, String[] b) {
        if (b == null)
            return a;
        String[] all = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    /**
     * The text frames TIT2, TPE1, TALB, TCON (first value) and the APIC picture bytes of an
     * ID3v2.3 or v2.4 tag at the start of the file; empty when there is none.
     */
    static Map<String, Object> readId3(File file) {
        Map<String, Object> frames = new HashMap<String, Object>();
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            byte[] h = new byte[10];
            in.readFully(h);
            int version = h[3];
            if (h[0] != 'I' || h[1] != 'D' || h[2] != '3' || (version != 3 && version != 4))
                return frames;
            byte[] tag = new byte[syncsafe(h, 6)];
            in.readFully(tag);
            int pos = 0;
            if ((h[5] & 0x40) != 0) // extended header
                pos = version == 4 ? syncsafe(tag, 0) : 4 + ((tag[0] & 0xff) << 24 | (tag[1] & 0xff) << 16 | (tag[2] & 0xff) << 8 | (tag[3] & 0xff));
            while (pos + 10 <= tag.length && tag[pos] != 0) {
                String id = new String(tag, pos, 4, "ISO-8859-1");
                int size = version == 4 ? syncsafe(tag, pos + 4)
                        : (tag[pos + 4] & 0xff) << 24 | (tag[pos + 5] & 0xff) << 16 | (tag[pos + 6] & 0xff) << 8 | (tag[pos + 7] & 0xff);
                int start = pos + 10;
                pos = start + size;
                if (size < 1 || pos > tag.length)
                    break;
                int encoding = tag[start];
                if (id.equals("TIT2") || id.equals("TPE1") || id.equals("TALB") || id.equals("TCON")) {
                    String text = new String(tag, start + 1, size - 1, charset(encoding));
                    int end = text.indexOf('\0');
                    text = (end < 0 ? text : text.substring(0, end)).trim();
                    if (!text.isEmpty())
                        frames.put(id, text);
                } else if (id.equals("APIC")) {
                    int at = start + 1;
                    while (tag[at] != 0) // MIME type
                        at++;
                    at += 2; // its terminator and the picture type
                    int step = encoding == 1 || encoding == 2 ? 2 : 1;
                    while (tag[at] != 0 || (step == 2 && tag[at + 1] != 0)) // description
                        at += step;
                    at += step;
                    frames.put(id, Arrays.copyOfRange(tag, at, pos));
                }
            }
        } catch (IOException | RuntimeException e) {
            // A short or malformed tag leaves the frames read so far.
        }
        return frames;
    }

    private static int syncsafe(byte[] b, int at) {
        return (b[at] & 0x7f) << 21 | (b[at + 1] & 0x7f) << 14 | (b[at + 2] & 0x7f) << 7 | (b[at + 3] & 0x7f);
    }

    private static Charset charset(int encoding) {
        return Charset.forName(encoding == 1 ? "UTF-16" : encoding == 2 ? "UTF-16BE" : encoding == 3 ? "UTF-8" : "ISO-8859-1");
    }
}
