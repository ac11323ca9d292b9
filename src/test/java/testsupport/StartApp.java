package testsupport;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.startup.FaxApplication;

import com.sun.net.httpserver.HttpServer;

import de.pridalin.faxdelib.event.ConnectivityDidChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README "Start"): starts the fax-service stand-in, answers the app's reachability
 * probe, then the app (TestApp, as for the tests) and its launcher screen as Android would, prints
 * what the connectivity watch reported and the texts the screen shows and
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
        public void onCreate() {
            answerReachabilityProbe();
            EventBus.getDefault().register(new ConnectivityReport());
            super.onCreate();
        }

        @Override
        protected boolean withProcessLifecycle() {
            return true;
        }
    }

    private static HttpServer probe;
    private static volatile Boolean online;

    /** Hears what the app's connectivity watch reports (the main screen takes the sticky event away). */
    public static class ConnectivityReport {
        @Subscribe
        public void onConnectivityChanged(ConnectivityDidChangeEvent event) {
            online = event.isConnected();
        }
    }

    /** Answers the connectivity watch's probe (port 80 of this machine, HTTP 204), so the app sees itself online. */
    private static void answerReachabilityProbe() {
        try {
            probe = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
            probe.createContext("/", x -> x.sendResponseHeaders(204, -1));
            probe.start();
        } catch (IOException e) {
            System.out.println("== cannot answer the reachability probe on port 80 (" + e + "); the app will see itself offline");
        }
    }

    @Test
    public void start() throws Exception {
        Intent launch = FaxApplication.instance.getPackageManager()
                .getLaunchIntentForPackage(FaxApplication.instance.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 100 && online == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        if (probe != null) probe.stop(0);

        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        StringBuilder shown = new StringBuilder("== connectivity watch: "
                + (online == null ? "no report" : online ? "online" : "offline") + "\n");
        shown.append("== ").append(launcher.getSimpleName()).append(" shows:\n");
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
