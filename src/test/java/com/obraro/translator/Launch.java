package com.obraro.translator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.obraro.translator.Activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import translation.TranslationServer;

/**
 * Starts the app as its host would, here under Robolectric: brings up the stand-in translation
 * server on loopback, points the app at it, launches MainActivity, types the text given as
 * -Dtext (if any) and taps Translate, prints what the screen shows and writes
 * target/screenshot.png. Run: mvn -q test -Dtest=Launch -Dtext="hola amigo"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        int port = TranslationServer.start(0).getAddress().getPort();
        System.setProperty("translator.endpoint", "http://127.0.0.1:" + port + "/language/translate/v2");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String text = System.getProperty("text", "");
        if (!text.isEmpty())
            MainActivityTest.translate(activity, text);
        for (int id : new int[] {R.id.language_from, R.id.language_to, R.id.translate_text, R.id.translated_text})
            System.out.println(activity.getResources().getResourceEntryName(id) + ": " + ((TextView) activity.findViewById(id)).getText());
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screenshot.png");
    }
}
