/*
 * Holds a fixed table of bracketed emote codes and their drawables, in two forms: one lookup map
 * used when parsing text, and two ordered lists used to fill pickers. replaceEmotes scans a string
 * for bracketed tokens and looks each one up in the map. It lays a centered image span over every
 * token it knows and leaves unknown tokens as plain text. The map and the lists are kept apart. A
 * new emote therefore has to go into the map and into its list, or it will either not render in
 * text or not appear in the picker.
 */
package com.cq.business.emote

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import androidx.core.content.ContextCompat
import com.cq.business.emote.view.EmoteBean
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.appContext
import com.cq.library.utils.CenterImageSpan
import java.util.regex.Pattern

object EmoteResUtils {
    /**
     * Lazy match from a '[' to the first ']', so "[a][b]" gives two tokens. "[x[FC1:emo]" gives
     * the single token "[x[FC1:emo]", which is not a key. The dot does not cross line breaks, so a
     * token never spans lines.
     */
    private val EMOTE_PATTERN = Pattern.compile("""\[(.*?)]""")

    /**
     * Keys are whole tokens, brackets included, and must match character for character. A
     * difference in case or spacing leaves the token as text.
     */
    private val emoteResIds = mapOf(
        "[FC1:\u5472\u7259]" to R.drawable.emote_v1_1,
        "[FC1:\u9119\u89c6]" to R.drawable.emote_v1_2,
        "[FC1:\u5927\u54ed]" to R.drawable.emote_v1_3,
        "[FC1:\u5f97\u610f]" to R.drawable.emote_v1_4,
        "[FC1:emo]" to R.drawable.emote_v1_5,
        "[FC1:\u4e0d\u5f00\u5fc3]" to R.drawable.emote_v1_6,
        "[FC1:\u75af\u4e86]" to R.drawable.emote_v1_7,
        "[FC1:\u5bb3\u7f9e]" to R.drawable.emote_v1_8,
        "[FC1:\u82b1\u75f4]" to R.drawable.emote_v1_9,
        "[FC1:\u574f\u7b11]" to R.drawable.emote_v1_10,
        "[FC1:\u60ca\u8bb6]" to R.drawable.emote_v1_11,
        "[FC1:\u5f00\u8f66]" to R.drawable.emote_v1_12,
        "[FC1:\u6d41\u9f3b\u8840]" to R.drawable.emote_v1_13,
        "[FC1:\u6d41\u6cea]" to R.drawable.emote_v1_14,
        "[FC1:\u5c0f\u4e11]" to R.drawable.emote_v1_15,
        "[FC1:\u4eb2\u4eb2]" to R.drawable.emote_v1_16,
        "[FC1:\u59d4\u5c48]" to R.drawable.emote_v1_17,
        "[FC1:\u5077\u7b11]" to R.drawable.emote_v1_18,
        "[FC1:\u5410\u4e86]" to R.drawable.emote_v1_19,
        "[FC1:\u8272]" to R.drawable.emote_v1_20,
        "[FC1:\u7b11\u54ed]" to R.drawable.emote_v1_21,
        "[FC1:\u7167\u5996\u955c]" to R.drawable.emote_v1_22,
        "[FC2:\u8001\u677f\u559d\u8336]" to R.drawable.emote_v2_1,
        "[FC2:\u53ef\u7231]" to R.drawable.emote_v2_16,
        "[FC2:\u54ed]" to R.drawable.emote_v2_2,
        "[FC2:\u751f\u6c14]" to R.drawable.emote_v2_3,
        "[FC2:\u52a0\u6cb9\u9e2d]" to R.drawable.emote_v2_4,
        "[FC2:\u5403\u897f\u74dc]" to R.drawable.emote_v2_5,
        "[FC2:\u5446]" to R.drawable.emote_v2_6,
        "[FC2:666]" to R.drawable.emote_v2_7,
        "[FC2:\u4e0d\u4e86\u4e0d\u4e86]" to R.drawable.emote_v2_8,
        "[FC2:OK]" to R.drawable.emote_v2_9,
        "[FC2:\u4f60\u7684\u5c0f\u53ef\u7231\u5df2\u4e0b\u7ebf]" to R.drawable.emote_v2_10,
        "[FC2:\u751f\u65e5\u5feb\u4e50]" to R.drawable.emote_v2_11,
        "[FC2:\u54c7]" to R.drawable.emote_v2_12,
        "[FC2:\u97a0\u8eac]" to R.drawable.emote_v2_13,
        "[FC2:\u97f3\u4e50]" to R.drawable.emote_v2_14,
        "[FC2:\u5fc3\u585e]" to R.drawable.emote_v2_15
    )

    /**
     * Picker order for the first set. Each entry repeats a map key and its drawable, so what is
     * picked renders the same way when parsed back from text.
     */
    private val emoteListFc1 = listOf(
        EmoteBean("[FC1:\u5472\u7259]", R.drawable.emote_v1_1),
        EmoteBean("[FC1:\u9119\u89c6]", R.drawable.emote_v1_2),
        EmoteBean("[FC1:\u5927\u54ed]", R.drawable.emote_v1_3),
        EmoteBean("[FC1:\u5f97\u610f]", R.drawable.emote_v1_4),
        EmoteBean("[FC1:emo]", R.drawable.emote_v1_5),
        EmoteBean("[FC1:\u4e0d\u5f00\u5fc3]", R.drawable.emote_v1_6),
        EmoteBean("[FC1:\u75af\u4e86]", R.drawable.emote_v1_7),
        EmoteBean("[FC1:\u5bb3\u7f9e]", R.drawable.emote_v1_8),
        EmoteBean("[FC1:\u82b1\u75f4]", R.drawable.emote_v1_9),
        EmoteBean("[FC1:\u574f\u7b11]", R.drawable.emote_v1_10),
        EmoteBean("[FC1:\u60ca\u8bb6]", R.drawable.emote_v1_11),
        EmoteBean("[FC1:\u5f00\u8f66]", R.drawable.emote_v1_12),
        EmoteBean("[FC1:\u6d41\u9f3b\u8840]", R.drawable.emote_v1_13),
        EmoteBean("[FC1:\u6d41\u6cea]", R.drawable.emote_v1_14),
        EmoteBean("[FC1:\u5c0f\u4e11]", R.drawable.emote_v1_15),
        EmoteBean("[FC1:\u4eb2\u4eb2]", R.drawable.emote_v1_16),
        EmoteBean("[FC1:\u59d4\u5c48]", R.drawable.emote_v1_17),
        EmoteBean("[FC1:\u5077\u7b11]", R.drawable.emote_v1_18),
        EmoteBean("[FC1:\u5410\u4e86]", R.drawable.emote_v1_19),
        EmoteBean("[FC1:\u8272]", R.drawable.emote_v1_20),
        EmoteBean("[FC1:\u7b11\u54ed]", R.drawable.emote_v1_21),
        EmoteBean("[FC1:\u7167\u5996\u955c]", R.drawable.emote_v1_22)
    )

    /**
     * Picker order for the second set. List position, not the drawable's number, decides grid
     * order, so emote_v2_16 shows second.
     */
    private val emoteListFc2 = listOf(
        EmoteBean("[FC2:\u8001\u677f\u559d\u8336]", R.drawable.emote_v2_1),
        EmoteBean("[FC2:\u53ef\u7231]", R.drawable.emote_v2_16),
        EmoteBean("[FC2:\u54ed]", R.drawable.emote_v2_2),
        EmoteBean("[FC2:\u751f\u6c14]", R.drawable.emote_v2_3),
        EmoteBean("[FC2:\u52a0\u6cb9\u9e2d]", R.drawable.emote_v2_4),
        EmoteBean("[FC2:\u5403\u897f\u74dc]", R.drawable.emote_v2_5),
        EmoteBean("[FC2:\u5446]", R.drawable.emote_v2_6),
        EmoteBean("[FC2:666]", R.drawable.emote_v2_7),
        EmoteBean("[FC2:\u4e0d\u4e86\u4e0d\u4e86]", R.drawable.emote_v2_8),
        EmoteBean("[FC2:OK]", R.drawable.emote_v2_9),
        EmoteBean("[FC2:\u4f60\u7684\u5c0f\u53ef\u7231\u5df2\u4e0b\u7ebf]", R.drawable.emote_v2_10),
        EmoteBean("[FC2:\u751f\u65e5\u5feb\u4e50]", R.drawable.emote_v2_11),
        EmoteBean("[FC2:\u54c7]", R.drawable.emote_v2_12),
        EmoteBean("[FC2:\u97a0\u8eac]", R.drawable.emote_v2_13),
        EmoteBean("[FC2:\u97f3\u4e50]", R.drawable.emote_v2_14),
        EmoteBean("[FC2:\u5fc3\u585e]", R.drawable.emote_v2_15)
    )

    /**
     * Returns the same list instance on every call.
     */
    @JvmStatic
    fun getFc1Emotes(): List<EmoteBean> = emoteListFc1

    @JvmStatic
    fun getFc2Emotes(): List<EmoteBean> = emoteListFc2

    /**
     * Each recognized emote is drawn 20dp square using the given context's dipToPx, so it may
     * differ in size from one inserted through EmoteBean.emoji, which scales with text size.
     * Example: "[FC1:emo] hi" matches at 0 to 9, the image covers those nine characters, and " hi"
     * stays as text.
     */
    @JvmStatic
    fun replaceEmotes(txt: String, textSize: Float, context: Context): SpannableString {
        // The spans sit over the original characters, so the returned text still holds the codes;
        // its plain-text form is the input string.
        val spannableString = SpannableString(txt)
        val matcher = EMOTE_PATTERN.matcher(txt)
        while (matcher.find()) {
            // group() is the whole match with brackets, the same form as the map keys. Tokens
            // missing from the map, like "[hello]", are passed over.
            val resId = emoteResIds[matcher.group()]
            if (resId != null) {
                // If loading the drawable throws, the result is null and the token stays as text
                // instead of the call failing. The drawable comes from appContext, while the size
                // uses the passed context.
                val drawable = runCatching {
                    ContextCompat.getDrawable(appContext, resId)
                }.getOrNull()
                if (drawable != null) {
                    // Computed per match from 20dp; at a density of 2 this is about 40px.
                    val defaultSize = context.dipToPx(20f)
                    drawable.setBounds(0, 0, defaultSize, defaultSize)
                    val centerImageSpan = CenterImageSpan(drawable)
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text added at either edge of the token out of
                    // the image span.
                    spannableString.setSpan(
                        centerImageSpan,
                        matcher.start(),
                        matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
        return spannableString
    }
}
