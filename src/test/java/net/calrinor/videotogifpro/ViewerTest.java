/*
 * Robolectric tests for the viewer. They cover GifDecode on a two-frame GIF written with the JDK's
 * ImageIO, and a GIF played in ImageDetailsActivity with its info line, share action and player
 * thread. They also cover a large still image loaded scaled down and rotated. Image tasks run
 * inline, so results are ready after setup.
 */
package net.calrinor.videotogifpro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import javax.imageio.*;
import javax.imageio.metadata.*;
import javax.imageio.stream.ImageOutputStream;

import net.calrinor.videotogifpro.activities.*;
import net.calrinor.videotogifpro.utils.GifDecode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

	/**
	 * Name of the JDK GIF writer's own metadata format, the one with a GraphicControlExtension
	 * node.
	 */
	private static final String GIF = "javax_imageio_gif_image_1.0";

	/** Two 2x2 frames: the first with a red pixel for 100 ms, the second with a blue one for 200 ms. */
	private static File gif() throws Exception {
		File file = File.createTempFile("two", ".gif");
		ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
		writer.setOutput(ImageIO.createImageOutputStream(file));
		writer.prepareWriteSequence(null);
		for (int i = 1; i <= 2; i++) {
			BufferedImage image = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
			image.setRGB(0, 0, i == 1 ? 0xFF0000 : 0xFF);
			IIOMetadata meta = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(image), null);
			IIOMetadataNode root = (IIOMetadataNode) meta.getAsTree(GIF);
			((IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0)).setAttribute("delayTime", 10 * i + "");
			meta.setFromTree(GIF, root);
			writer.writeToSequence(new IIOImage(image, null, meta), null);
		}
		writer.endWriteSequence();
		((ImageOutputStream) writer.getOutput()).close();
		return file;
	}

	/** Runs the image tasks at once; setup() then delivers their results. */
	private static ActivityController<ImageDetailsActivity> open(File file) {
		// Set before the activity is built, so its loads run on the calling thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Intent i = new Intent().putExtra("imagepath", file.getPath());
		return Robolectric.buildActivity(ImageDetailsActivity.class, i).setup();
	}

	/**
	 * Counts live threads whose stack includes GifView.run, that is, GIF players.
	 */
	private static long players() {
		return Thread.getAllStackTraces().values().stream().filter(s -> Arrays.toString(s).contains("GifView.run")).count();
	}

	@Test
	public void gifDecodeReadsFramesAndDelays() throws Exception {
		GifDecode d = new GifDecode();
		d.read(gif().getPath());
		assertEquals(2, d.getFrameCount());
		assertEquals(Color.RED, d.getFrame(0).getPixel(0, 0));
		assertEquals(Color.BLUE, d.getFrame(1).getPixel(0, 0));
		assertEquals(100, d.getDelay(0));
		assertEquals(200, d.getDelay(1));
		// next starts after frame 0, so it yields frame 1 and then wraps to frame 0.
		assertSame(d.getFrame(1), d.next());
		assertSame(d.getFrame(0), d.next());
	}

	@Test
	public void gifPlaysWithInfoAndShares() throws Exception {
		File gif = gif();
		ActivityController<ImageDetailsActivity> c = open(gif);
		ImageDetailsActivity a = c.get();
		assertEquals(4, ((FrameLayout) a.findViewById(R.id.gif_frame)).getChildCount());
		assertEquals(View.GONE, a.findViewById(R.id.pbLoading).getVisibility());
		String info = ((TextView) a.findViewById(R.id.gif_textinfo)).getText().toString();
		// The info ends with the file size in SI units and the 2x2 dimensions.
		assertTrue(info, info.endsWith("\n" + FragmentImageDetails.humanReadableByteCount(gif.length(), true) + " - 2x2"));
		shadowOf(a).clickMenuItem(R.id.action_share);
		// Sharing starts a chooser-style intent whose EXTRA_INTENT carries the file URI.
		Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(gif), share.getParcelableExtra(Intent.EXTRA_STREAM));
		long n = players();
		// Destroying is expected to end exactly one player; the loop waits up to 50 times 100 ms
		// for that thread to stop.
		c.pause().stop().destroy();
		for (int i = 0; i < 50 && players() == n; i++)
			Thread.sleep(100);
		assertEquals(n - 1, players());
	}

	@Test
	public void stillImageLoadsScaledAndRotates() throws Exception {
		File png = File.createTempFile("big", ".png");
		ImageIO.write(new BufferedImage(1600, 2400, BufferedImage.TYPE_INT_RGB), "png", png);
		ImageDetailsActivity a = open(png).get();
		ImageView view = a.findViewById(R.id.imageView);
		// A quarter of 1600 still covers the 320 px wide screen; an eighth would not.
		assertEquals(400, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
		assertEquals(View.GONE, a.findViewById(R.id.pbLoading).getVisibility());
		// Each click adds 90 degrees, and after 270 the angle wraps to 0.
		for (int angle : new int[]{90, 180, 270, 0}) {
			shadowOf(a).clickMenuItem(R.id.action_rotate);
			assertEquals(angle, view.getRotation(), 0);
		}

		// A missing file decodes to null, which leaves the image view with no drawable.
		ImageDetailsActivity none = open(new File("/no/such.png")).get();
		assertNull(((ImageView) none.findViewById(R.id.imageView)).getDrawable());
	}
}
