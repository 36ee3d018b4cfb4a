/*
 * Wraps a Spine skeleton actor so it can be created empty and loaded later. The constructor loads
 * only when both the atlas and json paths are given, and act and draw return early until a
 * skeleton exists. loadSkeleton takes the atlas from XAssets, reads the skeleton data at the given
 * scale, sizes the actor, and then installs the renderer, the skeleton and the animation state.
 */
package com.cq.game.gdt.v2.gdx.base

import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.cq.game.library.base.assets.XAssets
import com.esotericsoftware.spine.AnimationState
import com.esotericsoftware.spine.AnimationStateData
import com.esotericsoftware.spine.Skeleton
import com.esotericsoftware.spine.SkeletonJson
import com.esotericsoftware.spine.SkeletonRenderer
import com.esotericsoftware.spine.utils.SkeletonActor

open class GdfdSkeletonActor(atlas: String? = null, json: String? = null, scale: Float = 1f) : SkeletonActor() {

    init {
        if (atlas !=null && json != null) {
            loadSkeleton(atlas, json, scale)
        }
    }

    override fun act(delta: Float) {
        // Updates are skipped until loadSkeleton has set a skeleton; draw below follows the same
        // rule.
        if (getSkeleton() == null) return
        super.act(delta)
    }

    override fun draw(batch: Batch?, parentAlpha: Float) {
        if (getSkeleton() == null) return
        super.draw(batch, parentAlpha)
    }

    fun loadSkeleton(atlas: String, json: String, scale: Float = 1f) {
        val skeletonAtlas = XAssets.get2(atlas, TextureAtlas::class.java)
        val skeletonJson = SkeletonJson(skeletonAtlas)
        skeletonJson.setScale(scale)
        val skeletonData = skeletonJson.readSkeletonData(XAssets.getFileHandle(json))
        // The actor size is the data's width and height multiplied by scale, e.g. 200x100 at scale
        // 0.5 gives 100x50.
        setSize(skeletonData.getWidth() * scale, skeletonData.getHeight() * scale)
        setRenderer(SkeletonRenderer())
        setSkeleton(Skeleton(skeletonData))
        setAnimationState(AnimationState(AnimationStateData(skeletonData)))
    }
}
