/*
 * A callback that runs when a download finishes. If manager.cw is still null, it sets it from
 * aw(), calls init on the result when that result is non-null, and passes it to c. Otherwise, when
 * restart is true and b.I fails, it kills its own process.
 */
package com.xiaomi.analytics.a;

import com.xiaomi.analytics.a.b.a;
import com.xiaomi.analytics.a.b.b;

class e implements f.c
{

    final b_2 manager;

    e(b_2 outer)
    {
        manager = outer;
    }

    @Override
    public void a(String s, boolean restart)
    {
        if(manager.cw == null)
        {
            a.e("Analytics-sdk", "download finished, use new analytics.");
            com.xiaomi.analytics.a.c.a analytics = manager.aw();
            if(analytics != null)
                analytics.init();
            manager.cw = analytics;
            manager.c(manager.cw);
        } else
        if(restart && !b.I(manager.mContext))
            android.os.Process.killProcess(android.os.Process.myPid());
    }
}
