package testsupport;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.startup.FaxApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README "Start"): starts the fax-service stand-in, then the app (TestApp, as
 * for the tests) and its launcher screen as Android would, prints the texts the screen shows and
 * saves a PNG of it (system property start.png, default target/start.png; the texts also go to
 * start.txt beside it).
 * Run: mvn -o -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApp.App.class, qualifiers = "w411dp-h731dp-xhdpi")
public class StartApp {
    /** The app as it runs here, with its app-wide lifecycle (foreground refresh) on. */
    public static class App extends TestApp {
        @Override
        protected boolean withProcessLifecycle() {
            return true;
        }
    }

    @Test
    public void start() throws Exception {
        FaxServiceRule.start();
        Intent launch = FaxApplication.instance.getPackageManager()
                .getLaunchIntentForPackage(FaxApplication.instance.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ShadowLooper.idleMainLooper();

        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        StringBuilder shown = new StringBuilder("== " + launcher.getSimpleName() + " shows:\n");
        for (String t : texts) shown.append("  ").append(t).append('\n');

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("start.png", "target/start.png"));
        if (png.getParentFile() != null) png.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        shown.append("== screen saved to ").append(png.getAbsolutePath()).append('\n');
        System.out.print(shown);
        try (PrintStream txt = new PrintStream(new File(png.getParentFile(), "start.txt"), "UTF-8")) {
            txt.print(shown);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text == null || text.length() == 0) text = ((TextView) view).getHint();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
