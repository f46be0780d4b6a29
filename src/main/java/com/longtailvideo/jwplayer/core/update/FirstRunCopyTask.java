package com.longtailvideo.jwplayer.core.update;

import android.content.Context;
import android.os.AsyncTask;

import com.longtailvideo.jwplayer.JwConfig;
import com.longtailvideo.jwplayer.R;
import com.longtailvideo.jwplayer.utils.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Handler class that checks/copies core library files installed in the raw resources directory to its destination on 
 * internal storage.
 *  
 * @see #FirstRunCopyTask(android.content.Context, String, com.longtailvideo.jwplayer.core.update
 * .FirstRunCopyTask.FirstRunListener)
 */
public final class FirstRunCopyTask extends AsyncTask<Void, Void, String> {

    /**
     * Interface for listening to events in FirstRunCopyTask.
     */
    public static interface FirstRunListener {
        /**
         * Called when the task has successfully executed.
         */
        public void onSuccess();

        /**
         *  Called when the task has encountered an error.
         *  
         * @param error The error message.
         */
        public void onError(String error);
    }

    private Context context;
    private String dataDir;
    private FirstRunListener callback;
    
    /**
     * Checks/copies core library files installed in the raw resources directory to its destination on internal 
     * storage.
     * <p/>
     * Notes: The files are only copied when the core library directory does not exist yet, or when a copy is forced.
     *
     * @param context  The current Android context.
     * @param dataDir  The location where the core library is stored.
     * @param callback {@link com.longtailvideo.jwplayer.core.update.FirstRunCopyTask.FirstRunListener}
     */
    public FirstRunCopyTask(Context context, String dataDir, FirstRunListener callback) {
        this.context = context;
        this.dataDir = dataDir;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void[] params) {
        File dir = new File(this.dataDir);
        if (dir.exists()) {
            // Remove old/unfinished version folders
            for (File f : dir.listFiles()) {
                if (f.isDirectory() && f.getName().startsWith("jw_tmp_")) {
                    FileUtils.deleteRecursively(f);
                }
            }
        }

        String coreDir = this.dataDir + "/jw_core";
        dir = new File(coreDir);
        if (JwConfig.forceCoreCopy || !dir.exists()) {
            String tmpDir = this.dataDir + "/jw_tmp_" + System.currentTimeMillis();
            dir = new File(tmpDir);
            if (!dir.mkdirs()) {
                return this.context.getString(R.string.first_run_file_copy_error);
            }

            // Raw resources of the core library and the file names they are copied to
            Map<Integer, String> files = new HashMap<Integer, String>();
            files.put(R.raw.manifest, "manifest");
            files.put(R.raw.jwplayer_container, "jwplayer_container.html");
            files.put(R.raw.mobile_workarounds, "mobile_workarounds.js");
            files.put(R.raw.jwplayer, "jwplayer.js");
            files.put(R.raw.html5_provider_mobile, "html5_provider_mobile.js");
            files.put(R.raw.polyfills_promise, "polyfills.promise.js");
            
            for (Integer id : files.keySet()) {
                String to = tmpDir + "/" + files.get(id);
                if (!FileUtils.copyRawResource(this.context, id, to)) {
                    FileUtils.deleteRecursively(dir);
                    return this.context.getString(R.string.first_run_file_copy_error);
                }
            }
            
            if (!FileUtils.replaceDirectory(tmpDir, coreDir)) {
                FileUtils.deleteRecursively(dir);
                return this.context.getString(R.string.first_run_file_copy_error);
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(final String result) {
        if (!this.isCancelled()) {
            if (result == null) {
                this.callback.onSuccess();
            } else {
                this.callback.onError(result);
            }
        }
    }
}
