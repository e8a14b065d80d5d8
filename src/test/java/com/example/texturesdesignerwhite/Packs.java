/*
 * Makes test inputs and reads the app's output back. Inputs are ramp and solid PNGs and ZIPs built
 * from path and content pairs. Output is read by unzipping into an ordered path-to-bytes map,
 * parsing JSON or decoding a bitmap, and finding the newest built pack under backups.
 */
package com.example.texturesdesignerwhite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

/** Test data: PNGs and ZIPs made here, and the packs the app wrote, read back. */
final class Packs {
    private Packs() {}

    /** A square PNG with a diagonal grey ramp, so height and normal maps are not flat. */
    static byte[] png(int size) {
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // v runs from 40 at (0,0) along the diagonal. For size 16, (15,15) gives 40 + 200*30/32 =
        // 40 + 187 = 227 by integer division.
        for (int y = 0; y < size; y++) for (int x = 0; x < size; x++) { int v = 40 + 200 * (x + y) / (2 * size); b.setPixel(x, y, Color.rgb(v, v, v)); }
        return png(b);
    }

    static byte[] solid(int size, int argb) {
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        b.eraseColor(argb);
        return png(b);
    }

    static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect and decoding gives back these
        // pixels.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    static Bitmap bitmap(byte[] png) { return BitmapFactory.decodeByteArray(png, 0, png.length); }

    /** Writes a ZIP of path, content pairs (byte[] or String). */
    static File zip(File file, Object... entries) throws IOException {
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(file))) {
            // Even indexes are paths and odd ones are contents; a String content is written as
            // UTF-8.
            for (int i = 0; i < entries.length; i += 2) {
                zos.putNextEntry(new ZipEntry((String) entries[i]));
                Object content = entries[i + 1];
                zos.write(content instanceof String ? ((String) content).getBytes(StandardCharsets.UTF_8) : (byte[]) content);
            }
        }
        return file;
    }

    static Map<String, byte[]> unzip(File file) throws IOException {
        // LinkedHashMap keeps the ZIP's entry order.
        Map<String, byte[]> files = new LinkedHashMap<>();
        try (ZipFile zip = new ZipFile(file)) {
            for (ZipEntry e : java.util.Collections.list(zip.entries())) files.put(e.getName(), zip.getInputStream(e).readAllBytes());
        }
        return files;
    }

    static JSONObject json(Map<String, byte[]> pack, String path) throws Exception {
        return new JSONObject(new String(pack.get(path), StandardCharsets.UTF_8));
    }

    /** The newest file in backups/ whose name contains marker ("_BP_" for behavior packs). */
    static File built(Context context, String marker) {
        File newest = null;
        File[] files = new File(context.getExternalFilesDir(null), "backups").listFiles();
        // A file qualifies when whether its name has _BP_ matches whether _BP_ was asked for, so
        // any other marker, such as "", picks resource packs. Because of >=, a later-listed file
        // wins a tie in modification time. The result is null when nothing qualifies.
        for (File f : files) {
            boolean bp = f.getName().contains("_BP_");
            if (bp == marker.equals("_BP_") && (newest == null || f.lastModified() >= newest.lastModified())) newest = f;
        }
        return newest;
    }
}
