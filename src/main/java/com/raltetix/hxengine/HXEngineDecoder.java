/*
 * Wraps MediaCodec H.264 video and AAC audio decoders for HXEngine. In threaded mode,
 * initHXEngineDecoder then start, one thread pulls compressed video frames from
 * HXEngine.getFrameData into codec inputs while the caller renders outputs to the Surface through
 * decoderVideoFrame; with audio on, a second thread feeds AAC frames and a third drains PCM into
 * HXEngine.streamCallback. In push mode, initHXEngineDecoderEx, the caller hands bytes to
 * videoDecoderInput(byte[],int,int), which queues one input and renders at most one output per
 * call. The volatile eosReceived flag, set by stop or release, ends every loop, and release then
 * joins the threads and frees the codecs.
 */
package com.raltetix.hxengine;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Environment;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

import app.core.AppConfig;
import app.core.Logger;

public class HXEngineDecoder {

	public static final String VIDEO_MIME_TYPE = "video/avc";
	public static final String AUDIO_MIME_TYPE = "audio/mp4a-latm";
	/**
	 * The matching position in this table becomes the sampling-frequency index written into csd-0.
	 */
	private static final int[] kSamplingFreq = {
		   96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 
		   16000, 12000, 11025, 8000
		};
	private static final String TAG = "HXEngine";
	private static final boolean VERBOSE = false;
	/**
	 * Ten-millisecond dequeue timeout, so the worker loops recheck eosReceived.
	 */
	private static final int TIMEOUT_US = 10000;
	private static final int READ_PACK_SIZE = 10240;
	private static final File OUTPUT_DIR = Environment.getExternalStorageDirectory();

	RandomAccessFile mRandomFile;
    ByteBuffer[] mInputBuffers;
    ByteBuffer[] mOutputBuffers;

	private HXEngineFormat mFormat;
	private MediaCodec mVideoDecoder;
	private MediaCodec mAudioDecoder;

	/**
	 * Volatile because the caller's thread writes it while the worker loops read it.
	 */
	private volatile boolean eosReceived = false;
	private boolean mIsInitDecoder = false;
    /**
     * Shared by push-mode input and decoderVideoFrame; its flags keep the last dequeued values
     * until the next successful dequeue.
     */
    private MediaCodec.BufferInfo mVideoBufferInfo = new MediaCodec.BufferInfo();
	private boolean mIsAudio;

	private Thread mVideoOfferThread;
	private Thread mAudioOfferThread;
	private Thread mAudioOutputThread;

	private Runnable videoDecoderInputRunnable = new Runnable() {

		@Override
		public void run() {
			videoDecoderInput();
		}
	};
	private Runnable audioDecoderInputRunnable = new Runnable() {

		@Override
		public void run() {
			audioDecoderInput();
		}
	};
	private Runnable audioDecoderOutputRunnable = new Runnable() {

		@Override
		public void run() {
			audioDecoderOutput();
		}
	};

	/**
	 * Creates no codec; isAudio decides whether initHXEngineDecoder builds the audio codec and
	 * whether start spawns the two audio threads.
	 */
	public HXEngineDecoder(HXEngineFormat format,boolean isAudio){
		eosReceived = false;
		mIsInitDecoder = false;
		this.mFormat = format;
		this.mIsAudio = isAudio;
	}

	ByteBuffer mInputBuffer;
	
	/**
	 * Ignores empty input and input after stop. It blocks without a limit for a free input buffer,
	 * then polls output without waiting and renders any ready frame to the Surface. Setting
	 * decoderFrameIndex lets decoderVideoFrame skip its one-second first wait.
	 */
	public void videoDecoderInput(byte[] buffer,int startIndex,int length){
		
		if(length>0 && !eosReceived){
			if(mInputBuffers == null){
				mInputBuffers = mVideoDecoder.getInputBuffers();
			}
			int inputBufferIndex = mVideoDecoder.dequeueInputBuffer(-1);
			switch(inputBufferIndex){
			case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
				mInputBuffers = mVideoDecoder.getInputBuffers();
				break;
			case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
			case MediaCodec.INFO_TRY_AGAIN_LATER:
				break;
			default:
				ByteBuffer inputBuffer = mInputBuffers[inputBufferIndex];
				// The whole array is copied from position 0, so startIndex used as the
				// codec-buffer offset points at the same bytes; clear resets the position for the
				// buffer's next use.
				inputBuffer.put(buffer);
				mVideoDecoder.queueInputBuffer(inputBufferIndex, startIndex, length, 0, 0);
				inputBuffer.clear();
				break;
			}

			int status = mVideoDecoder.dequeueOutputBuffer(mVideoBufferInfo, 0);

			switch(status){
			case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
				mVideoDecoder.getOutputBuffers();
				break;
			case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
				break;
			case MediaCodec.INFO_TRY_AGAIN_LATER:
				break;
			default:
				mVideoDecoder.releaseOutputBuffer(status, true);
				break;
			}
			if(decoderFrameIndex == 0){
				decoderFrameIndex = 1;			
			}
		}
	}

	long elapsedDecode = 0;
	/**
	 * Waits for init, then sizes one scratch array to the first input buffer. Each pass fetches a
	 * frame into it and queues frameData bytes from offset 0. A non-positive result, such as -1
	 * outside STARTED, queues an empty input without the end-of-stream flag and the loop
	 * continues.
	 */
	final void videoDecoderInput(){
  		waitInitVideoDecoder();
		mVideoDecoder.getOutputBuffers();
		ByteBuffer[] inputBuffers = mVideoDecoder.getInputBuffers();
		byte[] buffer = new byte[inputBuffers[0].capacity()];
		
		while(!eosReceived){
			elapsedDecode = System.currentTimeMillis();			
			if(AppConfig.performanceCheck) {
				Logger.debug(	AppConfig.withPrefix(
						"RemoteView Performance Checking : Decoded Screen Frame : Start"));
			}
			
			// A bounded timeout lets the loop recheck eosReceived even when no buffer frees.
			int inputBufferIndex = mVideoDecoder.dequeueInputBuffer(TIMEOUT_US);
			switch(inputBufferIndex){
			case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
				inputBuffers = mVideoDecoder.getInputBuffers();
				break;
			case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
			case MediaCodec.INFO_TRY_AGAIN_LATER:
				break;
			default:

				ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
				int frameData = HXEngine.getFrameData(buffer,HXEngine.VIDEO_DATA);
				inputBuffer.put(buffer);
				if(frameData > 0 && !eosReceived){
					
					mVideoDecoder.queueInputBuffer(inputBufferIndex, 0, frameData, 0, 0);
					elapsedDecode = System.currentTimeMillis() - elapsedDecode;
					if(AppConfig.performanceCheck) {
						Logger.debug(	AppConfig.withPrefix(
								"RemoteView Performance Checking : Decoded Screen Frame : " + elapsedDecode));
					}
					inputBuffer.clear();
				}else{
					Log.d(TAG, "InputBuffer BUFFER_FLAG_END_OF_STREAM");
					inputBuffer.clear();
					mVideoDecoder.queueInputBuffer(inputBufferIndex, 0, 0, 0, 0);
				}
				
				break;
			}
			if(eosReceived){
				break;
			}
						
		}
	}

	/**
	 * Polls every 100 ms; an interrupt is only logged and polling goes on, so the wait ends only
	 * when the flag is set.
	 */
	private void waitInitVideoDecoder(){
		if(!mIsInitDecoder){
			while(true){
				try {
					Thread.sleep(100);
					if(mIsInitDecoder){
						break;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Same pattern as the video loop but with no init wait, because start runs it only after
	 * initHXEngineDecoder has built mAudioDecoder; flip leaves the copied array readable from
	 * position 0.
	 */
	final void audioDecoderInput(){

		ByteBuffer[] inputBuffers = mAudioDecoder.getInputBuffers();
		byte[] buffer = new byte[inputBuffers[0].capacity()];
		while(!eosReceived){
			int inputBufferIndex = mAudioDecoder.dequeueInputBuffer(TIMEOUT_US);
			switch(inputBufferIndex){
			case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
				inputBuffers = mAudioDecoder.getInputBuffers();
				break;
			case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
			case MediaCodec.INFO_TRY_AGAIN_LATER:
				break;
			default:
				ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
				int frameData = HXEngine.getFrameData(buffer,HXEngine.AUDIO_DATA);
				inputBuffer.put(buffer);
				inputBuffer.flip();
				if(frameData > 0 && !eosReceived){
					mAudioDecoder.queueInputBuffer(inputBufferIndex, 0, frameData, 0, 0);
					inputBuffer.clear();
				}else{
					inputBuffer.clear();
					mAudioDecoder.queueInputBuffer(inputBufferIndex, 0, 0, 0, 0);
				}
				break;
			}
			if(eosReceived){
				break;
			}

		}
	}

	/**
	 * Copies each output's valid range, offset to offset plus size, into a scratch array and hands
	 * it to streamCallback; the AudioTrack is built only when the first PCM buffer arrives, and
	 * outputs are released unrendered.
	 */
	final void audioDecoderOutput(){
		MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
		ByteBuffer[] outputBuffers = mAudioDecoder.getOutputBuffers();
		byte[] buffer = new byte[outputBuffers[0].capacity()];
		boolean isFirst = true;
		
		while(!eosReceived){			
			int outputBufferIndex = mAudioDecoder.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
			switch(outputBufferIndex){
			case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
				outputBuffers = mAudioDecoder.getOutputBuffers();
				break;
			case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
			case MediaCodec.INFO_TRY_AGAIN_LATER:
				break;
			default:
				ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
				if(outputBuffer == null){
					throw new RuntimeException("EncoderOutputBuffer " + eosReceived
							+ " was null");
				}
				outputBuffer.position(bufferInfo.offset);
				outputBuffer.limit(bufferInfo.offset + bufferInfo.size);				
				if(isFirst){
					HXEngine.startAudio();	
					isFirst = false;
				}
				outputBuffer.get(buffer, 0, bufferInfo.size);
				outputBuffer.clear();
				HXEngine.streamCallback(buffer, bufferInfo.size);
				mAudioDecoder.releaseOutputBuffer(outputBufferIndex, false);
				break;
			}
			if(eosReceived){
				break;
			}			
		}
	}
	
	 /**
	  * Video-only setup for push mode, with no temp file and no audio codec; a create IOException
	  * or configure IllegalStateException is rethrown as IllegalStateException naming the size.
	  */
	 public int initHXEngineDecoderEx(Surface surface,
			 int width,int height){
		 try {
			 mVideoDecoder = MediaCodec.createDecoderByType(VIDEO_MIME_TYPE);
		} catch (IOException e) {	
			throw new IllegalStateException("codec '" + VIDEO_MIME_TYPE + "' failed configuration. width : " + width +
					" height : " + height);
		}
		 MediaFormat createVideoFormat = MediaFormat.createVideoFormat(VIDEO_MIME_TYPE, width, height);
		 try {
			mVideoDecoder.configure(createVideoFormat, surface, null, 0);
		} catch (IllegalStateException e) {
			throw new IllegalStateException("codec '" + VIDEO_MIME_TYPE + "' failed configuration. width : " + width +
					" height : " + height);
		}
		mVideoDecoder.start();
		mVideoDecoder.getOutputBuffers();
		mIsInitDecoder = true;
		
		return HXEngine.FRAME_OK;
	}
	
	/**
	 * Also recreates the temp file and, when mIsAudio is set, builds an AAC-LC decoder from the
	 * server sample rate and channel config. The init flag is set as soon as the video codec
	 * starts, before the audio codec is built.
	 */
	public int  initHXEngineDecoder(Surface surface,
			 int width,int height){

		initRandomFile();
		try {
			 mVideoDecoder = MediaCodec.createDecoderByType(VIDEO_MIME_TYPE);
		} catch (IOException e) {	
			throw new IllegalStateException("codec '" + VIDEO_MIME_TYPE + "' failed configuration. width : " + width +
					" height : " + height);
		}
		 MediaFormat createVideoFormat = MediaFormat.createVideoFormat(VIDEO_MIME_TYPE, width, height);
		 try {
			mVideoDecoder.configure(createVideoFormat, surface, null, 0);
		} catch (IllegalStateException e) {
			throw new IllegalStateException("codec '" + VIDEO_MIME_TYPE + "' failed configuration. width : " + width +
					" height : " + height);
		}
		mVideoDecoder.start();
		mVideoDecoder.getOutputBuffers();
		
		mIsInitDecoder = true;
		if(mIsAudio){
			try {
				mAudioDecoder = MediaCodec.createDecoderByType(AUDIO_MIME_TYPE);
			} catch (IOException e) {	
				throw new IllegalStateException("codec '" + AUDIO_MIME_TYPE + "' failed configuration.");
			}
			 MediaFormat format = makeAACCodecSpecificData(MediaCodecInfo.CodecProfileLevel.AACObjectLC, 
					 mFormat.getInteger("sound-server-sample-rate"), 
	                 mFormat.getInteger("sound-server-channel-config"));
			 try {
				 mAudioDecoder.configure(format, null, null, 0);
			 } catch (IllegalStateException e) {
				 throw new IllegalStateException("codec '" + AUDIO_MIME_TYPE + "' failed configuration.");
			 }
			 mAudioDecoder.start();
		}
		return HXEngine.FRAME_OK;
	}
	
	int decoderFrameIndex = 0;
	/**
	 * The first call sleeps one second unless push mode already ran. It returns FRAME_END after
	 * stop or when the last buffer info carries the end-of-stream flag, FRAME_OK when a buffer was
	 * rendered to the Surface, and FRAME_SKIP otherwise.
	 */
	public int decoderVideoFrame(){
		int result = HXEngine.FRAME_SKIP;
		
		if(decoderFrameIndex == 0){
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			decoderFrameIndex ++;
		}
		

		if(eosReceived){
			return HXEngine.FRAME_END;
		}
		if(mVideoDecoder != null){
			int status = mVideoDecoder.dequeueOutputBuffer(mVideoBufferInfo, 0);
			 switch(status){
          	case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
          		mVideoDecoder.getOutputBuffers();
          		break;
          	case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
          	case MediaCodec.INFO_TRY_AGAIN_LATER:
          		break;
			 	default:
			 		mVideoDecoder.releaseOutputBuffer(status, true);
			 		result = HXEngine.FRAME_OK;
			 		break;
          }
			if((mVideoBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0){
				return HXEngine.FRAME_END;
			}
		}
		return result;
	}

	/**
	 * Setting the flag first makes each loop exit within one timeout, and joining each thread
	 * before releasing its codec keeps worker threads off released codecs; the audio codec is
	 * stopped before release.
	 */
	public void release(){
		eosReceived = true;
		if(mVideoDecoder != null){
			try {
				if(mVideoOfferThread != null){
					mVideoOfferThread.join();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mIsInitDecoder = false;
			mVideoDecoder.release();
			mVideoDecoder = null;
		}
		if(mAudioDecoder != null){
			try {
				if(mAudioOfferThread != null){
					mAudioOfferThread.join();
				}
				if(mAudioOutputThread != null){
					mAudioOutputThread.join();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();				
			}
			mAudioDecoder.stop();
			mAudioDecoder.release();
			mAudioDecoder = null;
		}
		if(mRandomFile != null){
			try {
				mRandomFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Must follow initHXEngineDecoder, because the audio threads read mAudioDecoder's buffers as
	 * soon as they run.
	 */
	public void start(){
		mVideoOfferThread = new Thread(videoDecoderInputRunnable);
		mVideoOfferThread.start();
		if(mIsAudio){
			mAudioOfferThread = new Thread(audioDecoderInputRunnable);
			mAudioOfferThread.start();
			mAudioOutputThread = new Thread(audioDecoderOutputRunnable);
			mAudioOutputThread.start();
		}
	}

	/**
	 * Only raises the flag; the codecs stay allocated until release.
	 */
	public void stop(){
		eosReceived = true;
	}

	/**
	 * Replaces the temp file on external storage and opens it read-write; on failure the error is
	 * logged and mRandomFile stays null, which release allows.
	 */
	private void initRandomFile(){

		try{
			File file = new File("/sdcard", "hxrvstream3.tmp");
			if(file.exists())
				file.delete();
			file.createNewFile();
			mRandomFile = new RandomAccessFile(file, "rw");
		} catch (Exception e) {
			e.printStackTrace();			
		}
	}


	/**
	 * Builds the two-byte MPEG-4 AudioSpecificConfig: 5 bits of object type, 4 bits of frequency
	 * index, 4 bits of channel config. For LC (2), 44100 Hz (index 4) and 2 channels the bytes are
	 * 0x12 and 0x10; a rate not in the table gets index 0.
	 */
	private MediaFormat makeAACCodecSpecificData(int audioProfile,
			int sampleRate, int channelConfig) {
		MediaFormat format = new MediaFormat();
		format.setString(MediaFormat.KEY_MIME, AUDIO_MIME_TYPE);
		format.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);
		format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channelConfig);
		int index = 0;
		for (int i = 0; i < kSamplingFreq.length; i++) {
			if (kSamplingFreq[i] == sampleRate) {
				index = i;
			}
		}
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put((byte) (audioProfile << 3 | (index >> 1)));
		data.position(1);
		data.put((byte) ((byte) ((index << 7) & 0x80) | (channelConfig << 3)));
		data.flip();

		format.setByteBuffer("csd-0", data);

		return format;
	}
}
