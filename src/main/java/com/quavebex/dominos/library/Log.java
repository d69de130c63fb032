/*
 * Gives callers a logger per sender through from(), which keeps the sender as a tag. Every output
 * overload has an empty body, so calls to it record nothing.
 */
package com.quavebex.dominos.library;

import android.support.annotation.Nullable;

/**
 * <p>A logging facade; its output methods currently do nothing.</p>
 */
public class Log {
    /**
     * Sender exactly as passed to from(), kept unconverted; it may be a String or any other
     * object.
     */
    private Object tag;

    private Log(Object sender) {
        tag = sender;
    }

    /**
     * Returns a new instance on every call; nothing is cached per sender.
     */
    public static Log from(Object sender) {
        return new Log(sender);
    }

    /**
     * Turns a sender into a display name: null gives "null", a String is used as is, and any other
     * object gives its simple class name. The fallback is needed because anonymous classes have an
     * empty simple name.
     */
    private static String extractName(@Nullable Object object) {
        String extractedName;

        if (object == null)
            extractedName = "null";
        else if (object instanceof String)
            extractedName = (String) object;
        else {
            extractedName = object.getClass().getSimpleName();
            if (extractedName.equals("")) extractedName = "Anonymous Class";
        }

        return extractedName;
    }

    public void verbose(String message) {
    }

    public void verbose(String message, Throwable throwable) {
    }

    public void verbose(Throwable throwable) {
    }

    public void debug(String message) {
    }

    public void debug(String message, Throwable throwable) {
    }

    public void debug(Throwable throwable) {
    }

    public void debug(String... tokens) {
    }

    public void info(String message) {
    }

    public void info(String message, Throwable throwable) {
    }

    public void info(Throwable throwable) {
    }

    public void info(String... tokens) {
    }

    public void warn(String message) {
    }

    public void warn(String message, Throwable throwable) {
    }

    public void warn(Throwable throwable) {
    }

    public void warn(String... tokens) {
    }

    public void error(String message) {
    }

    public void error(String message, Throwable throwable) {
    }

    public void error(Throwable throwable) {
    }

    public void error(String... tokens) {
    }

    public void wtf(String message) {
    }

    public void wtf(String message, Throwable throwable) {
    }

    public void wtf(Throwable throwable) {
    }

    public void wtf(String... tokens) {
    }
}
