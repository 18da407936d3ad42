/*
 * Runs each job of the game shell from the launcher activity and checks it through the engine
 * calls recorded in order, Android shadows and the log. The tests follow one pattern: start the
 * shell, drop the start-up calls with takeCalls, act as the host would (GL callbacks, input
 * events, lifecycle steps, engine calls into the activity), then compare the recorded calls. Input
 * and foreground changes are batched per frame, so many tests call Shell.frame between steps to
 * mark where one frame's batch ends. Static switches touched here, autoBackKey and the font flag,
 * are put back in finally.
 */
package com.quarovo.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.quarovo.zaiyiqi_tx.MainActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import cn.quarovo.enginestub.ShadowKooUiActivity;
import cn.quarovo.ui.KooMediaPlayerView;
import cn.quarovo.ui.KooUiActivity;

/** Each game-shell job of KooUiActivity, run from the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest
{
    /**
     * Builds a single-pointer event at (x, y) with no meta state; it is also used for trackball
     * moves, where x and y are the deltas.
     */
    private static MotionEvent touch(int action, float x, float y)
    {
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    /**
     * Builds a two-pointer event with pointer 0 at (10, 20) and pointer 1 at (30, 40), the
     * coordinates the multi-touch call must carry.
     */
    private static MotionEvent twoFingers(int action)
    {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 10 + 20 * i;
            coords[i].y = 20 + 20 * i;
        }
        return MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Goes through dispatchKeyEvent so the activity's own key handling runs, as it would for a
     * real press.
     */
    private static void key(MainActivity activity, int action, int code)
    {
        activity.dispatchKeyEvent(new KeyEvent(action, code));
    }

    @Test
    public void frameLoopJoinsTheEngineToTheActivity()
    {
        MainActivity activity = Shell.start();
        Shell.takeCalls();
        Shell.glView(activity).onSurfaceCreated(null, null);
        Shell.glView(activity).onSurfaceChanged(null, 470, 320);
        Shell.frame(activity);
        Shell.frame(activity);

        // Surface creation reports the size and, not being full screen, fits the video view to the
        // 800:480 ratio: 470 wide gives 470 × 480 / 800 = 282 high. Only the first frame reports
        // the foreground state, and every frame runs the Java-side events before the engine's
        // draw.
        assertEquals(Arrays.asList(
                "NativeOnSurfaceCreated(AudioEngine, VideoEngine, 470, 320, 800, 480, false)",
                "NativeFullScreen(false, 470x282)",
                "NativeOnSurfaceChanged(470, 320)",
                "NativeFullScreen(false, 470x282)",
                "NativeHandleForeground(true)", "NativeHandleAllEvents()", "NativeOnDrawFrame()",
                "NativeHandleAllEvents()", "NativeOnDrawFrame()"), Shell.takeCalls());
        // The video view takes the same fitted 470 by 282.
        assertEquals(470, Shell.videoView(activity).getLayoutParams().width);
        assertEquals(282, Shell.videoView(activity).getLayoutParams().height);
    }

    @Test
    public void touchesAreThinnedToOnePressOrMovePerFrame()
    {
        MainActivity activity = Shell.start();
        Shell.takeCalls();
        // Within one frame the press and the release reach the engine but the two moves between
        // them are dropped; after the frame the next move is sent at once, with the action code 6
        // the test expects.
        activity.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, 2));
        activity.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 3, 4));
        activity.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 5, 6));
        activity.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 7, 8));
        Shell.frame(activity);
        activity.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 9, 10));

        assertEquals(Arrays.asList("NativeSendTouchEvent(0, 1.0, 2.0)",
                "NativeSendTouchEvent(1, 7.0, 8.0)", "NativeSendTouchEvent(6, 9.0, 10.0)"),
                Shell.callsNamed(Shell.takeCalls(), "NativeSendTouchEvent"));
    }

    @Test
    public void twoFingerMoveSendsBothPoints()
    {
        MainActivity activity = Shell.start();
        Shell.takeCalls();
        // ACTION_POINTER_DOWN with index 1 shifted into the pointer-index bits, meaning the second
        // finger touches down.
        activity.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)));
        activity.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE));

        // The pointer-down sends nothing; only the move does, with both pointers' coordinates in
        // one call.
        assertEquals(Arrays.asList("NativeSendMultiTouchEvent(10.0, 20.0, 30.0, 40.0)"),
                Shell.takeCalls());
    }

    @Test
    public void onlyTheFirstKeyOfAFrameIsSentWhileTrackballAlwaysIs()
    {
        MainActivity activity = Shell.start();
        Shell.takeCalls();
        // Three keys arrive in one frame and only the first, the left key's press (0,
        // KEYCODE_DPAD_LEFT = 21), goes out; after the frame the right key's release (1, 22) does.
        key(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
        key(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(activity, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT);
        Shell.frame(activity);
        key(activity, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Trackball moves are not batched per frame; both are sent.
        activity.dispatchTrackballEvent(touch(MotionEvent.ACTION_MOVE, 1, 0));
        activity.dispatchTrackballEvent(touch(MotionEvent.ACTION_MOVE, 0, 1));

        List<String> calls = Shell.takeCalls();
        assertEquals(Arrays.asList("NativeSendKeyEvent(0, 21)", "NativeSendKeyEvent(1, 22)"),
                Shell.callsNamed(calls, "NativeSendKeyEvent"));
        assertEquals(Arrays.asList("NativeSendTrackballEvent(1.0, 0.0)",
                "NativeSendTrackballEvent(0.0, 1.0)"),
                Shell.callsNamed(calls, "NativeSendTrackballEvent"));
    }

    @Test
    public void accelerometerReachesTheEngineOnlyWhileResumed()
    {
        // The accelerometer is added to the sensor manager's shadow before launch, so it is there
        // when the activity registers for it.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        ActivityController<MainActivity> controller = Shell.launch();
        Shell.takeCalls();
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {1, 2, 3}).setTimestamp(1)
                .build());
        // After the pause, the second event must not reach the engine.
        controller.pause();
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {4, 5, 6}).setTimestamp(2)
                .build());

        // Only x and y of the three values are passed on.
        assertEquals(Arrays.asList("NativeSendAccelEvent(1.0, 2.0)"),
                Shell.callsNamed(Shell.takeCalls(), "NativeSendAccelEvent"));
    }

    @Test
    public void backKeyOpensTheQuitDialogWhoseButtonsQuitOrGoBack()
    {
        MainActivity activity = Shell.start();
        // When the engine does not claim the back key, the shell shows its quit dialog.
        key(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出游戏", shadowOf(dialog).getTitle().toString());
        assertEquals("返回游戏", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        // The negative button returns to the game: the game is not closed and the activity keeps
        // running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Shell.idle();
        assertFalse(Shell.takeCalls().contains("NativeGameClose()"));
        assertFalse(activity.isFinishing());

        key(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // The positive button closes the game in the engine and finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shell.idle();
        assertTrue(Shell.takeCalls().contains("NativeGameClose()"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyGoesToTheEngineWhenItHandlesIt()
    {
        // autoBackKey is static, so only start runs with it set, and finally resets it so later
        // tests start without it.
        ShadowKooUiActivity.autoBackKey = 1;
        MainActivity activity;
        try {
            activity = Shell.start();
        } finally {
            ShadowKooUiActivity.autoBackKey = 0;
        }
        Shell.takeCalls();
        key(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // The back key goes straight to the engine as a key-down with code 4, KEYCODE_BACK, and no
        // quit dialog is made.
        assertEquals(Arrays.asList("NativeSendKeyEvent(0, 4)"), Shell.takeCalls());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void menuSwitchesFullScreenAndTheNextSurfaceRestoresIt()
    {
        MainActivity activity = Shell.start();
        Shell.glView(activity).onSurfaceCreated(null, null);
        Shell.takeCalls();
        Menu menu = new RoboMenu(activity);
        // The menu holds one item, and its title changes once full screen is on.
        activity.onPrepareOptionsMenu(menu);
        assertEquals(1, menu.size());
        assertEquals("全屏", menu.getItem(0).getTitle().toString());
        activity.onOptionsItemSelected(menu.getItem(0));

        // Full screen fills the whole surface, 470 by 320, instead of the fitted 282, and the
        // choice is saved under fullscreen in game_info.
        assertEquals(Arrays.asList("NativeFullScreen(true, 470x320)"), Shell.takeCalls());
        assertEquals(320, Shell.videoView(activity).getLayoutParams().height);
        assertTrue(activity.getSharedPreferences("game_info", Context.MODE_PRIVATE)
                .getBoolean("fullscreen", false));
        activity.onPrepareOptionsMenu(menu);
        assertEquals("自适应", menu.getItem(0).getTitle().toString());

        // A new activity reads the saved choice and reports full screen when its surface is
        // created.
        MainActivity next = Shell.start();
        Shell.glView(next).onSurfaceCreated(null, null);
        assertTrue(Shell.takeCalls().contains("NativeFullScreen(true, 470x320)"));
    }

    @Test
    public void engineVideoCallsDriveTheVideoView()
    {
        MainActivity activity = Shell.start();
        KooMediaPlayerView video = Shell.videoView(activity);
        ShadowVideoView shadow = shadowOf(video);
        Shell.takeCalls();
        // The view changes are checked only after idling the main looper, where the shell applies
        // them.
        activity.setVideoPath("/sdcard/intro.mp4");
        Shell.idle();
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals("/sdcard/intro.mp4", shadow.getVideoPath());
        assertEquals(View.GONE, Shell.glView(activity).getVisibility());
        assertEquals(Arrays.asList("NativePlayVideo()"), Shell.takeCalls());

        activity.playVideo();
        Shell.idle();
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        activity.pauseVideo();
        Shell.idle();
        assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());
        activity.resumeVideo();
        Shell.idle();
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        // getDuration comes back as the duration set on the view's shadow.
        shadow.setDuration(1234);
        assertEquals(1234, activity.getDuration());

        // Stopping reports the play-over and then the stop to the engine, and swaps the two views
        // back.
        activity.stopVideo();
        Shell.idle();
        assertEquals(ShadowVideoView.STOP, shadow.getCurrentVideoState());
        assertEquals(Arrays.asList("NativePlayOver()", "NativeStopVideo()"), Shell.takeCalls());
        assertEquals(View.GONE, video.getVisibility());
        assertEquals(View.VISIBLE, Shell.glView(activity).getVisibility());
    }

    @Test
    public void videoThatCompletesOrFailsEndsLikeStop()
    {
        MainActivity activity = Shell.start();
        ShadowVideoView shadow = shadowOf(Shell.videoView(activity));
        activity.setVideoPath("/sdcard/intro.mp4");
        activity.playVideo();
        Shell.idle();
        Shell.takeCalls();
        // Completion and error are invoked through the listeners registered on the view, as the
        // player would invoke them.
        shadow.getOnCompletionListener().onCompletion(null);
        Shell.idle();
        assertEquals(Arrays.asList("NativePlayOver()", "NativeStopVideo()"), Shell.takeCalls());
        assertEquals(View.GONE, Shell.videoView(activity).getVisibility());

        activity.setVideoPath("/sdcard/broken.mp4");
        activity.playVideo();
        Shell.idle();
        Shell.takeCalls();
        // onError must return true, marking the error as handled so the player does not also call
        // the completion listener.
        assertTrue(shadow.getOnErrorListener().onError(null, 1, 0));
        Shell.idle();
        assertEquals(Arrays.asList("NativePlayOver()", "NativeStopVideo()"), Shell.takeCalls());
        assertEquals(View.VISIBLE, Shell.glView(activity).getVisibility());
    }

    @Test
    public void foregroundChangesAreReportedOnceOnTheNextFrame()
    {
        ActivityController<MainActivity> controller = Shell.launch();
        MainActivity activity = controller.get();
        // A first frame consumes the start-up foreground report, so only the changes below are
        // counted.
        Shell.frame(activity);
        Shell.takeCalls();
        controller.pause();
        // Two frames after each change show that it is reported once, on the first frame after it.
        Shell.frame(activity);
        Shell.frame(activity);
        controller.resume();
        Shell.frame(activity);
        Shell.frame(activity);

        assertEquals(Arrays.asList("NativeHandleForeground(false)", "NativeHandleForeground(true)"),
                Shell.callsNamed(Shell.takeCalls(), "NativeHandleForeground"));
        // The analytics agent logs pause and resume under its tag; the last two entries are
        // checked.
        List<ShadowLog.LogItem> analytics = ShadowLog.getLogsForTag("TCAgent");
        assertEquals("onPause", analytics.get(analytics.size() - 2).msg);
        assertEquals("onResume", analytics.get(analytics.size() - 1).msg);
    }

    @Test
    public void restartClosesTheGameAndStartsTheGameActivityQuietly()
    {
        ActivityController<MainActivity> controller = Shell.launch();
        MainActivity activity = controller.get();
        Shell.frame(activity);
        Shell.takeCalls();
        // restart closes the game and starts a new MainActivity; the pause and frame that follow
        // report no foreground change to the closed game.
        activity.restart();
        Shell.idle();
        controller.pause();
        Shell.frame(activity);

        List<String> calls = Shell.takeCalls();
        assertTrue(calls.contains("NativeGameClose()"));
        assertTrue(Shell.callsNamed(calls, "NativeHandleForeground").isEmpty());
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void exitgameClosesTheGame()
    {
        MainActivity activity = Shell.start();
        // exitgame closes the game in the engine and finishes the activity at once, with no dialog
        // and no looper idling.
        activity.exitgame();

        assertTrue(Shell.takeCalls().contains("NativeGameClose()"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void presentFallbackFontNeedsNoFeedback()
    {
        MainActivity activity = Shell.start();

        // With the fallback font present, start-up opens no feedback page.
        assertTrue(KooUiActivity.IsSysFontDroidSansFallbackTtfExist());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void missingFallbackFontOpensFeedbackAndNamesTheLargestFont() throws Exception
    {
        File font = new File("/system/fonts/DroidSansFallback.ttf");
        File aside = new File("/system/fonts/DroidSansFallback.aside");
        // The font file is moved aside for the test and moved back in finally; renameTo must
        // succeed both ways.
        assertTrue(font.renameTo(aside));
        try {
            MainActivity activity = Shell.start();

            Intent feedback = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, feedback.getAction());
            assertEquals("http://update.example/Update/servlet/CollectServlet",
                    feedback.getDataString());
            assertFalse(KooUiActivity.IsSysFontDroidSansFallbackTtfExist());
            long largest = 0;
            String first = null;
            // The expected name comes from scanning the fonts folder in listing order and keeping
            // a .ttf, of either case, only when it is strictly longer than the best so far, so
            // among equal sizes the first one listed wins.
            for (String name : new File("/system/fonts").list()) {
                long length = new File("/system/fonts", name).length();
                if (name.toLowerCase().endsWith(".ttf") && length > largest) {
                    largest = length;
                    first = name;
                }
            }
            assertEquals(first, KooUiActivity.GetLargestSysFont());
        } finally {
            assertTrue(aside.renameTo(font));
            // The flag is static and this start-up left it false, so it is set back to true by
            // reflection before later tests run.
            Field exists = KooUiActivity.class.getDeclaredField("mIsDroidSansFallbackTtfExist");
            exists.setAccessible(true);
            exists.setBoolean(null, true);
        }
    }

    @Test
    public void messagesShowOneToastAndAsyncMessagesADialog()
    {
        Shell.start();
        // alertMessage reuses one Toast: the second message replaces the text on the same object
        // rather than making a new toast.
        KooUiActivity.alertMessage("first");
        Shell.idle();
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("first", ShadowToast.getTextOfLatestToast());
        KooUiActivity.alertMessage("second");
        Shell.idle();
        assertSame(toast, ShadowToast.getLatestToast());
        assertEquals("second", ShadowToast.getTextOfLatestToast());

        // asyncMessage shows a dialog with the given title and message and a single OK button.
        KooUiActivity.asyncMessage("提示", "内容");
        Shell.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        assertEquals("内容", shadowOf(dialog).getMessage().toString());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
    }

    @Test
    public void analyticsEventsCarryTheirValueWhenThereIsOne()
    {
        Shell.start();
        // An empty or null value logs the event name alone; only a non-empty value is appended.
        KooUiActivity.logTalkingData("level", "3");
        KooUiActivity.logTalkingData("level", "");
        KooUiActivity.logTalkingData("level", null);

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("TCAgent");
        int last = logs.size() - 1;
        assertEquals("onEvent level 3", logs.get(last - 2).msg);
        assertEquals("onEvent level", logs.get(last - 1).msg);
        assertEquals("onEvent level", logs.get(last).msg);
    }

    @Test
    public void imsiIsZerosWithoutAReadySim()
    {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // With the SIM absent, the IMSI is fifteen zeros even though a subscriber id is set.
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        shadowOf(tm).setSubscriberId("460001234567890");
        Shell.start();

        assertEquals("000000000000000", KooUiActivity.mIMSI);
    }
}
