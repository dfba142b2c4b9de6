package com.dralefen.run;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command (README): opens one screen of the app under Robolectric, its host here, with
 * the stand-in server answering. -Dscreen=ActivityName -Dextras=k=v,k=v -Dtoken=user token.
 */
public class AppMain {
    public static void main(String[] args) {
        // nativeruntime 1.0.19 ships its graphics library for x86_64 Linux only
        boolean drawable = !System.getProperty("os.arch").contains("aarch64");
        Class<?> launch = drawable ? AppLaunch.Drawn.class : AppLaunch.class;
        Result r = new JUnitCore().run(Request.method(launch, "run"));
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1); // OkHttp leaves non-daemon threads behind
    }
}
