package com.evlavan.GGTranslate;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Starts the translation service stand-in (stubs/translator/TranslatorServer) as its own process on
 * a free loopback port, once per test JVM, and points the app at it through the system property
 * ggtranslate.translator.host.
 */
final class TranslatorStandIn {
    private static String host;

    private TranslatorStandIn() {}

    static synchronized String start() throws Exception {
        if (host == null) {
            Process server = new ProcessBuilder(
                    new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "-cp", new File("target/classes").getAbsolutePath(),
                    "translator.TranslatorServer", "0").start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            host = "http://127.0.0.1:" + line.substring(line.lastIndexOf(' ') + 1);
        }
        System.setProperty("ggtranslate.translator.host", host);
        return host;
    }
}
