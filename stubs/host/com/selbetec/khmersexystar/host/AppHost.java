/*
 * Stand-in for the device that runs the app: starts the stand-in server, launches SplashActivity,
 * starts the screen that the splash asks for and lets its list load, then prints the rows that the
 * screen shows. With -Dtaps=0,2 it taps those rows in turn, one on each screen, and shows each
 * screen that a tap opens. The last screen is written to target/screen.png. Run it as the README
 * says.
 */
package com.selbetec.khmersexystar.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selbetec.khmersexystar.R;
import com.selbetec.khmersexystar.SplashActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        screen = next(screen);
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (!tap.trim().isEmpty()) {
                int position = Integer.parseInt(tap.trim());
                ListView list = (ListView) screen.findViewById(R.id.listVideo);
                list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
                screen = next(screen);
            }
        }

        View window = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        FileOutputStream out = new FileOutputStream("target/screen.png");
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen written to target/screen.png");
        StandInServer.stop();
    }

    /** Starts the screen that the current one asked for, lets its list load and prints it. */
    private static Activity next(Activity current) throws Exception {
        MainLoop.runUntil(() -> shadowOf(current).peekNextStartedActivity() != null);
        Intent intent = shadowOf(current).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screenClass = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(screenClass, intent).setup().get();

        System.out.println("== " + screen.getTitle());
        ListView list = (ListView) screen.findViewById(R.id.listVideo);
        if (list != null) {
            MainLoop.runUntil(() -> list.getChildCount() > list.getFooterViewsCount());
            MainLoop.runUntil(() -> imagesShown(list));
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                TextView title = (TextView) row.findViewById(R.id.title);
                if (title != null) {
                    System.out.println("  " + title.getText());
                } else if (row instanceof Button) {
                    System.out.println("  [" + ((Button) row).getText() + "]");
                }
            }
        }
        return screen;
    }

    private static boolean imagesShown(ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView image = (ImageView) list.getChildAt(i).findViewById(R.id.list_image);
            if (image != null && image.getDrawable() == null) {
                return false;
            }
        }
        return true;
    }
}
