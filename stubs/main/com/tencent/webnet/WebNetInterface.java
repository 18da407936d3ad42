/*
 * Stand-in for the payment, micro-blog and game-centre SDK (com.tencent.webnet), which no registry
 * serves. It bills nobody and signs nobody in: payments answer unpaid and micro-blog posts answer
 * not signed in. Answers come ANSWER_DELAY_MS later on the main looper, as a network answer
 * would. Game-centre calls are only logged.
 */
package com.tencent.webnet;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class WebNetInterface
{
    private static final String TAG = "WebNetInterface";
    private static final int SMS_SUCCESS = 0;
    private static final int SMS_FAILED = 1;
    private static final int NOT_SIGNED_IN = 1001;
    private static final long ANSWER_DELAY_MS = 500;

    private static Activity sActivity;
    private static WebNetEvent sEvent;
    // Unpaid here; only test code switches it.
    private static boolean sPaid = false;

    public static void Init(Activity activity, WebNetEvent event)
    {
        sActivity = activity;
        sEvent = event;
    }

    public static void SetCurActivity(Activity activity)
    {
        sActivity = activity;
    }

    public static void Destroy()
    {
        sActivity = null;
        sEvent = null;
    }

    public static PreSMSReturn PreSMSBillingPoint(int iPaypoint)
    {
        PreSMSReturn ret = new PreSMSReturn();
        ret.m_bSuccess = sPaid;
        return ret;
    }

    public static void SMSBillingPoint(final int iPaypoint, String orderId)
    {
        Log.i(TAG, "SMSBillingPoint " + iPaypoint + " " + orderId);
        answer(new Runnable() {
            public void run()
            {
                sEvent.SendSMSCB(sPaid ? SMS_SUCCESS : SMS_FAILED, "pay point " + iPaypoint);
            }
        });
    }

    public static void SyncMicBlog(byte[] picture, String msg)
    {
        Log.i(TAG, "SyncMicBlog " + picture.length + " " + msg);
        answer(new Runnable() {
            public void run()
            {
                sEvent.SyncMicBlogCB(NOT_SIGNED_IN, "not signed in");
            }
        });
    }

    public static void UpdateAchievement(int achievementId)
    {
        Log.i(TAG, "UpdateAchievement " + achievementId);
    }

    public static void UpdateScore(int scoreId, int score)
    {
        Log.i(TAG, "UpdateScore " + scoreId + " " + score);
    }

    public static void StartWeb(Activity activity, int pageId)
    {
        Log.i(TAG, "StartWeb " + pageId);
    }

    // Posts an answer to the main looper; none reaches an SDK destroyed meanwhile.
    private static void answer(final Runnable callback)
    {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run()
            {
                if (sEvent != null) {
                    callback.run();
                }
            }
        }, ANSWER_DELAY_MS);
    }
}
