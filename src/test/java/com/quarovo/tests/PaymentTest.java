/*
 * Drives payment, micro-blog sharing and the game centre through the static entry points the
 * engine calls, and checks what the engine gets back. SDK calls are read back from the log under
 * the SDK's tag, and delayed SDK answers are released by advancing the main looper. Payment
 * results are read from the engine calls recorded over two frames, since PayDialog hands a
 * finished payment over on the next frame and then clears it. setPaid flips a private static field
 * by reflection, so each test that sets it restores it in finally.
 */
package com.quarovo.tests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.quarovo.zaiyiqi_tx.MainActivity;
import com.tencent.webnet.WebNetInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;

import cn.quarovo.ui.KooUiActivity;

/** Payment, micro-blog sharing and the game centre, as the engine calls them. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest
{
    private static final String SENDING = "正在发送微博中，请稍候...";
    private static final String LOGIN = "发微博赠大礼包,去QQ游戏中心登陆吧^-^";

    /** Test code alone switches the SDK stand-in to paid. */
    private static void setPaid(boolean paid) throws Exception
    {
        // The field is static, so setBoolean takes null as its target; the value outlives the test
        // unless it is reset.
        Field field = WebNetInterface.class.getDeclaredField("sPaid");
        field.setAccessible(true);
        field.setBoolean(null, paid);
    }

    private static String lastSdkCall()
    {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("WebNetInterface");
        // Only the newest message counts; the result is null when the SDK has logged nothing in
        // this test.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    /** Lets the SDK's delayed answers arrive. */
    private static void network()
    {
        // Advances the main looper's clock by one second and runs everything due by then,
        // including messages posted with a delay.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static List<String> payCallsOverTwoFrames(MainActivity activity)
    {
        // Two frames rather than one show that a result is reported exactly once: PayDialog resets
        // mPayFlag and the pay point after its first report, so the second frame adds nothing.
        Shell.frame(activity);
        Shell.frame(activity);
        return Shell.callsNamed(Shell.takeCalls(), "NativePayCallBack");
    }

    @Test
    public void unpaidBillingReportsFailureOnceWithoutADialog()
    {
        MainActivity activity = Shell.start();
        KooUiActivity.BillingPointUp("12");
        Shell.idle();

        // Unpaid, no confirmation dialog is shown and no pay point is kept, so PayDialog reports
        // pay id 0, and flag 1 becomes result 0.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Arrays.asList("NativePayCallBack(0, 0)"), payCallsOverTwoFrames(activity));
    }

    @Test
    public void paidBillingConfirmedSendsTheSmsAndReportsSuccess() throws Exception
    {
        MainActivity activity = Shell.start();
        setPaid(true);
        try {
            KooUiActivity.BillingPointUp("12");
            Shell.idle();
            long before = ShadowSystem.currentTimeMillis();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
                    .performClick();
            Shell.idle();
            // The order id is "1" and the milliseconds at the click.
            String sms = lastSdkCall();
            assertTrue(sms.startsWith("SMSBillingPoint 12 1"));
            // The rest of the message after the fixed prefix must parse as a long; bracketing it
            // between the clock before the click and the clock now checks that it is the click's
            // time.
            long orderTime = Long.parseLong(sms.substring("SMSBillingPoint 12 1".length()));
            assertTrue(before <= orderTime && orderTime <= ShadowSystem.currentTimeMillis());
            // Lets the SMS answer arrive while paid is still set; PayDialog turns flag 3 into
            // result 1 for pay point 12.
            network();
        } finally {
            setPaid(false);
        }
        assertEquals(Arrays.asList("NativePayCallBack(12, 1)"), payCallsOverTwoFrames(activity));
    }

    @Test
    public void paidBillingCancelledReportsFailure() throws Exception
    {
        MainActivity activity = Shell.start();
        setPaid(true);
        try {
            KooUiActivity.BillingPointUp("12");
            Shell.idle();
        } finally {
            // Paid is reset before the click because the dialog is already shown, and its negative
            // button only sets mPayFlag to 1 under mLockObj without consulting the SDK.
            setPaid(false);
        }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE)
                .performClick();
        Shell.idle();

        assertEquals(Arrays.asList("NativePayCallBack(12, 0)"), payCallsOverTwoFrames(activity));
        // No SMS was logged because the negative button never calls qqSMSBillingPoint.
        assertNull(lastSdkCall());
    }

    @Test
    public void nonPositivePayPointsSendNoSms()
    {
        Shell.start();
        // Both zero and a negative id must be dropped before reaching the SDK.
        KooUiActivity.qqSMSBillingPoint(0);
        KooUiActivity.qqSMSBillingPoint(-3);

        assertNull(lastSdkCall());
    }

    @Test
    public void screenshotIsPostedToTheMicroBlogAndNotSignedInIsReported() throws Exception
    {
        MainActivity activity = Shell.start();
        // Four ARGB pixels, one per colour, make a 2 by 2 image.
        int[] pixels = new int[] {0xffff0000, 0xff00ff00, 0xff0000ff, 0xffffffff};
        KooUiActivity.SaveScreenShot(pixels, 2, 2, "shot.jpg");
        // The saved file is expected in the app's data folder under the name passed in.
        File shot = new File("/data/data/com.quarovo.zaiyiqi_tx/shot.jpg");
        byte[] jpeg = new byte[(int) shot.length()];
        try (InputStream in = new FileInputStream(shot)) {
            in.read(jpeg);
        }
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the pixels were written as a JPEG.
        assertArrayEquals(new byte[] {(byte) 0xff, (byte) 0xd8}, Arrays.copyOf(jpeg, 2));

        KooUiActivity.syncMicBlog("shot.jpg", "再来一局");
        Shell.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The back key must not dismiss the share dialog; only its buttons close it.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shell.idle();
        // The SDK gets the file's byte count, as read back above, followed by the text.
        assertEquals("SyncMicBlog " + jpeg.length + " 再来一局", lastSdkCall());
        assertEquals(SENDING, ShadowToast.getTextOfLatestToast());

        int dialogs = ShadowDialog.getShownDialogs().size();
        // A second share while the first is still sending shows no dialog and makes no new SDK
        // call, so the count of shown dialogs and the last SDK message stay the same.
        KooUiActivity.syncMicBlog("shot.jpg", "再来一局");
        Shell.idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals("SyncMicBlog " + jpeg.length + " 再来一局", lastSdkCall());

        network();
        // Drops earlier recorded calls so that only this frame's report is checked.
        Shell.takeCalls();
        Shell.frame(activity);
        // Idling after the frame lets whatever the frame posted to the main thread, such as the
        // toast, run before it is read.
        Shell.idle();
        assertEquals(LOGIN, ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("NativeWeiboEarnGoldCB(0)"),
                Shell.callsNamed(Shell.takeCalls(), "NativeWeiboEarnGoldCB"));
    }

    @Test
    public void cancelledMicroBlogIsReportedWithoutAToast()
    {
        MainActivity activity = Shell.start();
        KooUiActivity.syncMicBlog("shot.jpg", "再来一局");
        Shell.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE)
                .performClick();
        Shell.idle();
        // The toast count is taken after the cancel, so any toast shown by the frame would appear
        // as a change.
        int toasts = ShadowToast.shownToastCount();
        Shell.takeCalls();
        Shell.frame(activity);
        Shell.idle();

        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(Arrays.asList("NativeWeiboEarnGoldCB(0)"),
                Shell.callsNamed(Shell.takeCalls(), "NativeWeiboEarnGoldCB"));
    }

    @Test
    public void microBlogRules() throws Exception
    {
        MainActivity activity = Shell.start();
        // GameCenterEvent is an inner class, so it is created through the activity; its callback
        // is then fed result codes directly, without the SDK.
        KooUiActivity.GameCenterEvent event = activity.new GameCenterEvent();
        // 1070: posted; 1074: failed, reported like a cancel, without a toast.
        event.SyncMicBlogCB(1070, "");
        // Each code gets its own frame so that the two reports arrive in order, 1 then 0.
        Shell.frame(activity);
        int toasts = ShadowToast.shownToastCount();
        event.SyncMicBlogCB(1074, "");
        Shell.frame(activity);
        Shell.idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(Arrays.asList("NativeWeiboEarnGoldCB(1)", "NativeWeiboEarnGoldCB(0)"),
                Shell.callsNamed(Shell.takeCalls(), "NativeWeiboEarnGoldCB"));

        // A picture missing from the data folder is read from the assets.
        KooUiActivity.syncMicBlog("pic/title_bar.png", "再来一局");
        Shell.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        Shell.idle();
        int length;
        // available() on the asset stream gives the length the share must report for the picture
        // read from the assets.
        try (InputStream in = activity.getAssets().open("pic/title_bar.png")) {
            length = in.available();
        }
        assertEquals("SyncMicBlog " + length + " 再来一局", lastSdkCall());
    }

    @Test
    public void gameCentreCallsReachTheSdk()
    {
        Shell.start();
        // Game-centre calls reach the SDK at once, with no looper idling in between.
        KooUiActivity.updateAchievement(7);
        assertEquals("UpdateAchievement 7", lastSdkCall());
        KooUiActivity.updateScore(2, 900);
        assertEquals("UpdateScore 2 900", lastSdkCall());
        KooUiActivity.startQQWeb(3);
        assertEquals("StartWeb 3", lastSdkCall());
    }
}
