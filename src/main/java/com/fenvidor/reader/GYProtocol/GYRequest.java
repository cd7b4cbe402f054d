/*
 * Wraps one server call as a synchronous HTTP GET whose reply is turned into a typed response.
 * Subclasses pass a URI from ApiUrls and the response class to the constructor. execute then sends
 * the request through the shared client from HttpClientHolder and lets GYResponseHandler build the
 * result. Every transport failure surfaces as GYException, so callers catch a single type.
 */
package com.fenvidor.reader.GYProtocol;

import java.io.IOException;
import java.net.URI;

import com.fenvidor.reader.util.HttpClientHolder;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

public class GYRequest<T extends GYResponse>
{

    //~ Methods --------------------------------------------------------------------------------------------------

    private T doRequest(URI uri, Class<T> responseClass) throws GYException
    {
        // A fresh HttpGet and handler are built on every call, so execute can run more than once
        // on the same object.
        T response = null;

        HttpClient httpClient = HttpClientHolder.getClient();
        HttpRequestBase httpRequest = new HttpGet(uri);
        GYResponseHandler responseHandler = new GYResponseHandler(this, responseClass, uri);
        try
        {
            // The client's execute returns whatever the handler produced; the cast to T is
            // unchecked.
            response = (T)httpClient.execute(httpRequest, responseHandler);
        }
        catch (ClientProtocolException e)
        {
            // ClientProtocolException is caught before IOException because it is a subclass; its
            // own message is passed on, while other I/O errors get the fixed network-error text.
            String errorMessage = e.getMessage();
            throw new GYException(errorMessage);
        }
        catch (IOException e)
        {
            throw new GYException("网络异常!");
        }
        catch (Exception e)
        {
            // Any other failure, including a runtime error in the handler, is printed and reported
            // with the same fixed text.
            e.printStackTrace();
            throw new GYException("网络异常!");
        }

        return response;

    }

    //~ Constructors ---------------------------------------------------------------------------------------------

    /**
     * Creates a new GYRequest object.
     */
    public GYRequest(URI uri, Class responseType)
    {
        this.uri         = uri;
        // Stored from a raw Class, so nothing checks that it matches T; each subclass passes its
        // matching response class.
        this.responseType = responseType;
    }

    //~ Fields ---------------------------------------------------------------------------------------------------

    private URI            uri;
    private Class<T> responseType;

    //~ Methods --------------------------------------------------------------------------------------------------

    public final T execute() throws GYException
    {
        return doRequest(uri, responseType);
    }
}
