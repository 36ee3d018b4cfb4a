/*
 * Assembles the fight screen: a looping background, the role, the boss group and a full-screen
 * door transition, added in that order so the door draws on top. enter shows the door and plays
 * its animation; when it completes, DoorAnimListener hides the door, lets the role enter and then
 * brings the boss in. playResult hands the role the attack list and two callbacks, which make the
 * boss play skills and then die, with end run shortly after. reset hides everything and cancels
 * pending actions on this group.
 */
package com.cq.game.gdt.v2.gdx.views.fighting

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.cq.game.gdt.v2.gdx.base.GdfdSkeletonActor
import com.cq.game.gdt.v2.gdx.base.alignCenter
import com.cq.game.gdt.v2.gdx.base.alignHorizontally
import com.cq.game.gdt.v2.gdx.base.findGame
import com.cq.game.gdt.v2.model.bean.AwardResultBean
import com.cq.game.library.base.assets.GameSize
import com.cq.game.library.base.ui.BaseSkeletonActor
import com.cq.game.library.base.ui.RectangleActor
import com.esotericsoftware.spine.AnimationState
import kotlin.math.max

class FightingGroup : Group() {
    private val king: FKingGroup = FKingGroup()
    private val role: RoleGroup = RoleGroup()
    private val door: Door

    init {
        // Spans the design height plus the top and title bars.
        setSize(GameSize.designWidth, GameSize.designHeight + GameSize.topHeight + GameSize.titleHeight)
        //bg
        val bg = Bg()
        bg.alignCenter(this)
        addActor(bg)
        //角色.
        role.alignHorizontally(this)
        role.y = (height - role.height) / 2 + 20f
        addActor(role)
        //大妖王.
        king.alignHorizontally(this)
        king.y = (height - king.height) / 2 + 30f
        addActor(king)
        val door = Door(width, height)
        door.isVisible = false
        val sk = door.getSkeleton()
        // The door skeleton's listener drives the step from transition to entrance.
        sk.getAnimationState().addListener(DoorAnimListener(this))
        this.door = door
        addActor(door)
    }


    class Bg : BaseSkeletonActor(
        BaseSkeletonActor.Params.create(
            "animations/fighting/beijing/beijing.atlas",
            "animations/fighting/beijing/beijing.json",
            "animation"
        )
    )

    class Door(pw: Float, ph: Float) : Group() {
        private val skeleton: GdfdSkeletonActor = GdfdSkeletonActor(
            atlas = "animations/fighting/guochang/guochang.atlas",
            json = "animations/fighting/guochang/guochang.json",
            scale = max(ph / 1280f, pw / 720f)
        )
        /**
         * Opaque black rectangle under the skeleton hides the fight behind the transition.
         */
        val mask = RectangleActor(pw.toInt(), ph.toInt(), Color.BLACK)

        init {
            setSize(pw, ph)
            addActor(mask)
            skeleton.alignCenter(this)
            addActor(skeleton)
        }

        fun getSkeleton() = skeleton
    }

    class DoorAnimListener(private val root: FightingGroup) : AnimationState.AnimationStateAdapter() {

        /**
         * Reacts to completion of any door animation; enter sets only stand, played once.
         */
        override fun complete(entry: AnimationState.TrackEntry?) {
            //关闭门
            getDoor(root).isVisible = false
            //进场动画.
            val role = getRole(root)
            val king = getKing(root)
            // The boss starts goout only when the role runs this entrance callback.
            role.enterStage {
                //怪物进场.
                king.playGoOut()
            }

        }

    }

    fun playResult(result: AwardResultBean, end: Runnable) {
        // Drops any pending end callback from an earlier result; a hidden group ignores the
        // result.
        clearActions()
        if (!isVisible)
            return
        role.setupBattle(
            attackList = result.demonsShow,
            winIndex = result.fruitIndex,
            attackAct = {
                //人物入场后播首刀，然后逐刀掉血
                showAward(group = this, bean = result)
            },
            deadAct = {
                //结束 boss 死亡.
                finishWithKing(group = this, end = end)
            }
        )
    }

    fun enter() {
        isVisible = true
        door.isVisible = true
        door.getSkeleton().getAnimationState().setAnimation(0, "stand", false)
        //转场音效
        findGame()?.soundControl?.playDoorOpen()
    }

    fun reset() {
        this.isVisible = false
        clearActions()
        king.reset()
        role.reset()
    }


    companion object {
        fun showAward(group: FightingGroup, bean: AwardResultBean) {
            group.king.playSkills(bean.fruitIndex, bean.winSkill)
        }

        fun finishWithKing(group: FightingGroup, end: Runnable) {
            group.king.playDeath()
            // end runs 0.55s after the death starts; reset's clearActions cancels it if called
            // first.
            group.addAction(Actions.delay(0.55f, Actions.run(end)))
        }

        fun getKing(group: FightingGroup) = group.king
        fun getRole(group: FightingGroup) = group.role
        fun getDoor(group: FightingGroup) = group.door
    }
}
