/*
 * Verifies that the task help dialog chooses its rules by user type. The fake backend holds rules
 * only under the new-user key, so type 1 shows them joined line by line, and type 2 finds none and
 * falls back to its empty view. Both dialogs share one container set as a plain activity's
 * content.
 */
package com.cq.business.task.v8.dialog;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cq.business.task.v8.R;
import com.cq.libs.view.dialog.ViewDialogContainer;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Task help: new users get the new-user rules, others the other-user rules; no rules shows the empty view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TaskV8HelpDialogTest {

    @Test
    public void showsTheRulesOfTheUsersKind() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("task-help-" + System.nanoTime());
        // Only the new-user key is filled, and that gap is what drives the empty-view case for
        // type 2 below.
        GameBusinessApis.register(server).putDescription("TaskV5NewUser", Arrays.asList("rule 1", "rule 2"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewDialogContainer container = new ViewDialogContainer(activity, null);
        activity.setContentView(container);

        TaskV8HelpDialog newbie = new TaskV8HelpDialog(container);
        newbie.setUserType(1);
        TextView content = newbie.findViewById(R.id.tv_content);
        // The text arrives after the backend call returns, so the test polls until it is non-empty
        // before comparing.
        waitFor(() -> content.length() > 0);
        // Each rule ends with a newline, the last one included, so two rules give the trailing
        // "\n" here.
        assertEquals("rule 1\nrule 2\n", content.getText().toString());

        TaskV8HelpDialog other = new TaskV8HelpDialog(container);
        other.setUserType(2);
        View otherContent = other.findViewById(R.id.tv_content);
        waitFor(() -> otherContent.getVisibility() == View.GONE);
        assertEquals(View.GONE, otherContent.getVisibility());
        assertEquals(View.VISIBLE, other.findViewById(R.id.tv_empty).getVisibility());
    }
}
