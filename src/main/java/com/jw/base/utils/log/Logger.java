package com.jw.base.utils.log;

import com.jw.base.annotations.KeepNames;

/**
 * Provides interface for logging. Messages are forwarded to a {@link Delegate}. A minimum level
 * can be configured, which allows to turn off some outputs.
 */
@KeepNames
public enum Logger {

	/**
	 * Declaration order is the severity order. isLogged compares ordinals, so reordering the
	 * constants changes what is filtered.
	 */
	VERBOSE,
	DEBUG,
	INFO,
	WARNING,
	ERROR,

	/**
	 * Use as a parameter for {@link #setMinLevel(Logger)} to disable the logging, this is like
	 * more than ERROR level but it's not an error.
	 */
	NOTHING;

	/**
	 * The minimum level which is displayed, log with lower level is not displayed.
	 * To change this call {@link #setMinLevel(Logger)}.
	 */
	private static Logger minLevel = Logger.VERBOSE;

	/**
	 * Used until setDelegate is called.
	 */
	private static Delegate delegate = new DefaultDelegate();

	/**
	 * Check before building a costly message, so the work is skipped when the level is filtered
	 * out.
	 */
	public static boolean d() {
		return isLogged(Logger.DEBUG);
	}

	public static boolean e() {
		return isLogged(Logger.ERROR);
	}

	public static boolean i() {
		return isLogged(Logger.INFO);
	}

	/**
	 * Whether messages with given level are logged. Convenience method, you can use it either for
	 * optimizing invocations of {@link #log} with multiple parameters, each parameter requiring
	 * some computation, or for logging something more complex. For latter case you can construct
	 * complex or formatted String directly in {@link #log} but be aware that this might be
	 * inconvenient.
	 */
	public static boolean isLogged(Logger level) {
		// A null level is never logged. Example: with minLevel ERROR (ordinal 4), WARNING (ordinal
		// 3) is dropped and ERROR passes.
		return level != null && level.ordinal() >= minLevel.ordinal();
	}

	public static void log(Logger level, String tag, String message) {
		if (isLogged(level)){
			delegate.logMessage(level, tag, message, null);
		}
	}

	/**
	 * Sets a delegate which is used instead of the default one.
	 */
	public static void setDelegate(Delegate delegate) {
		if (delegate == null) {
			// Rejecting null means log never calls through a null delegate.
			throw new IllegalArgumentException("delegate must not be null");
		}
		Logger.delegate = delegate;
	}

	/**
	 * Sets the minimum level which is displayed, log with lower level is not displayed.
	 */
	public static void setMinLevel(Logger minLevel) {
		// Passing NOTHING filters out every level from VERBOSE to ERROR.
		Logger.minLevel = minLevel;
	}

	public static boolean v() {
		return isLogged(Logger.VERBOSE);
	}

	public static boolean w() {
		return isLogged(Logger.WARNING);
	}

	public static void d(String tag, String message) {
		log(Logger.DEBUG, tag, message);
	}

	public static void e(String tag, String message) {
		log(Logger.ERROR, tag, message);
	}

	public static void i(String tag, String message) {
		log(Logger.INFO, tag, message);
	}

	public static void v(String tag, String message) {
		log(Logger.VERBOSE, tag, message);
	}

	public static void w(String tag, String message) {
		log(Logger.WARNING, tag, message);
	}

	public static void e(String tag, Throwable throwable) {
		// Passes a null message, so the delegate receives only the throwable.
		log(Logger.ERROR, tag, null, throwable);
	}

	/**
	 * Logs the message and/or throwable.
	 *
	 * @param message optional
	 * @param throwable optional
	 */
	public static void log(Logger level, String tag, String message, Throwable throwable) {
		if (isLogged(level)) {
			delegate.logMessage(level, tag, message, throwable);
		}
	}

	public static void w(String tag, String message, Throwable throwable) {
		log(Logger.WARNING, tag, message, throwable);
	}

	public static void e(String tag, String message, Throwable throwable) {
		log(Logger.ERROR, tag, message, throwable);
	}

	public interface Delegate {

		/**
		 * Message and throwable are optional.
		 */
		void logMessage(Logger level, String tag, String message, Throwable throwable);
	}
}
