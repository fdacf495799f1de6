/*
 * Wraps an Android MediaCodec H.264 decoder that turns encoded frames into raw YUV bytes in a
 * caller-supplied array. start must run first: it picks a color format from the first non-encoder
 * codec listing video/avc, configures a decoder with that format and the given size, and starts
 * it. Each decodeH264Frame call then feeds at most one input buffer and drains at most one output
 * buffer, each wait bounded by TIME_OUT, which MediaCodec reads as microseconds, so output can
 * trail input by several calls. stop releases the codec, and getCurrentColorFormat reports the
 * chosen format so callers can read the YUV layout.
 */
package com.taltavik.rvs.viewer.ui;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;

import com.taltavik.rvs.internal.RvsLog;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * <li>包含了解码的相关的逻辑，目的就是配置解码器系列参数，发送数据，读取已解码好的数据字节；
 */
class HardwareDecoder {

	private static final String TAG = "HardwareDecoder";

	/** 定义h.264编码的mime type */
	private final static String H264_MIME = "video/avc";
	/** 硬件解码的超时 */
	private final static int TIME_OUT = 1000; // ms
	/** 定义成员MediaCodec */
	private MediaCodec mVideoDecoder;
	/** MediaCodec用来读取解码好的数据索引 */
	private MediaCodec.BufferInfo mBufferInfo;
	/** 手机硬解码支持的色值 */
	private int supportColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;

	/**
	 * <li>config the hardware decoder;
	 * <li>开启解码器，设置宽度，高度等相关的参数；
	 */
	public void start(int width, int height) throws IOException {

		// 创建解码数据索引对象
		mBufferInfo = new MediaCodec.BufferInfo();

		// 创建视频格式对象;
		MediaFormat mediaFormat = MediaFormat.createVideoFormat(H264_MIME, width, height);
		// 获取手机硬解码支持的色值
		supportColorFormat = this.getSupportColorFormat();
		// 设置解码的色值
		mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, supportColorFormat);
		// 根据mime type,创建解码器对象
		mVideoDecoder = MediaCodec.createDecoderByType(H264_MIME);
		// 设置解码器参数
		mVideoDecoder.configure(mediaFormat, null, null, 0);
		// 启动解码器
		mVideoDecoder.start();
	}

	/**
	 * 解码数据，获取解码好的图像数组
	 * 
	 * @param input 输入的待解码的h.264数据
	 * @param length 输入的数据的有效长度
	 * @param timestamp 输入数据的时间戳
	 * @param output 保存解码好的yuv数据
	 * @return -1 获取输入缓存失败，否则为解码好的数据的字节数
	 */
	public int decodeH264Frame(byte[] input, int length, long timestamp, byte[] output) {
		// 从解码器，获取可以写入的数据的索引
		int inputBufferIndex = mVideoDecoder.dequeueInputBuffer(HardwareDecoder.TIME_OUT);
		// A negative index means no input buffer came free within the timeout; this frame is then
		// not queued, but the method still goes on to drain output.
		if (inputBufferIndex >= 0) {

			ByteBuffer inputBuffer = null;
			// From Lollipop on, getInputBuffer returns the one buffer by index; older releases
			// only expose the whole array through getInputBuffers.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// 获取需要存放数据的byte buffer对象
				inputBuffer = mVideoDecoder.getInputBuffer(inputBufferIndex);
			} else {
				inputBuffer = mVideoDecoder.getInputBuffers()[inputBufferIndex];
			}
			// Returning -1 here also skips the output drain for this call.
			if (null == inputBuffer) {
				// 若缓存对象为null，直接return掉
				return -1;
			}

			// 将需要解码的数据拷贝到缓冲区中
			if (length > 0) {
				// 清空缓存对象
				inputBuffer.clear();
				// clear resets position to 0 and limit to capacity, so put writes from the start;
				// a length above the buffer's capacity makes put throw BufferOverflowException.
				inputBuffer.put(input, 0, length);
				// 将解码器的该缓存对象索引入队列
				mVideoDecoder.queueInputBuffer(inputBufferIndex, 0, length, timestamp, 0);
			}

		}

		// 获取解码好数据的索引
		int outputBufferIndex = mVideoDecoder.dequeueOutputBuffer(mBufferInfo, TIME_OUT);

		// 对应buffer对象的长度
		int outputSize = outputBufferIndex >= 0 ? mBufferInfo.size : 0;

		// Only non-negative indexes are real buffers; negative status values from
		// dequeueOutputBuffer fall through, and the method returns 0.
		if (outputBufferIndex >= 0) {

			// 根据索引，获取解码好的buffer对象
			ByteBuffer outputBuffer = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				outputBuffer = mVideoDecoder.getOutputBuffer(outputBufferIndex);
			} else {
				outputBuffer = mVideoDecoder.getOutputBuffers()[outputBufferIndex];
			}

			// 从buffer中获取解码好的数据
			if (outputSize > 0 && outputSize <= output.length) {
				// Copies from the buffer's current position. When output is shorter than
				// mBufferInfo.size nothing is copied, yet the buffer is still released and that
				// size is still returned.
				outputBuffer.get(output, 0, outputSize);
			}

			// 释放输出缓存对象数据
			mVideoDecoder.releaseOutputBuffer(outputBufferIndex, false);
		}

		// Returns mBufferInfo.size when a frame was dequeued, otherwise 0, so a 0 result means no
		// frame this call.
		return outputSize;

	}

	/**
	 * 停止解码器，回收资源
	 */
	public void stop() {
		// 停止解码器
		mVideoDecoder.stop();
		// 释放资源
		mVideoDecoder.release();
		// 释放资源的引用
		mVideoDecoder = null;
	}

	/**
	 * 遍历本地所有的编解码器，找出h.264的解码器；
	 */
	private MediaCodecInfo findCodecInfo() {
		// Walks the codec list in order and returns the first decoder whose supported types match
		// video/avc ignoring case; encoders are skipped, and null comes back when nothing matches.
		int codecCount = MediaCodecList.getCodecCount();
		for (int i = 0; i < codecCount; i++) {
			MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
			if (info.isEncoder()) {
				continue;
			}
			String[] types = info.getSupportedTypes();
			for (String type : types) {
				if (type.equalsIgnoreCase(H264_MIME)) {
					return info;
				}
			}
		}
		return null;
	}

	/**
	 * 得到解码器支持的色值，返回列表中第一个支持的色值；
	 */
	private int getSupportColorFormat() {
		// Only the first matching decoder's capabilities are examined.
		MediaCodecInfo codecInfo = findCodecInfo();
		String name = codecInfo.getName();
		RvsLog.i(HardwareDecoder.class, "getSupportColorFormat()", "Found h264 decoder: " + name);

		MediaCodecInfo.CodecCapabilities caps = codecInfo.getCapabilitiesForType(H264_MIME);
		RvsLog.i(HardwareDecoder.class, "getSupportColorFormat()", Arrays.toString(caps.colorFormats));

		// The first entry in the codec's own colorFormats order that is one of these YUV 4:2:0
		// variants or FORMAT_VENDOR_TYPE is returned; all other values are logged and skipped.
		for (int i : caps.colorFormats) {
			switch (i) {
				case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
				case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
				case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
				case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
				case MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:
				case FORMAT_VENDOR_TYPE:
					RvsLog.e(HardwareDecoder.class, "getSupportColorFormat()", "supported color format::" + i);
					return i;
				default:
					RvsLog.e(HardwareDecoder.class, "getSupportColorFormat()", "unsupported color format " + i);
			}
		}
		// -1 means none of the listed formats was offered; start passes this value to the
		// MediaFormat unchanged.
		return -1;
	}

	/**
	 * Holds COLOR_FormatYUV420Planar until start replaces it with the detected value.
	 */
	public int getCurrentColorFormat() {
		return supportColorFormat;
	}

	/**************************** MediaCodec 扩展新特性 ****************************/
	private final static int FORMAT_VENDOR_TYPE = 0x7FA30C00;

}
