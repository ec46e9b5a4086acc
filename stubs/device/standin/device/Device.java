// Stand-in for the phone and its user, for tests and the console (stubs/run); not part of the app.
// Robolectric hosts the app: Device boots the manifest's application and launcher activity against
// the stand-in school server (started in this process, its data reset on each boot), keeps the
// stack of activities the app starts and finishes, runs one user command at a time and tells what
// the screen shows (with the texts that views drawing themselves put on their canvas, and the
// app's notifications in the status bar). Run it inside a Robolectric test of its own sandbox (see
// Console); PhoneGraphics adds what Robolectric's graphics lack.
package standin.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshBase;
import com.veldanix.imanager.webservice.RequestUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class Device {
	/** How long nothing may run before a command counts as done, and the most it may take. */
	private static final long QUIET_MS = 150, TIMEOUT_MS = 20000;
	/** The least time between two taps of a person (apps ignore a second tap that comes too soon). */
	private static final long TAP_GAP_MS = 600;
	private static final int MAX_ROWS = 40;
	/** How the screen shows, and a command names, an image with no id that takes a tap. */
	private static final String IMAGE = "[image]";
	/**
	 * For @Config(instrumentedPackages = Device.OWN_SANDBOX) on a test that uses Device: a package
	 * with no classes, so nothing changes but that Robolectric gives the test a sandbox of its own,
	 * whose app classes are loaded anew and read Constant.HOST after the server's port is known.
	 */
	public static final String OWN_SANDBOX = "standin.device.sandbox";

	/** One activity on the stack, with who started it for a result. */
	private static class Entry {
		final ActivityController<? extends Activity> controller;
		final Entry caller;
		final int requestCode;
		boolean resumed, stopped;

		Entry(ActivityController<? extends Activity> controller, Entry caller, int requestCode) {
			this.controller = controller;
			this.caller = caller;
			this.requestCode = requestCode;
		}

		Activity activity() {
			return controller.get();
		}
	}

	/** An intent for another app (camera, gallery, crop, dialler...) and who asked. */
	private static class Request {
		final Entry caller;
		final Intent intent;
		final int requestCode;

		Request(Entry caller, Intent intent, int requestCode) {
			this.caller = caller;
			this.intent = intent;
			this.requestCode = requestCode;
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<Entry> stack = new ArrayList<Entry>();
	private final List<Request> requests = new ArrayList<Request>();
	private final List<String> news = new ArrayList<String>();
	private int toastsSeen;
	private long lastTap;
	private int nextNotificationId = 1;
	private final Map<Integer, Intent> notifications = new HashMap<Integer, Intent>();
	/** What the app's own notifications in the status bar said when last shown. */
	private final Map<Integer, String> statusBar = new HashMap<Integer, String>();

	private Device() {
	}

	/** Calls standin.device.Server as loaded outside the sandbox: the server of this JVM. */
	private static Object server(String method, String... args) {
		Class<?>[] types = new Class<?>[args.length];
		Arrays.fill(types, String.class);
		try {
			return ClassLoader.getSystemClassLoader().loadClass("standin.device.Server").getMethod(method, types)
					.invoke(null, (Object[]) args);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The stand-in server's host, the server started on a free port the first time. */
	public static String host() {
		return (String) server("start");
	}

	/** Starts the app as the launcher does, with the server's seed data. */
	public static Device boot() {
		String host = host();
		server("reset");
		if (!Constant.HOST.equals(host)) {
			throw new IllegalStateException("Constant.HOST was read before the stand-in started: give the test its own"
					+ " sandbox with @Config(instrumentedPackages = Device.OWN_SANDBOX)");
		}
		Device device = new Device();
		device.launch();
		return device;
	}

	/** Closes every screen and starts the app again, keeping its preferences and database. */
	public void restart() {
		while (!stack.isEmpty()) {
			close(stack.remove(stack.size() - 1));
		}
		requests.clear();
		waitQuiet();
		// What the closing screens started dies with the process.
		Intent lost;
		do {
			lost = shadowOf(app).getNextStartedActivity();
		} while (lost != null);
		launch();
	}

	private void launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
		if (info == null) {
			throw new IllegalStateException("the manifest names no MAIN/LAUNCHER activity");
		}
		open(new Intent(main).setClassName(app, info.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), null, -1);
		settle();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
	}

	// ---------------------------------------------------------------- commands

	/** Runs one console line and gives the screen after it. */
	public String run(String line) {
		String[] w = line.trim().split("\\s+", 3);
		String cmd = w[0];
		if (cmd.matches("tap|tapitem|touch")) {
			long wait = lastTap + TAP_GAP_MS - System.currentTimeMillis();
			if (wait > 0) {
				try {
					Thread.sleep(wait);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			lastTap = System.currentTimeMillis();
		}
		String note = null;
		if (!stack.isEmpty()) {
			// Robolectric's Activity.getCurrentFocus() gives only what was set on it: the window's focus, as on a phone
			shadowOf(top()).setCurrentFocus(top().getWindow().getCurrentFocus());
		}
		if (cmd.isEmpty() || cmd.equals("screen")) {
			note = null;
		} else if (stack.isEmpty() && cmd.matches("type|enter|tap|tapitem|pull|swipe|touch|drag|back|result")) {
			note = "the app is closed";
		} else if (cmd.equals("type") && w.length == 3) {
			note = type(w[1], w[2]);
		} else if (cmd.equals("type") && w.length == 2) {
			note = type(w[1], "");
		} else if (cmd.equals("tap") && w.length >= 2) {
			note = tap(line.trim().substring(4).trim());
		} else if (cmd.equals("enter") && w.length == 2) {
			note = enter(w[1]);
		} else if (cmd.equals("tapitem") && w.length == 3 && w[2].matches("\\d+(\\s.*)?")) {
			String[] rowPart = w[2].split("\\s+", 2);
			note = tapItem(w[1], Integer.parseInt(rowPart[0]), rowPart.length > 1 ? rowPart[1] : null);
		} else if (cmd.equals("pull") && w.length == 3) {
			note = pull(w[1], w[2].equals("up"));
		} else if (cmd.equals("swipe") && w.length == 3) {
			note = swipe(w[1], w[2].equals("left"));
		} else if (cmd.equals("drag") && w.length == 3 && w[2].matches("-?\\d+")) {
			note = drag(w[1], Integer.parseInt(w[2]));
		} else if (cmd.equals("touch") && w.length == 3 && w[2].matches("\\d+ \\d+")) {
			note = touch(w[1], Integer.parseInt(w[2].split(" ")[0]), Integer.parseInt(w[2].split(" ")[1]));
		} else if (cmd.equals("back")) {
			note = back();
		} else if (cmd.equals("push") && w.length >= 2) {
			note = push(line.trim().substring(4).trim());
		} else if (cmd.equals("data") && w.length == 3) {
			note = data(w[1], w[2]);
		} else if (cmd.equals("tapnote") && w.length == 2) {
			note = tapNote(Integer.parseInt(w[1]));
		} else if (cmd.equals("result") && w.length >= 2) {
			note = result(new File(line.trim().substring(6).trim()));
		} else if (cmd.equals("start") && w.length >= 2) {
			note = start(line.trim().substring(5).trim().split("\\s+"));
		} else if (cmd.equals("restart")) {
			restart();
		} else {
			note = "unknown command: " + line.trim()
					+ " (type <id>[#n] <text> | enter <id> | tap <id or text>[#n] | tapitem <list id> <row> [<id, text or [image]>[#n]]"
					+ " | pull <list id> down|up"
					+ " | swipe <pager id> left|right | touch <id> <x> <y> | drag <drawn text> <dy> | back"
					+ " | push <json> [alert] | tapnote <notification id> | result <image file>"
					+ " | start <Activity> [key=value ...] | data <table> <json row> | restart | screen | quit)";
		}
		return (note == null ? "" : "! " + note + "\n") + screen();
	}

	public String type(String id, String text) {
		View v = find(id);
		if (!(v instanceof EditText)) {
			return "no field " + id;
		}
		v.requestFocus();
		if (!v.hasFocus()) {
			// the field left took its value and closed the keyboard, taking the focus along (a date picker's
			// fields do): a person taps this one again
			v.requestFocus();
		}
		((EditText) v).setText(pickerNumber((EditText) v, text));
		settle();
		return null;
	}

	/** The keyboard's action key (search, done ...) on that field. */
	public String enter(String id) {
		View v = find(id);
		if (!(v instanceof EditText)) {
			return "no field " + id;
		}
		((EditText) v).onEditorAction(((EditText) v).getImeOptions() & EditorInfo.IME_MASK_ACTION);
		settle();
		return null;
	}

	/**
	 * Taps the view with that id name, else the one showing that text (in a list row: the row); "what#n"
	 * taps the n-th of them. Only the windows a finger reaches take it (see touchable).
	 */
	public String tap(String what) {
		View v = find(what);
		if (v == null) {
			v = findText(what);
		}
		if (v == null) {
			int n = nth(what);
			for (View window : touchable()) {
				for (AdapterView<?> list : lists(window)) {
					for (int row = 0; row < rowCount(list); row++) {
						View rowView = rowView(list, row);
						List<View> hits = inRow(rowView, bare(what));
						if (n <= hits.size()) {
							return tapIn(list, row, rowView, hits.get(n - 1));
						}
						n -= hits.size();
					}
				}
			}
			DrawnText t = findDrawn(what);
			if (t != null) {
				touch(t.view, t.x, t.y);
				settle();
				return null;
			}
			return "nothing to tap: " + what;
		}
		View target = clickable(v, null);
		if (target == null) {
			return what + " does not react to a tap";
		}
		if (!target.isEnabled()) {
			return what + " is disabled";
		}
		// performClick calls the click listener without any touch event, so an OnTouchListener or
		// pressed state that a finger would trigger never runs.
		target.performClick();
		settle();
		return null;
	}

	/** Taps a list row, or, when part is given, that view in the row (an id, a text or [image], "#n" the n-th). */
	public String tapItem(String listId, int row, String part) {
		AdapterView<?> list = list(find(listId));
		if (list == null) {
			return "no list " + listId;
		}
		if (part == null) {
			return tapItem(list, row);
		}
		if (row < 0 || row >= rowCount(list)) {
			return "no row " + row;
		}
		View rowView = rowView(list, row);
		List<View> hits = inRow(rowView, bare(part));
		if (nth(part) > hits.size()) {
			return "nothing to tap in row " + row + ": " + part;
		}
		return tapIn(list, row, rowView, hits.get(nth(part) - 1));
	}

	/** A tap on a view in a row: on it (or its parent in the row) if it takes clicks, else on the row. */
	private String tapIn(AdapterView<?> list, int row, View rowView, View hit) {
		View target = clickable(hit, rowView);
		if (target == null) {
			return tapItem(list, row);
		}
		target.performClick();
		settle();
		return null;
	}

	private String tapItem(AdapterView<?> list, int row) {
		if (row < 0 || row >= rowCount(list)) {
			return "no row " + row;
		}
		int position = row + headers(list);
		list.performItemClick(rowView(list, row), position, list.getAdapter().getItemId(position));
		settle();
		return null;
	}

	public String pull(String listId, boolean up) {
		View v = find(listId);
		if (!(v instanceof PullToRefreshBase)) {
			return listId + " is no pull-to-refresh list";
		}
		boolean started = up ? ((PullToRefreshBase<?>) v).pullUp() : ((PullToRefreshBase<?>) v).pullDown();
		settle();
		return started ? null : "the list does not refresh that way now";
	}

	/** A finger tap at x,y (pixels in the view, as the screen places drawn texts) on that view that draws itself. */
	public String touch(String id, int x, int y) {
		int n = nth(id);
		for (View window : touchable()) {
			for (View v : drawingViews(window)) {
				if (v.getId() == id(bare(id)) && --n == 0) {
					touch(v, x, y);
					settle();
					return null;
				}
			}
		}
		return "no drawn view " + id;
	}

	/** A finger drag on a view that draws itself (a wheel): down on its drawn text, moved dy pixels, up. */
	public String drag(String text, int dy) {
		DrawnText t = findDrawn(text);
		if (t == null) {
			return "nothing drawn reads " + text;
		}
		long now = SystemClock.uptimeMillis();
		t.view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, t.x, t.y, 0));
		for (int i = 1; i <= 10; i++) {
			t.view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, t.x, t.y + dy * i / 10f, 0));
		}
		t.view.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, t.x, t.y + dy, 0));
		settle();
		return null;
	}

	/** The text ("text#n": the n-th of them) drawn by a view that draws itself in the windows a finger reaches; null if none. */
	private DrawnText findDrawn(String what) {
		int n = nth(what);
		for (View window : touchable()) {
			for (View v : drawingViews(window)) {
				List<DrawnText> drawn;
				try {
					drawn = drawnTexts(v);
				} catch (RuntimeException e) {
					continue;
				}
				for (DrawnText t : drawn) {
					if (t.text.equals(bare(what)) && --n == 0) {
						return t;
					}
				}
			}
		}
		return null;
	}

	/** A finger swipe on a pager: left brings the next page, right the one before. */
	public String swipe(String pagerId, boolean left) {
		View v = find(pagerId);
		if (!(v instanceof ViewPager)) {
			return "no pager " + pagerId;
		}
		ViewPager pager = (ViewPager) v;
		// without the slide: Robolectric draws no frames, so a smooth scroll would never end
		pager.setCurrentItem(pager.getCurrentItem() + (left ? 1 : -1), false);
		settle();
		return null;
	}

	/** The back key, to the window in front (a dialog or popup, else the activity). */
	public String back() {
		if (stack.isEmpty()) {
			return "the app is closed";
		}
		List<View> windows = windows();
		View front = windows.get(windows.size() - 1);
		front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
		return null;
	}

	/**
	 * A notification as the push service broadcasts it. The json is the extras JSON; one without
	 * "pushval" is wrapped the way the school's server sends it (GBK, Base64). Text after the json is
	 * the alert.
	 */
	public String push(String arg) {
		if (JPushInterface.isPushStopped(app)) {
			return "push is stopped on this phone: nothing delivered";
		}
		int end = jsonEnd(arg);
		String json = arg.substring(0, end);
		String alert = arg.substring(end).trim();
		JsonObject extras = JsonParser.parseString(json).getAsJsonObject();
		if (!extras.has("pushval")) {
			JsonObject wrapped = new JsonObject();
			wrapped.addProperty("pushval", Base64.getEncoder().encodeToString(json.getBytes(Charset.forName("GBK"))));
			extras = wrapped;
		}
		Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
		intent.addCategory(app.getPackageName());
		intent.putExtra(JPushInterface.EXTRA_EXTRA, extras.toString());
		intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, app.getString(app.getApplicationInfo().labelRes));
		intent.putExtra(JPushInterface.EXTRA_ALERT, alert.isEmpty() ? "新消息" : alert);
		int id = nextNotificationId++;
		intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, id);
		notifications.put(id, intent);
		app.sendBroadcast(intent);
		settle();
		return "notification " + id + " shown (tapnote " + id + " opens it)";
	}

	/** The user taps a notification in the tray, as the push service then broadcasts it. */
	public String tapNote(int id) {
		Intent shown = notifications.remove(id);
		if (shown == null) {
			return "no notification " + id + " in the tray";
		}
		app.sendBroadcast(new Intent(shown).setAction(JPushInterface.ACTION_NOTIFICATION_OPENED));
		settle();
		return null;
	}

	/** The school's office adds a row to the stand-in server's data (a newer app version, a lesson ...). */
	public String data(String table, String json) {
		try {
			server("add", table, json);
		} catch (IllegalStateException e) {
			return "cannot add to " + table + ": " + e.getCause().getCause();
		}
		return "added to " + table;
	}

	/** Answers the front screen's last camera, gallery or crop request with that image. */
	public String result(File image) {
		if (!image.isFile()) {
			return "no file " + image;
		}
		Entry front = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		Request r = null;
		for (Request q : requests) {
			if (q.caller == front && q.requestCode >= 0) {
				r = q;
			}
		}
		if (r == null) {
			return "this screen asked no other app for a picture";
		}
		requests.remove(r);
		Intent data = null;
		try {
			String action = String.valueOf(r.intent.getAction());
			if (action.equals(MediaStore.ACTION_IMAGE_CAPTURE) || action.equals("com.android.camera.action.CROP")) {
				Uri out = r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
				File file = new File(out.getPath());
				file.getParentFile().mkdirs();
				Files.copy(image.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				data = action.equals(MediaStore.ACTION_IMAGE_CAPTURE) ? null : new Intent().setData(out);
			} else {
				data = new Intent().setData(Uri.fromFile(image.getAbsoluteFile()));
			}
		} catch (Exception e) {
			return "cannot answer: " + e;
		}
		shadowOf(front.activity()).callOnActivityResult(r.requestCode, Activity.RESULT_OK, data);
		settle();
		return null;
	}

	/** Opens a screen by intent, as the activity manager's start would; key:i=, key:b=, key:l= give types. */
	public String start(String[] args) {
		String name = args[0].startsWith(app.getPackageName() + ".") ? args[0]
				: app.getPackageName() + ".activity." + args[0].replaceFirst("^\\.", "");
		Intent intent = new Intent().setClassName(app, name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		for (int i = 1; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			if (eq < 0) {
				return "extra without '=': " + args[i];
			}
			String key = args[i].substring(0, eq);
			String value = args[i].substring(eq + 1);
			if (key.endsWith(":i")) {
				intent.putExtra(key.substring(0, key.length() - 2), Integer.parseInt(value));
			} else if (key.endsWith(":l")) {
				intent.putExtra(key.substring(0, key.length() - 2), Long.parseLong(value));
			} else if (key.endsWith(":b")) {
				intent.putExtra(key.substring(0, key.length() - 2), Boolean.parseBoolean(value));
			} else {
				intent.putExtra(key, value);
			}
		}
		app.startActivity(intent);
		settle();
		return null;
	}

	// ---------------------------------------------------------------- the activity stack

	/** Lets the app's work finish, then opens what it started and closes what it finished, until still. */
	private void settle() {
		for (int round = 0; round < 100; round++) {
			waitQuiet();
			boolean changed = false;
			Map<Intent, Integer> codes = new IdentityHashMap<Intent, Integer>();
			if (!stack.isEmpty()) {
				ShadowActivity any = shadowOf(stack.get(0).activity());
				ShadowActivity.IntentForResult r;
				while ((r = any.getNextStartedActivityForResult()) != null) {
					codes.put(r.intent, r.requestCode);
				}
			}
			Intent next;
			while ((next = shadowOf(app).getNextStartedActivity()) != null) {
				Integer code = codes.get(next);
				started(next, code == null ? -1 : code);
				changed = true;
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (i < stack.size() && stack.get(i).activity().isFinishing()) {
					finished(stack.get(i));
					changed = true;
				}
			}
			if (!changed) {
				return;
			}
		}
	}

	private void started(Intent intent, int requestCode) {
		Entry caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		String target = null;
		if (intent.getComponent() != null) {
			target = intent.getComponent().getClassName();
		} else {
			ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
			if (info != null && app.getPackageName().equals(info.activityInfo.packageName)) {
				target = info.activityInfo.name;
			}
		}
		if (target == null || !target.startsWith(app.getPackageName())) {
			// Unlike on a phone, asking another app neither pauses nor stops the caller: it stays
			// resumed until result answers the request.
			requests.add(new Request(caller, intent, requestCode));
			news.add("asked another app: " + (intent.getAction() != null ? intent.getAction() : intent.getComponent())
					+ (intent.getData() == null ? "" : " " + intent.getData())
					+ (requestCode >= 0 ? " (request " + requestCode + ")" : ""));
			return;
		}
		open(intent.setClassName(app, target), caller, requestCode);
	}

	@SuppressWarnings("unchecked")
	private void open(Intent intent, Entry caller, int requestCode) {
		Class<? extends Activity> type;
		try {
			type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName(), true,
					app.getClassLoader());
		} catch (ClassNotFoundException e) {
			news.add("no such activity: " + intent.getComponent().getClassName());
			return;
		}
		Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (below != null && below.resumed) {
			below.controller.pause();
			below.resumed = false;
		}
		Entry e = new Entry(Robolectric.buildActivity(type, intent), caller, requestCode);
		stack.add(e);
		e.controller.create();
		if (e.activity().isFinishing()) {
			e.stopped = true;
		} else {
			e.controller.start().postCreate(null).resume().visible();
			e.resumed = true;
		}
		if (below != null && !below.stopped) {
			below.controller.saveInstanceState(new Bundle()).stop();
			below.stopped = true;
		}
	}

	private void finished(Entry e) {
		boolean wasTop = stack.get(stack.size() - 1) == e;
		stack.remove(e);
		if (e.resumed) {
			e.controller.pause();
			e.resumed = false;
		}
		Entry top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (wasTop && top != null) {
			top.controller.restart();
			top.stopped = false;
		}
		if (e.requestCode >= 0 && e.caller != null && stack.contains(e.caller)) {
			ShadowActivity finishing = shadowOf(e.activity());
			shadowOf(e.caller.activity()).callOnActivityResult(e.requestCode, finishing.getResultCode(),
					finishing.getResultIntent());
		}
		if (wasTop && top != null) {
			top.controller.resume();
			top.resumed = true;
		}
		close(e);
	}

	private void close(Entry e) {
		if (e.resumed) {
			e.controller.pause();
		}
		if (!e.stopped) {
			e.controller.stop();
		}
		e.controller.destroy();
		requests.removeIf(r -> r.caller == e);
	}

	/** Runs the main looper until it and the app's worker threads have been idle for a while. */
	private void waitQuiet() {
		long start = System.currentTimeMillis();
		long quietSince = start;
		while (System.currentTimeMillis() - start < TIMEOUT_MS) {
			boolean ran = !shadowOf(Looper.getMainLooper()).isIdle();
			shadowOf(Looper.getMainLooper()).idle();
			long now = System.currentTimeMillis();
			if (ran || busy((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR) || busy(requestPool())) {
				quietSince = now;
			} else if (now - quietSince >= QUIET_MS) {
				return;
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
		news.add("still busy after " + TIMEOUT_MS / 1000 + " s");
	}

	private static boolean busy(ThreadPoolExecutor pool) {
		return pool != null && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty());
	}

	private static ThreadPoolExecutor requestPool() {
		try {
			Field f = RequestUtils.class.getDeclaredField("mFixedThreadPool");
			f.setAccessible(true);
			return (ThreadPoolExecutor) f.get(null);
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}

	// ---------------------------------------------------------------- what the screen shows

	/** The front activity's windows, bottom to top: its own, then its dialogs and popups. */
	private List<View> windows() {
		List<View> out = new ArrayList<View>();
		if (stack.isEmpty()) {
			return out;
		}
		Activity top = top();
		View decor = top.getWindow().getDecorView();
		out.add(decor);
		try {
			WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
			Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
			Field params = WindowManagerGlobal.class.getDeclaredField("mParams");
			views.setAccessible(true);
			params.setAccessible(true);
			List<?> vs = new ArrayList<Object>((List<?>) views.get(wm));
			List<?> ps = new ArrayList<Object>((List<?>) params.get(wm));
			for (int i = 0; i < vs.size() && i < ps.size(); i++) {
				View root = (View) vs.get(i);
				WindowManager.LayoutParams p = (WindowManager.LayoutParams) ps.get(i);
				boolean mine = p.token != null && (p.token == top.getWindow().getAttributes().token
						|| p.token == decor.getWindowToken());
				if (root != decor && mine && root.getVisibility() == View.VISIBLE) {
					out.add(root);
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return out;
	}

	/** The text a person sees: the front screen, its dialogs and popups, and what happened. */
	public String screen() {
		StringBuilder sb = new StringBuilder();
		for (String n : news) {
			sb.append("! ").append(n).append('\n');
		}
		news.clear();
		// Only the latest toast since the last screen is shown; on a phone each of several toasts
		// would appear in turn.
		if (ShadowToast.shownToastCount() > toastsSeen) {
			toastsSeen = ShadowToast.shownToastCount();
			sb.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (StatusBarNotification n : nm.getActiveNotifications()) {
			Bundle extras = n.getNotification().extras;
			String text = extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + extras.getCharSequence(Notification.EXTRA_TEXT);
			if (!text.equals(statusBar.put(n.getId(), text))) {
				sb.append("status bar: ").append(text).append('\n');
			}
		}
		if (stack.isEmpty()) {
			return sb.append("(the app is closed)\n").toString();
		}
		Activity top = top();
		List<View> windows = windows();
		TextView title = (TextView) windows.get(0).findViewById(id("title_tv"));
		sb.append("== ").append(top.getClass().getSimpleName()).append(": ")
				.append(title != null && title.isShown() ? title.getText() : top.getTitle()).append(" ==\n");
		for (int i = 0; i < windows.size(); i++) {
			if (i > 0) {
				sb.append("-- ").append(windowName(windows.get(i))).append(" --\n");
			}
			describe(windows.get(i), sb);
		}
		return sb.toString();
	}

	private static String windowName(View root) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.getWindow() != null && d.getWindow().peekDecorView() == root) {
				return "dialog " + d.getClass().getSimpleName();
			}
		}
		return root.getClass().getName().contains("Popup") ? "popup" : "window";
	}

	private void describe(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			int n = rowCount(list);
			sb.append("[list] ").append(listName(list)).append(" (").append(n).append(n == 1 ? " row)\n" : " rows)\n");
			for (int row = 0; row < n && row < MAX_ROWS; row++) {
				List<String> texts = new ArrayList<String>();
				texts(rowView(list, row), texts);
				sb.append("  #").append(row).append(": ").append(String.join(" | ", texts)).append('\n');
			}
			if (n > MAX_ROWS) {
				sb.append("  ... ").append(n - MAX_ROWS).append(" more\n");
			}
			return;
		}
		String name = v.getId() > 0 ? name(v.getId()) : null;
		if (v instanceof EditText) {
			EditText et = (EditText) v;
			String text = shown(et);
			if ((et.getInputType() & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
				text = text.replaceAll(".", "*");
			}
			sb.append("[field] ").append(name).append(" \"").append(text).append('"');
			if (text.isEmpty() && et.getHint() != null) {
				sb.append(" (").append(et.getHint()).append(')');
			}
			sb.append('\n');
		} else if (v instanceof CompoundButton) {
			sb.append(((CompoundButton) v).isChecked() ? "[x] " : "[ ] ").append(name).append(" \"")
					.append(((TextView) v).getText()).append("\"\n");
		} else if (v instanceof TextView) {
			String text = ((TextView) v).getText().toString().replace("\n", "\\n");
			if (text.length() > 0 || name != null) {
				sb.append(v instanceof android.widget.Button ? "[button] " : "").append(name == null ? "-" : name)
						.append(" \"").append(text).append('"').append(v.isEnabled() ? "" : " (disabled)").append('\n');
			}
		} else if (v instanceof ImageView && v.hasOnClickListeners()) {
			sb.append(name == null ? IMAGE : "[image] " + name).append('\n');
		} else if (drawsOwnText(v)) {
			List<DrawnText> drawn;
			try {
				drawn = drawnTexts(v);
			} catch (RuntimeException e) {
				sb.append("[drawn] ").append(name == null ? v.getClass().getSimpleName() : name)
						.append(": drawing it fails: ").append(e).append('\n');
				return;
			}
			if (!drawn.isEmpty()) {
				sb.append("[drawn] ").append(name == null ? v.getClass().getSimpleName() : name).append(" (text @x,y)\n");
				for (DrawnText t : drawn) {
					sb.append("  ").append(t.text).append(" @").append(Math.round(t.x)).append(',').append(Math.round(t.y)).append('\n');
				}
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				StringBuilder part = new StringBuilder();
				describe(g.getChildAt(i), part);
				int page = page(g, g.getChildAt(i));
				if (page >= 0 && part.length() > 0) {
					sb.append("[page ").append(page + 1).append("] ").append(name == null ? "-" : name)
							.append(page == ((ViewPager) g).getCurrentItem() ? " (shown)\n" : "\n");
				}
				sb.append(part);
			}
		}
	}

	/** A field's text; a number picker's shows the name of its value where it has names (a month's). */
	private static String shown(EditText et) {
		String text = et.getText().toString();
		String[] names = pickerNames(et);
		int at = names != null && text.matches("\\d+") ? Integer.parseInt(text) - ((NumberPicker) et.getParent()).getMinValue() : -1;
		return at >= 0 && at < names.length ? names[at] : text;
	}

	/**
	 * The names a number picker shows for its values (a date picker's months), when its field holds the
	 * number behind them: Robolectric's picker keeps the names apart, so its field filters and takes
	 * numbers. Else null.
	 */
	private static String[] pickerNames(EditText et) {
		return et.getParent() instanceof NumberPicker && et.getText().toString().matches("\\d*")
				? ((NumberPicker) et.getParent()).getDisplayedValues() : null;
	}

	/** What the field takes for a typed text: in a picker with names, the number of the first name it begins, as a phone's picker matches them. */
	private static String pickerNumber(EditText et, String text) {
		String[] names = pickerNames(et);
		for (int i = 0; names != null && !text.isEmpty() && i < names.length; i++) {
			if (names[i].toLowerCase().startsWith(text.toLowerCase())) {
				return String.valueOf(((NumberPicker) et.getParent()).getMinValue() + i);
			}
		}
		return text;
	}

	private static void texts(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof CompoundButton) {
			out.add((((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") + ((TextView) v).getText());
		} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString().replace("\n", "\\n"));
		} else if (v instanceof ImageView && v.getId() <= 0 && v.hasOnClickListeners()) {
			out.add(IMAGE);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	// ---------------------------------------------------------------- finding views

	private int id(String name) {
		int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
		return id != 0 ? id : app.getResources().getIdentifier(name, "id", "android");
	}

	private String name(int id) {
		try {
			return app.getResources().getResourceEntryName(id);
		} catch (RuntimeException e) {
			return "#" + id;
		}
	}

	/** What a name with "#n" names: the name without it. */
	private static String bare(String what) {
		return what.matches("(?s).+#\\d+") ? what.substring(0, what.lastIndexOf('#')) : what;
	}

	/** Which of the views a name fits "name#n" takes: the n-th (from 1), as the screen lists them; the first without it. */
	private static int nth(String what) {
		return what.matches("(?s).+#\\d+") ? Integer.parseInt(what.substring(what.lastIndexOf('#') + 1)) : 1;
	}

	/**
	 * The windows a finger reaches, front first: the front one, and those behind it while the ones in
	 * front let touches outside them through (a window that takes no focus, or is not touch-modal), as
	 * the phone's window manager does. A dialog or a focusable popup takes every touch.
	 */
	private List<View> touchable() {
		List<View> windows = windows();
		List<View> out = new ArrayList<View>();
		for (int i = windows.size() - 1; i >= 0; i--) {
			View w = windows.get(i);
			out.add(w);
			int flags = w.getLayoutParams() instanceof WindowManager.LayoutParams
					? ((WindowManager.LayoutParams) w.getLayoutParams()).flags : 0;
			if ((flags & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0) {
				break;
			}
		}
		return out;
	}

	/** The shown view with that id name ("id#n": the n-th of them) in the windows a finger reaches. */
	private View find(String what) {
		List<View> found = new ArrayList<View>();
		for (View window : touchable()) {
			named(window, bare(what), found);
		}
		return nth(what) <= found.size() ? found.get(nth(what) - 1) : null;
	}

	/**
	 * The shown views with that name, in the order the screen lists them (not inside lists): its id
	 * name, or [image] for the images with no id that take a tap.
	 */
	private void named(View v, String name, List<View> found) {
		int id = id(name);
		if (id != 0 || name.equals(IMAGE)) {
			named(v, id, found);
		}
	}

	/** The shown views with that id; with id 0, the images with no id that take a tap. */
	private static void named(View v, int id, List<View> found) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (id != 0 ? v.getId() == id : v instanceof ImageView && v.getId() <= 0 && v.hasOnClickListeners()) {
			found.add(v);
		}
		if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
			for (View child : seen((ViewGroup) v)) {
				named(child, id, found);
			}
		}
	}

	/** The views in a list row that show that text, else those with that name. */
	private List<View> inRow(View rowView, String what) {
		List<View> hits = new ArrayList<View>();
		findText(rowView, what, hits);
		if (hits.isEmpty()) {
			named(rowView, what, hits);
		}
		return hits;
	}

	/**
	 * The shown view with that text in the windows a finger reaches; one that takes a tap wins.
	 * "text#n" is the n-th of them.
	 */
	private View findText(String what) {
		List<View> found = new ArrayList<View>();
		for (View window : touchable()) {
			findText(window, bare(what), found);
		}
		if (!bare(what).equals(what)) {
			return nth(what) <= found.size() ? found.get(nth(what) - 1) : null;
		}
		for (View v : found) {
			if (clickable(v, null) != null) {
				return v;
			}
		}
		return found.isEmpty() ? null : found.get(0);
	}

	private static void findText(View v, String text, List<View> found) {
		if (v.getVisibility() != View.VISIBLE || v instanceof AdapterView) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) {
			found.add(v);
		}
		if (v instanceof ViewGroup) {
			for (View child : seen((ViewGroup) v)) {
				findText(child, text, found);
			}
		}
	}

	/** The children a person sees: of a pager, only the page it shows (it keeps the pages next to it ready). */
	private static List<View> seen(ViewGroup g) {
		List<View> out = new ArrayList<View>();
		for (int i = 0; i < g.getChildCount(); i++) {
			if (page(g, g.getChildAt(i)) < 0 || page(g, g.getChildAt(i)) == ((ViewPager) g).getCurrentItem()) {
				out.add(g.getChildAt(i));
			}
		}
		return out;
	}

	/** The page a child of a pager shows; -1 for a child of anything else or for none of its pages (a title strip). */
	private static int page(ViewGroup g, View child) {
		if (!(g instanceof ViewPager)) {
			return -1;
		}
		try {
			Method infoForChild = ViewPager.class.getDeclaredMethod("infoForChild", View.class);
			infoForChild.setAccessible(true);
			Object info = infoForChild.invoke(g, child);
			if (info == null) {
				return -1;
			}
			Field position = info.getClass().getDeclaredField("position");
			position.setAccessible(true);
			return position.getInt(info);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The view a touch on v reaches: v or its nearest ancestor that takes clicks (up to stop). */
	private static View clickable(View v, View stop) {
		for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
			if (c.hasOnClickListeners() || c instanceof CompoundButton) {
				return c;
			}
			if (c == stop) {
				return null;
			}
		}
		return null;
	}

	private List<AdapterView<?>> lists(View v) {
		List<AdapterView<?>> out = new ArrayList<AdapterView<?>>();
		if (v.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (v instanceof AdapterView) {
			out.add((AdapterView<?>) v);
		} else if (v instanceof ViewGroup) {
			for (View child : seen((ViewGroup) v)) {
				out.addAll(lists(child));
			}
		}
		return out;
	}

	private static AdapterView<?> list(View v) {
		if (v instanceof PullToRefreshBase) {
			v = ((PullToRefreshBase<?>) v).getRefreshableView();
		}
		return v instanceof AdapterView ? (AdapterView<?>) v : null;
	}

	private String listName(AdapterView<?> list) {
		if (list.getId() > 0) {
			return name(list.getId());
		}
		return list.getParent() instanceof PullToRefreshBase && ((View) list.getParent()).getId() > 0
				? name(((View) list.getParent()).getId()) : "-";
	}

	private static int headers(AdapterView<?> list) {
		return list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
	}

	private static int rowCount(AdapterView<?> list) {
		if (list.getAdapter() == null) {
			return 0;
		}
		int footers = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
		return list.getAdapter().getCount() - headers(list) - footers;
	}

	/** The row's view: the one on screen, else as the adapter draws it. */
	private static View rowView(AdapterView<?> list, int row) {
		int position = row + headers(list);
		int first = list.getFirstVisiblePosition();
		if (list instanceof AbsListView && position >= first && position - first < list.getChildCount()
				&& list.getChildAt(position - first) != null) {
			return list.getChildAt(position - first);
		}
		return list.getAdapter().getView(position, null, list);
	}

	// ---------------------------------------------------------------- views that draw their own text

	/** A text a view drew on its canvas, at its baseline point in the view. */
	private static class DrawnText {
		final String text;
		final float x, y;
		View view;

		DrawnText(String text, float x, float y) {
			this.text = text;
			this.x = x;
			this.y = y;
		}
	}

	/** A canvas that only notes what text is drawn where, following translate, save and restore; it clips nothing. */
	private static class TextCanvas extends Canvas {
		final List<DrawnText> texts = new ArrayList<DrawnText>();
		private final List<float[]> saved = new ArrayList<float[]>();
		private float dx, dy;

		@Override
		public int save() {
			saved.add(new float[] {dx, dy});
			return super.save();
		}

		@Override
		public void restore() {
			restoreToCount(saved.size());
		}

		@Override
		public void restoreToCount(int count) {
			while (saved.size() >= count && !saved.isEmpty()) {
				float[] p = saved.remove(saved.size() - 1);
				dx = p[0];
				dy = p[1];
			}
		}

		@Override
		public void translate(float x, float y) {
			dx += x;
			dy += y;
		}

		@Override
		public boolean getClipBounds(Rect bounds) {
			bounds.set(-100000, -100000, 100000, 100000);
			return true;
		}

		private void note(CharSequence text, float x, float y) {
			if (text.toString().trim().length() > 0) {
				texts.add(new DrawnText(text.toString().trim(), x + dx, y + dy));
			}
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			note(text, x, y);
		}

		@Override
		public void drawText(String text, int start, int end, float x, float y, Paint paint) {
			note(text.substring(start, end), x, y);
		}

		@Override
		public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
			note(text.subSequence(start, end), x, y);
		}

		@Override
		public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
			note(new String(text, index, count), x, y);
		}

		@Override
		public void drawTextRun(char[] text, int index, int count, int contextIndex, int contextCount, float x,
				float y, boolean isRtl, Paint paint) {
			note(new String(text, index, count), x, y);
		}

		@Override
		public void drawTextRun(CharSequence text, int start, int end, int contextStart, int contextEnd, float x,
				float y, boolean isRtl, Paint paint) {
			note(text.subSequence(start, end), x, y);
		}
	}

	/** An app view that is no text, image, list or group: it draws what it shows itself. */
	private static boolean drawsOwnText(View v) {
		return !(v instanceof TextView || v instanceof ImageView || v instanceof ViewGroup)
				&& !v.getClass().getName().startsWith("android.") && v.getWidth() > 0
				&& v.getGlobalVisibleRect(new Rect());
	}

	/** The texts the view draws now, top to bottom and left to right. */
	private static List<DrawnText> drawnTexts(View v) {
		TextCanvas canvas = new TextCanvas();
		v.draw(canvas);
		List<DrawnText> out = canvas.texts;
		for (DrawnText t : out) {
			t.view = v;
		}
		out.sort((a, b) -> a.y != b.y ? Float.compare(a.y, b.y) : Float.compare(a.x, b.x));
		return out;
	}

	private static List<View> drawingViews(View v) {
		List<View> out = new ArrayList<View>();
		if (v.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (drawsOwnText(v)) {
			out.add(v);
		} else if (v instanceof ViewGroup) {
			for (View child : seen((ViewGroup) v)) {
				out.addAll(drawingViews(child));
			}
		}
		return out;
	}

	/** A finger down and up at that point of the view. */
	private static void touch(View v, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
		v.dispatchTouchEvent(down);
		v.dispatchTouchEvent(up);
		down.recycle();
		up.recycle();
	}

	private static int jsonEnd(String s) {
		int depth = 0;
		boolean quoted = false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (quoted) {
				if (c == '\\') {
					i++;
				} else if (c == '"') {
					quoted = false;
				}
			} else if (c == '"') {
				quoted = true;
			} else if (c == '{') {
				depth++;
			} else if (c == '}' && --depth == 0) {
				return i + 1;
			}
		}
		return s.length();
	}
}
