// The console of the stand-in phone (stubs/run); not part of the app. main() runs this class as a
// Robolectric test, whose one test boots the app on a Device and then reads commands, one a line,
// from the file given as argument or from stdin, echoes each and prints the screen after it.
package standin.device;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Its own sandbox, so that Constant.HOST is read after the stand-in server's port is known. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = Device.OWN_SANDBOX)
public class Console {
	/** The command source, handed over as a system property: the sandbox loads this class anew. */
	private static final String COMMANDS = "standin.device.commands";

	public static void main(String[] args) {
		System.setProperty(COMMANDS, args.length > 0 ? args[0] : "-");
		Result result = JUnitCore.runClasses(Console.class);
		for (Failure f : result.getFailures()) {
			System.err.println(f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void console() throws IOException {
		String commandFile = System.getProperty(COMMANDS);
		if (commandFile == null) {
			return;
		}
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		InputStream in = commandFile.equals("-") ? System.in : new FileInputStream(commandFile);
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		out.println("stand-in server at " + Device.host());
		Device device = Device.boot();
		out.print(device.screen());
		String line;
		while ((line = reader.readLine()) != null) {
			if (line.trim().isEmpty() || line.trim().startsWith("#")) {
				continue;
			}
			out.println("> " + line);
			if (line.trim().equals("quit")) {
				break;
			}
			try {
				out.print(device.run(line));
			} catch (RuntimeException e) {
				out.println("! the app crashed: " + e);
				e.printStackTrace(out);
				out.print(device.screen());
			}
		}
	}
}
