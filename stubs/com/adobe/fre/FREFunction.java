/* Stand-in for the AIR runtime's Java API: see FREContext. */
package com.adobe.fre;

public interface FREFunction {
	FREObject call(FREContext context, FREObject[] args);
}
