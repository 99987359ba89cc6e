/*
 * Walks the feedback screens: the FAQ list, the known-issue list, a single entry and the report
 * wizard. Each activity is started from the intent its predecessor recorded, so the chain follows
 * the real navigation. A screen that ends the flow finishes with result code 10, and a parent
 * receiving that code finishes with it in turn. The known-issue test stores a vote and confirms
 * the thank-you dialog; the report test fills in the wizard and checks the mail intent it sends.
 */
package ch.garmevio.common.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ch.garmevio.common.application.BaseApplication;
import che.smalltech.battery.free.R;

@RunWith(RobolectricTestRunner.class)
public class ProblemFlowTest {

    /**
     * Fails early if the captured intent targets a different class, then builds the activity from
     * it and idles the main looper so posted UI work has run.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The problem screens as the feedback tab opens them. */
    private static Intent problemScreen() {
        // startProblemActivity picks the first screen itself. With the app flagged as on external
        // storage it opens the known-issue list, otherwise the FAQ list, as the two tests below
        // show.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BaseApplication.getInstance().startProblemActivity(from);
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Screens start their successors for a result so the closing code can travel back, which is
     * why the for-result record is read here.
     */
    private static Intent clicked(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private static void assertClosesTheChain(Activity activity) {
        assertTrue(activity.isFinishing());
        // Result code 10 is the one a parent reacts to by finishing in turn.
        assertEquals(10, shadowOf(activity).getResultCode());
    }

    @Test
    public void faqEntryAnswersOrLeadsToTheReport() {
        ProblemFaqListActivity faqs = start(ProblemFaqListActivity.class, problemScreen());
        assertEquals("Frequently asked questions", faqs.getTitle());
        ListView list = (ListView) faqs.findViewById(R.id.mProblemList);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Why are the time estimates wrong?", ((TextView) list.getChildAt(0)).getText().toString());

        // Tapping the first FAQ starts its entry screen for a result; its question text must match
        // the list row.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ProblemEntryActivity entry = start(ProblemEntryActivity.class, shadowOf(faqs).getNextStartedActivityForResult().intent);
        assertEquals("Why are the time estimates wrong?", ((TextView) entry.findViewById(R.id.mQuestion)).getText().toString());
        // FAQ entries hide the vote button; known-issue entries hide the found-my-answer button
        // instead.
        assertFalse(entry.findViewById(R.id.mWaitingForFix).isShown());
        assertEquals(ProblemReportActivity.class.getName(), clicked(entry, R.id.mAnotherProblem).getComponent().getClassName());
        // Both the entry and the list lead to the report wizard.
        assertEquals(ProblemReportActivity.class.getName(), clicked(faqs, R.id.mAnotherProblem).getComponent().getClassName());

        entry.findViewById(R.id.mFoundMyAnswer).performClick();
        assertClosesTheChain(entry);
        // Delivers the entry's result to the list by hand, because separately built activities do
        // not pass results to each other. The list must then finish with the same code.
        shadowOf(faqs).receiveResult(new Intent(faqs, ProblemEntryActivity.class), 10, null);
        assertClosesTheChain(faqs);
    }

    @Test
    public void knownIssueTakesTheVoteForAFix() {
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_EXTERNAL_STORAGE;
        ProblemKnownListActivity issues = start(ProblemKnownListActivity.class, problemScreen());
        assertEquals("Known issues", issues.getTitle());
        // On the known-issue list, the other-problem button leads to the FAQ list rather than
        // straight to the report.
        assertEquals(ProblemFaqListActivity.class.getName(), clicked(issues, R.id.mAnotherProblem).getComponent().getClassName());

        ListView list = (ListView) issues.findViewById(R.id.mProblemList);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ProblemEntryActivity entry = start(ProblemEntryActivity.class, shadowOf(issues).getNextStartedActivityForResult().intent);
        assertFalse(entry.findViewById(R.id.mFoundMyAnswer).isShown());
        entry.findViewById(R.id.mWaitingForFix).performClick();
        // The vote is stored under the issue's id, here a resource name; contains() passes whether
        // or not the upload succeeded.
        assertTrue(entry.getSharedPreferences("FEEDBACK_KNOWN_ISSUES_UPLOADED", 0).contains("common_known_issue_widget_question"));
        TextView thanks = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.mMessage);
        assertEquals("Thank you! Your vote tells us how many people wait for this fix.", thanks.getText().toString());
        // The thank-you dialog's button is found by tag 0, and clicking it closes the entry with
        // the chain code.
        ShadowDialog.getLatestDialog().findViewById(R.id.mForButtons).findViewWithTag(0).performClick();
        assertClosesTheChain(entry);
    }

    @Test
    public void reportWizardEndsInAMailToSupport() {
        // Cleared so that the device information in the mail reports OnExternalStorage: NO.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_EXTERNAL_STORAGE;
        ProblemReportActivity report = start(ProblemReportActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProblemReportActivity.class));
        assertTrue(report.findViewById(R.id.mFrameDisclaimer).isShown());
        // The wizard moves from the disclaimer to the editor and then to the agreement; Back from
        // the agreement returns to the editor and keeps the typed text.
        report.findViewById(R.id.mWriteEmail).performClick();
        ((EditText) report.findViewById(R.id.mReportEditor)).setText("The estimate jumps.");
        report.findViewById(R.id.mEditorContinue).performClick();
        assertTrue(report.findViewById(R.id.mFrameAgreement).isShown());
        report.onBackPressed();
        assertEquals("The estimate jumps.", ((EditText) report.findViewById(R.id.mReportEditor)).getText().toString());
        report.findViewById(R.id.mEditorContinue).performClick();

        Button send = (Button) report.findViewById(R.id.mAgreementContinue);
        // Send stays disabled until the agree control is clicked.
        assertFalse(send.isEnabled());
        report.findViewById(R.id.mAgree).performClick();
        send.performClick();
        // The mail intent comes wrapped as the EXTRA_INTENT of the started intent.
        Intent mail = shadowOf(report).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
        assertEquals(Arrays.asList(BaseApplication.getInstance().getSupportEmails()), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        assertEquals("Problem report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body is the user's text, a blank line, then the device information block.
        assertTrue(body, body.startsWith("The estimate jumps.\n\nDevice information:\nAppID: che.smalltech.battery.free\n"));
        assertTrue(body, body.contains("\nOnExternalStorage: NO\n"));
        assertEquals("Thank you for your report!", ShadowToast.getTextOfLatestToast());
        assertClosesTheChain(report);
    }
}
