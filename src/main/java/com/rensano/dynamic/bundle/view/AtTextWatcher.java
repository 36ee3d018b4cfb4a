package com.rensano.dynamic.bundle.view;

/**
 * Holder of the callback for the @-mention trigger of the comment input.
 */
public class AtTextWatcher {

    public interface AtListener {
        /**
         * @param isPartners true when the @ was asked for from the @ button
         */
        void triggerAt(boolean isPartners);
    }
}
