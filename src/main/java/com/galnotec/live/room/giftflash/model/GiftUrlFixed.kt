package com.galnotec.live.room.giftflash.model

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import rxhttp.wrapper.exception.HttpStatusCodeException
import java.util.concurrent.TimeUnit

/**
 * Address and retry rules of an effect package download.
 */
internal object GiftUrlFixed {

    /** The address the package is fetched from. */
    fun resolveUrl(url: String): Observable<String> = Observable.just(url)

    /**
     * Tries a failed download again up to [times] more times, one second apart. A checksum
     * mismatch or an HTTP status error is passed on at once, since fetching again gives the same.
     */
    class RetryWhen(private val times: Int = 2) : Function<Observable<Throwable>, ObservableSource<*>> {
        override fun apply(errors: Observable<Throwable>): ObservableSource<*> {
            var count = 0
            return errors.flatMap { e ->
                if (e is GiftFlashModel.VersionException || e is HttpStatusCodeException || ++count > times) {
                    Observable.error<Long>(e)
                } else {
                    Observable.timer(1, TimeUnit.SECONDS)
                }
            }
        }
    }
}
