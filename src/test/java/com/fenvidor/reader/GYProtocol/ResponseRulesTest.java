/*
 * Checks that GYResponseHandler, given a 500 reply to a login request, throws
 * ClientProtocolException and logs the login URL with the password replaced by ***.
 */
package com.fenvidor.reader.GYProtocol;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ResponseRulesTest {
    @Test
    public void aFailedLoginIsLoggedWithoutItsPassword() {
        LoginRequest request = new LoginRequest("reader", "secret", false);
        GYResponseHandler handler = new GYResponseHandler(request, LoginResponse.class,
                ApiUrls.getLoginWeiboUrl("reader", "secret", false));
        try {
            handler.handleResponse(new BasicHttpResponse(HttpVersion.HTTP_1_1, 500, "Server Error"));
            // fail() is reached only if handleResponse returns normally; the catch accepts only
            // ClientProtocolException, so any other exception also fails the test.
            fail();
        } catch (ClientProtocolException expected) {
        }
        StringBuilder log = new StringBuilder();
        // ShadowLog keeps the Log calls made during the test; joining every message lets both
        // checks cover all of them, whatever their tag or level.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            log.append(item.msg).append('\n');
        }
        assertTrue(log.toString(), log.toString().contains("a=loginWeibo&username=reader&password=***"));
        // The plain password may appear in no message at all, not just in the URL line.
        assertFalse(log.toString(), log.toString().contains("secret"));
    }
}
