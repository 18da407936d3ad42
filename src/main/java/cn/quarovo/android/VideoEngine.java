package cn.quarovo.android;

import cn.quarovo.ui.KooUiActivity;

/**
 * Handed to the native engine with the surface; the engine plays videos through its activity.
 */
public class VideoEngine
{
    private KooUiActivity mActivity;

    public VideoEngine(KooUiActivity activity)
    {
        mActivity = activity;
    }
}
