package com.raldaro.telematic;

import com.raldaro.telematic.base.BaseViewCallback;
import com.raldaro.telematic.presenter.LoginPresenter;
import com.raldaro.telematic.viewback.LoginView;

import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** Starts a fresh stand-in server (stubs/server) on a free loopback port and points UrlConfig at it. */
public final class TestServer {

    private static StubServer running;

    private TestServer() {
    }

    public static StubServer start() {
        if (running != null) {
            running.stop();
        }
        running = StubServer.start(0);
        System.setProperty("telematic.baseUrl", "http://127.0.0.1:" + running.getPort());
        return running;
    }

    /** Runs the main looper, where the network answers arrive, until done holds; 15 s at most, for a loaded machine. */
    public static void waitFor(BooleanSupplier done) {
        loop(done, 15000, ShadowLooper::idleMainLooper);
    }

    /** Runs the main looper with its clock moving on 50 ms a step until done holds; 15 s at most. */
    public static void until(BooleanSupplier done) {
        loop(done, 15000, () -> ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS));
    }

    public static void step() {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        sleep();
    }

    private static void loop(BooleanSupplier done, long millis, Runnable step) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            step.run();
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The first view of this type in the tree under root. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Measures and lays the view out on a phone-wide screen, so lists create their rows. */
    public static void lay(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    /** Logs the seeded account in through the app's own LoginPresenter, which stores it as the app does. */
    public static void login() {
        final boolean[] done = new boolean[1];
        LoginView view = (LoginView) Proxy.newProxyInstance(LoginView.class.getClassLoader(),
                new Class<?>[]{LoginView.class, BaseViewCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("loginSuccess")) {
                        done[0] = true;
                    }
                    return null;
                });
        LoginPresenter presenter = new LoginPresenter();
        presenter.onAttachView(view);
        presenter.login("1.0.0", "", "test-device", "", "", "123456", "", "1", "13800000000");
        waitFor(() -> done[0]);
    }
}
