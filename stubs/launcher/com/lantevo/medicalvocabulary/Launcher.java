package com.lantevo.medicalvocabulary;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lantevo.medicalvocabulary.backend.Constants;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/*
 * The start, in the app's host here, Robolectric, standing in for a device's launcher: it gives
 * the device an ANDROID_ID and the lax VM policy that a device gives an app that is not
 * debuggable (leaks are logged in one line, with no stack trace), builds MainActivity against
 * the server given by -Dserver, lets it download the dictionary, prints the rows that the
 * dictionary page shows and writes target/screenshot.png. stubs/start.sh runs it; it is not part
 * of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void launch() throws Exception {
        Constants.ServerUrl = System.getProperty("server", Constants.ServerUrl);
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "launcher-device");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 1500 && activity.findViewById(R.id.Loading).getVisibility() != View.GONE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        ListView list = activity.findViewById(R.id.LstCuvinte);
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            String litera = ((TextView) row.findViewById(R.id.LblLitera)).getText().toString();
            System.out.println(!litera.isEmpty() ? "[" + litera + "]" : "    "
                    + ((TextView) row.findViewById(R.id.LblLimba1)).getText() + " - "
                    + ((TextView) row.findViewById(R.id.LblLimba2)).getText());
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }
}
