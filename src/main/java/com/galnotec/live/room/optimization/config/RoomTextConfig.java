/*
 * Turns server-described message templates into styled text for TextViews. A singleton is loaded
 * from a JSON config string, or from the bundled defaultTextConfig.json asset on first access,
 * filling a color table and a strategy table. Each build method splits the template's "text" on
 * "+" and, for each token, either passes the same-named sub-object to the Strategy registered for
 * its "type" or appends the token itself as literal text with emotes replaced. Text color comes
 * from "textTypeV2", falling back to "textType".
 */
package com.galnotec.live.room.optimization.config;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.TextView;

import com.cq.business.emote.EmoteResUtils;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.library.json.JsonUtils;
import com.cq.library.logger.XLog;
import com.google.gson.JsonObject;
import com.galnotec.live.room.optimization.config.rich.Strategy;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import kotlin.io.TextStreamsKt;

import org.json.JSONObject;

public class RoomTextConfig {

    public RichTextRule richTextRule = new RichTextRule();
    public BaseTextAttr baseTextAttr = new BaseTextAttr();

    public static RoomTextConfig instance;

    /**
     * The new config is fully loaded before it is assigned, so instance never points at a
     * half-loaded config.
     */
    public static void init(String config) {
        if (isNullConfig(config)) {
            return;
        }
        // If this yields null, loadConfig does nothing and an empty config is still installed.
        JSONObject jsonConfig = JsonUtils.getJSONObject(config);
        RoomTextConfig roomTextConfig = new RoomTextConfig();
        roomTextConfig.loadConfig(jsonConfig);
        instance = roomTextConfig;
    }

    /**
     * Besides testing for null, this ensures instance is non-null, so getInstance returns an empty
     * config even when the asset cannot be read.
     */
    public static boolean isNullConfig(String config) {
        if (config == null) {
            if (instance == null) {
                instance = new RoomTextConfig();
            }
            return true;
        }
        return false;
    }

    public static RoomTextConfig getInstance() {
        if (instance == null) {
            init(readDefaultConfig());
        }
        return instance;
    }

    /**
     * Reads the whole asset as UTF-8 and returns null on an I/O failure; try-with-resources closes
     * both streams.
     */
    public static String readDefaultConfig() {

        try (InputStream is = AppExtKt.appContext.getAssets().open("defaultTextConfig.json");
             InputStreamReader reader = new InputStreamReader(is, StandardCharsets.UTF_8)) {
            return TextStreamsKt.readText(reader);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Either section may be absent because each loader checks for null itself.
     */
    public final void loadConfig(JSONObject config) {
        if (config == null) {
            return;
        }
        baseTextAttr.loadAttrs(config.optJSONObject("baseTextAttr"));
        richTextRule.load(config.optJSONObject("richTextRule"));
    }

    /**
     * Returns null when no attribute matches, its color is empty, or Color.parseColor rejects the
     * string, so the view keeps its current color.
     */
    public Integer getTextColor(JsonObject config) {
        String textType = GsonParser.getString(config, "textTypeV2");
        // If both keys are missing the lookup key is null, which finds no attribute.
        if (textType == null || TextUtils.isEmpty(textType)) {
            textType = GsonParser.getString(config, "textType");
        }
        BaseTextAttr.Attr baseTextAttr = this.baseTextAttr.getAttr(textType);
        if (baseTextAttr != null && !TextUtils.isEmpty(baseTextAttr.baseTextColor)) {
            try {
                return Color.parseColor(baseTextAttr.baseTextColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void setRichText(TextView textView, JsonObject config) {
        CharSequence text = buildText(textView, config);
        textView.setText(text);
    }

    /**
     * Splits one template across two views: pieces whose type starts with "nick" go to nickView,
     * and all other pieces and literal tokens go to textView. Both views get the same color.
     */
    public void bindNickAndText(TextView nickView, TextView textView, JsonObject config) {
        if (config == null) {
            return;
        }

        Integer color = getTextColor(config);
        if (color != null) {
            nickView.setTextColor(color);
            textView.setTextColor(color);
        }
        String textStr = GsonParser.getStringOrEmpty(config, "text");
        // A text "nick1+ joined" gives "nick1", rendered from its sub-object, and " joined", which
        // has no sub-object and is appended literally.
        String[] contentPieces = textStr.split("\\+");
        SpannableStringBuilder sb = new SpannableStringBuilder();
        SpannableStringBuilder nicksb = new SpannableStringBuilder();
        for (String contentPiece : contentPieces) {
            JsonObject piece = GsonParser.getJsonObject(config, contentPiece, null);
            if (piece == null) {
                sb.append(EmoteResUtils.replaceEmotes(contentPiece, nickView.getTextSize(), nickView.getContext()));
                continue;
            }

            String type = GsonParser.getStringOrEmpty(piece, "type");
            Strategy strategy = richTextRule.getStrategy(type);
            if (strategy == null) {
                // Pieces with an unknown type are logged and dropped, so the rest of the message
                // still renders.
                XLog.logTagged("RoomTextConfig", "Warning!!!!!!  strategy is null by [type=" + type + "]");
                continue;
            }

            if (type.startsWith("nick")) {
                // 昵称超过6个字符时截断
                String nickName = GsonParser.getString(piece, "nickName");
                if (nickName != null && nickName.length() > 6) {
                    // "abcdefgh" becomes "abcdef..."; addProperty writes into the caller's config
                    // object, so the shortened name stays in it.
                    piece.addProperty("nickName", nickName.substring(0, 6) + "...");
                }
                strategy.apply(nickView, nicksb, piece);
            } else {
                strategy.apply(textView, sb, piece);
            }

        }
        nickView.setText(nicksb);
        textView.setText(sb);
    }


    /**
     * Returns an empty builder for a null config; it also sets the view's color and uses its text
     * size and context to size emotes.
     */
    public SpannableStringBuilder buildText(TextView textView, JsonObject config) {
        if (config == null) {
            return new SpannableStringBuilder();
        }

        Integer color = getTextColor(config);
        if (color != null) {
            textView.setTextColor(color);
        }
        String textStr = GsonParser.getStringOrEmpty(config, "text");
        String[] contentPieces = textStr.split("\\+");
        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (String contentPiece : contentPieces) {
            JsonObject piece = GsonParser.getJsonObject(config, contentPiece, null);
            if (piece == null) {
                sb.append(EmoteResUtils.replaceEmotes(contentPiece, textView.getTextSize(), textView.getContext()));
                continue;
            }

            String type = GsonParser.getStringOrEmpty(piece, "type");
            Strategy strategy = richTextRule.getStrategy(type);
            if (strategy == null) {
                XLog.logTagged("RoomTextConfig", "Warning!!!!!!  strategy is null by [type=" + type + "]");
                continue;
            }
            strategy.apply(textView, sb, piece);

        }
        return sb;
    }

    /**
     * Only "baseText" pieces are rendered; pieces of other types are skipped with the same
     * warning, while literal tokens still appear.
     */
    public SpannableStringBuilder buildBaseText(TextView tv, JsonObject config) {
        if (config == null) {
            return new SpannableStringBuilder();
        }

        Integer color = getTextColor(config);
        if (color != null) {
            tv.setTextColor(color);
        }
        String textStr = GsonParser.getStringOrEmpty(config, "text");
        String[] contentPieces = textStr.split("\\+");
        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (String contentPiece : contentPieces) {
            JsonObject piece = GsonParser.getJsonObject(config, contentPiece, null);
            if (piece == null) {
                sb.append(EmoteResUtils.replaceEmotes(contentPiece, tv.getTextSize(), tv.getContext()));
                continue;
            }

            String type = GsonParser.getStringOrEmpty(piece, "type");
            Strategy strategy = richTextRule.getStrategy(type);
            if (strategy == null || !"baseText".equals(type)) {
                XLog.logTagged("RoomTextConfig", "Warning!!!!!!  strategy is null by [type=" + type + "]");
                continue;
            }
            strategy.apply(tv, sb, piece);

        }
        return sb;
    }

    /**
     * Receives the goodsId of each baseGift piece, in template order.
     */
    public interface GiftCall{
        void onGoodsId(long id);
    }
    /**
     * baseGift pieces are left out of the text, and their goodsId (0 if missing) is reported
     * through giftCall, which may be null.
     */
    public SpannableStringBuilder buildTextWithGift(TextView textView, JsonObject config,GiftCall giftCall) {
        if (config == null) {
            return new SpannableStringBuilder();
        }

        Integer color = getTextColor(config);
        if (color != null) {
            textView.setTextColor(color);
        }
        String textStr = GsonParser.getStringOrEmpty(config, "text");
        String[] contentPieces = textStr.split("\\+");
        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (String contentPiece : contentPieces) {
            JsonObject piece = GsonParser.getJsonObject(config, contentPiece, null);
            if (piece == null) {
                sb.append(EmoteResUtils.replaceEmotes(contentPiece, textView.getTextSize(), textView.getContext()));
                continue;
            }

            String type = GsonParser.getStringOrEmpty(piece, "type");
            if ("baseGift".equals(type)){
                long goodsId = GsonParser.getLong(piece, "goodsId");
                if (giftCall != null){
                    giftCall.onGoodsId(goodsId);
                }
                continue;
            }

            Strategy strategy = richTextRule.getStrategy(type);
            if (strategy == null ) {
                XLog.logTagged("RoomTextConfig", "Warning!!!!!!  strategy is null by [type=" + type + "]");
                continue;
            }
            strategy.apply(textView, sb, piece);

        }
        return sb;
    }




    /**
     * Parses the template as buildTextWithGift does, but sets the result on textView and does
     * nothing for a null config.
     */
    public void setTextWithGift(TextView textView, JsonObject config,GiftCall giftCall) {
        if (config == null) {
            return;
        }

        Integer color = getTextColor(config);
        if (color != null) {
            textView.setTextColor(color);
        }
        String textStr = GsonParser.getStringOrEmpty(config, "text");
        String[] contentPieces = textStr.split("\\+");
        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (String contentPiece : contentPieces) {
            JsonObject piece = GsonParser.getJsonObject(config, contentPiece, null);
            if (piece == null) {
                sb.append(EmoteResUtils.replaceEmotes(contentPiece, textView.getTextSize(), textView.getContext()));
                continue;
            }

            String type = GsonParser.getStringOrEmpty(piece, "type");
            if ("baseGift".equals(type)){
                long goodsId = GsonParser.getLong(piece, "goodsId");
                if (giftCall != null){
                    giftCall.onGoodsId(goodsId);
                }
                continue;
            }

            Strategy strategy = richTextRule.getStrategy(type);
            if (strategy == null ) {
                XLog.logTagged("RoomTextConfig", "Warning!!!!!!  strategy is null by [type=" + type + "]");
                continue;
            }
            strategy.apply(textView, sb, piece);

        }
        textView.setText(sb);
    }

}
