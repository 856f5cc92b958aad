// Stand-in for JD Kepler (the JD union "Kepler" SDK, a vendor AAR), which no registry here serves; written from the
// app's calls.
package com.kepler.jd.sdk.exception;

/**
 * Declared by KeplerApiManager.openJDUrlWebViewPage; never thrown here.
 */
public class KeplerBufferOverflowException extends Exception {
}
