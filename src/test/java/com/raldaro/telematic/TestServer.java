package com.raldaro.telematic;

import com.raldaro.telematic.base.BaseViewCallback;
import com.raldaro.telematic.presenter.LoginPresenter;
import com.raldaro.telematic.viewback.LoginView;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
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

    /** Runs the main looper, where the network answers arrive, until done holds; 5 s at most. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs the seeded account in through the app's own LoginPresenter, which stores it as the app does. */
    public static void login() {
        final boolean[] done = new boolean[1];
        LoginView view = (LoginView) Proxy.newProxyInstance(LoginView.class.getClassLoader(),
                new Class<?>[]{LoginView.class, BaseViewCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("loginSuceess")) {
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
