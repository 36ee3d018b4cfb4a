package com.rensano.base.errorprocess;

import android.util.SparseArray;

/**
 * error dispatcher class.
 */

public class ErrorUtils {

    public static final SparseArray processors = new SparseArray();

    public static IErrorProcess processor;

    public static void report(int code, String msg) {
        dispatchError(code, msg, null);
    }

    public static void dispatchError(int code, String msg, String redirectUrl) {
        IErrorProcess processor = (IErrorProcess) processors.get(code, ErrorUtils.processor);
        if (processor != null) {
            processor.handleError(code, msg, redirectUrl);
        }
    }

    /**
     * registerProcess your bussiness code into status processor.
     *
     * @param process processor for the given codes, must not be null
     * @param codes   error codes handled by the processor
     */
    public static void registerProcess(IErrorProcess process, int... codes) {
        for (int code : codes) {
            if (process == null) {
                throw new RuntimeException("params process can not be null");
            }
            processors.put(code, process);
        }
    }

    /**
     * Sets the default processor used for codes without a registered processor.
     *
     * @param processor default processor
     */
    public static void setProcessor(IErrorProcess processor) {
        ErrorUtils.processor = processor;
    }
}
