/*
 * A runtime annotation read by WboDialogParent's constructor. contextLife chooses the activity's
 * lifecycle over the dialog's own registry, and removeObserverOnDetached controls unregistering
 * from the activity on detach. Both default to true, matching an unannotated class.
 */
package com.galnotec.live.dialog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 当dialog继承了{@link WboDialogParent}时
 * 用来控制是否使用外部的生命周期
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface UseLifecycle {
    boolean contextLife() default true;

    boolean removeObserverOnDetached() default true;
}
