/*
 * Passes decoder settings to a native library and plays streamed 16-bit PCM through an AudioTrack.
 * createDecoder flattens the format map into parallel name and value arrays and caches the client
 * sample rate, the client channel config and this instance in static fields that the audio methods
 * read, so it must run before them. Incoming chunks gather in one static buffer that
 * onPeriodicNotification drains from the front. closeDecoder closes the native side first and then
 * releases the track.
 */
package com.raltetix.jni;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.util.Arrays;
import java.util.Map;

public class HXEngine implements AudioTrack.OnPlaybackPositionUpdateListener{
	static{
		System.loadLibrary("RSHXEngine_yuv");
	}
	
	private native int nativeCreateDecoder(String[] formatNames, Object[] formatValues, boolean secured, boolean isReverse);
	public native int nativeDecoderDestory();
		
	public native boolean getNativeYUVData(byte[] y, byte[] u, byte[] v);
	public native boolean getNativeRGBData(byte[] rgb);
		
	public native String getVersionNumber();
	
	public native int receiveData(byte[] name, int size, int port);

	public static final int AUDIO_DATA = 0;
	public static final int VIDEO_DATA = 1;
	
	/** Stream Audio Play */
	private static AudioTrack aTrack;
	private static int bufSize;
	private static int sampleRateInHz;
	private static int channelConfig;
	/** Play Buffer */
	private static int position;
	private static byte buf[]; 
	private static byte bufTmp[];
	private static final int SIZE = 176400;
	/** Play Control */
	private static boolean first;
	public static int count;
	
	private static HXEngine hxEngine;

	public int createDecoder(HXEngineFormat format, boolean secured, boolean isReverse) {
		String[] formatNames = null;
        Object[] formatValues = null;

        Map map = format.getMap();
        if (format != null)
        {
            formatNames = new String[map.size()];
            formatValues = new Object[map.size()];
            int i = 0;
            // The same index i fills both arrays, so each name stays paired with its value
            // whatever order the map iterates in.
            for(Map.Entry<String,Object> entry : ((Map<String,Object>)map).entrySet()) {
            	formatNames[i] = entry.getKey();
            	formatValues[i] = entry.getValue();
            	boolean b = formatNames[i].equals("sound-client-channel-config");
            	
            	if(b) {
            		formatValues[i] = getChannelConfig((Integer)formatValues[i]);
            	}
            	i++;
            }
        }
        
        /** Stream Audio info */
        sampleRateInHz = format.getInteger(HXEngineFormat.SOUND_CLIENT_SAMPLE_RATE);
        channelConfig = format.getInteger(HXEngineFormat.SOUND_CLIENT_CHANNEL_CONFIG);
        
        hxEngine = this;
        
        return nativeCreateDecoder(formatNames, formatValues, secured, isReverse);
	}
	
	/**
	 * <p>Maps the client channel configuration for the native decoder: 4 becomes 1, anything else 2.</p>
	 * 
	 * @param cf
	 * @return
	 */
	private int getChannelConfig(int cf) {
		int ch = 2;
		switch (cf) {
		case 4:
			ch = 1;
			break;
		}
		
		return ch;
	}
	
	/**
	 * Stream Audio method
	 */
	private static void startAudio() {
		Log.e("TAG", "startAudio");
    	bufSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
    	// The track buffer is twice the minimum size, which is also the amount streamCallback
    	// collects before it starts playback.
    	aTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRateInHz, channelConfig, AudioFormat.ENCODING_PCM_16BIT, bufSize * 2, AudioTrack.MODE_STREAM);
    	
    	position = 0;
    	first = true;
    	buf = new byte[SIZE];
    	bufTmp = new byte[SIZE];
    	count = 0;
	}
	
	@Override
	public void onMarkerReached(AudioTrack track) {}

	@Override
	public void onPeriodicNotification(AudioTrack track) {
		if(aTrack != null) {
		   	synchronized (buf) {
				int wSize = 0;
				
				// This always writes bufSize bytes. If fewer are queued, the zeroed tail of buf is
				// written too, so it plays as silence. A negative result is an error code, and buf
				// is then left as it was.
				wSize = aTrack.write(buf, 0, bufSize);
				if(wSize < 0) {
					return;
				}
				position -= wSize;
				if(position < 0) {
					position = 0;
				}
				
				// Shifts the unplayed bytes to the front and zeroes the freed tail. For example,
				// with wSize 3528 and position 10000, bytes 3528 to 9999 move to 0 to 6471 and
				// position becomes 6472.
				Arrays.fill(bufTmp, (byte)0);
				System.arraycopy(buf, wSize, bufTmp, 0, SIZE - wSize);
				System.arraycopy(bufTmp, 0, buf, 0, SIZE);
			}
		}
	}
	
	private static int streamCallback(byte[] data, int dataLen) {
		if(aTrack == null) {
			return -1;
		}
		// Priming phase: chunks are collected until they fill the track buffer. They are then
		// written in one go, playback starts, and notifications every bufSize / 4 frames go to the
		// last instance that ran createDecoder.
		if(first) {
			System.arraycopy(data, 0, buf, position, dataLen);
			position += dataLen;
			
			if(position >= (bufSize * 2)) {
				aTrack.setPositionNotificationPeriod(bufSize / 4);
				aTrack.setPlaybackPositionUpdateListener(hxEngine);
				aTrack.write(buf, 0, position);
				aTrack.play();
				position = 0;
				Arrays.fill(buf, (byte)0);
				first = false;
			}
		}
		else {
			synchronized (buf) {
				// The limit is 52920 bytes. For example, with position 50000 and a 4000-byte chunk
				// the total would be 54000, so the whole queue is cleared and this chunk is
				// dropped.
				if((SIZE * 3 / 10) <= (position + dataLen)) {
					synchronized (buf) {
						position = 0;
						Arrays.fill(buf, (byte)0);
					}
				}
				else {
					System.arraycopy(data, 0, buf, position, dataLen);
					position += dataLen;
				}
			}
		}
		
		return 0;
	}
	
	private void closeStreamAudio() {
		if(aTrack != null) {
			aTrack.flush();
			if(aTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
				aTrack.stop();
			}
			aTrack.release();
			aTrack = null;
			position = 0;
			// With aTrack null, streamCallback returns -1 until startAudio runs again and sets
			// first back to true and count back to 0.
			first = false;
			count = -1;
		}
	}
	
	public void closeDecoder() {
		nativeCloseDecoder();
		closeStreamAudio();
	}
    private native int nativeCloseDecoder();
}
