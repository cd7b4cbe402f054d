/*
 * Lazily builds one process-wide Apache HttpClient that speaks http on port 80 and https on port
 * 443. It is backed by a thread-safe connection manager so several threads can share it. getClient
 * creates the holder on its first call and returns the same client afterwards. The constructor
 * wires the scheme registry, connection manager and client from parameters made by
 * createHttpParams.
 */
package com.fenvidor.reader.util;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultConnectionKeepAliveStrategy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpClientHolder {
    
    private static HttpClientHolder instance = null;
    
    private DefaultHttpClient client;
    
    private ClientConnectionManager connectionManager;
    
    public HttpClientHolder() {
        HttpParams httpParams = createHttpParams();
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        connectionManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
        // createHttpParams is called a second time, so the manager and the client hold separate
        // parameter objects with the same values.
        client = new DefaultHttpClient(connectionManager, createHttpParams());
        // DefaultConnectionKeepAliveStrategy keeps a pooled connection for the time in the
        // server's Keep-Alive header, and indefinitely when there is none.
        client.setKeepAliveStrategy(new DefaultConnectionKeepAliveStrategy());
    }
    
    private static HttpParams createHttpParams() {
        HttpParams params = new BasicHttpParams();
        // Set the timeout in milliseconds until a connection is established.
        int timeoutConnection = 20000;
        // 20,000 ms means a connect attempt fails after 20 seconds; the read timeout below uses
        // the same value.
        HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
        // Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
        int timeoutSocket = 20000;
        HttpConnectionParams.setSoTimeout(params, timeoutSocket);
        params.setParameter(org.apache.http.params.CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        return params;
    }
    
    public static HttpClient getClient() {
        if (instance == null) {
            instance = new HttpClientHolder();
        }
        return instance.client;
    }
}
