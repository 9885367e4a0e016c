package com.xiaomi.analytics.a;

import com.xiaomi.analytics.a.b.a;
import com.xiaomi.analytics.a.b.b;

class e implements f.c
{

    final b_2 cN;

    e(b_2 outer)
    {
        cN = outer;
    }

    @Override
    public void a(String s, boolean restart)
    {
        // The first completed download installs and initialises the new instance; a later one may
        // kill the process when a restart is requested and the check fails.
        if(cN.cw == null)
        {
            a.e("Analytics-sdk", "download finished, use new analytics.");
            com.xiaomi.analytics.a.c.a analytics = cN.aw();
            if(analytics != null)
                analytics.init();
            cN.cw = analytics;
            cN.c(cN.cw);
        } else
        if(restart && !b.I(cN.mContext))
            android.os.Process.killProcess(android.os.Process.myPid());
    }
}
