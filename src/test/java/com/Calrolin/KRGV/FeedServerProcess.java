package com.Calrolin.KRGV;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Starts the station's feed server stand-in (stubs/feed-server) in its own JVM, once, unless one
 * already answers on this machine; it serves target/feed-server-data, logs to target/feed-server.log
 * and ends with this JVM.
 */
public final class FeedServerProcess {
    private static Process process;

    public static synchronized void start() throws Exception {
        if (process != null || answers()) {
            return;
        }
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("feed.server.classes"), "feedserver.FeedServer",
                System.getProperty("feed.server.data"), System.getProperty("test.tls.keystore"), "changeit")
                .redirectErrorStream(true)
                .redirectOutput(new File("target/feed-server.log"))
                .start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        for (int i = 0; i < 200 && !answers(); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean answers() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 200);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
