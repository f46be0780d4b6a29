/*
 * Performs a blocking HTTP GET and returns the response body as one string. The status of the
 * latest request is published through the static responsecode, which callers read right after
 * getResult returns. readStream drains the input stream line by line.
 */
package com.Calrolin.KRGV.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpUrlConnectionResult {
    /**
     * Shared by every instance, so concurrent requests overwrite one another's status.
     */
    public static int responsecode;
    /**
     * Kept across calls, so a failed call on a reused instance returns the previous body.
     */
    String result = "";

    /**
     * Returns the body only for a 200 response. If the connection fails before a response arrives,
     * responsecode is -1 and the result stays as it was.
     */
    public String getResult(String url) {

        try {
            URL rurl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) rurl.openConnection();
            // getResponseCode connects and sends the request, blocking until the status line
            // arrives.
            responsecode = connection.getResponseCode();
            connection.setInstanceFollowRedirects(false);
            if (responsecode == HttpURLConnection.HTTP_OK) {
                result = readStream(connection.getInputStream());
            } else {
                connection.disconnect();
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
            Log.e("TAG", "getResult: "+e );
        } catch (IOException e) {
            responsecode = -1;
            e.printStackTrace();
            Log.e("TAG", "getResult: "+e );
        }catch (Exception e) {

            Log.e("TAG", "getResult: "+e );
        }

        return result;
    }

    /**
     * Line terminators are dropped, so a body of "<a>" and "<b>" on two lines is returned as
     * "<a><b>". On a read error, the text read so far is returned.
     */
    private String readStream(InputStream inputStream) {
        String line;
        BufferedReader bufferedReader = null;
        StringBuffer json = new StringBuffer();
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            while ((line = bufferedReader.readLine()) != null) {
                json.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return json.toString();
    }
}
