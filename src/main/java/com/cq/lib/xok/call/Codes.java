package com.cq.lib.xok.call;

import java.util.Arrays;

/**
 * Set of error codes that a {@link CallObserverImpl} error action handles itself. Codes in the set
 * skip the global dispatch of {@link com.rensano.base.errorprocess.ErrorUtils}.
 */
public class Codes {

    /** No code is handled: every error is also dispatched globally. */
    public static final Codes empty = new Codes(false, new int[0]);

    private static final Codes ALL = new Codes(true, new int[0]);

    private final boolean all;
    private final int[] codes;

    private Codes(boolean all, int[] codes) {
        this.all = all;
        this.codes = codes;
    }

    /** Every code is handled. */
    public static Codes all() {
        return ALL;
    }

    /** Only the given codes are handled. */
    public static Codes containsCode(int... codes) {
        return new Codes(false, codes == null ? new int[0] : codes.clone());
    }

    public boolean contains(int code) {
        if (all) {
            return true;
        }
        for (int c : codes) {
            if (c == code) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return all ? "Codes{all}" : "Codes" + Arrays.toString(codes);
    }
}
