/* Stand-in for the AIR runtime's Java API: see FREContext. */
package com.adobe.fre;

public interface FREExtension {
	void initialize();

	FREContext createContext(String contextType);

	void dispose();
}
