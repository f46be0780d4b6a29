/*
 * Checks that HttpUrlConnectionResult.getResult returns the response body as a string and records
 * the status in the static responsecode field, which all instances share.
 */
package com.Calrolin.KRGV.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.Calrolin.KRGV.FeedServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUrlConnectionResultTest extends FeedServerTest {

    @Test
    public void returnsTheBodyOfAnOkAnswer() {
        String body = new HttpUrlConnectionResult()
                .getResult("https://www.news-station.example/androidv2/getxmlredesign.cfm?xmlname=sections");

        // Because responsecode is static, it reflects only the most recent request made by any
        // instance.
        assertEquals(200, HttpUrlConnectionResult.responsecode);
        assertTrue(body, body.startsWith("<sections><section><name>HOME</name>"));
    }

    @Test
    public void keepsOnlyTheCodeOfAnUnknownSection() {
        // The host, path and parameter names differ in case from the first test's. An unknown
        // section yields 404, and the body then comes back as an empty string.
        String body = new HttpUrlConnectionResult()
                .getResult("https://www.newsapp.example/androidv2/getXMLRedesign.cfm?xmlName=nosuchsection");

        assertEquals(404, HttpUrlConnectionResult.responsecode);
        assertEquals("", body);
    }

    @Test
    public void aFailedConnectionAfterAnOkAnswerIsNoLongerOk() {
        new HttpUrlConnectionResult().getResult("https://www.news-station.example/androidv2/getxmlredesign.cfm?xmlname=sections");
        // The first call leaves responsecode at 200. The second call, on port 9, must overwrite it
        // with -1, so a stale 200 cannot survive a failed connection.
        String body = new HttpUrlConnectionResult().getResult("http://www.news-station.example:9/androidv2/getxmlredesign.cfm?xmlname=sections");

        assertEquals(-1, HttpUrlConnectionResult.responsecode);
        assertEquals("", body);
    }
}
