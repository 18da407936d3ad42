package cn.quarovo.android;

import android.app.Activity;

/**
 * Keeps the activity for the native engine's update checks.
 */
public class UpdateManager
{
    private Activity mActivity;

    public UpdateManager(Activity activity)
    {
        mActivity = activity;
    }
}
