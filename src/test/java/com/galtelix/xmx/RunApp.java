package com.galtelix.xmx;

import com.galtelix.xmx.core.AppConfig;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import org.junit.runner.JUnitCore;
import xmx.server.XmxServer;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app under Robolectric as a device's launcher would (see README):
 * {@code mvn -q test-compile exec:java [-Dexec.args="ActivityClass key=value ..."]}.
 * With no arguments it launches the manifest's launcher activity; otherwise the activity named, with the
 * given string extras, as {@code am start -n ... -e key value} would. Arguments {@code tap=<id name or text>}
 * tap that view (the nearest clickable view holding it), {@code type=<id name>:<text>} sets that field's text, in
 * order, as a user would (e.g. {@code tap=agreeButton} gives the consent).
 * The stand-in backend (stubs/xmx/server) runs on a free loopback port for the run, unless -Dxmx.baseUrl points
 * elsewhere; {@code seed=<file>} fills it from a seed file first.
 */
public class RunApp {
    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        List<String> rest = new ArrayList<>();
        XmxServer server = System.getProperty(AppConfig.BASE_URL_PROPERTY) == null ? XmxServer.start(0) : null;
        for (String a : args) {
            if (!a.startsWith("seed=")) rest.add(a);
            else if (server != null) server.seed(new String(Files.readAllBytes(Paths.get(a.substring(5))), StandardCharsets.UTF_8));
        }
        if (server != null) System.setProperty(AppConfig.BASE_URL_PROPERTY, server.baseUrl());
        System.setProperty(AppScreen.ARGS, String.join("\n", rest));
        Result result = new JUnitCore().run(AppScreen.class);
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
