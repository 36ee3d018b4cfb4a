/*
 * Registers every image, sound, animation atlas, help JSON file and font the game uses, and keeps
 * their relative paths as constants in nested objects. The base Assets calls prepare, which runs
 * the five loaders in a fixed order and then calls XAssets.finishLoading2. Four of the loaders
 * pass each path with a type class (Texture, Sound, Music, TextureAtlas, BitmapFont) to
 * XAssets.load2. loadHelpJson reads its files through XJsonReader instead. Several path lists are
 * arrays generated from a count and an index, so changing a count or the index offset changes
 * which file names get registered.
 */
package com.cq.game.gdt.v2.gdx

import com.badlogic.gdx.audio.Music
import com.badlogic.gdx.audio.Sound
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.cq.game.library.base.assets.Assets
import com.cq.game.library.base.assets.XAssets
import com.cq.game.library.base.ui.NetImageActor
import com.cq.game.utils.NetImageProcess

/**
 * Forwards rootDir unchanged to Assets together with two fixed float arguments. The overrides
 * below supply the load list, a root path and the net-image process.
 */
class GdfdAssets(rootDir: String) : Assets(rootDir, 720f, 1152f) {
    /**
     * Returns a constant false to the base Assets, which reads this flag.
     */
    override fun isInternal(): Boolean {
        return false
    }

    /**
     * Order of work: images, sounds, animations, help JSON, font, and then finishLoading2.
     */
    override fun prepare() {
        loadImages()
        loadSounds()
        loadAnimations()
        loadHelpJson()
        loadFont()
        // Runs only after the four XAssets-based loaders have made all of their load2 calls, so
        // every registered path is already queued when it runs.
        XAssets.finishLoading2()
    }

    /**
     * Reads the two help files through XJsonReader rather than XAssets. They are not typed load2
     * entries, so finishLoading2 is not what brings them in.
     */
    fun loadHelpJson() {
        XJsonReader.load(Json.GAME_HELP)
        XJsonReader.load(Json.RANK_HELP)
    }

    /**
     * Registers 22 TextureAtlas entries: the 8 character atlases, then the 8 fighting atlases in
     * the same character order, then six single atlases.
     */
    fun loadAnimations() {
        for (atlasPath in Animations.atlasPaths) {
            XAssets.load2(atlasPath, TextureAtlas::class.java)
        }
        for (fightingAtlasPath in Animations.fightingAtlasPaths) {
            XAssets.load2(fightingAtlasPath, TextureAtlas::class.java)
        }
        XAssets.load2(Animations.JIANGSHIMOWANG_ATLAS, TextureAtlas::class.java)
        XAssets.load2(Animations.FIGHTING_BEIJING_ATLAS, TextureAtlas::class.java)
        XAssets.load2(Animations.FIGHTING_GUOCHANG_ATLAS, TextureAtlas::class.java)
        XAssets.load2(Animations.FIGHTING_JIANGSHIMOSHEN2_ATLAS, TextureAtlas::class.java)
        XAssets.load2(Animations.FIGHTING_JINNENGGUANGZHAO_ATLAS, TextureAtlas::class.java)
        XAssets.load2(Animations.FIGHTING_BAOXIANDAN_ATLAS, TextureAtlas::class.java)
    }

    /**
     * Registers 12 audio files: one as Music and eleven as Sound.
     */
    fun loadSounds() {
        XAssets.load2(Sounds.BET, Sound::class.java)
        // Registered as Music rather than Sound. In libGDX, Music streams from the file for long
        // playback, while Sound is decoded into memory for short effects.
        XAssets.load2(Sounds.BACKGROUND, Music::class.java)
        XAssets.load2(Sounds.CLICK, Sound::class.java)
        XAssets.load2(Sounds.WIN, Sound::class.java)
        XAssets.load2(Sounds.COUNTDOWN_1, Sound::class.java)
        XAssets.load2(Sounds.COUNTDOWN_2, Sound::class.java)
        XAssets.load2(Sounds.DOOR_OPEN, Sound::class.java)
        XAssets.load2(Sounds.BOSS_IN, Sound::class.java)
        XAssets.load2(Sounds.TURNTABLE, Sound::class.java)
        XAssets.load2(Sounds.TURNTABLE_SELECT, Sound::class.java)
        XAssets.load2(Sounds.TURNTABLE_STOP, Sound::class.java)
        XAssets.load2(Sounds.FIGHT_WIN, Sound::class.java)
    }

    /**
     * Every entry here is registered as a Texture, including the .jpg guide images. The work runs
     * in this order: seven single paths, then fourteen generated arrays, then the remaining single
     * constants.
     */
    fun loadImages() {
        XAssets.load2(Images.GAME_BG, Texture::class.java)
        XAssets.load2(Images.AWAIT_FG, Texture::class.java)
        XAssets.load2(Images.BOTTOM_BG, Texture::class.java)
        XAssets.load2(Images.REPEAT_NORMAL, Texture::class.java)
        XAssets.load2(Images.REPEAT_SELECTED, Texture::class.java)
        XAssets.load2(Images.CHIP_TOTAL_BG, Texture::class.java)
        XAssets.load2(Images.GUIDE_SKIP, Texture::class.java)
        // The three chip lists have 5 entries each and use one-based file names, so index 0
        // registers chip_1_n.png, chip_1_s.png and the center chip_1.png.
        for (bottomNormalChip in Images.bottomNormalChips) {
            XAssets.load2(bottomNormalChip, Texture::class.java)
        }
        for (bottomSelectedChip in Images.bottomSelectedChips) {
            XAssets.load2(bottomSelectedChip, Texture::class.java)
        }
        for (centerChip in Images.centerChips) {
            XAssets.load2(centerChip, Texture::class.java)
        }
        // The number and prop lists use zero-based names. For example, lightNumbers registers
        // light_num_0 through light_num_9, and defNumbers registers def_num_0 through def_num_11.
        for (lightNumber in Images.lightNumbers) {
            XAssets.load2(lightNumber, Texture::class.java)
        }
        for (floatNumber in Images.floatNumbers) {
            XAssets.load2(floatNumber, Texture::class.java)
        }
        for (defNumber in Images.defNumbers) {
            XAssets.load2(defNumber, Texture::class.java)
        }
        for (propIcon in Images.propIcons) {
            XAssets.load2(propIcon, Texture::class.java)
        }
        for (fSkillNumber in Images.fSkillNumbers) {
            XAssets.load2(fSkillNumber, Texture::class.java)
        }
        for (historyIcon in Images.historyIcons) {
            XAssets.load2(historyIcon, Texture::class.java)
        }
        // Both guide sets are .jpg files but go through the same Texture registration as the .png
        // images.
        for (guideImage in Images.guideImages) {
            XAssets.load2(guideImage, Texture::class.java)
        }
        for (guideV2Image in Images.guideV2Images) {
            XAssets.load2(guideV2Image, Texture::class.java)
        }
        // The three role lists run in parallel with 8 entries each, so all 24 role textures are
        // registered.
        for (fightRole in Images.fightRoles) {
            XAssets.load2(fightRole, Texture::class.java)
        }
        for (darkFightRole in Images.darkFightRoles) {
            XAssets.load2(darkFightRole, Texture::class.java)
        }
        for (lightFightRole in Images.lightFightRoles) {
            XAssets.load2(lightFightRole, Texture::class.java)
        }
        // The single head, devil_king and "more" panel textures are registered one at a time.
        // Adding a new constant to Images does not register it until a load2 line is added here.
        XAssets.load2(Images.HEAD_LEFT, Texture::class.java)
        XAssets.load2(Images.WALLET_JCUI, Texture::class.java)
        XAssets.load2(Images.WALLET_TG, Texture::class.java)
        XAssets.load2(Images.HEAD_DOU, Texture::class.java)
        XAssets.load2(Images.HEAD_GEM, Texture::class.java)
        XAssets.load2(Images.HEAD_ADD, Texture::class.java)
        XAssets.load2(Images.HEAD_MONEY_BG, Texture::class.java)
        XAssets.load2(Images.HEAD_MORE_BUTTON, Texture::class.java)
        XAssets.load2(Images.HEAD_EXIT, Texture::class.java)
        XAssets.load2(Images.KING_LEFT_ARROW, Texture::class.java)
        XAssets.load2(Images.KING_RIGHT_ARROW, Texture::class.java)
        XAssets.load2(Images.KING_STATUS_FIGHTING, Texture::class.java)
        XAssets.load2(Images.KING_STATUS_PREPARE, Texture::class.java)
        XAssets.load2(Images.KING_STATUS_RESULT, Texture::class.java)
        XAssets.load2(Images.KING_STATUS_BG, Texture::class.java)
        XAssets.load2(Images.KING_SECOND_UNIT, Texture::class.java)
        XAssets.load2(Images.KING_BECOME, Texture::class.java)
        XAssets.load2(Images.KING_SETTING, Texture::class.java)
        XAssets.load2(Images.KING_SETTING_BG, Texture::class.java)
        XAssets.load2(Images.AT_ALL_BG, Texture::class.java)
        XAssets.load2(Images.ZIP_XD_BG, Texture::class.java)
        XAssets.load2(Images.WAR_FLAG, Texture::class.java)
        XAssets.load2(Images.MORE_BG, Texture::class.java)
        XAssets.load2(Images.MORE_EXPLAIN, Texture::class.java)
        XAssets.load2(Images.MORE_MUSIC_ON, Texture::class.java)
        XAssets.load2(Images.MORE_MUSIC_OFF, Texture::class.java)
        XAssets.load2(Images.MORE_TASK, Texture::class.java)
        XAssets.load2(Images.KING_AT_TIP, Texture::class.java)
        XAssets.load2(Images.MORE_SIT_DOWN, Texture::class.java)
        XAssets.load2(Images.ICON_MARK_SELF, Texture::class.java)
        XAssets.load2(Images.ICON_MARK_NEW, Texture::class.java)
        XAssets.load2(Images.MORE_RANK, Texture::class.java)
        XAssets.load2(Images.MORE_SECRET_OFF, Texture::class.java)
        XAssets.load2(Images.MORE_SECRET_ON, Texture::class.java)
        XAssets.load2(Images.RECORD_BG, Texture::class.java)
        XAssets.load2(Images.HISTORY_ROUND, Texture::class.java)
        XAssets.load2(Images.DEF_HEAD, Texture::class.java)
        XAssets.load2(Images.MORE_RED_POINT, Texture::class.java)
        XAssets.load2(Images.SYNTHESIS_ICON, Texture::class.java)

        // 霸主相关
        XAssets.load2(Images.HEGEMONY_BG, Texture::class.java)
        // The hegemony, top-4 header and history-list textures are registered the same way as the
        // constants above.
        XAssets.load2(Images.HEGEMONY_FLOAT_BG, Texture::class.java)
        XAssets.load2(Images.TOP4_HEADER1, Texture::class.java)
        XAssets.load2(Images.TOP4_HEADER2, Texture::class.java)
        XAssets.load2(Images.HEGEMONY_BTN_ICON, Texture::class.java)

        // 记录界面背景
        XAssets.load2(Images.DIALOG_HISTORY_LIST_BG, Texture::class.java)
    }

    /**
     * Registers the single .fnt file as a BitmapFont. getRootDir returns this same path.
     */
    fun loadFont() {
        XAssets.load2(Font.ROOT, BitmapFont::class.java)
    }

    /**
     * Returns the font path Font.ROOT, not the rootDir passed to the constructor.
     */
    override fun getRootDir(): String {
        return Font.ROOT
    }

    /**
     * Builds a new NetImageProcess on each call from the inherited name.
     */
    override fun getProcess(): NetImageActor.Process {
        return NetImageProcess(name)
    }

    /**
     * Paths of the help files that loadHelpJson hands to XJsonReader.
     */
    object Json {
        const val GAME_HELP: String = "json/game_help.json"
        const val RANK_HELP: String = "json/rank_help.json"
    }

    object Font {
        const val ROOT: String = "font/gdfd.fnt"
    }

    /**
     * The const val entries are compile-time strings that are inlined where they are used. The
     * arrays are built once, when Images is first accessed, with one string per index.
     */
    object Images {
        const val REPEAT_NORMAL: String = "images/bottom/repeat_n.png"
        const val REPEAT_SELECTED: String = "images/bottom/repeat_s.png"
        const val CHIP_TOTAL_BG: String = "images/center/chip_total_bg.png"
        const val GUIDE_SKIP: String = "images/guide/guide_skip.png"

        /**
         * Writing Array<String>(5, { ... }) with the type given is the same as the shorter
         * Array(5) { ... } form below. Index 0 yields chip_1_n.png and index 4 yields
         * chip_5_n.png.
         */
        val bottomNormalChips: Array<String> =
            Array<String>(5, { "images/bottom/chip_${it + 1}_n.png" })

        val bottomSelectedChips: Array<String> =
            Array<String>(5, { "images/bottom/chip_${it + 1}_s.png" })

        val centerChips: Array<String> =
            Array<String>(5, { "images/center/chip_${it + 1}.png" })

        /**
         * The names have no +1 offset. lightNumbers gives light_num_0 to light_num_9, floatNumbers
         * and propIcons give 0 to 10, and defNumbers and fSkillNumbers give 0 to 11.
         */
        val lightNumbers = Array(10) { "images/numbers/light_num_$it.png" }
        val floatNumbers = Array(11) { "images/numbers/float_num_$it.png" }
        val defNumbers = Array(12) { "images/numbers/def_num_$it.png" }
        val propIcons = Array(11) { "images/prop/prop_$it.png" }
        val fSkillNumbers = Array(12) { "images/numbers/f_skill_num_$it.png" }
        /**
         * The names are one-based: index 0 gives ic_history_1.png and index 7 gives
         * ic_history_8.png.
         */
        val historyIcons = Array(8) { "images/devil_king/ic_history_${it + 1}.png" }

        const val GAME_BG = "images/game_bg.png"
        const val AWAIT_FG = "images/game_await_fg.png"
        const val BOTTOM_BG = "images/bottom/game_bottom_bg.png"

        /**
         * Two guide sets of 5 .jpg files each, numbered 1 to 5.
         */
        val guideImages = Array(5) { "images/guide/guide_${it + 1}.jpg" }
        val guideV2Images = Array(5) { "images/guide/guide_v2_${it + 1}.jpg" }

        /**
         * Index i names the same role number in the plain, dark and light lists. For example,
         * index 0 gives fight_role_1, fight_role_dark_1 and fight_role_light_1.
         */
        val fightRoles = Array(8) { "images/fighting/fight_role_${it + 1}.png" }
        val darkFightRoles = Array(8) { "images/fighting/fight_role_dark_${it + 1}.png" }
        val lightFightRoles = Array(8) { "images/fighting/fight_role_light_${it + 1}.png" }

        const val HEAD_LEFT = "images/head/ic_xiu.png"
        const val WALLET_JCUI = "images/head/wdqb_jcui.png"
        const val WALLET_TG = "images/head/wdqb_tg.png"
        const val HEAD_DOU = "images/head/ic_dou.png"
        const val HEAD_GEM = "images/head/ic_gem.png"
        const val HEAD_ADD = "images/head/ic_add.png"
        const val HEAD_MONEY_BG = "images/head/ic_money_bg.png"
        const val HEAD_MORE_BUTTON = "images/head/ic_more_button.png"
        const val HEAD_EXIT = "images/head/ic_exit.png"

        const val KING_LEFT_ARROW = "images/devil_king/ic_left_arrow.png"
        const val KING_RIGHT_ARROW = "images/devil_king/ic_right_arrow.png"
        const val KING_STATUS_FIGHTING = "images/devil_king/ic_fighting.png"
        const val KING_STATUS_PREPARE = "images/devil_king/ic_prepare.png"
        const val KING_STATUS_RESULT = "images/devil_king/ic_result.png"
        const val KING_STATUS_BG = "images/devil_king/ic_status_bg.png"
        const val KING_SECOND_UNIT = "images/devil_king/ic_second_unit.png"
        const val KING_BECOME = "images/devil_king/ic_become_king.png"
        const val KING_SETTING = "images/devil_king/ic_king_setting.png"
        const val KING_SETTING_BG = "images/devil_king/ic_king_setting_bg.png"
        const val AT_ALL_BG = "images/devil_king/ic_at_all_bg.png"
        const val ZIP_XD_BG = "images/devil_king/ic_zip_xd_bg.png"
        const val WAR_FLAG = "images/devil_king/ic_war_flag.png"

        const val MORE_BG = "images/head/more_bg.png"
        const val MORE_EXPLAIN = "images/head/more_explain.png"
        const val MORE_MUSIC_ON = "images/head/more_music_open.png"
        const val MORE_MUSIC_OFF = "images/head/more_music_close.png"
        const val MORE_TASK = "images/head/more_task.png"
        const val KING_AT_TIP = "images/devil_king/ic_king_at_tip.png"
        const val MORE_SIT_DOWN = "images/head/more_sit.png"
        const val ICON_MARK_SELF = "images/devil_king/ic_mark_self.png"
        const val ICON_MARK_NEW = "images/devil_king/ic_mark_new.png"
        const val MORE_RANK = "images/head/more_rank.png"
        const val MORE_SECRET_OFF = "images/head/more_secret_off.png"
        const val MORE_SECRET_ON = "images/head/more_secret_on.png"
        const val RECORD_BG = "images/devil_king/ic_record_bg.png"
        const val HISTORY_ROUND = "images/devil_king/ic_history_round.png"

        const val DEF_HEAD = "images/dialog/gdfd_def_head.png"
        const val MORE_RED_POINT = "images/head/more_red_point.png"
        const val SYNTHESIS_ICON = "images/head/gdfd_synthesis_icon.png"

        // 霸主相关
        const val HEGEMONY_BG = "images/hegemony/gdfd_hegemony_bg.png"
        const val HEGEMONY_FLOAT_BG = "images/hegemony/gdfd_hegemony_float_bg.png"
        const val TOP4_HEADER1 = "images/top4/gdfd_top4_header_1.png"
        const val TOP4_HEADER2 = "images/top4/gdfd_top4_header_2.png"
        const val HEGEMONY_BTN_ICON = "images/head/ic_his_btn_icon.png"
        const val DIALOG_HISTORY_LIST_BG = "images/dialog/gdfd_history_list_bg.png"

        /**
         * Eight one-based names, top4_role_1 to top4_role_8, using the same numbering as
         * fightRoles.
         */
        val top4Roles = Array(8) { "images/top4/gdfd_top4_role_${it + 1}.png" }
    }

    /**
     * Paths of the mp3 files. loadSounds decides which one is registered as Music and which as
     * Sound.
     */
    object Sounds {
        const val BET: String = "sound/bet.mp3"
        const val BACKGROUND: String = "sound/bg.mp3"
        const val CLICK: String = "sound/click.mp3"
        const val WIN: String = "sound/win.mp3"
        const val COUNTDOWN_1: String = "sound/countdown_1.mp3"
        const val COUNTDOWN_2: String = "sound/countdown_2.mp3"
        const val DOOR_OPEN: String = "sound/door_open.mp3"
        const val BOSS_IN: String = "sound/boss_in.mp3"
        const val TURNTABLE: String = "sound/turntable.mp3"
        const val TURNTABLE_SELECT: String = "sound/turntable_select.mp3"
        const val TURNTABLE_STOP: String = "sound/turntable_stop.mp3"
        const val FIGHT_WIN: String = "sound/fight_win.mp3"
    }

    object Animations {
        /**
         * Eight character atlas folders. jsonPaths, fightingAtlasPaths and fightingJsonPaths list
         * the same characters in the same order, so one index selects the same character in all
         * four arrays.
         */
        val atlasPaths: Array<String> = arrayOf(
            "animations/niumowang/niumowang.atlas",
            "animations/shaseng/shaseng.atlas",
            "animations/tieshangongzhu/tieshangongzhu.atlas",
            "animations/tangseng/tangseng.atlas",
            "animations/nezha/nezha.atlas",
            "animations/zhubajie/zhubajie.atlas",
            "animations/baigujing/baigujing.atlas",
            "animations/sunwukong/sunwukong.atlas",
        )

        /**
         * Each entry is the .json file in the same folder as the matching atlasPaths entry. For
         * example, index 0 sits beside niumowang.atlas.
         */
        val jsonPaths: Array<String> = arrayOf(
            "animations/niumowang/niumowang.json",
            "animations/shaseng/shaseng.json",
            "animations/tieshangongzhu/tieshangongzhu.json",
            "animations/tangseng/tangseng.json",
            "animations/nezha/nezha.json",
            "animations/zhubajie/zhubajie.json",
            "animations/baigujing/baigujing.json",
            "animations/sunwukong/sunwukong.json",
        )

        const val JIANGSHIMOWANG_ATLAS: String =
            "animations/jiangshimowang/jiangshimowang.atlas"

        /**
         * Index i is the _tx variant of atlasPaths[i]. For example, index 0 gives
         * fighting/niumowang_tx/niumowang_tx.atlas.
         */
        val fightingAtlasPaths: Array<String> = arrayOf(
            "animations/fighting/niumowang_tx/niumowang_tx.atlas",
            "animations/fighting/shaseng_tx/shaseng_tx.atlas",
            "animations/fighting/tieshangongzhu_tx/tieshangongzhu_tx.atlas",
            "animations/fighting/tangseng_tx/tangseng_tx.atlas",
            "animations/fighting/nezha_tx/nezha_tx.atlas",
            "animations/fighting/zhubajie_tx/zhubajie_tx.atlas",
            "animations/fighting/baigujing_tx/baigujing_tx.atlas",
            "animations/fighting/sunwukong_tx/sunwukong_tx.atlas",
        )

        /**
         * Each entry is the .json file beside the matching fightingAtlasPaths entry, in the same
         * order.
         */
        val fightingJsonPaths: Array<String> = arrayOf(
            "animations/fighting/niumowang_tx/niumowang_tx.json",
            "animations/fighting/shaseng_tx/shaseng_tx.json",
            "animations/fighting/tieshangongzhu_tx/tieshangongzhu_tx.json",
            "animations/fighting/tangseng_tx/tangseng_tx.json",
            "animations/fighting/nezha_tx/nezha_tx.json",
            "animations/fighting/zhubajie_tx/zhubajie_tx.json",
            "animations/fighting/baigujing_tx/baigujing_tx.json",
            "animations/fighting/sunwukong_tx/sunwukong_tx.json",
        )

        /**
         * Single fighting atlases that loadAnimations registers one at a time after the two lists.
         */
        const val FIGHTING_BEIJING_ATLAS: String = "animations/fighting/beijing/beijing.atlas"

        const val FIGHTING_GUOCHANG_ATLAS: String = "animations/fighting/guochang/guochang.atlas"
        const val FIGHTING_JIANGSHIMOSHEN2_ATLAS: String =
            "animations/fighting/jiangshimoshen2/jiangshimoshen2.atlas"
        const val FIGHTING_JINNENGGUANGZHAO_ATLAS: String =
            "animations/fighting/jinnengguangzhao/jinnengguangzhao.atlas"
        const val FIGHTING_BAOXIANDAN_ATLAS: String =
            "animations/fighting/baoxiandan/baoxiandan.atlas"
    }
}
