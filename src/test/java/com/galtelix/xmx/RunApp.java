package com.galtelix.xmx;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app under Robolectric as a device's launcher would (see README):
 * {@code mvn -q test-compile exec:java [-Dexec.args="ActivityClass key=value ..."]}.
 * With no arguments it launches the manifest's launcher activity; otherwise the activity named, with the
 * given string extras, as {@code am start -n ... -e key value} would. Arguments {@code tap=<id name or text>}
 * tap that view on the screen, in order, as a user would (e.g. {@code tap=agreeButton} gives the consent).
 */
public class RunApp {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty(AppScreen.ARGS, String.join("\n", args));
        Result result = new JUnitCore().run(AppScreen.class);
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
