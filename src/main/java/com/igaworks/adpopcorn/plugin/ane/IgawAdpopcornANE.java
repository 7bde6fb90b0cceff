package com.igaworks.adpopcorn.plugin.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;

import java.util.Collections;
import java.util.Map;

/**
 * The extension the AIR runtime starts: its context registers IgawAdpopcornFunction under
 * FUNCTION_NAME, the name ActionScript calls.
 */
public class IgawAdpopcornANE implements FREExtension {

	public static final String FUNCTION_NAME = "IgawAdpopcornFunction";

	@Override
	public void initialize() {
	}

	@Override
	public FREContext createContext(String contextType) {
		// Each context exposes just one function, so every ActionScript call comes in through
		// FUNCTION_NAME.
		return new FREContext() {
			@Override
			public Map<String, FREFunction> getFunctions() {
				// A fresh function object for each context; the map can't be changed afterwards.
				return Collections.<String, FREFunction>singletonMap(FUNCTION_NAME, new IgawAdpopcornFunction());
			}

			@Override
			public void dispose() {
			}
		};
	}

	@Override
	public void dispose() {
	}
}
