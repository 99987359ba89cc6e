/*
 * Checks that a vote on a known issue, made while the server is unreachable, stays pending and is
 * uploaded when the application starts again. The vote's upload state lives in the
 * FEEDBACK_KNOWN_ISSUES_UPLOADED preferences, keyed by issue id, and the server rule records what
 * reaches it so the request body can be inspected.
 */
package ch.garmevio.common.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ch.garmevio.common.ResourceIds;
import ch.garmevio.testing.StandInServer;
import ch.garmevio.testing.Ui;

@RunWith(RobolectricTestRunner.class)
public class KnownIssueNetworkTest
{
    /**
     * The test stops this server before the vote and restarts it afterwards, which makes the first
     * upload fail.
     */
    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void aVoteFromTheProblemScreenIsUploadedAtTheNextStart() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences votes = app.getSharedPreferences("FEEDBACK_KNOWN_ISSUES_UPLOADED", 0);
        // The entry's bundle carries the question, the answer and the issue id "drain 7", which
        // becomes the preference key and the value of the vote.
        Intent intent = new Intent(app, ProblemEntryActivity.class)
                .putExtras(new KnownIssueEntry("Drains fast?", "A fix is coming.", "drain 7").toBundle());
        ProblemEntryActivity screen = Robolectric.buildActivity(ProblemEntryActivity.class, intent).setup().get();

        server.stop();
        screen.findViewById(ResourceIds.mWaitingForFix).performClick();
        Ui.idle();
        // The default is true, so reading false proves the key was written as false after the
        // failed upload, not merely left absent.
        assertFalse(votes.getBoolean("drain 7", true));

        server.start();
        // Running onCreate again acts as the next app start, which is expected to send pending
        // votes.
        app.onCreate();
        Ui.idle();
        assertTrue(votes.getBoolean("drain 7", false));
        List<String> recorded = server.records("bugcounter");
        assertEquals(1, recorded.size());
        // The id is form-encoded, with the space becoming '+'. The body starts with the vote, then
        // the AppID, and carries no AppLink field.
        assertTrue(recorded.get(0), recorded.get(0).startsWith("VoteKnownIssue=drain+7&AppID=che.smalltech.battery.free&"));
        assertFalse(recorded.get(0), recorded.get(0).contains("AppLink"));
    }
}
