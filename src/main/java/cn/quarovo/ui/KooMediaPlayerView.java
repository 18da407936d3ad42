package cn.quarovo.ui;

import android.media.MediaPlayer;
import android.widget.VideoView;

/**
 * The video view; it listens to its own completion and errors and ends the video through the
 * activity either way.
 */
public class KooMediaPlayerView extends VideoView implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener
{
    private KooUiActivity mActivity;

    public KooMediaPlayerView(KooUiActivity activity)
    {
        super(activity);
        mActivity = activity;
    }

    public void stop()
    {
        stopPlayback();
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        mActivity.stopVideo();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        mActivity.stopVideo();
        return true;
    }
}
