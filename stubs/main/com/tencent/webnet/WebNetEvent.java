/*
 * Stand-in for the payment and micro-blog SDK's callback interface (com.tencent.webnet), which no
 * registry serves.
 */
package com.tencent.webnet;

public interface WebNetEvent
{
    boolean SendSMSCB(int iResult, String pMsg);

    boolean SyncMicBlogCB(int iResult, String pMsg);
}
