/*
 * Android logging helper that tags each message with the calling thread's id, the caller's simple
 * class name and line number, and starts the text with the caller's method name. Every public
 * overload forwards directly to one private method, which formats the text and dispatches to the
 * matching android.util.Log call, attaching the throwable when given.
 */
package com.mirelix.tboard.ui.tools;

import android.util.Log;

public final class L {
    private L() {
    }

    /**
     * The throwable-only overloads pass null as the format, so the message is just the caller's
     * method name plus "(): " with the stack trace attached.
     */
    public static void v(Throwable t) {
        log(Log.VERBOSE, t, null);
    }

    /**
     * With no extra arguments pArgs arrives as an empty array, not null, so the format still goes
     * through String.format and a lone '%' ends up in the fallback text.
     */
    public static void v(Object pFormat,Object... pArgs) {
        log(Log.VERBOSE, null, pFormat, pArgs);
    }

    public static void v(Throwable pThrowable, Object pFormat, Object... pArgs) {
        log(Log.VERBOSE, pThrowable, pFormat, pArgs);
    }

    public static void d(Throwable t) {
        log(Log.DEBUG, t, null);
    }

    public static void d(Object pFormat,Object... pArgs) {
        log(Log.DEBUG, null, pFormat, pArgs);
    }

    public static void d(Throwable pThrowable, Object pFormat, Object... pArgs) {
        log(Log.DEBUG, pThrowable, pFormat, pArgs);
    }

    public static void i(Throwable t) {
        log(Log.INFO, t, null);
    }

    public static void i(Object pFormat,Object... pArgs) {
        log(Log.INFO, null, pFormat, pArgs);
    }

    public static void i(Throwable pThrowable, Object pFormat, Object... pArgs) {
        log(Log.INFO, pThrowable, pFormat, pArgs);
    }

    public static void w(Throwable t) {
        log(Log.WARN, t, null);
    }

    public static void w(Object pFormat,Object... pArgs) {
        log(Log.WARN, null, pFormat, pArgs);
    }

    public static void w(Throwable pThrowable, Object pFormat, Object... pArgs) {
        log(Log.WARN, pThrowable, pFormat, pArgs);
    }

    public static void e(Throwable t) {
        log(Log.ERROR, t, null);
    }

    public static void e(Object pFormat,Object... pArgs) {
        log(Log.ERROR, null, pFormat, pArgs);
    }

    public static void e(Throwable pThrowable, Object pFormat, Object... pArgs) {
        log(Log.ERROR, pThrowable, pFormat, pArgs);
    }

    private static void log(int pType, Throwable pThrowable, Object format, Object... pArgs) {
        // Index 4 relies on a fixed call depth: each public method calls log directly, so that
        // frame is taken as the code that called L; another wrapper layer in between would report
        // the wrong caller.
        StackTraceElement trace = Thread.currentThread().getStackTrace()[4];
        String allClassName = trace.getClassName();
        // Keeps the part after the last dot, so com.a.Foo becomes Foo and an inner class stays
        // Foo$Bar; with no dot, lastIndexOf gives -1 and the whole name is kept.
        String className = allClassName.substring(allClassName.lastIndexOf(".") + 1);
        int lineNumber = trace.getLineNumber();
        String method = trace.getMethodName();
        String tag = "[" + Thread.currentThread().getId() + "]" + className + "<" + lineNumber + ">";
        StringBuilder msg = new StringBuilder();
        msg.append(method);
        msg.append("(): ");
        if (format != null) {
            try {
                // A non-String format with arguments throws ClassCastException and a bad pattern
                // throws from String.format; both land in the catch below.
                msg.append((null == pArgs) ? format.toString() : String.format((String)format, pArgs));
            } catch (Exception e) {
                // Keeps the raw format text behind a fixed prefix so the call still logs a line.
                msg.append("日志格式化异常："+format.toString());
                e.printStackTrace();
            }
        }
        switch (pType) {
            case Log.VERBOSE:
                if (pThrowable != null){
                    Log.v(tag, msg.toString(), pThrowable);
                }else{
                    Log.v(tag, msg.toString());
                }
                break;
            case Log.DEBUG:
                if (pThrowable != null){
                    Log.d(tag, msg.toString(), pThrowable);
                }else{
                    Log.d(tag, msg.toString());
                }
                break;
            case Log.INFO:
                if (pThrowable != null){
                    Log.i(tag, msg.toString(), pThrowable);
                }else{
                    Log.i(tag, msg.toString());
                }
                break;
            case Log.ERROR:
                if (pThrowable != null){
                    Log.e(tag, msg.toString(), pThrowable);
                }else{
                    Log.e(tag, msg.toString());
                }
                break;
            case Log.WARN:
                if (pThrowable != null){
                    Log.w(tag, msg.toString(), pThrowable);
                }else{
                    Log.w(tag, msg.toString());
                }
                break;
            // Any other level value logs nothing.
            default:
                break;
        }
    }
}
