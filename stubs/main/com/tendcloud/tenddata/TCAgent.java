/*
 * Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata.TCAgent), which no registry
 * serves: each call the game shell makes is only logged.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent
{
    private static final String TAG = "TCAgent";

    public static void onPause(Context context)
    {
        Log.i(TAG, "onPause");
    }

    public static void onResume(Context context)
    {
        Log.i(TAG, "onResume");
    }

    public static void onEvent(Context context, String eventId)
    {
        Log.i(TAG, "onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label)
    {
        Log.i(TAG, "onEvent " + eventId + " " + label);
    }
}
