/* Stand-in for the AIR runtime's Java API: see FREContext. */
package com.adobe.fre;

public class FREInvalidObjectException extends Exception {
}
