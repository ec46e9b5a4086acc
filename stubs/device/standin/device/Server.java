// Part of the stand-in phone (stubs/device); not part of the app. Holds the stand-in school server
// of this JVM. Device reaches it through the system class loader, outside Robolectric's sandboxes,
// so that every sandbox shares one server and the server's classes run uninstrumented.
package standin.device;

import standin.SchoolServer;

public class Server {
	private static SchoolServer server;

	/** Starts the server on a free port the first time and points the app at it; gives its host. */
	public static synchronized String start() {
		if (server == null) {
			server = SchoolServer.start(0);
			System.setProperty("imanager.host", server.getHost());
		}
		return server.getHost();
	}

	/** A row added to the data, as the school's office would. */
	public static synchronized void add(String table, String json) {
		server.addRow(table, json);
	}

	/** Back to the seed data. */
	public static synchronized void reset() {
		server.reset();
	}
}
