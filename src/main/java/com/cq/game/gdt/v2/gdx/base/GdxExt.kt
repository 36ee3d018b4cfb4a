/*
 * Scene2d helpers for centring an actor in its parent's bounds and for queuing a Runnable on the
 * libGDX app loop or on XScheduler's main scheduler. A further helper attaches a click callback
 * through ActionClick.
 */
package com.cq.game.gdt.v2.gdx.base

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.scenes.scene2d.Actor
import com.cq.framework.v3.os.scheduler.XScheduler
import com.cq.game.library.base.ui.ActionClick

fun Actor.alignCenter(parent: Actor) {
    alignHorizontally(parent)
    alignVertically(parent)
}

fun Actor.alignHorizontally(parent: Actor) {
    // Uses only the parent's width, so x is local to the parent, e.g. parent 400 and actor 100
    // give x = 150.
    x = (parent.width - width) / 2f
}

fun Actor.alignVertically(parent: Actor) {
    y = (parent.height - height) / 2f
}

fun postToMainThread(run: Runnable) {
    Gdx.app.postRunnable(run)
}

fun scheduleTask(run: Runnable) {
    XScheduler.getMainScheduler().post(run)
}

/**
 * scaleTo goes straight to ActionClick; the callback receives only the actor, and the touch
 * coordinates are dropped.
 */
fun Actor.addClickListener(scaleTo : Float = 0.92f, listener: (actor: Actor) -> Unit) {
    addListener(object : ActionClick(scaleTo) {
        override fun onClick(actor: Actor, x: Float, y: Float) {
            listener(actor)
        }
    })
}
