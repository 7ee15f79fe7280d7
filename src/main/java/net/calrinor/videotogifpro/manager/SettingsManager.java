/*
 * Plain holder of the user's GIF and gallery settings, shared through the VideoToGif application.
 * Setters store values unchecked, so limits and defaults live with the callers.
 */
package net.calrinor.videotogifpro.manager;

/**
 * The settings that BaseActivity saves to preferences "Videotogif"; VideoToGif reads them back.
 */
public class SettingsManager {

	/**
	 * All start at 0 until VideoToGif fills them. The fields typed in the settings take any int,
	 * zero or negative included.
	 */
	private int fps, quality, size, repeat, speed;
	private boolean autoSize, autoDelete, locked, loopBack, reverse, firstTime;
	/**
	 * order is "asc" for oldest first, and anything else gives newest first in the gallery. folder
	 * is a path string and is not checked to exist.
	 */
	private String folder, order;

	public int getFps() { return fps; }
	public void setFps(int fps) { this.fps = fps; }

	public int getQuality() { return quality; }
	public void setQuality(int quality) { this.quality = quality; }

	public int getSize() { return size; }
	public void setSize(int size) { this.size = size; }

	public int getRepeat() { return repeat; }
	public void setRepeat(int repeat) { this.repeat = repeat; }

	public int getSpeed() { return speed; }
	public void setSpeed(int speed) { this.speed = speed; }

	public boolean isAutoSize() { return autoSize; }
	public void setAutoSize(boolean autoSize) { this.autoSize = autoSize; }

	public boolean isAutoDelete() { return autoDelete; }
	public void setAutoDelete(boolean autoDelete) { this.autoDelete = autoDelete; }

	public boolean isLocked() { return locked; }
	public void setLocked(boolean locked) { this.locked = locked; }

	public boolean isLoopBack() { return loopBack; }
	public void setLoopBack(boolean loopBack) { this.loopBack = loopBack; }

	public boolean isReverse() { return reverse; }
	public void setReverse(boolean reverse) { this.reverse = reverse; }

	public boolean isFirstTime() { return firstTime; }
	public void setFirstTime(boolean firstTime) { this.firstTime = firstTime; }

	public String getFolder() { return folder; }
	public void setFolder(String folder) { this.folder = folder; }

	public String getOrder() { return order; }
	public void setOrder(String order) { this.order = order; }
}
