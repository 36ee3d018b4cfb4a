/*
 * Display rules for one headline kind. topType picks entries from three static lookup tables
 * (header drawable, header SVGA asset path and help text), and topLevel picks the background
 * drawable. The tables cover different sets of types, so a type can have some values and not
 * others. For example, "gift" has an asset and help text but no drawable, while "JoyEgg" has only
 * a drawable. New instances start as type gift at the low level.
 */
package com.galnotec.live.room.headline.v2.bean;

import com.galnotec.live.app.IKeeper;
import com.rensano.android.activity.R;

import java.util.HashMap;
import java.util.Map;

public class UITopInfo implements IKeeper {
    public static final int TOP_LEVEL_LOW = 1;
    public static final int TOP_LEVEL_HIGH = 2;

    public static final String TOP_XIU_EGG = "JoyEgg";
    public static final String TOP_NEW_EGG = "JoyEggV2";
    public static final String TOP_BOX = "box";//宝箱

    public static final String TOP_EGG = "egg";
    public static final String TOP_GIFT = "gift";//礼物
    public static final String TOP_FRUIT = "fruit";//水果机
    public static final String TOP_FISH = "fish";//捕鱼
    public static final String TOP_HORSE = "horse";//跑马
    public static final String TOP_DOG = "dog";//斗狗

    // 恶魔契约
    public static final String TOP_GDT = "Demons";
    public static final String TOP_LUCKY_TREASURE = "LuckyTreasure";//寻宝
    public static final String TOP_BLIND_BOX = "BlindBox";//盲盒
    public static final String TOP_BLIND_BOX_V2 = "BlindBoxV2";//盲盒V2
    public static final String TOP_BRAWLING_WEST = "BrawlingWest";
    public static final String TUL_KOI = "DragonSlashV3";

    /**
     * Keyed by topType strings; a type missing from a table yields null from get.
     */
    private static final Map<String, String> heardRes = new HashMap<>();
    private static final Map<String, Integer> heardImgRes = new HashMap<>();

    static {
        heardImgRes.put(TOP_XIU_EGG, R.drawable.world_game_v2_new_egg);
        heardImgRes.put(TOP_NEW_EGG, R.drawable.world_game_v2_egg);
        heardImgRes.put(TOP_GDT, R.drawable.world_game_v2_gdt);
        heardImgRes.put(TOP_BLIND_BOX, R.drawable.world_game_v2_blind_box);
        heardImgRes.put(TOP_BLIND_BOX_V2, R.drawable.world_game_v2_blind_box_v2);
        heardImgRes.put(TOP_BRAWLING_WEST, R.drawable.world_game_v2_brawling_west);
        heardImgRes.put(TOP_LUCKY_TREASURE, R.drawable.world_game_v2_lucky_treasure);
        heardImgRes.put(TUL_KOI, R.drawable.tul_v3_pic_1);
    }

    static {
        // The four game types fruit, dog, horse and fish share one asset.
        heardRes.put(TOP_GIFT, "roomTop/lihe.svga");
        heardRes.put(TOP_EGG, "roomTop/zadan.svga");
        heardRes.put(TOP_FRUIT, "roomTop/youxi.svga");
        heardRes.put(TOP_DOG, "roomTop/youxi.svga");
        heardRes.put(TOP_HORSE, "roomTop/youxi.svga");
        heardRes.put(TOP_FISH, "roomTop/youxi.svga");
        heardRes.put(TOP_BOX, "roomTop/baoxiang.svga");
    }

    /**
     * Only five types have help text. For any other type, getHelpText returns null and HelpClick
     * shows no popup.
     */
    private static final Map<String, String> helpText = new HashMap<>();

    static {
        helpText.put(TOP_FRUIT, "欢迎来参加活动，如果你在单局活动中获得第一名并且斩获10颗宝石（或更多），你将成为下一个头条的主角！");
        helpText.put(TOP_FISH, "欢迎来参加活动，如果你在单局活动中获得第一名并且斩获10颗宝石（或更多），你将成为下一个头条的主角！");
        helpText.put(TOP_HORSE, "欢迎来参加活动，如果你在单局活动中获得第一名并且斩获10颗宝石（或更多），你将成为下一个头条的主角！");
        helpText.put(TOP_DOG, "欢迎来参加活动，如果你在单局活动中获得第一名并且斩获10颗宝石（或更多），你将成为下一个头条的主角！");
        helpText.put(TOP_GIFT, "每条头条拥有3分钟保护期；保护期间，消费大于等于当前头条，即可顶替其展示；保护结束，消费满足≥50,000秀币即可抢得头条，彩钻道具也可参与。");
    }

    private String topType = TOP_GIFT;//横条类型
    private int topLevel = TOP_LEVEL_LOW;//头条级别

    public int getBackgroundRes() {
        // A level of 2 or more gives the high background and any other level the low one. For
        // example, 3 is high, while 1, 0 or a negative level is low.
        if (topLevel >= TOP_LEVEL_HIGH) {
            return R.drawable.ic_top_line_v3_high;
        } else {
            return R.drawable.ic_top_line_v3_low;
        }
    }

    public int getHeardImgRes() {
        // A type without a drawable returns 0 instead of unboxing a null Integer.
        Integer res = heardImgRes.get(topType);
        return res == null ? 0 : res;
    }

    public String getHeardRes() {
        // Null for types outside heardRes, such as "JoyEgg".
        return heardRes.get(topType);
    }

    public String getHelpText() {
        return helpText.get(topType);
    }

    public int getTopLevel() {
        return topLevel;
    }

    public String getTopType() {
        return topType;
    }

}
