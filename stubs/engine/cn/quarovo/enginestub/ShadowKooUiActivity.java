/*
 * Stand-in for the game's native engine under Robolectric: a shadow of KooUiActivity's native
 * methods. It records every call with its arguments, in order, in calls, and prints each one.
 * Answers: NativeGetAutoBackKey gives autoBackKey (0 unless a test sets it), NativeGetIsDraw the
 * last NativeSetIsDraw, and NativeFullScreen sizes the rectangle it is handed.
 */
package cn.quarovo.enginestub;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import cn.quarovo.ui.KooUiActivity;

@Implements(KooUiActivity.class)
public class ShadowKooUiActivity extends ShadowActivity
{
    public static final List<String> calls = new ArrayList<String>();
    public static int autoBackKey = 0;

    private boolean mIsDraw;
    private int mScreenWidth;
    private int mScreenHeight;
    private int mGameWidth;
    private int mGameHeight;

    private static void record(String name, Object... args)
    {
        StringBuilder call = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            call.append(i == 0 ? "" : ", ").append(args[i]);
        }
        String text = call.append(')').toString();
        System.out.println("engine <- " + text);
        calls.add(text);
    }

    @Implementation
    public void NativeOnSurfaceCreated(Object audioEngine, Object videoEngine, int screenWidth,
            int screenHeight, int gameWidth, int gameHeight, boolean fullscrenn)
    {
        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;
        mGameWidth = gameWidth;
        mGameHeight = gameHeight;
        record("NativeOnSurfaceCreated", audioEngine.getClass().getSimpleName(),
                videoEngine.getClass().getSimpleName(), screenWidth, screenHeight, gameWidth,
                gameHeight, fullscrenn);
    }

    @Implementation
    public void NativeOnSurfaceChanged(int screenWidth, int screenHeight)
    {
        record("NativeOnSurfaceChanged", screenWidth, screenHeight);
    }

    @Implementation
    public void NativeOnDrawFrame()
    {
        record("NativeOnDrawFrame");
    }

    @Implementation
    public void NativePlayOver()
    {
        record("NativePlayOver");
    }

    @Implementation
    public void NativeSetIsDraw(boolean isDraw)
    {
        mIsDraw = isDraw;
        record("NativeSetIsDraw", isDraw);
    }

    @Implementation
    public boolean NativeGetIsDraw()
    {
        record("NativeGetIsDraw");
        return mIsDraw;
    }

    @Implementation
    protected void NativeSendAccelEvent(float x, float y)
    {
        record("NativeSendAccelEvent", x, y);
    }

    @Implementation
    protected void NativeSendTouchEvent(int action, float x, float y)
    {
        record("NativeSendTouchEvent", action, x, y);
    }

    @Implementation
    protected void NativeSendMultiTouchEvent(float x0, float y0, float x1, float y1)
    {
        record("NativeSendMultiTouchEvent", x0, y0, x1, y1);
    }

    @Implementation
    protected void NativeSendTrackballEvent(float x, float y)
    {
        record("NativeSendTrackballEvent", x, y);
    }

    @Implementation
    protected void NativeSendKeyEvent(int action, int keyCode)
    {
        record("NativeSendKeyEvent", action, keyCode);
    }

    @Implementation
    public static void NativeMessage(String p1, String p2)
    {
        record("NativeMessage", p1, p2);
    }

    @Implementation
    public static void NativePayCallBack(int payPointID, int resultCode)
    {
        record("NativePayCallBack", payPointID, resultCode);
    }

    /**
     * Full screen: the screen size from NativeOnSurfaceCreated. Otherwise: the largest rectangle
     * of the game's aspect ratio that fits the screen, centred.
     */
    @Implementation
    protected void NativeFullScreen(boolean isscreen, KooUiActivity.FullScreenAttahment fsa)
    {
        int width = mScreenWidth;
        int height = mScreenHeight;
        if (!isscreen && mGameWidth > 0 && mGameHeight > 0) {
            if (width * mGameHeight > height * mGameWidth) {
                width = height * mGameWidth / mGameHeight;
            } else {
                height = width * mGameHeight / mGameWidth;
            }
        }
        fsa.mX = (mScreenWidth - width) / 2;
        fsa.mY = (mScreenHeight - height) / 2;
        fsa.mWidth = width;
        fsa.mHeight = height;
        record("NativeFullScreen", isscreen, width + "x" + height);
    }

    @Implementation
    public int NativeGetAutoBackKey()
    {
        record("NativeGetAutoBackKey");
        return autoBackKey;
    }

    @Implementation
    protected void NativeGameClose()
    {
        record("NativeGameClose");
    }

    @Implementation
    protected void NativeHandleForeground(boolean isForeground)
    {
        record("NativeHandleForeground", isForeground);
    }

    @Implementation
    public static void NativeExitSelf()
    {
        record("NativeExitSelf");
    }

    @Implementation
    protected void NativeStopVideo()
    {
        record("NativeStopVideo");
    }

    @Implementation
    protected void NativeHandleAllEvents()
    {
        record("NativeHandleAllEvents");
    }

    @Implementation
    protected void NativePlayVideo()
    {
        record("NativePlayVideo");
    }

    @Implementation
    public static void NativeBroadcast()
    {
        record("NativeBroadcast");
    }

    @Implementation
    public static void NativeRegisterReceiver()
    {
        record("NativeRegisterReceiver");
    }

    @Implementation
    protected void NativeWeiboEarnGoldCB(int result)
    {
        record("NativeWeiboEarnGoldCB", result);
    }

    @Implementation
    public static void NativeBillingPointCB(String pointId, int iret)
    {
        record("NativeBillingPointCB", pointId, iret);
    }

    @Implementation
    public static void NativeGetNumberCallBack(String id)
    {
        record("NativeGetNumberCallBack", id);
    }
}
