/*
 * Defines a Java Sound file type named SPEEX with extension spx, shared as the constant SPEEX.
 */
package app.core;

import javax.sound.sampled.AudioFileFormat;

public class SpeexFileFormat extends AudioFileFormat.Type {
	 
	 
		 public SpeexFileFormat(String name, String extension) {
			super(name, extension);
		}

		public static final AudioFileFormat.Type SPEEX = new SpeexFileFormat("SPEEX", "spx");
}
