/*
 * A task that installs a new TLS SSLContext as the default socket factory for every
 * HttpsURLConnection created later. The context is built with null key and trust managers and a
 * fresh SecureRandom. Failures are only printed.
 */
package com.xiaomi.analytics.a;

import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

class i implements Runnable
{

    final f downloader;

    i(f downloader)
    {
        this.downloader = downloader;
    }

    @Override
    public void run()
    {
        try
        {
            SSLContext sslcontext = SSLContext.getInstance("TLS");
            sslcontext.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sslcontext.getSocketFactory());
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
