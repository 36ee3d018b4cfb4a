package com.rensano.logger.library;

import com.orhanobut.logger.Printer;

/**
 * 日志统一管理类
 */
public final class Logger {

    /**************************************** Public methods *******************************************/

    /**
     * Returns a printer that logs with the given tag.
     *
     * @param tag used to identify the source of a log message.
     * @return the printer
     */
    public static Printer withTag(String tag) {
        // Delegates to the logger library; returns its printer for the tag.
        return com.orhanobut.logger.Logger.t(tag);
    }

    /**
     * Given message will be logged
     *
     * @param message to be logged
     */
    public static void log(Object message) {
        // Logs one object through the library logger.
        com.orhanobut.logger.Logger.d(message);
    }

    /**
     * Given message and arguments will be logged
     *
     * @param message the message
     * @param args    the arguments
     */
    public static void logFormat(String message, Object... args) {
        // Logs a formatted message with arguments through the library logger.
        com.orhanobut.logger.Logger.d(message, args);
    }

}
