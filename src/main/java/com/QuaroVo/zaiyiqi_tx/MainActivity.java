package com.quarovo.zaiyiqi_tx;

import cn.quarovo.ui.KooUiActivity;

/**
 * The launcher: the game shell itself, with the engine's native library loaded.
 */
public class MainActivity extends KooUiActivity
{
    static {
        System.loadLibrary("game");
    }
}
