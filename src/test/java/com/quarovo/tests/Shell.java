package com.quarovo.tests;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.quarovo.zaiyiqi_tx.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.quarovo.enginestub.ShadowKooUiActivity;
import cn.quarovo.ui.KooGLSurfaceView;
import cn.quarovo.ui.KooMediaPlayerView;

/** Starts the launcher as the host does, finds the views the shell lays out, drives frames. */
final class Shell
{
    static ActivityController<MainActivity> launch()
    {
        ShadowKooUiActivity.calls.clear();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static MainActivity start()
    {
        return launch().get();
    }

    static KooGLSurfaceView glView(MainActivity activity)
    {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (KooGLSurfaceView) content.getChildAt(0);
    }

    static KooMediaPlayerView videoView(MainActivity activity)
    {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (KooMediaPlayerView) ((ViewGroup) content.getChildAt(1)).getChildAt(0);
    }

    /** One frame as the GL thread draws it. */
    static void frame(MainActivity activity)
    {
        glView(activity).onDrawFrame(null);
    }

    /** Runs what was posted to the main looper. */
    static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The engine calls so far, then forgets them. */
    static List<String> takeCalls()
    {
        List<String> calls = new ArrayList<String>(ShadowKooUiActivity.calls);
        ShadowKooUiActivity.calls.clear();
        return calls;
    }

    static List<String> callsNamed(List<String> calls, String name)
    {
        List<String> named = new ArrayList<String>();
        for (String call : calls) {
            if (call.startsWith(name + "(")) {
                named.add(call);
            }
        }
        return named;
    }
}
