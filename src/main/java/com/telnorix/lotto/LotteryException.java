package com.telnorix.lotto;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * LotteryException, this class wraps root cause.
 */
public class LotteryException extends Exception {
	/**
	 * The root cause is kept here rather than as the Throwable cause, and the message methods,
	 * printStackTrace and toString read it.
	 */
	protected Exception exception;

	/**
	 * Default construct
	 */
	public LotteryException() {
	}

	/**
	 * @param ex
	 *            root cause
	 */
	public LotteryException(Exception ex) {
		// ex must not be null, since its message is read immediately.
		super(ex.getMessage());
		this.exception = ex;
	}

	/**
	 * @param msg
	 *            error message
	 */
	public LotteryException(String msg) {
		super(msg);
	}

	/**
	 * @param exception
	 *            root cause
	 * @param message
	 *            error message
	 */
	public LotteryException(Exception exception, String message) {
		super(message);
		this.exception = exception;
	}

	/**
	 * @return error message of root cause
	 */
	public String getMessage() {
		// With a root cause set, its message replaces the one passed to the two-argument
		// constructor.
		if (this.exception == null) {
			return super.getMessage();
		}
		return this.exception.getMessage();
	}

	/**
	 * @return localized error message of root cause
	 */
	public String getLocalizedMessage() {
		if (this.exception == null) {
			return super.getLocalizedMessage();
		}
		return this.exception.getLocalizedMessage();
	}

	/**
	 * prints root cause's as well as this exception's stack trace.
	 */
	public void printStackTrace() {
		if (this.exception == null) {
			super.printStackTrace();
		} else {
			// The root cause's trace is printed before this exception's.
			this.exception.printStackTrace();
			super.printStackTrace();
		}
	}

	/**
	 * prints root cause's as well as this exception's stack trace to a stream.
	 * 
	 * @param stream
	 *            to print stack traces
	 */
	public void printStackTrace(PrintStream stream) {
		if (this.exception == null) {
			super.printStackTrace(stream);
		} else {
			this.exception.printStackTrace(stream);
			super.printStackTrace(stream);
		}
	}

	/**
	 * prints root cause's as well as this exception's stack trace to a writer.
	 * 
	 * @param writer
	 *            to print stack traces
	 */
	public void printStackTrace(PrintWriter writer) {
		if (this.exception == null) {
			super.printStackTrace(writer);
		} else {
			this.exception.printStackTrace(writer);
			super.printStackTrace(writer);
		}
	}

	/**
	 * @return root exception's toString, or this exception's if there is none
	 */
	public String toString() {
		// With a root cause set, the text shows the cause's class name, not LotteryException.
		if (this.exception == null) {
			return super.toString();
		}
		return this.exception.toString();
	}

	/**
	 * @return root exception
	 */
	public Exception getTargetException() {
		return this.exception;
	}

	/**
	 * @param ex
	 *            root cause
	 */
	public void setException(Exception ex) {
		this.exception = ex;
	}
}
