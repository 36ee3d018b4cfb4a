/*
 * Runs a fight animation in which roles spread from the centre to eight fixed slots. A highlight
 * then steps around them every 0.048s until each role in the attack list has been hit in order,
 * after which the winner is flashed, celebrated and lit. setupBattle must fill DataCache before
 * enterStage, because the index-1 role starts the loop and every tick asks DataCache.matchNext
 * whether the current role is the next target. Each RoleItem keeps a numeric state that chooses
 * its frame set or frame loop. reset hides every role at the centre again and clears the cache.
 */
package com.cq.game.gdt.v2.gdx.views.fighting

import android.graphics.PointF
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.scenes.scene2d.Action
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.utils.Align
import com.cq.game.gdt.v2.gdx.GdfdAssets
import com.cq.game.gdt.v2.gdx.base.GdImage
import com.cq.game.gdt.v2.gdx.base.alignCenter
import com.cq.game.gdt.v2.gdx.base.findGame
import com.cq.game.gdt.v2.model.GameConfig
import com.cq.game.library.base.assets.GameSize
import com.cq.game.library.base.ui.BaseSkeletonActor

class RoleGroup: Group() {
    companion object {
        private val groupWidth = GameSize.designWidth

        /**
         * Bottom-left coordinates for each role index, laid out around the centre slot of a
         * 245-wide role; roles whose key has no entry here stay at the centre.
         */
        private val slotPositions: Map<Int, PointF> = mapOf(
            8 to PointF((groupWidth - 245f) / 2f,    634f),
            7 to PointF(groupWidth - 245f - 10f,     604f),
            4 to PointF(groupWidth - 245f + 30f,     317f),
            3 to PointF(groupWidth - 245f - 10f,      50f),
            6 to PointF((groupWidth - 245f) / 2f,      0f),
            5 to PointF(     10f,                 50f),
            2 to PointF(     -30f,                317f),
            1 to PointF(     10f,                604f),
        )

        private val centerPosition = PointF((groupWidth - 245f) / 2f, 317f)

        /**
         * Puts each listed role back to idle frames; keys without a role are ignored.
         */
        fun setItemsIdle(
            focus: List<Int>,
            group: RoleGroup,
        ) {
            focus.forEach {
                group.items[it]?.setState(0)
            }
        }
    }

    /**
     * Keyed by the values of GameConfig.secondOrder, which is also the order the highlight walks
     * in.
     */
    private val items = mutableMapOf<Int, RoleItem>()
    private val light = Light()
    private val cache = DataCache()

    init {
        setSize(groupWidth, 930f)
        GameConfig.secondOrder.forEach {
            items[it] = RoleItem(it).also { item ->
                item.setPosition(centerPosition.x, centerPosition.y)
                item.color.a = 0f
                addActor(item)
            }
        }

        light.color.a = 0f
        // Inserted at child index 7 so that showWinner can move the winner to index 8 and have it
        // drawn after the light.
        addActorAt(7, light)
    }

    fun setupBattle(
        attackList: List<Int>,
        winIndex: Int,
        attackAct: Runnable,
        deadAct: Runnable,
    ) {
        cache.setBattle(attackList, winIndex, attackAct, deadAct)
    }

    fun enterStage(kingIn: Runnable) {
        items.forEach { entry ->
            entry.value.setState(0)
            // The move is fire-and-forget; its parallel fade-in makes the role visible as it
            // travels.
            val point = slotPositions[entry.key] ?: return@forEach
            val actions = mutableListOf<Action>()
            actions += Actions.parallel(
                Actions.moveTo(point.x, point.y, 0.4f, Interpolation.fastSlow),
                Actions.fadeIn(0.3f),
            )
            // Only the role with index 1 drives the follow-up: kingIn runs 0.3s after its move
            // ends, and the loop starts 0.6s after that, at count 8, so the first tick reads
            // secondOrder[0].
            if (entry.value.index == 1) {
                actions += Actions.delay(0.3f, Actions.run(kingIn))
                actions += Actions.delay(0.6f, Actions.run {
                    startLoop(8)
                })
            }
            entry.value.run {
                addAction(Actions.sequence(*actions.toTypedArray()))
            }
        }
    }

    // Moves the highlight around the roles until every attack target has been hit in order.
    private fun startLoop(initCount: Int) {
        var count = initCount
        // One tick: un-highlight everything not already hit, then look at the role at count;
        // either it is the next target (hit it and stop ticking), or it is already hit (skip), or
        // it just gets the moving highlight.
        val play = {
            items.forEach {
                if (it.value.state != 3) {
                    it.value.setState(0)
                }
            }
            while(true) {
                // The modulo wraps the count around eight positions, e.g. count 13 reads
                // secondOrder[5].
                val key = GameConfig.secondOrder[count % 8]
                val item = items[key] ?: break
                if (cache.matchNext(key, count)) {
                    findGame()?.soundControl?.playTurntableSelect()
                    item.setState(3)
                    // Removes the forever tick action on this group, so the highlight stops while
                    // a hit is shown.
                    clearActions()
                    if (cache.isFinished) {
                        showWinner(cache.attackList, cache.winIndex)
                    } else {
                        addAction(Actions.delay(0.384f, Actions.run {
                            // count is read when this runs, after the count++ below, so the new
                            // loop resumes one step past the hit role.
                            startLoop(count)
                        }))
                    }
                    break
                }
                // Roles already hit are skipped without spending a tick.
                if (item.state == 3) {
                    count ++
                    continue
                }
                findGame()?.soundControl?.playTurntable()
                item.setState(2)
                break
            }
            count++
        }

        // Ticks are driven by the group's own action queue, which is why clearActions here or in
        // reset stops the loop.
        addAction(Actions.forever(Actions.delay(0.048f, Actions.run { play() })))
    }

    private fun showWinner(focus: List<Int>, winIndex: Int) {
        val item = items[winIndex] ?: return
        val index = item.zIndex
        // Gives the winner child index 8 so it draws above the light at index 7; the swap is
        // skipped if it already sits there.
        if (index > -1 && index != 8) {
            swapActor(index, 8)
        }
        light.setPosition(item.x, item.y)
        val actions = mutableListOf<Action>()
        actions += Actions.delay(0.384f, Actions.run {
            setItemsIdle(focus, this)
        })
        // The flash sequence only runs for two or more targets; with one, the winner celebrates
        // straight away.
        focus.size.takeIf { it > 1 }?.let {
            var count = focus.size

            // Each call queues count flashes while count still equals focus.size, so both passes
            // start at focus[0] and run through the whole list once.
            fun log(focus: List<Int>, y: Float, c: Int) {
                actions += Actions.repeat(count,
                    Actions.delay(y, Actions.run {
                        val current = focus[count % c]
                        items[current]?.setState(5)
                        findGame()?.soundControl?.playTurntable()
                        count ++
                    }))
            }

            log(focus, 0.1f, it)
            log(focus, 0.2f, it)
            val tail = focus.last()
            // Third, slowest pass; it drops the last flash when the last target is the winner. For
            // focus [3,5,7] and winIndex 7: passes 3,5,7 at 0.1s and 3,5,7 at 0.2s, then only 3,5
            // at 0.3s.
            val times = if (tail != winIndex) it else it - 1

            actions += Actions.repeat(times,
                Actions.delay(0.3f, Actions.run {
                    val current = focus[count % it]
                    items[current]?.setState(5)
                    findGame()?.soundControl?.playTurntable()
                    count ++
                }))
            actions += Actions.delay(0.6f)
        }

        actions += Actions.run {
            item.celebrate()
        }

        actions += Actions.delay(0.45f, Actions.run {
            light.addAction(Actions.fadeIn(0.5f))
        })
        // The callbacks come after the celebration steps in the sequence, so attackAct fires 0.4s
        // after the light starts fading in and deadAct 1.05s after that.
        actions += Actions.delay(0.4f, Actions.run(cache.attackAct))
        actions += Actions.delay(1.05f, Actions.run(cache.deadAct))

        addAction(Actions.sequence(*actions.toTypedArray()))
    }

    fun reset() {
        clearActions()
        items.forEach {
            it.value.setPosition(centerPosition.x, centerPosition.y)
            it.value.color.a = 0f
            it.value.clearActions()
            // Clears any pending one-shot flash on the image, which setState(0) would not do when
            // the role is already in state 0.
            it.value.image.clearActions()
            it.value.setState(0)
            it.value.setScale(1f)
        }
        cache.clearBattle()
        light.clearActions()
        light.color.a = 0f
    }

    private class Light: Group() {
        init {
            setSize(245f, 296f)
            val force = BaseSkeletonActor(BaseSkeletonActor.Params.create(
                "animations/fighting/jinnengguangzhao/jinnengguangzhao.atlas",
                "animations/fighting/jinnengguangzhao/jinnengguangzhao.json",
                "animation"
            ))
            force.x = (width - force.width) / 2f - 10
            force.y = -22f
            addActor(force)
        }
    }

    private class RoleItem(val index: Int): Group() {
        companion object {
            /**
             * Frame sets by brightness: 0 is used for idle, 1 for the attack frame and 2 for the
             * hit or highlight frame; each set is indexed by the role's 1-based index.
             */
            private val frameSets = arrayOf(
                GdfdAssets.Images.darkFightRoles,
                GdfdAssets.Images.fightRoles,
                GdfdAssets.Images.lightFightRoles,
            )

            private fun RoleItem.playSound() {
                findGame()?.soundControl?.playTurntableStop()
            }

            private fun RoleItem.showAttackFrame() {
                image.setTexture(frameSets[1][index - 1])
            }

            private fun RoleItem.showHitFrame() {
                image.setTexture(frameSets[2][index - 1])
            }

            private fun RoleItem.showIdleFrame() {
                image.setTexture(frameSets[0][index - 1])
            }
        }

        val image = GdImage(frameSets[0][index - 1])
        var state = 0
            private set

        init {
            setSize(245f, 296f)
            setOrigin(Align.center)
            image.alignCenter(this)
            addActor(image)
        }

        private fun setFrameSet(frameSet: Int) {
            image.clearActions()
            image.setTexture(frameSets[frameSet][index - 1])
        }

        private fun loopFrames(state: Int) {
            image.clearActions()
            image.setTexture(frameSets[2][index - 1])

            // State 3 (a target that has been hit) alternates slowly, while state 4 (celebration)
            // flickers at 0.036s.
            val delay = if (state == 3) 0.15f else 0.036f

            val action = Actions.sequence(
                Actions.delay(delay, Actions.run { showAttackFrame() }),
                Actions.delay(delay, Actions.run { showHitFrame() })
            )

            image.addAction(Actions.forever(action))
        }

        private fun playHitOnce() {
            image.clearActions()

            image.setTexture(frameSets[2][index - 1])
            val action = Actions.sequence(
                Actions.delay(0.16f, Actions.run { showIdleFrame() })
            )

            image.addAction(action)
        }

        fun setState(state: Int) {
            // State 5 is a one-shot flash and never becomes the stored state.
            if (state == 5) {
                playHitOnce()
            }
            // Repeating the current state does nothing, so a role already at 0 keeps any image
            // actions it has.
            if (state == this.state) return
            when (state) {
                // States 0 to 2 show one static frame set; any other value leaves the stored state
                // unchanged.
                0, 1, 2 -> setFrameSet(state)
                3, 4 -> loopFrames(state)
                else -> return
            }
            this.state = state
        }

        fun celebrate() {
            setState(4)
            // Origin is centred in init, so the 1.15 scale grows around the role's centre; the
            // stop sound plays as the scaling begins.
            addAction(Actions.delay(0.45f,
                Actions.parallel(
                    Actions.scaleTo(1.15f, 1.15f, 1f),
                    Actions.run { playSound() }
                )))
        }
    }

    private class DataCache {
        companion object {
            private val noop = Runnable { }
        }

        /**
         * cursor points at the next expected target in attackList; lastCount is the tick count of
         * the last match, -1 before any.
         */
        private var cursor = 0
        var attackList = mutableListOf<Int>()
        var winIndex = -1
            private set
        private var lastCount = -1

        var attackAct: Runnable = noop
            private set
        var deadAct: Runnable = noop
            private set

        // A target only matches if at least a full lap has passed since the previous match.
        fun matchNext(fruitIndex: Int, count: Int): Boolean {
            if (attackList.isEmpty()) return false
            val current = attackList.getOrNull(cursor) ?: return false
            // Example: after a match at count 10, the same or next target can match only at count
            // 19 or later; the first tick at count 8 passes because -1 < 0.
            return if (current == fruitIndex && (lastCount < count - 8)) {
                cursor++
                lastCount = count
                true
            } else false

        }

        val isFinished: Boolean
            get() = cursor >= attackList.size

        fun setBattle(
            list: List<Int>,
            winIndex: Int,
            attackAct: Runnable,
            deadAct: Runnable,
        ) {
            // Only the list, winner and callbacks are replaced; cursor and lastCount keep their
            // values until clearBattle resets them.
            attackList.clear()
            attackList.addAll(list)
            this.winIndex = winIndex
            this.attackAct = attackAct
            this.deadAct = deadAct
        }

        fun clearBattle() {
            attackList.clear()
            cursor = 0
            lastCount = -1
            winIndex = -1
            deadAct = noop
            attackAct = noop
        }
    }
}
