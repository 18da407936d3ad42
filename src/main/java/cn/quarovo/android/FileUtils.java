package cn.quarovo.android;

import android.content.Context;

/**
 * Keeps the context through which the native engine reads the game's files.
 */
public class FileUtils
{
    private static Context sContext;

    public static void init(Context context)
    {
        sContext = context;
    }
}
