/*
 * Lays out the betting area: one Person per GameConfig.firstOrder value, each holding a skeleton
 * animation, a layer of chip icons and a total label, placed in a two-row grid of four. Callers
 * address a person by its firstOrder value through the persons map to add a chip icon, show a
 * rising amount, update its total or reset everything. Chip icons and floating numbers come from
 * lazily created pools whose objects return themselves to the pool as soon as they are detached
 * from a parent, so removal actions and clearChildren both recycle them. Clicks are forwarded only
 * while setEnabled(true) is in effect.
 */
package com.cq.game.gdt.v2.gdx.views

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.Pool
import com.cq.game.gdt.v2.ann.GdfdHSAnn
import com.cq.game.gdt.v2.gdx.GdfdAssets
import com.cq.game.gdt.v2.gdx.base.FloatNumber
import com.cq.game.gdt.v2.gdx.base.GdImage
import com.cq.game.gdt.v2.gdx.base.addClickListener
import com.cq.game.gdt.v2.gdx.base.alignHorizontally
import com.cq.game.gdt.v2.model.GameConfig
import com.cq.game.library.base.assets.GameSize
import com.cq.game.library.base.ui.BaseLabel
import com.cq.game.library.base.ui.BaseSkeletonActor
import com.cq.lib.toast.ToastUtils
import com.cq.library.utils.formatNumber

class PersonListGroup : Group() {

    private var enabled: Boolean = false

    /**
     * Pools are created only on first use of the matching getter.
     */
    private val floatNumberPoolLazy = lazy { FloatNumberPool() }

    private val chipIconPoolLazy = lazy { ChipIconPool() }

    val persons: Map<Int, Person>

    val chipIconPool: ChipIconPool
        get() = chipIconPoolLazy.value

    private val floatNumberPool: FloatNumberPool
        get() = floatNumberPoolLazy.value

    init {
        setSize(GameSize.designWidth, 626f)
        setOrigin(Align.center)
        persons = GameConfig.firstOrder
            .mapIndexed { index, value ->
                val person = Person(value)
                // Four per row: positions 0 to 3 form the top row at y = 313 and positions 4 to 7
                // the bottom row at y = 0, e.g. position 5 sits at x = 180, y = 0.
                person.x = (index % 4) * person.width
                person.y = (1 - index / 4) * person.height
                addActor(person)
                value to person
            }
            .toMap()
    }

    fun showFloatNumber(index: Int, amount: Long) {
        val person = persons[index] ?: return
        val number = floatNumberPool.obtain()
        number.setNumber(amount)
        number.alignHorizontally(person)
        number.y = person.height - number.height - 40f
        // A reused number may still hold the zero alpha left by its previous fade-out, so it is
        // restored before animating.
        number.color.a = 1f
        val action = Actions.sequence(
            Actions.parallel(
                Actions.moveBy(0f, 80f, 0.4f),
                Actions.alpha(0f, 0.4f)
            ),
            Actions.removeActor()
        )
        person.addActor(number)
        number.addAction(action)
    }

    fun showChipIcon(index: Int, moneyIndex: Int) {
        val person = persons[index]
        val layer = person?.chipLayer ?: return
        val image = chipIconPool.obtain()
        // moneyIndex is 1-based against the centre chip textures.
        image.setTexture(GdfdAssets.Images.centerChips[moneyIndex - 1])
        image.setOrigin(Align.center)
        // Places the icon at a random spot fully inside the layer, keeping 25 px clear at the top.
        image.x = (layer.width - image.width) * MathUtils.random()
        image.y = (layer.height - image.height - 25f) * MathUtils.random()
        layer.addActor(image)
    }

    fun updateAmount(index: Int, amount: Long) {
        val person = persons[index] ?: return
        // Switches the skeleton skin to mark persons that hold any bet, and back to the default
        // skin at zero.
        person.skeleton.getSkeleton().setSkin(if (amount > 0L) "jindu2" else "default")
        // Amounts below 1000 are shown as-is; larger ones are divided by 1000, formatted with the
        // ###.# pattern and given a k suffix, e.g. 1500 becomes 1.5 before the suffix.
        if (amount < 1000L) {
            person.label.setText(amount.toString())
        } else {
            person.label.setText("${(amount / 1000.0).formatNumber("###.#")}k")
        }
    }

    fun setEnabled(enable: Boolean) {
        this.enabled = enable
    }

    fun setClickListener(onClick: (index: Int) -> Unit) {
        persons.forEach { entry ->
            val person = entry.value
            person.content.addClickListener {
                val s = when (person.index) {
                    1 -> "牛5"
                    2 -> "沙10"
                    3 -> "铁5"
                    4 -> "唐30"
                    5 -> "红5"
                    6 -> "猪20"
                    7 -> "白5"
                    8 -> "孙40"
                    else -> ""
                }
                // The report is sent on every click, whether or not betting is enabled.
                GdfdHSAnn.reportIndexPage("${s}卡")
                if (enabled) {
                    onClick(person.index)
                } else {
                    // While disabled, a click only shows a toast and onClick is not called.
                    ToastUtils.showIgnoringTokenError("即将开始，请稍后")
                }
            }
        }
    }

    /**
     * Clearing each chip layer detaches its icons, which returns them to chipIconPool.
     */
    fun reset() {
        GameConfig.firstOrder.forEach {
            updateAmount(it, 0L)
            persons[it]?.chipLayer?.clearChildren()
        }
    }

    class FloatNumberPool : Pool<FloatNumber>() {
        override fun newObject(): FloatNumber {
            return object : FloatNumber() {
                /**
                 * Frees this instance back into the pool whenever it is detached, so callers never
                 * call free themselves.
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

    class ChipIconPool : Pool<GdImage>() {
        override fun newObject(): GdImage {
            return object : GdImage() {
                override fun setParent(parent: Group?) {
                    super.setParent(parent)
                    if (parent == null) {
                        free(this)
                    }
                }
            }
        }
    }

    class Person(val index: Int) : Group() {
        /**
         * index is 1-based against the animation atlas and json path arrays and also keys this
         * person in persons.
         */
        val skeleton = BaseSkeletonActor()
        val label = BaseLabel("0", 26)
        val content = Group()
        val chipLayer = Group()

        init {
            setSize(180f, 313f)
            skeleton.load(
                BaseSkeletonActor.Params.create(
                    GdfdAssets.Animations.atlasPaths[index - 1],
                    GdfdAssets.Animations.jsonPaths[index - 1],
                    "stand"
                )
            )
            // content is sized to the loaded skeleton, so the skeleton must be loaded before this
            // point for clicks and chip placement to cover it.
            content.setSize(skeleton.width, skeleton.height)
            content.setPosition(15f, 68f)
            content.addActor(skeleton)

            // The chip layer shares content's size and sits above the skeleton, so showChipIcon
            // positions fall inside the character's area.
            chipLayer.setSize(content.width, content.height)
            content.addActor(chipLayer)
            addActor(content)
            val chipTotal = GdImage("images/center/chip_total_bg.png")
            // The total background is centred horizontally with a 5 px shift to the right and sits
            // at the person's bottom.
            chipTotal.x = (width - chipTotal.width) / 2f + 5f
            addActor(chipTotal)
            label.setSize(chipTotal.width, chipTotal.height - 22f)
            label.setFontColor(Color.valueOf("#FFF268FF"))
            // The label covers the background above its lowest 22 px, shifted 3 px left of it.
            label.setPosition(chipTotal.x - 3f, chipTotal.y + 22f)
            label.setAlignment(Align.center)
            addActor(label)
        }
    }
}
