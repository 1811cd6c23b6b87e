/*
 * Starts the local weather server from a data file, points the JVM's plain HTTP proxy at it, runs
 * StartApp under JUnit, prints any failure traces and exits with the outcome.
 */
package com.lordetia.weatherapp;

import java.io.File;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import weatherserver.WeatherServer;

/**
 * The start of the app here: starts the replacement weather server on 127.0.0.1, points the JVM's
 * HTTP proxy at it, and lets Robolectric open MainActivity as Android would (StartApp).
 * Arguments: [cityid] [data file]; without a cityid the app starts with no saved city.
 */
public class AppMain {

    public static void main(String[] args) throws Exception {
        // With no second argument the bundled sample places file is served.
        File data = new File(args.length > 1 ? args[1] : "stubs/server/sample-places.json");
        // Port 0 lets the server pick a free port, which getPort reports for the proxy setting.
        WeatherServer server = WeatherServer.start(0, data);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // An empty list replaces the JVM default that bypasses localhost, so every host goes
        // through the server.
        System.setProperty("http.nonProxyHosts", "");
        if (args.length > 0 && !args[0].isEmpty())
            System.setProperty("weatherapp.cityid", args[0]);
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        server.stop();
        // Exit code 0 only when StartApp passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
