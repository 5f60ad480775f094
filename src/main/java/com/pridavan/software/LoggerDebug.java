/*
 * Logger that prints debug lines to standard output with an "APP: " prefix and stack traces to
 * standard error, first wrapping text-only traces in a new Exception.
 */
package com.pridavan.software;

public class LoggerDebug extends Logger {
    public Context mContext = null;


    public LoggerDebug(Context context) {
        super();

        mContext = context;
    }

    @Override
    public void log(String debugText) {
        System.out.println("APP: " + debugText);
    }

    @Override
    public void printStackTrace(String throwableText) {
        Exception e = new Exception(throwableText);
        printStackTrace(e);
    }

    @Override
    public void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
