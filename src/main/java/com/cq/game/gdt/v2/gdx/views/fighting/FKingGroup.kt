/*
 * Drives the boss area of the fight: a boss skeleton, a skill effect skeleton and a pill skeleton,
 * plus floating damage numbers. playGoOut shows the boss entering, and KingAnimListener switches
 * it to a looping stand once goout completes. playSkills plays the effect for a chosen skill set
 * and queues one damage number per skill, half a second apart; each number floats up, fades,
 * removes itself and returns to a shared pool. playDeath plays the boss death, and reset cancels
 * queued numbers and hides the boss.
 */
package com.cq.game.gdt.v2.gdx.views.fighting

import com.badlogic.gdx.scenes.scene2d.Action
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.utils.Pool
import com.cq.game.gdt.v2.gdx.GdfdAssets
import com.cq.game.gdt.v2.gdx.base.FSkillNumber
import com.cq.game.gdt.v2.gdx.base.GdfdSkeletonActor
import com.cq.game.gdt.v2.gdx.base.alignCenter
import com.cq.game.gdt.v2.gdx.base.alignHorizontally
import com.cq.game.gdt.v2.gdx.base.findGame
import com.cq.game.gdt.v2.model.bean.SKillInfo
import com.cq.game.library.base.assets.GameSize
import com.esotericsoftware.spine.AnimationState

class FKingGroup : Group() {

    /**
     * Built on first use by showDamage.
     */
    private val pool = lazy { createPool() }
    private fun getNumberPool() = pool.value
    private val kingActor = GdfdSkeletonActor(
        atlas = "animations/fighting/jiangshimoshen2/jiangshimoshen2.atlas",
        json = "animations/fighting/jiangshimoshen2/jiangshimoshen2.json"
    )
    private val effectActor = GdfdSkeletonActor()
    private val pillActor = GdfdSkeletonActor(
        atlas = "animations/fighting/baoxiandan/baoxiandan.atlas",
        json = "animations/fighting/baoxiandan/baoxiandan.json"
    )

    init {
        setSize(GameSize.designWidth, 930f)

        //boss
        kingActor.alignCenter(this)
        // Stays hidden until playGoOut, playStand or playDeath shows it.
        kingActor.isVisible = false
        Boss@ run {
            // Registered once, so every later goout completion hands over to playStand.
            kingActor.getAnimationState().addListener(KingAnimListener(this))
        }
        addActor(kingActor)
        //特效.
        effectActor.x = (width - 469.44f) / 2f
        effectActor.y = kingActor.y
        addActor(effectActor)
        //血丹
        pillActor.alignHorizontally(this)
        // Sits 60 below the group's bottom edge.
        pillActor.y = -60f
        addActor(pillActor)
    }

    fun showDamage(hurt: Long, isDouble: Int) {
        val number = getNumberPool().obtain()
        // Only isDouble == 1 counts as a double hit.
        number.setNumber(hurt, isDouble == 1)
        number.alignHorizontally(this)
        number.y = (height - number.height) / 2 + 80f
        // A pooled number comes back at zero opacity from its previous fade, so opacity is
        // restored before reuse.
        number.color.a = 1f
        // Rises 80 over 0.8s and starts fading at 0.5s, so it is invisible by the end; removeActor
        // then detaches it, which frees it to the pool.
        val action = Actions.sequence(
            Actions.parallel(
                Actions.moveBy(0f, 80f, 0.8f),
                Actions.delay(0.5f, Actions.alpha(0f, 0.3f))
            ),
            Actions.removeActor()
        )
        addActor(number)
        number.addAction(action)
    }

    fun playSkills(index: Int, skills: List<SKillInfo>) {
        // index is 1-based: index 1 loads the first atlas and json path.
        effectActor.loadSkeleton(
            atlas = GdfdAssets.Animations.fightingAtlasPaths[index - 1],
            json = GdfdAssets.Animations.fightingJsonPaths[index - 1]
        )
        effectActor.getAnimationState().setAnimation(0, "jineng1", false)
        pillActor.getAnimationState().setAnimation(0, "baoxiandan", false)
        val list = ArrayList<Action>()
        // Three skills show numbers at 0, 0.5 and 1.0 seconds and the sequence ends at 1.5; an
        // empty list queues nothing, though the effect and sound still play. These actions run on
        // the group, so reset's clearActions cancels pending ones.
        skills.forEach {
            list.add(Actions.run {
                showSkillDamage(this, it)
            })
            list.add(Actions.delay(0.5f))
        }
        addAction(
            Actions.sequence(
                *list.toTypedArray()
            )
        )
        //成功播音效.
        findGame()?.soundControl?.playFightWin()
    }

    fun playDeath() {
        kingActor.isVisible = true
        kingActor.getAnimationState().setAnimation(0, "death", false)
    }

    fun playStand() {
        kingActor.isVisible = true
        kingActor.getAnimationState().setAnimation(0, "stand", true)
    }

    class FSkillNumberPool : Pool<FSkillNumber>() {
        override fun newObject(): FSkillNumber {
            return object : FSkillNumber() {
                /**
                 * Detaching from a parent, as removeActor does, frees the number back to this
                 * pool.
                 */
                override fun setParent(parent: Group?) {
                    super.setParent(parent)
                    if (parent == null) {
                        free(this)
                    }
                }
            }
        }
    }

    class KingAnimListener(private val kingGroup: FKingGroup) : AnimationState.AnimationStateAdapter() {
        override fun complete(entry: AnimationState.TrackEntry?) {
            // Only a goout completion triggers anything here; stand and death completions are
            // ignored.
            entry ?: return
            if ("goout" == entry.getAnimation().getName()) {
                onGoOutFinished(kingGroup)
            }
        }
    }

    fun playGoOut() {
        kingActor.isVisible = true
        kingActor.getAnimationState().setAnimation(0, "goout", false)
        findGame()?.soundControl?.playBossIn()
    }

    fun reset() {
        // Cancels queued damage numbers; numbers already on screen keep their own actions.
        clearActions()
        kingActor.isVisible = false
    }

    companion object {
        private fun onGoOutFinished(king: FKingGroup) {
            king.playStand()
        }

        private fun showSkillDamage(group: FKingGroup, skill: SKillInfo) {
            group.showDamage(skill.hurt, skill.isDouble)
        }

        private fun createPool() = FSkillNumberPool()
    }
}
