package com.pridavan.software;

/**
 * The base logger discards every message. LoggerDebug writes them to the console.
 */
public class Logger {
    public void log(String debugText) {
        // No-op; overridden by subclasses.
    }

    public void printStackTrace(String throwableText) {
        // No-op; overridden by subclasses.
    }

    public void printStackTrace(Throwable throwable) {
        // No-op; overridden by subclasses.
    }
}
