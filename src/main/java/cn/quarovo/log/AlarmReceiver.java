/*
 * Checks, when the repeating alarm fires, whether the process whose id came in the intent's pid
 * extra is still running, and logs the game's name and svn extras only when it is not. It returns
 * early, logging nothing, while that process is still listed.
 */
package cn.quarovo.log;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

/**
 * Woken by the game's repeating alarm: logs the game's name and svn once the game's process is
 * gone.
 */
public class AlarmReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        int pid = intent.getIntExtra("pid", 0);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null; the loop is then skipped and the exit is logged
        // as if the process were gone.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return;
                }
            }
        }
        Log.i("AlarmReceiver", "game exited: " + intent.getStringExtra("gamename") + " svn "
                + intent.getIntExtra("svn", 0));
    }
}
