/*
 * Renders a chat text-info built by TextInfoBuilder through a RoomTextConfig set up from a small
 * JSON string. The config gives chat text a red base colour and a rule for nicknames.
 * bindNickAndText splits the nickname into one view and the rest into another, while buildText
 * produces a single spanned string. RoomTextConfig keeps a static instance, so the test installs
 * its own with init and the After method clears it.
 */
package com.galnotec.live.room.optimization.config;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.optimization.config.rich.TextInfoBuilder;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A chat text-info rendered with the rules of a room text config. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RoomTextConfigTest {

    /**
     * Builds the text "user+ says hi+gift". The "user" element fills its placeholder with the
     * map's nickName, and nobleLevel is what buildText's colour depends on; in both results the
     * gift placeholder renders as nothing.
     */
    private static JsonObject chat(String nick, int nobleLevel) {
        Map<String, Object> user = new HashMap<>();
        user.put("nickName", nick);
        user.put("nobleLevel", nobleLevel);
        return new TextInfoBuilder().addText("user+ says hi+gift").addTextType("chat")
                .addElement("user", "nickName", user).addElement("gift", "unknownType", user).build();
    }

    /** The next test reads the app's own default config again, not this test's. */
    @After
    public void dropTheTestsConfig() {
        RoomTextConfig.instance = null;
    }

    @Test
    public void splitsNickAndTextWithTheConfiguredColours() {
        RoomTextConfig.init("{\"baseTextAttr\":{\"chat\":{\"baseTextColor\":\"#ff0000\"}},"
                + "\"richTextRule\":{\"strategies\":{\"nickName\":{\"rule\":\"nick\"}}}}");
        TextView nick = new TextView(RuntimeEnvironment.getApplication());
        TextView text = new TextView(RuntimeEnvironment.getApplication());

        RoomTextConfig.getInstance().bindNickAndText(nick, text, chat("abcdefgh", 0));
        // An eight-character nickname comes out as its first six characters plus "...".
        assertEquals("abcdef...", nick.getText().toString());
        // The placeholders are gone from the text view, leaving " says hi" with its leading space.
        assertEquals(" says hi", text.getText().toString());
        assertEquals(Color.RED, text.getCurrentTextColor());

        // The same text with nobleLevel 7 is built into one string, with the nickname first.
        CharSequence built = RoomTextConfig.getInstance().buildText(text, chat("boss", 7));
        assertEquals("boss says hi", built.toString());
        // The span over the first four characters, the nickname "boss", carries the colour chosen
        // for this user, compared as a raw int.
        ForegroundColorSpan span = ((android.text.Spanned) built).getSpans(0, 4, ForegroundColorSpan.class)[0];
        assertEquals(-45465, span.getForegroundColor());
    }
}
