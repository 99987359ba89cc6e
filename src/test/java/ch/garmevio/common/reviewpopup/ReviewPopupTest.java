/*
 * Checks when ReviewPopupManager asks for a review and what the popup's buttons record. The
 * manager counts launches through shouldShowReview and measures days on the instrumented clock.
 * HomeFree replaces the plus button with a review button when a review is due, and the popup
 * writes a KEY_STATE into its preferences. Every test starts with this year's December prompt
 * marked as taken and the counters reset.
 */
package ch.garmevio.common.reviewpopup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.Button;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import ch.garmevio.common.feedback.ProblemFaqListActivity;
import che.smalltech.battery.free.HomeFree;
import che.smalltech.battery.free.R;

/**
 * The prompt's clock is Robolectric's: the package is instrumented, so days pass on request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "ch.garmevio.common.reviewpopup")
public class ReviewPopupTest {
    /**
     * One shared instance, so its state would carry across tests unless newRound resets it.
     */
    private static final ReviewPopupManager manager = ReviewPopupManager.INSTANCE;

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("REVIEW_POPUP_MANAGER_PREFERENCES", 0);
    }

    @Before
    public void newRound() {
        // This year's December prompt counts as taken, so launches and days alone decide.
        prefs().edit().putInt("KEY_LAST_REVIEW_ATTACK_YEAR", Calendar.getInstance().get(Calendar.YEAR)).commit();
        manager.resetCounters();
    }

    private static void passDays(int days) {
        ShadowSystemClock.advanceBy(Duration.ofDays(days));
    }

    /**
     * Asserts that exactly one of the plus and review buttons shows; the other is checked as
     * hidden.
     */
    private static HomeFree launchShowing(int button) {
        HomeFree home = Robolectric.buildActivity(HomeFree.class).setup().get();
        assertTrue(home.findViewById(button).isShown());
        assertFalse(home.findViewById(button == R.id.mButtonPlus ? R.id.mButtonReview : R.id.mButtonPlus).isShown());
        return home;
    }

    @Test
    public void reviewButtonTakesThePlusPlaceAfterTenLaunchesAndTwoWeeks() {
        // Nine calls plus the home screen's start make ten launches, yet with no days passed the
        // plus button still shows.
        for (int launch = 1; launch < 10; launch++) {
            manager.shouldShowReview();
        }
        launchShowing(R.id.mButtonPlus);
        // Fifteen days pass the two-week mark, so the next start shows the review button.
        passDays(15);
        HomeFree home = launchShowing(R.id.mButtonReview);
        home.findViewById(R.id.mButtonReview).performClick();
        assertEquals(ReviewPopupActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Once the review screen has been opened, the next start shows the plus button again.
        launchShowing(R.id.mButtonPlus);
    }

    private static ReviewPopupActivity clickInPopup(int button) {
        ReviewPopupActivity popup = Robolectric.buildActivity(ReviewPopupActivity.class).setup().get();
        popup.findViewById(button).performClick();
        return popup;
    }

    @Test
    public void popupButtonsReviewRemindNeverAskOrReport() {
        // Remind-later finishes the popup and stores state 1.
        ReviewPopupActivity popup = clickInPopup(R.id.mRemindLaterBuuton);
        assertTrue(popup.isFinishing());
        assertEquals(1, prefs().getInt("KEY_STATE", 0));
        assertEquals("Leave a review on Google Play", ((Button) popup.findViewById(R.id.mLeaveReviewButton)).getText());
        assertFalse(popup.findViewById(R.id.mProThanksTextView).isShown());

        // Leave-review keeps the popup open, opens the store's details page and stores state 3.
        popup = clickInPopup(R.id.mLeaveReviewButton);
        assertFalse(popup.isFinishing());
        assertEquals("market://details?id=com.appvendor.battery.free", shadowOf(popup).getNextStartedActivity().getDataString());
        assertEquals(3, prefs().getInt("KEY_STATE", 0));

        manager.resetCounters();
        // After a reset, never-ask also finishes the popup and stores 3, as does the problem
        // button below.
        assertTrue(clickInPopup(R.id.mNeverAskButton).isFinishing());
        assertEquals(3, prefs().getInt("KEY_STATE", 0));

        manager.resetCounters();
        Activity problems = clickInPopup(R.id.mProblemButton);
        assertEquals(ProblemFaqListActivity.class.getName(), shadowOf(problems).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, prefs().getInt("KEY_STATE", 0));
    }

    @Test
    public void askAfterTenLaunchesAndFourteenDaysUntilNeverAskedExceptInDecember() {
        // Thirteen days and twelve launches: launches are past ten, but the day threshold is not
        // yet met.
        passDays(13);
        for (int launch = 1; launch <= 12; launch++) {
            assertFalse(manager.shouldShowReview());
        }
        // Day 15 meets it, and repeated calls keep answering true until never-ask is marked.
        passDays(2);
        assertTrue(manager.shouldShowReview());
        assertTrue(manager.shouldShowReview());
        manager.markNeverAsk();
        passDays(31);
        // A new year asks once more from 10 to 17 December, 30 days after never-ask.
        prefs().edit().remove("KEY_LAST_REVIEW_ATTACK_YEAR").commit();
        Calendar today = Calendar.getInstance();
        int day = today.get(Calendar.DAY_OF_MONTH);
        assertEquals(today.get(Calendar.MONTH) == Calendar.DECEMBER && day >= 10 && day <= 17, manager.shouldShowReview());
        manager.markNeverAsk();
        // A second never-ask silences even the December prompt.
        assertFalse(manager.shouldShowReview());
    }
}
