/*
 * Splits host byte records made of zero-terminated strings into a host name, OS and locale, and
 * picks one host text encoding from a code-page record. The encoding is a static field shared by
 * every instance and changes only through setEncoding. Both parsers walk the buffer byte by byte,
 * collect bytes until a zero byte, then act on the position of the finished string.
 */
package app.core;

import java.nio.charset.Charset;
import java.util.Arrays;

public class HostInfo {
	
	private static final String TAG = "REHostInfo";

	/**
	 * Shared by all instances; empty until an encoding is accepted, and reset to empty when a
	 * blank name is set.
	 */
	private static String encoding = "";
	private String hostName = "";
	private String hostOs = "";
	private String hostLocale = "";

	public HostInfo() {
	}

	public HostInfo(String hostName, String hostOs, String hostLocale) {
		this.hostName = hostName;
		this.hostOs = hostOs;
		this.hostLocale = hostLocale;
	}

	public static String getEncoding() {
		return encoding;
	}

	public static String setEncoding(String encoding2) {
		if (TextUtils2.isBlank(encoding2)) {
			encoding = "";
		} else {
			// The name is normalized to "UTF-8" before the support check.
			if (encoding2.equals("UTF8")) encoding2 = "UTF-8";
			String logMsg;
			if (Charset.isSupported(encoding2)) {
				encoding = encoding2;
				logMsg = "Host encoding type is supported : " + encoding;
			} else {
				// An unsupported name is dropped, so encoding keeps its earlier value, which this
				// message reports.
				logMsg = "Host encoding type is not supported. Default encoding type is " + encoding; 
			}
			Logger.info(TAG, logMsg);
		}
		Logger.debug(TAG, "Set host encoding: " + encoding);
		return encoding;
	}

	/**
	 * Only the first zero-terminated string is used; later ones are scanned and ignored. If it
	 * contains "UTF8" it is used as is, otherwise "Windows-" is prefixed, so bytes "1252\0" give
	 * "Windows-1252". With no zero byte at all, codepage stays empty and setEncoding clears the
	 * encoding.
	 */
	public static void parseCodePage(byte[] buffer, int bufferlen) {

	    int head = 0;
	    int ptr = 0;
	    // The scratch array is as long as the input, so ptr cannot run past it even when no
	    // terminator appears.
	    byte[] nft = new byte[bufferlen];
	    String codepage = "";
	    for(int i=0; i<bufferlen;i++) {
	        byte byte_buffer = buffer[i];
	        if (byte_buffer == '\0') { // End of String
	        	if(head == 0) {
	        		Logger.debug("CodePage Receive : ", ByteFormatter.bytesToString(nft, true));
	        		codepage = ByteFormatter.bytesToString(nft, true).contains("UTF8") ? ByteFormatter.bytesToString(nft, true) : "Windows-" + ByteFormatter.bytesToString(nft, true);
	        	} 
	            ++head;
	            // Zeroing removes leftover bytes of a longer earlier string before the next one is
	            // collected.
	            Arrays.fill(nft, (byte) 0);
	            ptr = 0; // Reset the string pointer
	        } else {
	            nft[ptr] = byte_buffer;
	            ++ptr;
	        }
	    }
	    setEncoding(codepage);
	}	
	
	public String getHostOs() {
		return hostOs;
	}

	public String getHostName() {
		return hostName;
	}

	public String getHostLocale() {
		return hostLocale;
	}

	public void setHostInfo(String hostName, String hostOs, String hostLocale) {
		this.hostName = hostName;
		this.hostOs = hostOs;
		this.hostLocale = hostLocale;
	}
	
	/**
	 * Strings 0, 1 and 2 fill hostName, hostOs and hostLocale in that order. Further strings are
	 * ignored, missing ones leave the old values, and bytes after the last zero byte are dropped.
	 * The result is true in every case.
	 */
	public boolean parseHostInfo(byte[] buffer, int bufferLen) {
		int head = 0;
	    byte[] nft = new byte[bufferLen];
	    int ptr=0;
	    for(int i=0; i<bufferLen;i++) {
	        byte byte_buffer = buffer[i];
	        if(byte_buffer=='\0') { // End of String
	        	switch(head) {
	        		case 0:{		// hostName
	        			this.hostName = ByteFormatter.bytesToString(nft, true);
	        			break;
	        		}
	        		case 1: {
	        			this.hostOs = ByteFormatter.bytesToString(nft,true);
	        			break;
	        		}
	        		case 2:{
	        			this.hostLocale = ByteFormatter.bytesToString(nft,true);
	        			break;
	        		}
	        	}  
	            ++head;
	            Arrays.fill(nft, (byte) 0);
	            ptr=0; // Reset the string pointer
	        } else {
	            nft[ptr] = byte_buffer;
	            ++ptr;
	        }
	    }
	    return true;
	}
}
