/*
 * Launches the app as a user would, against a local shop server and without logging in, and
 * records what the first screen shows. The launcher activity from the package manager's launch
 * intent is built, the main looper is run once, each visible non-empty text is printed, and the
 * window is drawn into a bitmap. A dialog that is showing is printed too and drawn centred over a
 * dimmed screen. The image is then saved as a PNG, and the server is stopped even when a step
 * throws.
 */
package com.evvodor.newshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import shopserver.ShopServer;

/**
 * Starts the app as a user would see it: the shop server stand-in, the manifest's launcher activity,
 * its visible texts printed and the screen saved as target/start.png.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShopServer server = TestServer.start();
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Class.forName with asSubclass turns the launch component's class name into an
            // Activity class, so whichever activity the manifest marks as launcher is the one
            // built.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                    .setup().get();
            // With a condition that is always true, waitFor idles the main looper exactly once,
            // letting posted work run before the screen is read.
            TestServer.waitFor(() -> true);
            View screen = activity.getWindow().getDecorView();
            System.out.println("== " + activity.getClass().getSimpleName() + " ==");
            printTexts(screen);
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            screen.draw(canvas);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                View dialogView = dialog.getWindow().getDecorView();
                System.out.println("== dialog ==");
                printTexts(dialogView);
                // An alpha of 120 out of 255 darkens the screen by about 47% behind the dialog.
                canvas.drawColor(Color.argb(120, 0, 0, 0));
                canvas.save();
                // These offsets centre the dialog: for example, a 1080-wide screen and an 800-wide
                // dialog give a left shift of 140. The save and restore calls undo the shift
                // afterwards.
                canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f, (screen.getHeight() - dialogView.getHeight()) / 2f);
                dialogView.draw(canvas);
                canvas.restore();
            }
            File png = new File("target/start.png");
            // Creates target if it is missing, so the FileOutputStream can open the file.
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                // The quality of 100 has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen saved to " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the views depth-first; a view that is not VISIBLE is skipped together with all its
     * children, so hidden sections print nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
