package com.quarovo.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.quarovo.zaiyiqi_tx.MainActivity;
import com.tencent.webnet.WebNetInterface;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.quarovo.enginestub.ShadowKooUiActivity;
import cn.quarovo.ui.KooUiActivity;

/**
 * The start: the launcher activity created, its surface created and one frame drawn, as the host
 * and the GL thread would. The engine stand-in prints what it receives.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
    @Test
    public void launcherStartsTheShell() throws Exception
    {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        // The final assertion expects this subscriber id in KooUiActivity.mIMSI.
        shadowOf(tm).setSubscriberId("460001234567890");

        MainActivity activity = Shell.start();
        Shell.glView(activity).onSurfaceCreated(null, null);
        Shell.glView(activity).onDrawFrame(null);

        // calls is a static list that nothing here clears, so it gathers every engine call
        // recorded in this JVM, and contains checks only presence, not order.
        assertTrue(ShadowKooUiActivity.calls.contains("NativeGetAutoBackKey()"));
        assertTrue(ShadowKooUiActivity.calls.contains("NativeStopVideo()"));
        assertTrue(ShadowKooUiActivity.calls.contains("NativeOnDrawFrame()"));
        Field event = WebNetInterface.class.getDeclaredField("sEvent");
        event.setAccessible(true);
        assertTrue(event.get(null) instanceof KooUiActivity.GameCenterEvent);
        assertEquals("460001234567890", KooUiActivity.mIMSI);
    }
}
