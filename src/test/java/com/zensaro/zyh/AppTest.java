package com.zensaro.zyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import com.zensaro.zyh.activity.MainActivity;
import com.zensaro.zyh.activity.login.LoginActivity;
import com.zensaro.zyh.util.Utils;
import com.zensaro.zyh.util.interceptor.HeaderInterceptor;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.StubServer;

/** Base of the app's tests: a fresh server replacement per test, the app pointed at it, and the steps a user takes. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String MOBILE = "13800000000", PASSWORD = "abc123456";
    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        online();
        // The app's statics outlive a test, while the clock starts over: forget the last tap and the
        // screens that earlier tests left subscribed.
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", -1000L);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void online() {
        System.setProperty("zyh.server", "http://127.0.0.1:" + server.port());
    }

    /** Points the app at a route the server doesn't know: each request gets its error reply, with no data object. */
    protected void unknownRoute() {
        System.setProperty("zyh.server", "http://127.0.0.1:" + server.port() + "/api/none");
    }

    /**
     * Points the app at a port of this machine where nothing listens: its requests then fail on the network.
     * The failure's text names the port, and the app shows no toast whose text holds "404": no such port.
     */
    protected static void offline() throws IOException {
        int port;
        do {
            try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                port = socket.getLocalPort();
            }
        } while (String.valueOf(port).contains("404"));
        System.setProperty("zyh.server", "http://127.0.0.1:" + port);
    }

    /** Runs the main looper until the condition holds (replies arrive from OkHttp's threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not reached");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A user's tap: the clock moves past the fast-click window first. */
    protected static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The screen that the given one opened last, started as the system would start it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    protected static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in through the login screen and returns the main screen it opens. */
    protected static MainActivity login(String mobile, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_number, mobile);
        type(login, R.id.login_password, password);
        ((CheckBox) login.findViewById(R.id.check_login)).setChecked(true);
        tap(login, R.id.btn_login);
        waitFor(login::isFinishing);
        return next(login, MainActivity.class);
    }

    protected static MainActivity login() {
        return login(MOBILE, PASSWORD);
    }

    /** Logs in and switches the main screen to the my tab. */
    protected static MainActivity myTab() {
        MainActivity main = login();
        tap(main, R.id.ll_tab_my);
        return main;
    }

    /** The view with that id in the list's row at that position, after a layout pass. */
    protected static <T extends View> T row(RecyclerView list, int position, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Waits until the refresh layout has settled: no refresh or load-more running. */
    protected static SmartRefreshLayout settled(SmartRefreshLayout layout) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return layout.getState() == RefreshState.None;
        });
        return layout;
    }

    /** Pulls the layout down and waits until the refresh has ended. */
    protected static void refresh(SmartRefreshLayout layout) {
        assertTrue(layout.autoRefresh());
        settled(layout);
    }

    /** The view with that id in the popup window that shows it, once one does. */
    protected static <T extends View> T popupView(int id) {
        waitFor(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing() && popup.getContentView().findViewById(id) != null;
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** Asks the server as the logged-in user, with form fields given as name, value; returns the reply's data. */
    protected JsonElement api(String path, String... form) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
        Request request = new Request.Builder().url("http://127.0.0.1:" + server.port() + "/api/" + path)
                .header("token", HeaderInterceptor.MK_TOKEN).post(body.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().get("data");
        }
    }
}
