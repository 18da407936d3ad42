package cn.quarovo.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.quarovo.ui.KooUiActivity;

/**
 * Confirms a pay point with the player and hands each payment's result to the engine on the next
 * frame. Every change of mPayFlag and of the pending pay point holds mLockObj.
 */
public class PayDialog
{
    public static Object mLockObj = new Object();
    /**
     * 0: nothing to report; 1: the payment failed or was cancelled; 3: the SMS billing answered.
     */
    public static int mPayFlag = 0;
    private static Activity sActivity;
    // The pay point waiting for its result; null when none is pending.
    private static String sPayPoint = null;

    public PayDialog(Activity activity)
    {
        sActivity = activity;
    }

    /**
     * Called under mLockObj once the SDK's pre-check for pid succeeded.
     */
    public static void getPayDialog(final String pid)
    {
        sPayPoint = pid;
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                new AlertDialog.Builder(sActivity).setMessage("确认购买计费点 " + pid + " 吗？")
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        KooUiActivity.qqSMSBillingPoint(KooUiActivity.getPayId(pid));
                                    }
                                })
                        .setNegativeButton(android.R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        synchronized (mLockObj) {
                                            mPayFlag = 1;
                                        }
                                    }
                                }).show();
            }
        });
    }

    /**
     * Called on every frame: reports a finished payment once, then forgets it.
     */
    public void onDrawFrame()
    {
        synchronized (mLockObj) {
            if (mPayFlag == 1 || mPayFlag == 3) {
                int payId = sPayPoint == null ? 0 : KooUiActivity.getPayId(sPayPoint);
                KooUiActivity.NativePayCallBack(payId, mPayFlag == 3 ? 1 : 0);
                mPayFlag = 0;
                sPayPoint = null;
            }
        }
    }
}
