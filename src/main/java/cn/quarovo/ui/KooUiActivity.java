/*
 * Runs a native game engine inside one Android activity: a GL surface view renders the game, and a
 * centered media player view stacked above it plays videos on request. Key, touch, trackball and
 * accelerometer input is passed to native methods, and key and touch events are thinned by flags
 * that handleAllEvents resets on each pass. Native code calls the public and static methods from
 * other threads; methods that touch views post a code to the static mHandler, which does the work
 * through their private counterparts. Payment, micro-blog and achievement requests go through
 * WebNetInterface, whose callbacks set shared flags under PayDialog.mLockObj that handleAllEvents
 * later delivers to native code. Lifecycle callbacks report to analytics, switch the sensor
 * listener on and off, and mark foreground changes for the next handleAllEvents pass.
 */
package cn.quarovo.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.quarovo.android.AudioEngine;
import cn.quarovo.android.FileUtils;
import cn.quarovo.android.PayDialog;
import cn.quarovo.android.UpdateManager;
import cn.quarovo.android.VideoEngine;
import cn.quarovo.log.AlarmReceiver;

import com.QuaroVo.Live.LiveActivity;
import com.tencent.webnet.PreSMSReturn;
import com.tencent.webnet.WebNetEvent;
import com.tencent.webnet.WebNetInterface;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;

/**
 * Only one instance is expected at a time: onCreate stores it in sAppContext, which every static
 * method and mHandler's alert branch use, so a newer activity replaces the older one for all of
 * them.
 */
public class KooUiActivity extends Activity
{
    // ///////////////////////////////////////////////////////////////////////////////////////////
    // 内部类

    public class FullScreenAttahment
    {
        /**
         * A mutable rectangle handed to NativeFullScreen; refreshMediaPlayerViewWH reads mWidth
         * and mHeight back afterwards to size the video view.
         */
        public int mX;
        public int mY;
        public int mWidth;
        public int mHeight;

        public FullScreenAttahment(int x, int y, int w, int h)
        {
            mX = x;
            mY = y;
            mWidth = w;
            mHeight = h;
        }
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////
    // 类变量

    public static String mIMEI;
    /**
     * Filled once in onCreate from getIMEI and getIMSI and kept static, so code without an
     * activity reference can read them.
     */
    public static String mIMSI;
    /**
     * Set to the activity in onCreate; static helpers, toasts, dialogs and asset reads all go
     * through it, so none of them may run before onCreate.
     */
    public static Activity sAppContext;
    private final int GAME_START_UNKNOW = 0;
    private final int GAME_START_EXIT = 1;
    /**
     * Set to GAME_START_EXIT only on the back-key path in onKeyDown; handleAllEvents consumes it
     * once, resets it and calls NativeExitSelf.
     */
    private int mGameExitSelf = GAME_START_UNKNOW;
    // /////////////////////////////////////////////////////////////////////////////////////////////
    // 实例变量
    private KooGLSurfaceView mGLView;
    /**
     * Created in relayout, sized from mFSA, and made visible only while a video is set up or
     * playing.
     */
    private KooMediaPlayerView mMpv;
    private AudioEngine mAudioEngine = null;
    private VideoEngine mVideoEngine = null;
    private Sensor mSensor;
    private SensorManager mSensorManager;
    /**
     * Set by restartGame so that the onPause following finish() does not queue a background
     * notification for the native side.
     */
    private boolean mRestartGame;
    // 最近的touch类型，过滤重复的touch事件
    private int mTouchType;
    /**
     * Both start at -1, which lets the next event through. The first touch or key event after
     * handleAllEvents stores its type here, and later press, move or key events are dropped until
     * handleAllEvents resets them. mKeyType is read and reset under mKeyTypeLockObject.
     */
    private int mKeyType;
    // 是否启动全屏
    private boolean mFullScreen;
    private String mVideoPath;
    /**
     * Holds the video view's size. It starts as the orientation-corrected screen size set in
     * onCreate and afterwards takes whatever NativeFullScreen leaves in it.
     */
    private FullScreenAttahment mFSA;
    /**
     * Value of NativeGetAutoBackKey: 0 makes the back key show the quit dialog, and any other
     * value sends the back key to native code as a key event.
     */
    private int mManualHandleBackKey;
    private Object mKeyTypeLockObject = new Object();

    /**
     * When true, onCreate and surfaceCreated install an uncaught-exception handler that exits the
     * process, and onCreate schedules a repeating broadcast to AlarmReceiver that onDestroy
     * cancels.
     */
    private boolean mOpenLog = false;
    private final int FOREGROUND_STATE_UNKNOW = 0;
    private final int FOREGROUND_STATE_TRUE = 1;
    private final int FOREGROUND_STATE_FALSE = 2;
    /**
     * Written by onPause and onResume and consumed by handleAllEvents, which reports each change
     * once to NativeHandleForeground and then returns it to UNKNOW.
     */
    private int mForegroundState = FOREGROUND_STATE_UNKNOW;
    public UpdateManager mUpdateManager = null;
    public PayDialog mPayDialog = null;
    // 微博结果
    private final int Weibo_None = 0;
    private final int Weibo_Failed = 1;
    private final int Weibo_Success = 2;
    private final int Weibo_Canceled = 3;
    private final int Weibo_Error = 4;
    private final int Weibo_Waiting = 5;
    /**
     * Micro-blog state shared by the SDK callback, the dialog buttons and handleWeibo. Waiting
     * means a post is in flight. Failed, Success, Canceled and Error are results that handleWeibo
     * reports and then clears back to None.
     */
    private int mWeiboFlag = Weibo_None;
    /**
     * Set only when the expected fallback font is missing. It then holds the name of the largest
     * .ttf in the system font directory, or stays null if none has a non-zero length.
     */
    private static String mSysFontLargest = null;
    /**
     * Starts true and is cleared by GetSysFontErrorFeedback when the fallback font file is absent.
     */
    private static boolean mIsDroidSansFallbackTtfExist = true;

    // ///////////////////////////////////////////////////////////////////////////////////////////
    // 重写方法

    public AudioEngine getAudioEngine()
    {
        // Created lazily and cached, so surfaceCreated hands the same engine to native code every
        // time the surface is created.
        if (mAudioEngine == null) {
            mAudioEngine = new AudioEngine();
        }
        return mAudioEngine;
    }

    /**
     * Created once per activity instance with this activity as its argument.
     */
    public VideoEngine getVideoEngine()
    {
        if (mVideoEngine == null) {
            mVideoEngine = new VideoEngine(this);
        }
        return mVideoEngine;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 保持游戏屏幕唤醒
        // 应用运行时，保持屏幕高亮，不锁屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // mFSA must exist before relayout, which sizes the video view from it, and relayout must
        // run before hideVideoView, which uses mMpv.
        mFSA = new FullScreenAttahment(0, 0, getScreenWidth(), getScreenHeight());
        relayout();
        hideVideoView();
        FileUtils.init(this);
        AudioEngine.play();

        // 初始化平台sdk
        WebNetInterface.Init(this, new GameCenterEvent());

        // 获取传感器
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // 获取加速度传感器
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // -1 lets the first touch and key event through before handleAllEvents has ever run.
        mTouchType = -1;
        mKeyType = -1;
        // Read only here, so the back-key mode is fixed for the life of this activity.
        mManualHandleBackKey = NativeGetAutoBackKey();
        sAppContext = this;

        mUpdateManager = new UpdateManager(this);
        mPayDialog = new PayDialog(this);
        mIMEI = getIMEI();
        mIMSI = getIMSI();
        mRestartGame = false;
        // Runs the font check on every creation; when the fallback font is missing it also opens a
        // browser view.
        GetSysFontErrorFeedback();
        if (mOpenLog) {
            // Any uncaught exception on this thread is logged and then ends the process through
            // System.exit.
            Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable ex) {
                    Log.i("Tag", "java uncaught exception");
                    ex.printStackTrace();
                    System.exit(0);
                }
            });

            AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(this, AlarmReceiver.class);
            // The extras tell the receiver which process and build to watch. PendingIntent
            // matching ignores extras, so onDestroy can cancel with a bare intent to the same
            // class and request code 0.
            intent.putExtra("pid", Process.myPid());
            intent.putExtra("packagename", getPackageName());
            intent.putExtra("gamename", getMetaDataString("GameName"));
            intent.putExtra("svn", getMetaDataInt("svn"));
            PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // The first broadcast comes after 5 s (5 * 1000 ms) of elapsed time, then one every 5
            // s, waking the device if it is asleep.
            long triggerAtTime = SystemClock.elapsedRealtime() + 5 * 1000;
            long interval = 5 * 1000;
            alarmMgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, interval, pi);
        }
    }

    private void handleWeibo() {
        // Takes the same lock as GameCenterEvent and the cancel button, so a result cannot be
        // overwritten between being read here and being cleared.
        synchronized (PayDialog.mLockObj) {
            // None and Waiting mean no result yet, so nothing is reported and the flag is left as
            // it is.
            if (mWeiboFlag != Weibo_None && mWeiboFlag != Weibo_Waiting) {
                if (mWeiboFlag == Weibo_Failed) {
                    alertMessage("发微博赠大礼包,去QQ游戏中心登陆吧^-^");
                } else if (mWeiboFlag == Weibo_Success) { // 微博发表
                } else {
                    // Canceled and Error are folded into Failed without a toast, so native code
                    // only ever receives 0 or 1.
                    mWeiboFlag = Weibo_Failed;
                }
                // Failed (1) becomes 0 and Success (2) becomes 1.
                NativeWeiboEarnGoldCB(mWeiboFlag - 1);
                mWeiboFlag = Weibo_None;
            }
        }
    }

    @Override
    protected void onPause()
    {
        // Pauses video and analytics. When restartGame has set mRestartGame, the background state
        // is not recorded, so the native side is not told about a pause caused by the restart.
        super.onPause();
        TCAgent.onPause(this);
        MobclickAgent.onPause(this);
        mMpv.pause();
        if (!mRestartGame) {
            mForegroundState = FOREGROUND_STATE_FALSE;
        }
        // 取消监听器
        mSensorManager.unregisterListener(mListener);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        TCAgent.onResume(this);
        MobclickAgent.onResume(this);
        WebNetInterface.SetCurActivity(this);
        mGLView.onResume();
        mMpv.start();
        // Always marked, including the first resume after onCreate, so handleAllEvents calls
        // NativeHandleForeground(true) once after every resume.
        mForegroundState = FOREGROUND_STATE_TRUE;
        AudioEngine.play();
        // 注册加速度传感器事件监听器
        mSensorManager.registerListener(mListener, mSensor, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void onStart() {
        // The listener is registered in onStart, onRestart and onResume and unregistered in
        // onPause, onStop and onDestroy, so accelerometer data reaches native code only between
        // those points.
        super.onStart();
        // 注册加速度传感器事件监听器
        mSensorManager.registerListener(mListener, mSensor, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 注册加速度传感器事件监听器
        mSensorManager.registerListener(mListener, mSensor, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // 取消监听器
        mSensorManager.unregisterListener(mListener);
    }

    @Override
    protected void onDestroy()
    {
        // 当游戏消亡的时候，必须取消闹钟
        if (mOpenLog) {
            // Rebuilds the same PendingIntent as onCreate, with the same receiver class and
            // request code 0, so the repeating alarm set there is the one cancelled.
            AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent in = new Intent(this, AlarmReceiver.class);
            PendingIntent pendIntent = PendingIntent.getBroadcast(this, 0, in,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            alarmMgr.cancel(pendIntent);
        }
        // 取消监听器
        mSensorManager.unregisterListener(mListener);

        // 注销平台sdk
        WebNetInterface.Destroy();

        super.onDestroy();
        // The process is killed right after super.onDestroy, so static fields, native library
        // state and any pending mHandler messages do not outlive the activity.
        Process.killProcess(Process.myPid());
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // The menu is rebuilt each time it opens and shows only the choice that switches to the
        // other mode.
        menu.clear();
        if (mFullScreen) {
            menu.add(0, MENU_SELF_ADJUST, 0, R.string.sefladjust);
        } else {
            menu.add(0, MENU_FULLSCREEN, 0, R.string.fullscreen);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Both items only set mFullScreen and call fullScreen, which resizes the video view and
        // saves the choice. Returning false lets normal menu processing continue.
        switch (item.getItemId()) {
            case MENU_FULLSCREEN:
                mFullScreen = true;
                fullScreen();
                break;
            case MENU_SELF_ADJUST:
                mFullScreen = false;
                fullScreen();
                break;
        }
        return false;
    }

    /**
     * Acts only when the fallback font file is missing. It then opens a view intent, lists the
     * .ttf files in the system font directory and records the name of the longest one. For
     * example, files of 100, 300 and 300 bytes give the first 300-byte name listed, because only a
     * strictly larger length replaces the pick.
     */
    public void GetSysFontErrorFeedback() {
        File SysFontPath = null;
        File sysfontfile = new File("/system/fonts/DroidSansFallback.ttf");
        if (!sysfontfile.exists()) {
            Log.v("Tag", "Ft not exist");
            Uri feedbackUri = Uri.parse("http://update.example/Update/servlet/CollectServlet");
            Intent feedbackIntent = new Intent(Intent.ACTION_VIEW, feedbackUri);
            startActivity(feedbackIntent);

            long CurrFileLength = 0;
            SysFontPath = new File("/system/fonts");
            String[] ttfFonts = SysFontPath.list(new FilenameFilter() {

                @Override
                public boolean accept(File dir, String fname) {
                    return isTtf(fname);
                }

                // The match ignores case, so a name ending in .TTF is accepted as well.
                public boolean isTtf(String file) {
                    return file.toLowerCase().endsWith(".ttf");
                }
            });

            mIsDroidSansFallbackTtfExist = false;
            // =========================寻找最大
            long LargerFileCap = 0L;
            File SysFontLargestFile = null;
            for (int i = 0; i < ttfFonts.length; i++) {
                SysFontLargestFile = new File("/system/fonts/" + ttfFonts[i]);
                CurrFileLength = SysFontLargestFile.length();
                if (CurrFileLength > LargerFileCap) {
                    LargerFileCap = CurrFileLength;
                    mSysFontLargest = SysFontLargestFile.getName();
                }
            }
        }
    }

    /**
     * Returns null unless GetSysFontErrorFeedback found the fallback font missing and at least one
     * .ttf with non-zero length.
     */
    public static String GetLargestSysFont() {
        return mSysFontLargest;
    }

    public static boolean IsSysFontDroidSansFallbackTtfExist() {
        return mIsDroidSansFallbackTtfExist;
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////
    // 私有方法
    @SuppressWarnings("deprecation")
    private int getScreenWidth()
    {
        // Returns the display width after turning it to match the game's orientation from the
        // GameWidth and GameHeight metadata. For example, a 480x800 portrait display with an
        // 800x480 game returns 800. Equal game dimensions leave the display size unchanged.
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        int gameWidth = getMetaDataInt("GameWidth");
        int gameHeight = getMetaDataInt("GameHeight");
        if (gameWidth > gameHeight) {
            if (width < height) {
                width = display.getHeight();
                height = display.getWidth();
            }
        } else if (gameWidth < gameHeight) {
            if (height < width) {
                height = display.getWidth();
                width = display.getHeight();
            }
        }
        return width;
    }

    @SuppressWarnings("deprecation")
    private int getScreenHeight()
    {
        // Counterpart of getScreenWidth: a 480x800 display with an 800x480 game returns 480, and
        // an 800x480 display with a 480x800 game returns 800.
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        int gameWidth = getMetaDataInt("GameWidth");
        int gameHeight = getMetaDataInt("GameHeight");
        if (gameWidth > gameHeight) {
            if (width < height) {
                height = display.getWidth();
            }
        } else if (gameWidth < gameHeight) {
            if (height < width) {
                height = display.getWidth();
            }
        }
        return height;
    }

    public void surfaceCreated()
    {
        // Native code receives the orientation-corrected screen size, the game's design size, and
        // mFullScreen as it stands before the saved preference is read below.
        NativeOnSurfaceCreated(getAudioEngine(), getVideoEngine(), getScreenWidth(),
                getScreenHeight(), getMetaDataInt("GameWidth"), getMetaDataInt("GameHeight"),
                mFullScreen);
        // 获取存档信息
        mFullScreen =
                getSharedPreferences("game_info", Context.MODE_PRIVATE).getBoolean("fullscreen",
                        false);
        // Applies the restored mode: NativeFullScreen sees the saved flag, and the view size is
        // then taken from mFSA.
        refreshMediaPlayerViewWH();
        if (mOpenLog) {
            Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable ex) {
                    Log.i("Tag", "java uncaught exception");
                    ex.printStackTrace();
                    System.exit(0);
                }
            });
        }
    }

    /**
     * Every message posted here carries the activity, so the static mHandler can call the instance
     * method it needs.
     */
    private void sendMessage(int what) {
        final Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = this;
        mHandler.sendMessage(msg);
    }

    public void surfaceChanged()
    {
        refreshMediaPlayerViewWH();
    }

    /**
     * The size is read from mFSA after NativeFullScreen returns, so whatever the native call
     * leaves there becomes the video view's layout width and height. Changing the params alone
     * does not lay the view out again; fullScreen follows this call with requestLayout.
     */
    private void refreshMediaPlayerViewWH() {
        NativeFullScreen(mFullScreen, mFSA);
        mMpv.getLayoutParams().width = mFSA.mWidth;
        mMpv.getLayoutParams().height = mFSA.mHeight;
    }

    private void fullScreen()
    {
        refreshMediaPlayerViewWH();
        mMpv.requestLayout();

        // 保存存档信息
        SharedPreferences gameinfo = this.getSharedPreferences("game_info", Context.MODE_PRIVATE);
        // Saved under game_info/fullscreen, the key surfaceCreated reads back the next time the
        // surface is created; commit writes synchronously on the calling thread.
        gameinfo.edit().putBoolean("fullscreen", mFullScreen).commit();
    }

    private void relayout()
    {
        mGLView = new KooGLSurfaceView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        // The GL view fills the window. The container added below is added later, so it sits on
        // top, and the video view covers the game whenever it is visible.
        addContentView(mGLView, params);

        RelativeLayout root = new RelativeLayout(this);
        mMpv = new KooMediaPlayerView(this);
        // Fixed to mFSA's size at creation and centered; refreshMediaPlayerViewWH later changes
        // these same params.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(mFSA.mWidth, mFSA.mHeight);
        p.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(mMpv, p);

        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        addContentView(root, rootParams);
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////
    // 主线程JNI调用的方法

    public String getIMEI()
    {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    public String getIMSI()
    {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // SIM卡就绪时才读取IMSI
        if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
            return tm.getSubscriberId();
        } else {
            // 没有IMSI时返回全零
            return "000000000000000";
        }
    }

    public void handleAllEvents()
    {
        // Reset first, so the next touch and key event after this pass are forwarded; see
        // onTouchEvent and handleKeyEvent.
        mTouchType = -1;
        synchronized (mKeyTypeLockObject) {
            mKeyType = -1;
        }
        // 处理支付对话框事件
        mPayDialog.onDrawFrame();
        // Delivers any finished micro-blog result set by SyncMicBlogCB or by the dialog's cancel
        // button.
        handleWeibo();
        // Each foreground change is reported once; UNKNOW means nothing has changed since the last
        // pass.
        if (mForegroundState == FOREGROUND_STATE_FALSE) {
            NativeHandleForeground(false);
            mForegroundState = FOREGROUND_STATE_UNKNOW;
        } else if (mForegroundState == FOREGROUND_STATE_TRUE) {
            NativeHandleForeground(true);
            mForegroundState = FOREGROUND_STATE_UNKNOW;
        }
        if (mGameExitSelf == GAME_START_EXIT) {
            mGameExitSelf = GAME_START_UNKNOW;
            NativeExitSelf();
        }
        // Runs last, after the Java-side flags above have been delivered in this pass.
        NativeHandleAllEvents();
    }

    public void setVideoPath(String path)
    {
        // Stored before posting, so setVPath on the handler's thread reads the new path.
        mVideoPath = path;
        sendMessage(MSG_SET_VIDEO_PATH);
    }

    private void setVPath()
    {
        // Shows the video view, which also calls NativePlayVideo, and hides the GL view before
        // loading the path; stopV reverses both steps.
        showVideoView();
        hideGLView();
        mMpv.setVideoPath(mVideoPath);
    }

    public void playVideo()
    {
        sendMessage(MSG_VIDEO_PLAY);
    }

    private void playV()
    {
        // The view registers itself for its own completion and error events before playback
        // starts.
        mMpv.setOnCompletionListener(mMpv);
        mMpv.setOnErrorListener(mMpv);
        mMpv.start();
    }

    public void pauseVideo()
    {
        sendMessage(MSG_VIDEO_PAUSE);
    }

    private void pauseV()
    {
        mMpv.pause();
    }

    /**
     * Static, so native code can call it without an activity reference; the two strings travel in
     * a Bundle under str1 and str2.
     */
    public static void asyncMessage(String str1, String str2) {
        final Bundle bundle = new Bundle();
        bundle.putString("str1", str1);
        bundle.putString("str2", str2);
        final Message msg = mHandler.obtainMessage();
        msg.what = MSG_DIAGLOG;
        msg.obj = bundle;
        mHandler.sendMessage(msg);
    }

    public void resumeVideo()
    {
        sendMessage(MSG_VIDEO_RESUME);
    }

    private void resumeV()
    {
        mMpv.start();
    }

    public void stopVideo()
    {
        sendMessage(MSG_VIDEO_STOP);
    }

    private void stopV()
    {
        // Stops playback and tells native code it finished, then hides the video view (which calls
        // NativeStopVideo) and shows the GL view again.
        mMpv.stop();
        NativePlayOver();
        hideVideoView();
        showGLView();
    }

    public int getDuration()
    {
        // Read directly on the caller's thread, unlike the other video calls, which go through
        // mHandler.
        return mMpv.getDuration();
    }

    public void hideVideoView()
    {
        mMpv.setVisibility(View.GONE);
        NativeStopVideo();
    }

    public void showVideoView()
    {
        mMpv.setVisibility(View.VISIBLE);
        NativePlayVideo();
    }

    public void hideGLView()
    {
        mGLView.setVisibility(View.GONE);
    }

    public void showGLView()
    {
        mGLView.setVisibility(View.VISIBLE);
    }

    private void exitSelf()
    {
        // Holds the key lock, so a native exit cannot interleave with a key event being sent from
        // handleKeyEvent.
        synchronized (mKeyTypeLockObject) {
            NativeExitSelf();
        }
    }

    private void handleKeyEvent(int type, int code)
    {
        synchronized (mKeyTypeLockObject) {
            // Only the first key event since the last handleAllEvents is sent. For example,
            // pressing DPAD left and then right within one pass sends only the left press, and the
            // release that follows is dropped too.
            if (mKeyType == -1) {
                mKeyType = type;
                NativeSendKeyEvent(mKeyType, code);
            }
        }
    }

    public void closeGame() {
        // Pauses the GL view and lets native code shut down before finish starts the teardown,
        // which ends in onDestroy killing the process.
        mGLView.onPause();
        NativeGameClose();
        finish();
    }

    public void restart()
    {
        // Posted so that restartGame, which finishes this activity and starts another, runs on the
        // handler's thread instead of the caller's.
        sendMessage(MSG_RESTART_GAME);
        Thread.yield();
    }

    private int getMetaDataInt(String name)
    {
        ApplicationInfo AppInfo;
        // Returns -1 only when the package lookup fails; a key missing from the metadata bundle
        // gives Bundle.getInt's default of 0.
        int iData = -1;
        try {
            AppInfo = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            iData = AppInfo.metaData.getInt(name);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        return iData;
    }

    private String getMetaDataString(String name)
    {
        ApplicationInfo AppInfo;
        // Returns null when the package lookup fails or the key is absent.
        String metaData = null;
        try {
            AppInfo = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            metaData = AppInfo.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        return metaData;
    }

    public void exitgame() {
        closeGame();
    }

    public void restartGame() {
        // closeGame finishes this activity first. mRestartGame is set right after, so the pending
        // onPause does not report a background change, and then the activity class named by the
        // GameActivity metadata is started.
        closeGame();

        mRestartGame = true;
        try {
            // 创建对应的类
            String GameActivity = getMetaDataString("GameActivity");
            // An unknown class name is only logged, which leaves the game closed with no new
            // activity started.
            Class<?> game = Class.forName(GameActivity);
            Intent intent = new Intent(this, game);
            startActivity(intent);
        } // end try
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean eaten = true;
        // DPAD_UP through DPAD_CENTER are consecutive key codes, so one range check covers all
        // five direction keys.
        if (keyCode >= KeyEvent.KEYCODE_DPAD_UP && keyCode <= KeyEvent.KEYCODE_DPAD_CENTER) {
            handleKeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key returns true below, which stops the default finish; the dialog's quit
            // button calls closeGame instead.
            if (mManualHandleBackKey == 0) {
                boolean eixtself = false;
                if (eixtself) {
                    mGameExitSelf = GAME_START_EXIT;
                } else {
                    AlertDialog dlg =
                            new AlertDialog.Builder(this)
                                    .setTitle(R.string.quit_game_title)
                                    .setPositiveButton(R.string.quit_game,
                                            new DialogInterface.OnClickListener()
                                            {

                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                        int which)
                                                {
                                                    closeGame();
                                                }
                                            })
                                    .setNegativeButton(R.string.back_game,
                                            new DialogInterface.OnClickListener()
                                            {

                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                        int which)
                                                {
                                                }
                                            }).create();
                    // Touching outside does not dismiss the dialog; the back key still can, since
                    // no key listener is set here, and that leaves the game running.
                    dlg.setCanceledOnTouchOutside(false);
                    dlg.show();
                }
            } else {
                handleKeyEvent(KeyEvent.ACTION_DOWN, keyCode);
            }
        } else {
            // Other keys get the default handling and its return value.
            eaten = super.onKeyDown(keyCode, event);
        }
        return eaten;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        boolean eaten = true;
        // Only releases of direction keys are forwarded; back-key releases go to the default
        // handler even when the press went to native code.
        if (keyCode >= KeyEvent.KEYCODE_DPAD_UP && keyCode <= KeyEvent.KEYCODE_DPAD_CENTER) {
            handleKeyEvent(KeyEvent.ACTION_UP, keyCode);
        } else {
            eaten = super.onKeyUp(keyCode, event);
        }
        return eaten;
    }

    private boolean mZoom = false;
    private float mOldDist;

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Masking drops the pointer-index bits, so presses and releases of secondary fingers match
        // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
        switch (event.getAction() & (MotionEvent.ACTION_MASK)) {
            case MotionEvent.ACTION_MOVE:
                // While two fingers are down, every move sends both pointers' positions to native
                // code.
                if (mZoom) {
                    float newDist = spacing(event);
                    if ((newDist + 10) > mOldDist) {
                        // 放大
                    } else if (newDist + 10 < mOldDist) {
                        // 缩小
                    } else {

                    }
                    NativeSendMultiTouchEvent(event.getX(0), event.getY(0), event.getX(1),
                            event.getY(1));
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Start of a pinch: the spacing is stored, and single-touch reporting below is
                // suspended until a finger is lifted.
                mOldDist = spacing(event);
                mZoom = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mZoom = false;
                break;
            default:
                break;
        }
        if (!mZoom) {
            int type = event.getAction();
            // Uses the unmasked action, so pointer events never match here. Releases are always
            // sent; a press or move is sent only if no touch has been sent since the last
            // handleAllEvents. For example, DOWN, MOVE, MOVE, UP within one pass sends only DOWN
            // and UP.
            if (type == MotionEvent.ACTION_UP //
                    || ((type == MotionEvent.ACTION_DOWN || type == MotionEvent.ACTION_MOVE) && mTouchType == -1))
            {
                // 记录最后的touch类型
                if (type == MotionEvent.ACTION_MOVE) {
                    mTouchType = 6;// touch event event MOVE
                } else {
                    mTouchType = type;
                }
                NativeSendTouchEvent(mTouchType, event.getX(), event.getY());
            }
        }
        // Returning false leaves the event marked as not consumed.
        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event)
    {
        // Trackball motion is forwarded without the per-pass filter and is reported as consumed.
        NativeSendTrackballEvent(event.getX(), event.getY());
        return true;
    }

    private float spacing(MotionEvent event)
    {
        // Euclidean distance between the first two pointers: pointers at (0,0) and (3,4) give 5.
        // It needs at least two pointers, which holds at POINTER_DOWN and during a pinch.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    // //////////////////////////////////////////////////////////////////////////////////////////
    // native方法

    public native void NativeOnSurfaceCreated(Object audioEngine, Object videoEngine, int screenWidth,
            int screenHeight, int gameWidth, int gameHeight, boolean fullscrenn);

    public native void NativeOnSurfaceChanged(int screenWidth, int screenHeight);

    public native void NativeOnDrawFrame();

    public native void NativePlayOver();

    public native void NativeSetIsDraw(boolean isDraw);

    public native boolean NativeGetIsDraw();

    private native void NativeSendAccelEvent(float x, float y);

    private native void NativeSendTouchEvent(int action, float x, float y);

    private native void NativeSendMultiTouchEvent(float x0, float y0, float x1, float y1);

    private native void NativeSendTrackballEvent(float x, float y);

    private native void NativeSendKeyEvent(int action, int keyCode);
    
    public static native void NativeMessage(String p1, String p2);
    
    /**
     * 支付结果回调
     * @param payPointID 支付点
     * @param resultCode 支付结果
     */
    public static native void NativePayCallBack(int payPointID, int resultCode);

    /**
     * Receives the SDK's results. Each callback only records a flag under PayDialog.mLockObj, and
     * the flag is acted on later, for the micro-blog by handleWeibo.
     */
    public class GameCenterEvent implements WebNetEvent
    {
        @Override
        public boolean SendSMSCB(int iResult, String pMsg)
        {
            synchronized (PayDialog.mLockObj) {
                // Every SMS result sets the same pay flag value; iResult and pMsg are not
                // examined.
                PayDialog.mPayFlag = 3;
            }
            return false;
        }

        @Override
        public boolean SyncMicBlogCB(int iResult, String pMsg)
        {
            synchronized (PayDialog.mLockObj) {
                // Any other code also counts as Failed, which handleWeibo reports with a toast.
                if (iResult == 1070) {// QQ微博发送成功
                    mWeiboFlag = Weibo_Success;
                } else if (iResult == 1074) {// QQ微博发送失败
                    mWeiboFlag = Weibo_Error;
                } else {
                    mWeiboFlag = Weibo_Failed;
                }
            }
            return false;
        }
    }

    private native void NativeFullScreen(boolean isscreen, FullScreenAttahment fsa);
    public native int NativeGetAutoBackKey();

    /**
     * 游戏退出原生方法
     */
    private native void NativeGameClose();

    /**
     * 游戏运行到后台或者前台
     *
     * @param isForeground 为true表示游戏到达前台，否则到达后台
     */
    private native void NativeHandleForeground(boolean isForeground);

    /**
     * 游戏退出
     */
    public static native void NativeExitSelf();

    /**
     * 设置视频状态为停止
     */
    private native void NativeStopVideo();

    private native void NativeHandleAllEvents();

    private native void NativePlayVideo();

    public native static void NativeBroadcast();
    public native static void NativeRegisterReceiver();

    /**
     * 微博的回调方法
     *
     * @param result 微博结果
     */
    private native void NativeWeiboEarnGoldCB(int result);
    
    public native static void NativeBillingPointCB(String pointId, int iret);

    public native static void NativeGetNumberCallBack(String id);

    // ///////////////////////////////////////////////////////////////////////////////////////////
    // 常量

    private static final int MSG_RESTART_GAME = 0;
    /**
     * Codes carried in Message.what to mHandler; most pass the activity in obj, while
     * MSG_ALERT_MESSAGE passes the text instead.
     */
    private static final int MSG_SET_VIDEO_PATH = 1;
    private static final int MSG_VIDEO_PLAY = 2;
    private static final int MSG_VIDEO_PAUSE = 3;
    private static final int MSG_VIDEO_RESUME = 4;
    private static final int MSG_VIDEO_STOP = 5;
    private static final int MSG_DIAGLOG = 6;
    private static final int MSG_SURFACE_CHANGED = 7;
    private static final int MSG_ALERT_MESSAGE = 14;
    private static final int MSG_SEND_MICBLOG = 15;
    private static final int MSG_EXIT_CONFIM = 16;

    /** 菜单项全屏编号 */
    private static final int MENU_FULLSCREEN = 2;
    private static final int MENU_SELF_ADJUST = 3;
    /**
     * Static hand-off from syncMicBlog to the OK button in alertMicBlog; a second call before the
     * button is pressed replaces both values.
     */
    private static String msgContent = null;
    private static String picPath = null;
    // 消息队列处理类
    public static final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            // mHandler is a static Handler built without a Looper argument, so it runs on the
            // looper of the thread that initialises this class. Each case casts msg.obj back to
            // the activity and calls the private method that does the view work.
            switch (msg.what) {
                case MSG_RESTART_GAME: {
                    KooUiActivity uiActivity = (KooUiActivity) msg.obj;
                    uiActivity.restartGame();
                    break;
                }
                case MSG_SET_VIDEO_PATH: {
                    KooUiActivity uiActivity = (KooUiActivity) msg.obj;
                    uiActivity.setVPath();
                    break;
                }
                case MSG_VIDEO_PLAY: {
                    KooUiActivity uiActivity = (KooUiActivity) msg.obj;
                    uiActivity.playV();
                    break;
                }
                case MSG_VIDEO_PAUSE: {
                    KooUiActivity uiActivity = (KooUiActivity) msg.obj;
                    uiActivity.pauseV();
                    break;
                }
                case MSG_VIDEO_RESUME: {
                    KooUiActivity uiActivity = (KooUiActivity) msg.obj;
                    uiActivity.resumeV();
                    break;
                }
                case MSG_VIDEO_STOP: {
                    KooUiActivity uiActivity = (KooUiActivity) msg.obj;
                    uiActivity.stopV();
                    break;
                }
                case MSG_DIAGLOG: {
                    Bundle bundle = (Bundle) msg.obj;
                    new AlertDialog.Builder(sAppContext).setTitle(bundle.getString("str1"))
                            .setMessage(bundle.getString("str2"))
                            .setPositiveButton(android.R.string.ok, null).show();
                    break;
                }
                case MSG_SURFACE_CHANGED: {
                    KooUiActivity uiActivity = (KooUiActivity) msg.obj;
                    uiActivity.fullScreen();
                }
                case MSG_ALERT_MESSAGE: {
                    String msgContent = (String) msg.obj;
                    // Uses sAppContext instead of msg.obj, because alertMessage puts the text in
                    // obj.
                    KooUiActivity uiActivity = (KooUiActivity) sAppContext;
                    uiActivity.showToast(msgContent);
                    break;
                }
                case MSG_SEND_MICBLOG: {
                    KooUiActivity uiActivity = (KooUiActivity) msg.obj;
                    uiActivity.alertMicBlog();
                    break;
                }
                case MSG_EXIT_CONFIM:{
                    KooUiActivity uiActivity = (KooUiActivity) msg.obj;
                    uiActivity.closeGame();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Builds an ARGB_8888 bitmap from the row-major pixel array (stride = width, so data needs
     * width*height entries) and writes it as a quality-100 JPEG into the app's data directory.
     * sendMicBlog looks there first for a file of the same name.
     */
    public static void SaveScreenShot(int[] data, int width, int height, String name) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(data, 0, width, 0, 0, width, height);
        File file = new File("/data/data/" + sAppContext.getPackageName() + "/" + name);
        FileOutputStream fOut;
        // A creation failure is only logged; the FileOutputStream below then creates the file
        // itself or fails with its own exception.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void startQQWeb(int iPageId)
    {
        // Static entry, so native code can open an SDK page with the current activity.
        WebNetInterface.StartWeb(sAppContext, iPageId);
    }

    /**
     * Runs on the handler's thread from MSG_SEND_MICBLOG. While a post is in flight it only shows
     * a toast. Otherwise it asks for confirmation: OK sends and marks Waiting, and Cancel records
     * Canceled, which handleWeibo later reports as failed without a toast.
     */
    private void alertMicBlog() {
        // 对话柜flag
        if (mWeiboFlag == Weibo_Waiting) {
            alertMessage("正在发送微博中，请稍候...");
        } else {
            AlertDialog alertDialog =

                    new AlertDialog.Builder(sAppContext).setMessage("每日前10次分享微博可能会有惊喜哦！")
                            .setPositiveButton(android.R.string.ok,
                                    new DialogInterface.OnClickListener() { // 创建确定按钮，并添加监听器

                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            // Waiting makes a second request show the in-progress
                                            // toast and keeps handleWeibo from reporting until the
                                            // SDK callback replaces it, so it is set before sending.
                                            synchronized (PayDialog.mLockObj) {
                                                mWeiboFlag = Weibo_Waiting;
                                            }
                                            sendMicBlog(picPath, msgContent);
                                        }
                                    })
                            .setNegativeButton(android.R.string.cancel,
                                    // 创建取消按钮，并添加监听器
                                    new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            synchronized (PayDialog.mLockObj) {
                                                mWeiboFlag = Weibo_Canceled;
                                            }
                                        }
                                    }).create();

            // 屏蔽返回键
            alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                {
                    // Back is swallowed and outside touches are ignored, so only a button can
                    // close the dialog, and both buttons set the flag.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    } else
                        return false;
                }
            });
            alertDialog.show();
            alertDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Static entry for native code: it stores the picture name and text, then posts the activity
     * so the dialog is built on the handler's thread.
     */
    public static void syncMicBlog(String filename, String msg) {
        picPath = filename;
        msgContent = msg;
        final Message message = mHandler.obtainMessage();
        message.what = MSG_SEND_MICBLOG;
        message.obj = sAppContext;
        mHandler.sendMessage(message);
    }

    private static void sendMicBlog(String filename, String msg) {
        InputStream inputStream;
        try {
            // A file with this name in the app data directory, such as one written by
            // SaveScreenShot, takes precedence over the bundled asset of the same name.
            String filePath = "/data/data/" + sAppContext.getPackageName() + "/" + filename;
            File tmpFile = new File(filePath);
            if (!tmpFile.exists()) {
                inputStream = sAppContext.getAssets().open(filename);
            } else {
                inputStream = new FileInputStream(filePath);
            }
            int count = inputStream.available();
            byte[] jpgData = new byte[count];
            inputStream.read(jpgData);
            inputStream.close();

            alertMessage("正在发送微博中，请稍候...");
            // The result arrives later through GameCenterEvent.SyncMicBlogCB; any exception while
            // reading the image is only logged, and nothing is sent.
            WebNetInterface.SyncMicBlog(jpgData, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void qqSMSBillingPoint(int iPaypoint)
    {

        if (iPaypoint > 0)
        {
            // Non-positive pay points are ignored. Order ids are "1" followed by the current
            // millisecond time, so 123456 ms gives "1123456".
            final String iOrderId = "1" + System.currentTimeMillis();
            WebNetInterface.SMSBillingPoint(iPaypoint, iOrderId);
        }
    }

    /**
     * 更新成就
     *
     * @param AchievementId 成就编号
     */
    public static void updateAchievement(int AchievementId) {
        WebNetInterface.UpdateAchievement(AchievementId);
    }

    /**
     * 上传得分
     *
     * @param ScoreId 分数id
     * @param score 得分
     */
    public static void updateScore(int ScoreId, int score) {
        WebNetInterface.UpdateScore(ScoreId, score);
    }

    /**
     * Non-positive pay points return false without asking the SDK.
     */
    private static boolean getPreAlertContent(int iPaypoint) {
        boolean m_bSuccess = false;
        if (iPaypoint > 0) {
            PreSMSReturn preSmsReturn = WebNetInterface.PreSMSBillingPoint(iPaypoint);
            m_bSuccess = preSmsReturn.m_bSuccess;
        }
        return m_bSuccess;
    }

    public static int getPayId(String pid) {
        // Throws NumberFormatException for a non-numeric id; "12" gives 12.
        return Integer.parseInt(pid);
    }

    /**
     * Holds PayDialog.mLockObj across the pre-check, so the pay flag and the dialog request change
     * together. If the SDK pre-check succeeds, the pay dialog for pid is requested; otherwise
     * mPayFlag is set to 1. SendSMSCB later sets the flag to 3.
     */
    public static void BillingPointUp(String pid) {
        // 对话柜flag
        synchronized (PayDialog.mLockObj) {
            boolean flag = getPreAlertContent(getPayId(pid));
            if (flag) {
                PayDialog.getPayDialog(pid);
            } else {
                PayDialog.mPayFlag = 1;
            }
        }
    }

    /**
     * Callable from any thread because it only posts; the toast itself is shown on the handler's
     * thread.
     */
    public static void alertMessage(String msg) {
        final Message message = mHandler.obtainMessage();
        message.what = MSG_ALERT_MESSAGE;
        message.obj = msg;
        mHandler.sendMessage(message);
    }

    /**
     * One shared toast: a new message replaces the text of the one already showing instead of
     * queueing behind it.
     */
    private static Toast mToast = null;

    private void showToast(String msg)
    {
        if (mToast != null) {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        } else {
            mToast = Toast.makeText(sAppContext, msg, Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public static void openMoreGame(String gameId)
    {
        // Opens a page bundled in the app's assets and passes gameId through to LiveActivity.
        String fileUrl = "file:///android_asset/fish/index.html";
        LiveActivity.openLive(sAppContext, fileUrl, gameId);
    }

    // 加速度传感器监听器
    private SensorEventListener mListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent e)
        {
            // 前后方向X
            float fAccelX = e.values[0];
            // 左右方向Y
            float fAccelY = e.values[1];
            // Only the first two axes are forwarded; the third value, values[2], is ignored.
            NativeSendAccelEvent(fAccelX, fAccelY);
        }

        @Override
        public void onAccuracyChanged(Sensor s, int x)
        {
        }
    };

    /**
     * TalkingData 事件统计
     */
    public static void logTalkingData(String key, String value)
    {
        // A null or empty value logs the event name alone.
        if (value != null && value.length() > 0) {
            TCAgent.onEvent(sAppContext, key, value);
        } else {
            TCAgent.onEvent(sAppContext, key);
        }
    }
}
