/*
 * Stand-in for the payment SDK's pre-check answer (com.tencent.webnet), which no registry serves.
 */
package com.tencent.webnet;

public class PreSMSReturn
{
    public boolean m_bSuccess;
}
