/*
 * Bridges a native stream library with Android's MediaCodec and AudioTrack. createDecoder passes
 * the format's key/value pairs to native code and, on API 16 and later, builds a HXEngineDecoder;
 * initHWDecoder or initHWDecoderEx then binds it to a Surface. Incoming bytes go to native code
 * through receiveData, or straight into the video codec through receiveDataVideo. Decoder threads
 * pull frames back through the static getFrameData, and decoded PCM returns through streamCallback
 * into a byte array that onPeriodicNotification drains into the AudioTrack. All fields are static,
 * so every instance shares one engine, and mState gates calls in the order create, init, receive,
 * stop, release.
 */
package com.raltetix.hxengine;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Registered as the AudioTrack position listener once priming ends in streamCallback, so each
 * periodic notification pushes more buffered PCM.
 */
public class HXEngine implements AudioTrack.OnPlaybackPositionUpdateListener {
	private static final String TAG = "HXEngine";
	private static final boolean VERBOSE = true;
	
	public static final int VIDEO_DATA=1;
	public static final int AUDIO_DATA=0;
	
	public static final int FRAME_OK=1;
	public static final int FRAME_END=0;
	public static final int FRAME_SKIP=2;

	private static final int HXENGINE_STATE_UNINITIALIZED = -1;
	private static final int HXENGINE_STATE_INITIALIZED = 0;
	private static final int HXENGINE_STATE_STARTED = 1;
	private static final int HXENGINE_STATE_STOPPED = 2;

	/**
	 * UNINITIALIZED until a decoder exists; INITIALIZED once a HXEngineDecoder is built; STARTED
	 * after an init call, or after a native create returning 1 in software mode; STOPPED after
	 * stop; release resets it.
	 */
	private static int mState = HXENGINE_STATE_UNINITIALIZED;
	private native int nativeCreateDecoder(String[] key,Object[] values,boolean isAudio,boolean isHardware,boolean isHardwareAudio);
	private native int nativeReceiveData(byte[] buffer,int start,int length);
	private static native int getNativeFrameData(byte[] buffer,int type);
	
	private native void nativeStop();
	private native void nativeRelease();
	
	public native String getVersionNumber();
	public native boolean getNativeYUVData(byte[] y,byte[] u,byte[] v);
	private static boolean isHardware = false;
	
	private static HXEngineDecoder mDecoder;
	
	private static HXEngine mHxEngine;
	private static HXEngineFormat mFormat;
	private static AudioTrack mAudioTrack;
	private static byte[] mAudioBuffer;
	private static byte[] mAudioBufferTemp;
	private static int mReadPosition;
	private static int mMinBufferSize;
	/**
	 * Capacity of both PCM arrays; streamCallback compacts the buffer once a write would reach
	 * half of it.
	 */
	private static final int SIZE = 176400;
	/**
	 * True from startAudio until the first priming write, while PCM is only collected and the
	 * track is silent.
	 */
	private static boolean mAudioBuffering = false;
	static{
		System.loadLibrary("RSHXEngine");
	}

	/**
	 * Returns null below API 16; otherwise it creates the shared engine once with audio off, and
	 * later calls ignore the format and return the existing engine.
	 */
	public static HXEngine createDecoderVideo(HXEngineFormat format){
		if(Build.VERSION.SDK_INT<16){
			return null;
		}
		if(mHxEngine==null){
			mHxEngine=new HXEngine();
			mDecoder = new HXEngineDecoder(format,false);
			isHardware=true;
			mState=HXENGINE_STATE_INITIALIZED;
		}
		return mHxEngine;
	}

	/**
	 * Needs mFormat from createDecoder for the client sample rate and channel config; the
	 * decoder's audio output thread calls it when the first PCM arrives, and the track gets twice
	 * the minimum buffer size.
	 */
	public static void startAudio(){

		mMinBufferSize = AudioTrack.getMinBufferSize(
				mFormat.getInteger("sound-client-sample-rate"),
				mFormat.getInteger("sound-client-channel-config"),
				AudioFormat.ENCODING_PCM_16BIT);
		
		mAudioTrack = new AudioTrack(	AudioManager.STREAM_MUSIC,
				mFormat.getInteger("sound-client-sample-rate"), 
				mFormat.getInteger("sound-client-channel-config"),
				AudioFormat.ENCODING_PCM_16BIT, 
				mMinBufferSize * 2, 
				AudioTrack.MODE_STREAM);
		mReadPosition = 0;
		mAudioBuffering = true;
		mAudioBuffer = new byte[SIZE];
		mAudioBufferTemp = new byte[SIZE];
	}
	
	/**
	 * Returns -1 before startAudio. While priming it collects until 2×min bytes exist, e.g. with
	 * min 4000 it writes the first 8000 bytes, starts playback with a notification every 1000
	 * frames, and restarts the position at 0, so bytes collected past 8000 are not kept.
	 */
	public static int streamCallback(byte[] buffer,int length){
		if(mAudioTrack == null){
			return -1;
		}
		if(mAudioBuffering){
			System.arraycopy(buffer, 0, mAudioBuffer, mReadPosition, length);
			mReadPosition += length;
			if(mReadPosition >= (mMinBufferSize * 2)){

				Log.e(TAG, "mMinBufferSize : "+(mMinBufferSize * 2));
				mAudioTrack.setPositionNotificationPeriod(mMinBufferSize/4);
				mAudioTrack.setPlaybackPositionUpdateListener(mHxEngine);
				mAudioTrack.write(mAudioBuffer, 0, mMinBufferSize * 2);
				mAudioTrack.play();
				
				mReadPosition = 0;
				mAudioBuffering = false;
			}
		}else{
			// Locks against onPeriodicNotification, which shifts the same array from the
			// AudioTrack callback.
			synchronized (mAudioBuffer) {
				// When the chunk would reach SIZE/2, the last 2×min bytes move to the front and
				// this chunk is not copied: position 86000, length 4000, min 4000 moves bytes
				// 78000–86000 to the start and sets the position to 8000.
				if ((SIZE / 2) <= (mReadPosition + length)) {
					Log.e(TAG,
							"17640 Audio mReadPosition : (17640 * 5) <= (mReadPosition + length) : "
									+ mReadPosition);
					int keepFrom = Math.max(0, mReadPosition - mMinBufferSize * 2);
					mReadPosition = mMinBufferSize * 2;
					Arrays.fill(mAudioBufferTemp, (byte) 0);
					System.arraycopy(mAudioBuffer, keepFrom,
							mAudioBufferTemp, 0, mReadPosition);
					System.arraycopy(mAudioBufferTemp, 0, mAudioBuffer,
							0, SIZE);
				} else if (mReadPosition < 0){
					if (mReadPosition + length + mMinBufferSize > 0) {
						Log.d(TAG,
								"17640 Audio length + mReadPosition : "
										+ (mReadPosition + length) + ", "
										+ mMinBufferSize);
						System.arraycopy(buffer, 0, mAudioBuffer, 0, length);
						mReadPosition = length;
					} else {
						Log.d(TAG, "17640 Audio length + mReadPosition : "
								+ length + ", " + mReadPosition);
						mReadPosition += length;
					}
				} else {
					System.arraycopy(buffer, 0, mAudioBuffer,
							mReadPosition, length);
					mReadPosition += length;
				}
			}
		}
		return 0;
	}
	
	/**
	 * Resets the buffering fields so a later startAudio primes again.
	 */
	private void closeStreamAudio(){
		if(mAudioTrack != null){
			mAudioTrack.flush();
			if(mAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING){
				mAudioTrack.stop();
			}
			mAudioTrack.release();
			mAudioTrack = null;
			mReadPosition = 0;
			mAudioBuffering = false;
		}
	}
	
	/**
	 * Audio is hardware-decoded only on devices with three or more cores.
	 */
	private boolean getHWAudio(){
		switch(Runtime.getRuntime().availableProcessors()){
		case 1:
		case 2:
			return false;
		default:
			return true;
		}
	}

	/**
	 * Flattens the format map into parallel key/value arrays for native code, mapping the client
	 * channel config through getChannelConfig. It stores the format and this engine in statics so
	 * streamCallback and startAudio can reach them, then returns the native create result.
	 */
	public int createDecoder(HXEngineFormat format,boolean isAudio) {
		String keys[]=null;
		Object values[]=null;
		Map<String,Object> map = format.getMap();
		if(format!=null){
			keys = new String[map.size()];
			values = new Object[map.size()];
			int idx =0;
			Iterator<Entry<String, Object>> iterator = map.entrySet().iterator();
			int channelConfig = 0;
			while(iterator.hasNext()){
				Entry<String, Object> entry = iterator.next();
				keys[idx] = entry.getKey();
				values[idx] = entry.getValue();
				if(keys[idx]=="sound-client-channel-config"){
					channelConfig = (Integer)values[idx];
					values[idx] = getChannelConfig(channelConfig);
				}
				idx++;
			}
		}
		mFormat = format;
		mHxEngine = this;
		isHardware = false;
		boolean isHardwareAudio = getHWAudio();
		if(Build.VERSION.SDK_INT>=16){
			// Equal to isAudio && isHardwareAudio, so the Java decoder handles audio only when
			// both hold.
			mDecoder = new HXEngineDecoder(format,(isAudio ? isHardwareAudio : isAudio));
			isHardware = true;
			mState=HXENGINE_STATE_INITIALIZED;
		}
		int nativeCreateDecoder = nativeCreateDecoder(keys,values,isAudio,isHardware,isHardwareAudio);
		if(!isHardware && nativeCreateDecoder == 1){
			mState=HXENGINE_STATE_STARTED;
		}
		Log.d(TAG, "nativeCreateDecoder end");
		return nativeCreateDecoder;
	}
	
	/**
	 * Checks no state and always returns 0; the decoder's video codec must already exist, so
	 * initHWDecoderEx has to come first.
	 */
	public int receiveDataVideo(byte[] buffer,int startIndex,int length){
		mDecoder.videoDecoderInput(buffer, startIndex, length);
		return 0;
	}
	
	/**
	 * Returns FRAME_END until an init call has set STARTED.
	 */
	public int getHWDecoderFrame(){
		if((mState==HXENGINE_STATE_STARTED) && (mDecoder != null)){
			return mDecoder.decoderVideoFrame();
		}
		return FRAME_END;
	}

	/**
	 * Configures only the codec and starts no threads; the caller feeds it through
	 * receiveDataVideo and renders with getHWDecoderFrame. A second call throws because the state
	 * is already STARTED.
	 */
	public void initHWDecoderEx(Surface surface, int width, int height){
		if(mState!=HXENGINE_STATE_INITIALIZED) {
			throw new IllegalStateException("Can't start due to wrong state.");
		}
		if(mDecoder!=null){
			isHardware = true;
			mDecoder.initHXEngineDecoderEx(surface,width,height);
			mState=HXENGINE_STATE_STARTED;
		}
	}
	
	/**
	 * State becomes STARTED before the decoder threads start, because their getFrameData calls
	 * return -1 in any other state.
	 */
	public void initHWDecoder(Surface surface,int width,int height){
		if(mState!=HXENGINE_STATE_INITIALIZED) {
			throw new IllegalStateException("Can't start due to wrong state.");
		}
		if(mDecoder!=null){
			isHardware = true;
			mDecoder.initHXEngineDecoder(surface,width,height);
			mState=HXENGINE_STATE_STARTED;
			mDecoder.start();
		}
	}

	public int receiveData(byte[] buffer,int startIndex,int length){
		if(mState==HXENGINE_STATE_STARTED){
			return nativeReceiveData(buffer, startIndex, length);
		}else{
			return -1;
		}
	}

	public void release(){
		if(mState==HXENGINE_STATE_STARTED){
			Log.d(TAG, "release stop");
			stop();
		}

		if(mDecoder!=null){
			mDecoder.release();
		}
		nativeRelease();
		mState=HXENGINE_STATE_UNINITIALIZED;
	}

	// mono (4) maps to 1, everything else to 2
	private int getChannelConfig(int channelConfig) {
		switch (channelConfig) {
		case 4 :
			return 1;
		default:
			return 2;
		}
	}

	/**
	 * Static so decoder threads can call it without an instance; the -1 returned outside STARTED
	 * makes their input loops queue empty buffers.
	 */
	public static int getFrameData(byte[] buffer,int type){
		if(mState==HXENGINE_STATE_STARTED){
			Log.d(TAG, "getNativeFrameData" +
					" type : "+type);
			return getNativeFrameData(buffer,type);
		}
		return -1;
	}

	/**
	 * Native stop comes first, then the decoder's end flag; closing the AudioTrack last leaves the
	 * audio output thread no track to feed.
	 */
	public void stop(){
		if(mState==HXENGINE_STATE_STARTED){
			Log.d(TAG, "stop");
			nativeStop();
			if(mDecoder!=null){
				mDecoder.stop();
			}
			mState=HXENGINE_STATE_STOPPED;
			closeStreamAudio();
		}
	}

	@Override
	public void onMarkerReached(AudioTrack track) {
		
	}

	/**
	 * Each period writes min bytes from the front, subtracts what was written, and shifts the rest
	 * down: position 10000 with 4000 written becomes 6000, and it may go negative, a case
	 * streamCallback handles.
	 */
	@Override
	public void onPeriodicNotification(AudioTrack track) {
		if(mAudioTrack != null){
			synchronized (mAudioBuffer) {
				int write = mAudioTrack.write(mAudioBuffer, 0, mMinBufferSize);
				if(write < 0){
					return;
				}
				mReadPosition -= write;
				if(mReadPosition < 0){
					Log.e(TAG, "17640 Audio mReadPosition : "+mReadPosition);
				}
				Arrays.fill(mAudioBufferTemp, (byte)0);
				System.arraycopy(mAudioBuffer, write, mAudioBufferTemp, 0, SIZE - write);
				System.arraycopy(mAudioBufferTemp, 0, mAudioBuffer, 0, SIZE);
			}
		}
	}
}
