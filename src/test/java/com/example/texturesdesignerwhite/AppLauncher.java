/*
 * Drives the activity through its real buttons in a fixed order: models first, then the ZIP, then
 * the build. Results are copied and the screen is captured only afterwards, so both see the
 * finished state.
 */
package com.example.texturesdesignerwhite;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start command (see README), not a test: surefire's default includes leave it out of
 * `mvn test`. It starts the real MainActivity under Robolectric, the app's host here, and does the
 * host's part: -Dzip=FILE answers the ZIP picker, -Dmodels=FILE,FILE… the model picker; with either
 * it presses 开始打包 and waits for the build. It prints the on-screen log; -Dout=DIR copies the
 * built packs there and -Dshot=FILE.png saves a picture of the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void run() throws Exception {
        MainActivity activity = Host.start();
        String zip = System.getProperty("zip", ""), models = System.getProperty("models", "");
        if (!models.isEmpty()) {
            String[] names = models.split(",");
            File[] files = new File[names.length];
            // Each name is trimmed and made absolute, so a list like "a.json, b.json" resolves
            // against the working folder.
            for (int i = 0; i < names.length; i++) files[i] = new File(names[i].trim()).getAbsoluteFile();
            Host.pick(activity, R.id.btnImportJEmodels, files);
        }
        if (!zip.isEmpty()) {
            Host.pick(activity, R.id.btnPickZip, new File(zip).getAbsoluteFile());
            // Waits for either the tree message or an error, so the build is pressed only after
            // reading ends.
            Host.awaitLog(activity, "树已构建", "错误:");
        }
        if (!zip.isEmpty() || !models.isEmpty()) {
            activity.findViewById(R.id.btnStartBuild).performClick();
            Host.awaitLog(activity, "] 完成:", "] 错误:");
        }
        System.out.println(Host.log(activity));

        String out = System.getProperty("out", "");
        // listFiles gives null when backups/ was never created, for example when nothing was
        // built, and copying is then skipped.
        File[] built = new File(activity.getExternalFilesDir(null), "backups").listFiles();
        if (!out.isEmpty() && built != null) {
            new File(out).mkdirs();
            for (File f : built) Files.copy(f.toPath(), new File(out, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            System.out.println("已复制 " + built.length + " 个文件到 " + new File(out).getAbsolutePath());
        }
        String shot = System.getProperty("shot", "");
        if (!shot.isEmpty()) {
            View screen = activity.getWindow().getDecorView();
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            // Set before the request, so the copy renders in hardware mode.
            System.setProperty("robolectric.pixelCopyRenderMode", "hardware");
            // Stays -1 until the PixelCopy callback stores its result code, which the await below
            // polls for.
            int[] copied = {-1};
            PixelCopy.request(activity.getWindow(), picture, result -> copied[0] = result, new Handler(Looper.getMainLooper()));
            Host.await(() -> copied[0] >= 0, "the screen copy");
            try (FileOutputStream png = new FileOutputStream(shot)) { picture.compress(Bitmap.CompressFormat.PNG, 100, png); }
        }
    }
}
