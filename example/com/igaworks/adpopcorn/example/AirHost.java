package com.igaworks.adpopcorn.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.igaworks.adpopcorn.plugin.ane.IgawAdpopcornANE;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import adserver.AdServer;

/**
 * Plays the AIR runtime's part under Robolectric, for the example and the tests: starts the
 * ad-server stand-in, gives the app the meta-data its manifest would, builds an Activity, creates
 * the extension's context as AIR does, and calls the registered function with FREObject
 * arguments. Activities that the SDK starts are started as Android would, on request.
 */
public class AirHost {

	/**
	 * The ad server is started first, so its URL exists before the meta-data below is filled in.
	 */
	public final AdServer server;
	public final Activity activity;
	public final FREContext context;
	private final FREFunction function;

	public AirHost(String appKey, String hashKey) throws Exception {
		server = new AdServer();
		Application app = RuntimeEnvironment.getApplication();
		Bundle metaData = new Bundle();
		metaData.putString("adpopcorn_app_key", appKey);
		metaData.putString("adpopcorn_hash_key", hashKey);
		metaData.putString("adpopcorn_server_url", server.getUrl());
		// Set on the package info before the extension is created, so any later read of the app's
		// meta-data sees these keys and this server's URL.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
		// setup() takes the Activity through create, start and resume, so it is resumed before the
		// extension gets it.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		FREExtension extension = new IgawAdpopcornANE();
		extension.initialize();
		context = extension.createContext(null);
		context.setActivity(activity);
		// Null when the extension registers nothing under FUNCTION_NAME; call() would then throw
		// NullPointerException.
		function = context.getFunctions().get(IgawAdpopcornANE.FUNCTION_NAME);
	}

	/** Calls the function as ActionScript does: the method name, then its arguments. */
	public void call(Object... args) {
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			Object arg = args[i];
			// Booleans and Integers become their own FREObject kind; anything else is cast to
			// String, so another type throws ClassCastException.
			objects[i] = arg instanceof Boolean ? FREObject.newObject((Boolean) arg)
					: arg instanceof Integer ? FREObject.newObject((Integer) arg) : FREObject.newObject((String) arg);
		}
		function.call(context, objects);
	}

	public List<String[]> events() {
		return context.getStatusEvents();
	}

	/** The codes of the status events sent so far, in order. */
	public List<String> codes() {
		List<String> codes = new ArrayList<String>();
		for (String[] event : events()) {
			// Index 0 of each event is its code.
			codes.add(event[0]);
		}
		return codes;
	}

	public boolean sent(String code) {
		return codes().contains(code);
	}

	/** Runs the main thread's queue, as the app's main loop would, until the condition holds. */
	public static void waitFor(BooleanSupplier condition) {
		// Ten seconds from now; after that the loop gives up with an AssertionError.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// The main Looper's queue runs before each check, so the condition is tested at least
			// once, even when it already holds.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				// Sleeping 20 ms lets work on other threads go on between checks.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The next Intent an Activity started, null when none. */
	public Intent nextStartedIntent(Activity from) {
		// Each call hands out the next recorded Intent, so calling twice gives two different
		// starts.
		return shadowOf(from).getNextStartedActivity();
	}

	/** Starts the Activity that the SDK asked for, as Android would; its controller ends it. */
	public ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
		// Throws NullPointerException when the Intent names no component, and ClassCastException
		// when the class is not an Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** The views of that type in the tree, as they are on screen, in order. */
	public static <T extends View> List<T> all(View root, Class<T> type) {
		// Depth first: a parent comes before its children, and children come in index order.
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(all(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	/** The first TextView in the dialog that shows the text, null when none does. */
	public static TextView withText(Dialog dialog, String text) {
		for (TextView view : all(dialog.getWindow().getDecorView(), TextView.class)) {
			if (text.equals(view.getText().toString())) {
				return view;
			}
		}
		return null;
	}

	/** The first view in the dialog with the tag. */
	public static View withTag(Dialog dialog, Object tag) {
		for (View view : all(dialog.getWindow().getDecorView(), View.class)) {
			// Views without a tag never match, and a null tag throws NullPointerException.
			if (tag.equals(view.getTag())) {
				return view;
			}
		}
		return null;
	}

	public void stop() {
		server.stop();
	}
}
