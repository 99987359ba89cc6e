/*
 * Decides whether a review prompt should be offered and records the user's answers, persisting
 * everything in a private SharedPreferences file. State moves from default to allow after enough
 * launches and time, or during a December window, and to deny on markNeverAsk; resetCounters
 * returns it to default. bindButtons calls shouldShowReview, so every bind counts as a launch, and
 * then shows one of its two buttons.
 */
package ch.garmevio.common.reviewpopup;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;
import java.util.GregorianCalendar;

import ch.garmevio.common.application.BaseApplication;

/**
 * Enum singleton; its constructor reads preferences through BaseApplication.getInstance, so the
 * application must exist before INSTANCE is first used.
 */
public enum ReviewPopupManager {
    INSTANCE;

    /**
     * Values stored under KEY_STATE; any other stored value makes shouldShowReview fall through to
     * false.
     */
    private final static int STATE_DEFAULT = 1;
    private final static int STATE_ALLOW   = 2;
    private final static int STATE_DENY    = 3;

    private final static String SHARED_PREFERENCES_NAME = "REVIEW_POPUP_MANAGER_PREFERENCES";

    private final static String KEY_STATE = "KEY_STATE";
    private final static String KEY_LAST_SHOW = "KEY_LAST_SHOW";
    private final static String KEY_LAST_REVIEW_ATTACK_YEAR = "KEY_LAST_REVIEW_ATTACK_YEAR";
    private final static String KEY_LAST_NEVER_CLICK_TIME = "KEY_LAST_NEVER_CLICK_TIME";
    private final static String KEY_LAUNCHES = "KEY_LAUNCHES";

    /**
     * In-memory copies of persisted values; each setter updates the field and commits
     * synchronously.
     */
    private int state;
    private long lastShowTime;
    private int launchCount;
    private View.OnClickListener reviewClickListener;

    private ReviewPopupManager() {
        reviewClickListener = new ManagerClickListener(this);

        SharedPreferences prefs = BaseApplication.getInstance().getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        state = prefs.getInt(KEY_STATE, STATE_DEFAULT);
        lastShowTime = prefs.getLong(KEY_LAST_SHOW, 0);
        // On first use the current time is stored, so the 14-day wait counts from then.
        if (lastShowTime == 0) {
            setLastShowTime(System.currentTimeMillis());
        }
        launchCount = prefs.getInt(KEY_LAUNCHES, 0);
    }

    private void setState(int state) {
        this.state = state;
        SharedPreferences prefs = BaseApplication.getInstance().getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_STATE, state);
        editor.commit();
    }

    private void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
        SharedPreferences prefs = BaseApplication.getInstance().getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_LAST_SHOW, lastShowTime);
        editor.commit();
    }

    private void setLaunchCount(int launchCount) {
        this.launchCount = launchCount;
        SharedPreferences prefs = BaseApplication.getInstance().getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_LAUNCHES, launchCount);
        editor.commit();
    }

    public boolean shouldShowReview() {
        // Every call counts as one launch and is persisted before any check.
        setLaunchCount(launchCount + 1);

        Calendar calendar = GregorianCalendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // The December window fires at most once per calendar year, because the year is recorded
        // when it fires.
        if (currentYear != getLastReviewAttackYear()) {
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // December 10 to 17 inclusive, and more than 30 days (2,592,000,000 ms, computed as
            // long) since the last never-ask click or install; this overrides a denied state by
            // setting allow.
            if ((month == Calendar.DECEMBER) && (day >= 10 && day <= 17) && (System.currentTimeMillis() - getLastNeverClickTime() > 30L * 24 * 60 * 60 * 1000)) {
                setState(STATE_ALLOW);
                setLastReviewAttackYear(currentYear);
                return true;
            }
        }

        switch (state) {
            case STATE_DEFAULT:
                // Needs 10 counted calls and over 14 days (1,209,600,000 ms, still within int
                // range) since lastShowTime; e.g. with a fresh counter the 10th call can pass.
                boolean firstStateConditions = (launchCount >= 10) && (System.currentTimeMillis() - lastShowTime > 14 * 24 * 60 * 60 * 1000);
                if (firstStateConditions) {
                    setState(STATE_ALLOW);
                    return true;
                } else {
                    return false;
                }

            case STATE_ALLOW:
                // Allow persists, so every later call returns true until markNeverAsk or
                // resetCounters changes it.
                return true;

            case STATE_DENY:
                return false;

            default:
                return false;
        }
    }

    public void bindButtons(View noButton, View yesButton) {
        // Both buttons must be the only two children of one parent; otherwise a RuntimeException
        // without a message is thrown.
        if ((noButton.getParent() != yesButton.getParent()) || (((ViewGroup) noButton.getParent()).getChildCount() != 2)) {
            throw new RuntimeException();
        }

        yesButton.setOnClickListener(reviewClickListener);

        // Exactly one button ends up visible; INVISIBLE keeps the hidden one's space in the
        // layout.
        if (!shouldShowReview()) {
            noButton.setVisibility(View.VISIBLE);
            yesButton.setVisibility(View.INVISIBLE);
        } else {
            noButton.setVisibility(View.INVISIBLE);
            yesButton.setVisibility(View.VISIBLE);
        }
    }

    final void resetCounters() {
        // Starts a new cycle: a fresh 14-day wait, zero launches and default state.
        setLastShowTime(System.currentTimeMillis());
        setLaunchCount(0);
        setState(STATE_DEFAULT);
    }

    public void markNeverAsk() {
        // The timestamp feeds the 30-day condition of the December window, the only path by which
        // shouldShowReview can return true while denied.
        setLastNeverClickTime(System.currentTimeMillis());
        setState(STATE_DENY);
    }

    private int getLastReviewAttackYear() {
        SharedPreferences prefs = BaseApplication.getInstance().getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(KEY_LAST_REVIEW_ATTACK_YEAR, 0);
    }

    private void setLastReviewAttackYear(int year) {
        SharedPreferences prefs = BaseApplication.getInstance().getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_LAST_REVIEW_ATTACK_YEAR, year);
        editor.commit();
    }

    private long getLastNeverClickTime() {
        long firstInstallTime = 0;
        // If the package lookup throws, install time stays 0, so the 30-day condition counts as
        // met.
        try {
            firstInstallTime = BaseApplication.getInstance().getPackageManager().getPackageInfo(BaseApplication.getInstance().getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
        }

        SharedPreferences prefs = BaseApplication.getInstance().getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Without a recorded click the install time is used, so the December window needs the app
        // installed for over 30 days.
        return prefs.getLong(KEY_LAST_NEVER_CLICK_TIME, firstInstallTime);
    }

    private void setLastNeverClickTime(long time) {
        SharedPreferences prefs = BaseApplication.getInstance().getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_LAST_NEVER_CLICK_TIME, time);
        editor.commit();
    }


}
