package com.quarovo.tests;

import android.view.ViewGroup;

import com.quarovo.zaiyiqi_tx.MainActivity;

import org.robolectric.Robolectric;

import cn.quarovo.ui.KooGLSurfaceView;
import cn.quarovo.ui.KooMediaPlayerView;

/** Starts the launcher as the host does and finds the views the shell lays out. */
final class Shell
{
    static MainActivity start()
    {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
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
}
