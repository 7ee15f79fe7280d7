package net.calrinor.videotogifpro.utils;

/**
 * The app's AsyncTask: android.os.AsyncTask as it is.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
