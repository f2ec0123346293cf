/*
 * Binds static native methods from the "proxy" library, which is loaded when the class is
 * initialized.
 */
package com.raltetix.jni;

public class CUrlProxy {
	public final static long CURLAUTH_ANY = -17L;

	static {
		System.loadLibrary("proxy");
	}
	
	public static native String getProxyResponse(String url, String password, int timeout, String[] formBody, String proxyAddr, String proxyUser, String proxyPass);
    public static native long getResponseCode();
}
