/*
 * Launches the main screen once while the local translation server runs, draws its decor view into
 * a bitmap that is written as a PNG, and prints both text fields, so the screen is inspected by
 * eye and not asserted.
 */
package com.evlavan.GGTranslate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app: Robolectric is the host here. Launches MainActivity with the translation
 * service stand-in running, saves its screen as target/MainActivity.png and prints the two fields.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // This is called first so that the host property is already set while MainActivity is
        // created and started.
        System.out.println("translation service stand-in at " + TranslatorStandIn.start());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work that setup posted to the main thread, so the capture shows the settled
        // screen.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        // The qualifiers fix the size: 360x640 dp at xhdpi (density 2) gives a 720x1280 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream("target/MainActivity.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("screen saved as target/MainActivity.png");
        System.out.println("fromText: " + activity.fromText.getText());
        System.out.println("toText: " + activity.toText.getText());
    }
}
