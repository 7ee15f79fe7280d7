/*
 * Reads a GIF file into a list of frame bitmaps by running Glide's decoder over every frame once.
 * Callers then index the frames, loop through them with next and ask for delays. The decoder's
 * buffers and bitmaps come fresh from this class, and releases are ignored, so the listed frames
 * are never handed back for reuse.
 */
package net.calrinor.videotogifpro.utils;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes every frame of a GIF file at once, through Glide's StandardGifDecoder.
 */
public class GifDecode implements GifDecoder.BitmapProvider {

	private final StandardGifDecoder decoder = new StandardGifDecoder(this);
	private final List<Bitmap> frames = new ArrayList<>();
	private int current;

	public void read(String path) {
		try (FileInputStream in = new FileInputStream(path)) {
			decoder.read(in, (int) new File(path).length());
		} catch (IOException e) {
			// On a read error the method returns before decoding, so a new instance has no frames.
			return;
		}
		// advance moves to the next frame before getNextFrame draws it, so pass i yields frame i.
		for (int i = 0; i < decoder.getFrameCount(); i++) {
			decoder.advance();
			frames.add(decoder.getNextFrame());
		}
	}

	public int getFrameCount() {
		return frames.size();
	}

	/** Frame n, or null when there is none. */
	public Bitmap getFrame(int n) {
		return n < frames.size() ? frames.get(n) : null;
	}

	/** The frame after the current one, back to the first after the last. */
	public Bitmap next() {
		// current starts at 0, so the first call returns frame 1: with two frames the calls give
		// 1, then 0. With no frames the modulo divides by zero and throws.
		current = (current + 1) % frames.size();
		return frames.get(current);
	}

	/** Delay of frame n in ms. */
	public int getDelay(int n) {
		return decoder.getDelay(n);
	}

	@Override
	public Bitmap obtain(int width, int height, Bitmap.Config config) {
		return Bitmap.createBitmap(width, height, config);
	}

	@Override
	public void release(Bitmap bitmap) {}

	@Override
	public byte[] obtainByteArray(int size) {
		return new byte[size];
	}

	@Override
	public void release(byte[] bytes) {}

	@Override
	public int[] obtainIntArray(int size) {
		return new int[size];
	}

	@Override
	public void release(int[] array) {}
}
