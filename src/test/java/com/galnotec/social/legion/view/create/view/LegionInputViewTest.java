/*
 * Types into LegionInputView one key at a time and checks its filtering. With max 4 and onlyStart
 * false, the keys a, space, newline, b, c, d, e leave "abcd". The space and newline are dropped, e
 * is cut with a toast naming the limit, and the content listener's last call sees "abcd". With
 * onlyStart true, a leading space is dropped but an inner one is kept.
 */
package com.galnotec.social.legion.view.create.view;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.cq.lib.toast.ToastUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Legion name/declaration field: no line breaks, no spaces (or none leading), cut to the limit with a toast. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LegionInputViewTest {

    private static LegionInputView field(int max, boolean onlyStart, List<String> seen) {
        // A null AttributeSet builds the field from code, with no layout.
        LegionInputView v = new LegionInputView(RuntimeEnvironment.getApplication(), null);
        v.setMaxLength(max, onlyStart);
        // Each content change is reported into the shared seen list.
        v.setOnContentChangedListener(seen::add);
        return v;
    }

    private static void type(LegionInputView v, String... keys) {
        // Each key is appended at the end of the Editable as its own edit, so the view handles it
        // separately.
        for (String k : keys) v.getText().insert(v.getText().length(), k);
    }

    @Test
    public void filtersBreaksAndSpacesAndCutsOverflow() {
        ToastUtils.init(RuntimeEnvironment.getApplication());
        List<String> seen = new ArrayList<>();
        LegionInputView name = field(4, false, seen);
        type(name, "a", " ", "\n", "b", "c", "d", "e");
        assertEquals("abcd", name.getContent());
        // The over-limit toast is posted; the main looper is idled before reading it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("字数不能超过4字", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals("abcd", seen.get(seen.size() - 1));

        LegionInputView declaration = field(10, true, seen);
        type(declaration, " ", "x", " ", "y");
        assertEquals("x y", declaration.getContent());
    }
}
