/*
 * Generic contract for a media input widget that stores, returns and clears content of type C.
 */
package com.rensano.dynamic.bundle.publisher.view;

public interface IMediaInputView<C> {
    void putContent(C content);
    C getContent();
    void clear();
}
