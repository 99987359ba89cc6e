/*
 * Drives the calibration centre, from which calibration tests are chosen and launched, and the
 * warning screen shown before the mobile test. Battery level and charger state arrive as sticky
 * broadcasts through Battery.send and connectivity through Screens.network. The open centre must
 * refresh its checklist, its battery picture and its Start checks from them. Launches are checked
 * with started, which takes the next activity the centre started and matches its class and request
 * code, so each call consumes one launch in order. Results go back through receiveResult with the
 * same intent, so the centre gets the matching request code.
 */
package ch.garmevio.battery.core.calibrate_activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import ch.garmevio.battery.core.testhistory.BatteryTest;
import ch.garmevio.battery.core.testhistory.TestRepository;
import ch.garmevio.testing.Battery;
import ch.garmevio.testing.Ui;
import che.smalltech.battery.free.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalibrationCenterTest
{
    private CalibrationCenter center;

    private CalibrationCenter open(Intent intent)
    {
        // setup takes the activity through create, start and resume, so the centre is showing
        // before the test sends any broadcast.
        center = Robolectric.buildActivity(CalibrationCenter.class, intent).setup().get();
        return center;
    }

    private String text(int id)
    {
        return ((TextView) center.findViewById(id)).getText().toString();
    }

    private int color(int id)
    {
        // The current text colour, used to tell met checklist lines from unmet ones.
        return ((TextView) center.findViewById(id)).getCurrentTextColor();
    }

    private int icon(int id)
    {
        // The resource id the icon's drawable was created from, so icons are compared by resource,
        // not by pixels.
        return shadowOf(((ImageView) center.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The screen the centre started last, and the request code it used (-1: no result asked). */
    private Intent started(Class<?> screen, int requestCode)
    {
        // Each call removes the next recorded launch; if there is none left, next is null and the
        // class check fails.
        ShadowActivity.IntentForResult next = shadowOf(center).getNextStartedActivityForResult();
        assertEquals(screen.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        return next.intent;
    }

    private String batteryColour()
    {
        // Counts clearly red pixels (red more than 60 above green) against clearly green ones;
        // grey, white and transparent pixels count for neither, and a tie reads as green.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) center.findViewById(R.id.mBatteryImage)).getDrawable()).getBitmap();
        int red = 0, green = 0;
        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = 0; y < bitmap.getHeight(); y++)
            {
                int p = bitmap.getPixel(x, y);
                int r = (p >> 16) & 0xFF, g = (p >> 8) & 0xFF;
                if (r > g + 60) red++;
                if (g > r + 60) green++;
            }
        return red > green ? "red" : "green";
    }

    @Test
    public void checklistFollowsBatteryAndConnectivity()
    {
        // One stored test, so the completed count reads 1.
        TestRepository.getInstance(RuntimeEnvironment.getApplication()).insert(new BatteryTest(1, 1800000, 0.05f, 1000, false, 0));
        Screens.network(false, false, false);
        open(new Intent(RuntimeEnvironment.getApplication(), CalibrationCenter.class));
        // 50% on AC fails both the 60% charge check and the unplugged check of the full
        // calibration.
        Battery.send(50, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals("Completed tests: 1", text(R.id.mAlreadyCompletedText));
        assertEquals("Duration: about 60-90 minutes", text(R.id.mInfoDuration));
        assertEquals("Battery charged to at least 60%", text(R.id.mChargeLevelText));
        assertEquals(R.drawable.icon_cross, icon(R.id.mUnplugIcon));
        // An unmet charge line has red text; once the charge is met it turns white.
        assertEquals(0xFFF44335, color(R.id.mChargeLevelText));
        assertEquals("red", batteryColour());
        assertEquals(R.drawable.icon_cross, icon(R.id.mWifiConnectionIcon));
        assertEquals(View.VISIBLE, center.findViewById(R.id.mWifiConnectionHint).getVisibility());
        // The full calibration lists only the Wi-Fi connection, not mobile data.
        assertEquals(View.GONE, center.findViewById(R.id.mMobileConnectionLayout).getVisibility());

        // With 80%, no charger and Wi-Fi on, the same open centre flips its icons, colour, picture
        // and hint without being reopened.
        Battery.send(80, 0);
        Screens.network(true, false, false);
        assertEquals(R.drawable.icon_check, icon(R.id.mUnplugIcon));
        assertEquals(0xFFFFFFFF, color(R.id.mChargeLevelText));
        assertEquals("green", batteryColour());
        assertEquals(R.drawable.icon_check, icon(R.id.mWifiConnectionIcon));
        assertEquals(View.GONE, center.findViewById(R.id.mWifiConnectionHint).getVisibility());
    }

    @Test
    public void fullCalibrationRunsMusicVideoAndWifiInTurnThenShowsTheCompletedTests()
    {
        Screens.network(true, false, false);
        open(new Intent(RuntimeEnvironment.getApplication(), CalibrationCenter.class));
        Battery.send(80, 0);
        Ui.tap(center.findViewById(R.id.mStart), "Start", 0);
        // The full run launches its steps with request codes 6, 7 and 8 in turn, each told its
        // step number out of 3 and to start by itself.
        Intent music = started(CalibrateMusicActivity.class, 6);
        assertEquals(1, music.getIntExtra("INTENT_INT_STEP_NUMBER", 0));
        assertEquals(3, music.getIntExtra("INTENT_INT_STEP_COUNT", 0));
        assertTrue(music.getBooleanExtra("INTENT_BOOLEAN_AUTOSTART", false));
        shadowOf(center).receiveResult(music, Activity.RESULT_OK, null);
        Intent video = started(CalibrateVideoActivity.class, 7);
        assertEquals(2, video.getIntExtra("INTENT_INT_STEP_NUMBER", 0));
        shadowOf(center).receiveResult(video, Activity.RESULT_OK, null);
        Intent wifi = started(CalibrateInternetWifiActivity.class, 8);
        // The centre stays open while a step remains; after the last OK it opens the completed
        // list without asking for a result and closes.
        assertFalse(center.isFinishing());
        shadowOf(center).receiveResult(wifi, Activity.RESULT_OK, null);
        started(CompletedTestsActivity.class, -1);
        assertTrue(center.isFinishing());
    }

    /** Opens the full calibration's menu and picks an entry; the entry opens another centre. */
    private Intent pickFromMenu(String entry, int occurrence)
    {
        open(new Intent(RuntimeEnvironment.getApplication(), CalibrationCenter.class));
        center.findViewById(R.id.mMenuButton).performClick();
        Ui.idle();
        // Taps the given occurrence of the entry's text in the menu dialog; the Wi-Fi label
        // appears twice, and its second occurrence is the long test.
        Ui.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entry, occurrence);
        return started(CalibrationCenter.class, -1);
    }

    @Test
    public void anIndividualTestFromTheMenuEndsInTheCompletedTestsOrClosesOnAbort()
    {
        // The entry's intent is opened as a new centre for that single test.
        Intent video = pickFromMenu("Video playback", 0);
        open(video);
        assertEquals("Video playback", text(R.id.mModeTitle));
        assertEquals("Battery charged to at least 40%", text(R.id.mChargeLevelText));
        assertEquals("Duration: about 20-30 minutes", text(R.id.mInfoDuration));
        // A single test shows its own charge and duration figures and has no menu.
        assertEquals(View.GONE, center.findViewById(R.id.mMenuButton).getVisibility());
        Battery.send(40, 0);
        center.findViewById(R.id.mStart).performClick();
        // A single video test uses request code 3, no step count and normal mode; its OK opens the
        // completed list and closes the centre.
        Intent test = started(CalibrateVideoActivity.class, 3);
        assertEquals(0, test.getIntExtra("INTENT_INT_STEP_COUNT", 0));
        assertFalse(test.getBooleanExtra("INTENT_BOOLEAN_EXTREME", true));
        shadowOf(center).receiveResult(test, Activity.RESULT_OK, null);
        started(CompletedTestsActivity.class, -1);
        assertTrue(center.isFinishing());

        open(video);
        Battery.send(40, 0);
        center.findViewById(R.id.mStart).performClick();
        // When cancelled instead, the single-test centre shows the abort toast and closes as well.
        shadowOf(center).receiveResult(started(CalibrateVideoActivity.class, 3), Activity.RESULT_CANCELED, null);
        assertEquals("The test was aborted.", ShadowToast.getTextOfLatestToast());
        assertTrue(center.isFinishing());
    }

    @Test
    public void aLongDurationTestNeedsSeventyPercentAndRunsInExtremeMode()
    {
        Screens.network(true, false, false);
        open(pickFromMenu("Internet over WiFi", 1));
        assertTrue(text(R.id.mIntro).startsWith("Long duration test"));
        assertEquals("Battery charged to at least 70%", text(R.id.mChargeLevelText));
        assertEquals("Duration: about 160-240 minutes", text(R.id.mInfoDuration));
        // 69% is refused with the 70% message and 70% is accepted, so the limit is inclusive; that
        // launch uses code 4 with extreme mode on.
        Battery.send(69, 0);
        center.findViewById(R.id.mStart).performClick();
        assertTrue(Screens.dialogText().contains("at least 70%"));
        Battery.send(70, 0);
        center.findViewById(R.id.mStart).performClick();
        assertTrue(started(CalibrateInternetWifiActivity.class, 4).getBooleanExtra("INTENT_BOOLEAN_EXTREME", false));
    }

    @Test
    public void theMobileTestStartsOnlyAfterTheTrafficWarningIsAccepted()
    {
        Screens.network(false, true, false);
        Intent mobile = pickFromMenu("Mobile internet", 0);
        open(mobile);
        // With mobile data on, the mobile row is shown with a tick.
        assertEquals(View.VISIBLE, center.findViewById(R.id.mMobileConnectionLayout).getVisibility());
        assertEquals(R.drawable.icon_check, icon(R.id.mMobileConnectionIcon));
        Battery.send(60, 0);
        center.findViewById(R.id.mStart).performClick();
        // Start opens the traffic warning first, with code 9.
        Intent warning = started(CalibrationCenterWarning.class, 9);
        CalibrationCenterWarning screen = Robolectric.buildActivity(CalibrationCenterWarning.class, warning).setup().get();
        assertTrue(Screens.texts(screen.getWindow().getDecorView()).contains("uses a lot of traffic"));
        // Agreeing finishes the warning; its result code goes back to the centre, which then
        // launches the mobile test with code 5.
        Ui.tap(screen.getWindow().getDecorView(), "I agree, start", 0);
        assertTrue(screen.isFinishing());
        shadowOf(center).receiveResult(warning, shadowOf(screen).getResultCode(), null);
        started(CalibrateInternetMobileActivity.class, 5);

        // With roaming on, the centre shows its roaming row and a new warning screen hides the
        // agree button.
        Screens.network(false, true, true);
        assertEquals(View.VISIBLE, center.findViewById(R.id.mMobileConnectionRoaming).getVisibility());
        screen = Robolectric.buildActivity(CalibrationCenterWarning.class, warning).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.mAgreeButton).getVisibility());
    }

    @Test
    public void theDeepLinkStartsItsTestOnceAtTheFirstBatteryUpdate()
    {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.appmaker.example/calibrate/music"));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        // The link must resolve to the centre through the app's manifest, as a browser would,
        // before the centre is built for it.
        ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(CalibrationCenter.class.getName(), resolved.activityInfo.name);
        link.setClassName(RuntimeEnvironment.getApplication(), resolved.activityInfo.name);
        ActivityController<CalibrationCenter> controller = Robolectric.buildActivity(CalibrationCenter.class, link).setup();
        center = controller.get();
        assertEquals("Music playback", text(R.id.mModeTitle));
        Battery.send(50, 0);
        // The music link starts its test by itself at the first battery update, with code 2.
        Intent music = started(CalibrateMusicActivity.class, 2);
        // A recreated centre must take the result and open the completed list on the next battery
        // update without starting the test again; nothing else may have been launched.
        center = controller.recreate().get();
        shadowOf(center).receiveResult(music, Activity.RESULT_OK, null);
        Battery.send(49, 0);
        started(CompletedTestsActivity.class, -1);
        assertNull(shadowOf(center).getNextStartedActivityForResult());
    }

    @Test
    public void theHintsExplainAndTheCompletedLinkOpensTheList()
    {
        Screens.network(false, false, false);
        open(new Intent(RuntimeEnvironment.getApplication(), CalibrationCenter.class));
        Battery.send(80, 0);
        center.findViewById(R.id.mWifiConnectionHint).performClick();
        assertTrue(Screens.dialogText().contains("Turn on Wi-Fi"));
        center.findViewById(R.id.mAlreadyCompletedLayout).performClick();
        started(CompletedTestsActivity.class, -1);
        // Mode 5 opens the centre for the mobile test directly, and its connection hint explains
        // mobile data.
        Intent mobile = new Intent(RuntimeEnvironment.getApplication(), CalibrationCenter.class).putExtra("INTENT_EXTRA_INT_MODE", 5);
        open(mobile);
        center.findViewById(R.id.mMobileConnectionHint).performClick();
        assertTrue(Screens.dialogText().contains("turn on mobile data"));
    }

    @Test
    public void startChecksTheModesChargeThenTheChargerThenTheConnection()
    {
        Screens.network(false, false, false);
        open(new Intent(RuntimeEnvironment.getApplication(), CalibrationCenter.class));
        // Start checks in order: 59% fails on the 60% charge first, and at 60% on USB the charger
        // is the complaint.
        Battery.send(59, 0);
        center.findViewById(R.id.mStart).performClick();
        assertTrue(Screens.dialogText().contains("at least 60%"));
        // send returns the sticky intent it broadcast, so it can be sent again with a change.
        Intent plugged = Battery.send(60, BatteryManager.BATTERY_PLUGGED_USB);
        center.findViewById(R.id.mStart).performClick();
        assertTrue(Screens.dialogText().contains("unplug the charger"));
        // without a battery the system makes the state up, and a charger is allowed
        RuntimeEnvironment.getApplication().sendStickyBroadcast(plugged.putExtra(BatteryManager.EXTRA_PRESENT, false));
        Ui.idle();
        center.findViewById(R.id.mStart).performClick();
        assertTrue(Screens.dialogText().contains("needs a Wi-Fi connection"));

        open(new Intent(RuntimeEnvironment.getApplication(), CalibrationCenter.class).putExtra("INTENT_EXTRA_INT_MODE", 5));
        // the mobile test warns first, then checks
        for (int percent = 39; percent <= 40; percent++)
        {
            Battery.send(percent, 0);
            center.findViewById(R.id.mStart).performClick();
            // Each Start goes through the warning with code 9, and only its OK leads on to the
            // checks.
            shadowOf(center).receiveResult(started(CalibrationCenterWarning.class, 9), Activity.RESULT_OK, null);
            // At 39% the charge check fails; at 40% it passes and the missing mobile data is
            // reported.
            assertTrue(Screens.dialogText().contains(percent < 40 ? "at least 40%" : "needs a mobile data connection"));
        }
    }

    @Test
    public void aKindleFireRunsTheSequenceBackwardsAndARecreatedCentreGoesOn()
    {
        // With these Build fields the centre runs the full sequence Wi-Fi first.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Amazon");
        ReflectionHelpers.setStaticField(Build.class, "MODEL", "Kindle Fire HD");
        Screens.network(true, false, false);
        ActivityController<CalibrationCenter> controller = Robolectric.buildActivity(CalibrationCenter.class,
                new Intent(RuntimeEnvironment.getApplication(), CalibrationCenter.class)).setup();
        center = controller.get();
        Battery.send(80, 0);
        center.findViewById(R.id.mStart).performClick();
        // Code 6 now belongs to the Wi-Fi test, the first step of the reversed sequence.
        Intent wifi = started(CalibrateInternetWifiActivity.class, 6);
        // The recreated centre keeps its place, so the Wi-Fi OK leads on to video with code 7.
        center = controller.recreate().get();
        shadowOf(center).receiveResult(wifi, Activity.RESULT_OK, null);
        Intent video = started(CalibrateVideoActivity.class, 7);
        // A cancelled step in the full sequence shows the abort toast but leaves the centre open.
        shadowOf(center).receiveResult(video, Activity.RESULT_CANCELED, null);
        assertEquals("The test was aborted.", ShadowToast.getTextOfLatestToast());
        assertFalse(center.isFinishing());
    }
}
