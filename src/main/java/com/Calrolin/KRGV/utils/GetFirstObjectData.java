/*
 * Background task that downloads one XML feed, parses it, and stores the result in the shared
 * NewsReusableModel singleton before notifying a callback with the list position it was created
 * for. A non-cancelable progress dialog is shown in onPreExecute and dismissed on the UI thread in
 * onPostExecute. Where the parsed data goes depends on the mode and notification strings passed to
 * the constructor.
 */
package com.Calrolin.KRGV.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.Calrolin.KRGV.interfaces.GetFirstObjectDataInterface;
import com.Calrolin.KRGV.model.CompleteListModel;
import com.Calrolin.KRGV.model.NewsReusableModel;
import com.Calrolin.KRGV.parsers.ItemVideoXmlparser;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class GetFirstObjectData extends AsyncTask<String, Void, String> {

    String xml = "";
    String firstObjecturl;
    Activity context;
    ProgressDialog progressDialog;
    GetFirstObjectDataInterface firstObjectData;
    int responseCode;
    HttpUrlConnectionResult connectionResult;
    int def_pos;
    String current_mode;
    String notificationMsg;

    /**
     * position is the list index that receives the parsed item and is passed back through getData;
     * mode and notificationMsg choose which model list is updated.
     */
    public GetFirstObjectData(String url, int position, GetFirstObjectDataInterface firstObject,
                              Activity activity, String mode, String notificationMsg) {
        firstObjecturl = url;
        firstObjectData = firstObject;
        context = activity;
        def_pos = position;
        current_mode = mode;
        this.notificationMsg = notificationMsg;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // No dialog is created for a finishing activity, so progressDialog can stay null, and
        // every later use checks for null.
        if (!context.isFinishing()) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading Data...");
            progressDialog.show();
        }
    }

    @Override
    protected String doInBackground(String... strings) {

        // A null or empty URL falls back to a fixed feed URL, so a request is always made.
        if (firstObjecturl != null && firstObjecturl.length() > 0) {
            connectionResult = new HttpUrlConnectionResult();
            xml = connectionResult.getResult(firstObjecturl);
            // responsecode is a static field, so it holds the status of the most recent getResult
            // call by any instance.
            responseCode = HttpUrlConnectionResult.responsecode;
        } else {
            firstObjecturl = "http://news.example/androidv2/getXMLRedesign.cfm?xmlName=home";
            connectionResult = new HttpUrlConnectionResult();
            xml = connectionResult.getResult(firstObjecturl);
            responseCode = HttpUrlConnectionResult.responsecode;
        }

        return xml;
    }

    @Override
    protected void onPostExecute(String s) {
        ItemVideoXmlparser parser = new ItemVideoXmlparser();
        ArrayList<CompleteListModel> allData = new ArrayList<>();
        try {
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // An empty body skips parsing, but the callback at the end of this branch still
                // fires.
                if (s != "" && s != null && s.length() > 0) {

                    allData = parser.parseNews(s);
                    CompleteListModel item = new CompleteListModel();
                    // Only the first parsed entry becomes the child item; an empty parse result
                    // throws here and lands in the catch block below.
                    item = allData.get(0);
                    // In item mode, NotificationNotArrived attaches the first entry to the list
                    // entry at def_pos, while NotificationArrived replaces the full item data with
                    // the whole parsed list. Other notification values store nothing.
                    if (current_mode.equalsIgnoreCase("item")) {

                        if (notificationMsg.equalsIgnoreCase("NotificationNotArrived")) {
                            NewsReusableModel.getInstance().getItems_complete_data().get(def_pos).setChilditem(item);
                        } else if (notificationMsg.equalsIgnoreCase("NotificationArrived")) {
                            NewsReusableModel.getInstance().setFull_item_data(allData);
                        }

                    } else if (current_mode.equalsIgnoreCase("video") || current_mode.equalsIgnoreCase("audio")) {
                        NewsReusableModel.getInstance().getVideo_complete_data().get(def_pos).setChilditem(item);
                    }

                }
                // The callback runs before the dialog is dismissed, on any 200 response, even when
                // nothing was stored.
                firstObjectData.getData(def_pos);
                if (!context.isFinishing()) {

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                } else if (progressDialog != null) {
                    progressDialog.dismiss();
                }

            } else {
                // On any non-200 status, including -1 for a failed connection, the callback is not
                // called; only the dialog is closed and a toast is shown.
                if (!context.isFinishing()) {

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }


                } else if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(context, "There is a problem at server plz try again later", Toast.LENGTH_SHORT).show();

            }

        } catch (Exception e) {
            e.printStackTrace();
            // Parse or lookup failures still notify the caller, so the screen can continue with
            // whatever data it already has.
            firstObjectData.getData(def_pos);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
