package com.welvotor.ocilvoc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.welvotor.ocilvoc.helper.Config;

import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.concurrent.Callable;

import replacement.ReplacementServer;

/**
 * Shared by the tests: the replacement server on 127.0.0.1, waiting for callbacks, and toast text.
 */
class Fixture {
	static HttpServer server;

	static void startServer() throws IOException {
		server = ReplacementServer.start(0);
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		Config.SERVER_LINK = base + "/api";
		Config.SERVER_TRANSLATR = base + "/translate";
	}

	static void stopServer() {
		server.stop(0);
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	static void idleUntil(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String lastToast() {
		View view = ShadowToast.getLatestToast().getView();
		return ((TextView) view.findViewById(R.id.text)).getText().toString();
	}
}
