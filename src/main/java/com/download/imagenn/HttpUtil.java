/*
 * Performs an HTTP GET through one shared Apache HttpClient that is created on first use, and
 * returns the response body as text.
 */
package com.download.imagenn;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpUtil {
    /**
     * Created on the first call with 30000 ms connect, socket-read and connection-pool timeouts,
     * then reused by every later call.
     */
    private static HttpClient client;

    public static String fetchContent(String url) throws Throwable {
        BufferedReader inStream = null;
        StringBuffer sb;
        try {
            if (client == null) {
                client = new DefaultHttpClient();
                HttpParams httpParameters = client.getParams();
                HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
                HttpConnectionParams.setSoTimeout(httpParameters, 30000);
                ConnManagerParams.setTimeout(httpParameters, 30000);
            }
            URI uri = new URI(url);
            HttpGet request = new HttpGet();
            request.setURI(uri);
            // The body is read whatever the response status is; a response with no entity fails
            // here, and the error is passed to the caller.
            inStream = new BufferedReader(new InputStreamReader(client.execute(request).getEntity().getContent()));
            try {
                sb = new StringBuffer("");
                String NL = System.getProperty("line.separator");
                while (true) {
                    String line = inStream.readLine();
                    if (line == null) {
                        break;
                    }
                    // Each line gets the platform line separator appended, so a body of "a\nb"
                    // comes back as "a\nb\n" on Android.
                    sb.append(line + NL);
                }
                // The reader is closed here and again below; closing a BufferedReader a second
                // time has no further effect.
                inStream.close();
                String result = sb.toString();
                try {
                    inStream.close();
                    return result;
                } catch (IOException e) {
                    Log.e("log_tag", "Error converting result " + e.toString());
                    e.printStackTrace();
                    return result;
                }
            } catch (Throwable th) {
                try {
                    inStream.close();
                } catch (IOException e2) {
                    Log.e("log_tag", "Error converting result " + e2.toString());
                    e2.printStackTrace();
                }
                throw th;
            }
        } catch (Throwable th2) {
            if (inStream != null) {
                inStream.close();
            }
            throw th2;
        }
    }
}
