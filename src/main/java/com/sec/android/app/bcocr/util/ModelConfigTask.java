/*
 * Copies the bundled BCR.zip asset onto storage and unpacks it there as model data, off the UI
 * thread. doInBackground calls copyModelToSDCard, which does the work only when the integer
 * resource srcb_db_version is greater than the version saved in default shared preferences, or
 * when the bcrmodel folder is missing or empty. When it runs, it clears the old folders, streams
 * the asset to ROOT_PATH, extracts it into ROOT_PATH keeping entry paths, and then records the new
 * version. onPostExecute runs on the UI thread, deletes the copied zip and then calls the
 * listener. The listener is called whether the copy was skipped, succeeded or failed.
 */
package com.sec.android.app.bcocr.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sec.android.app.bcocr.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ModelConfigTask extends AsyncTask<Void, Integer, String> {
    protected static final String TAG = "ModelConfigTask";
    public static final String ROOT_PATH = ImageSavingUtils.BCR_DB_BASE_FOLDER;
    /**
     * Extraction keeps each entry's path under ROOT_PATH, so only entries stored under
     * BCR/bcrmodel/ in the zip land in BCR_DB_PATH, the folder that checkFolderAndDataExist
     * inspects.
     */
    public static final String BCR_PATH = (ROOT_PATH + "BCR/");
    public static final String BCR_DB_PATH = (BCR_PATH + "bcrmodel/");
    public static final String BCR_ZIP_STRING = "BCR.zip";

    /**
     * Holds the resource version of the last extraction that completed; getPreferenceIntValue
     * reads it as 0 when it was never stored.
     */
    public static final String KEY_BCR_ENGINE_DB_VERSION = "bcr_engine_db_version";

    public interface ModelConfigTaskListener {
        void onFinishModelConfig();
    }

    private ModelConfigTaskListener mModelConfigTaskListener = null;
    private Context mContext;

    public ModelConfigTask(Context context, ModelConfigTaskListener listener){
        this.mContext = context;
        this.mModelConfigTaskListener = listener;
    }

    @Override
    protected String doInBackground(Void... params) {
        Log.e("do in background", "!!!!");
        final String failMsg = "";

        copyModelToSDCard(mContext);

        return failMsg;
    }

    @Override
    protected void onProgressUpdate(Integer... progresses) {
        super.onProgressUpdate(progresses);
    }

    @SuppressLint("ShowToast")
    @Override
    protected void onPostExecute(String failMsg) {
        super.onPostExecute(failMsg);

        Log.e("onPostExecute", "!!!!");

        // The zip is removed here rather than in doInBackground, so it stays on disk until
        // extraction has returned; a missing zip, as after a skipped copy, is just ignored.
        File zipFile = new File(ROOT_PATH + BCR_ZIP_STRING);
        if(zipFile.exists()){
            zipFile.delete();
        }

        // failMsg is always empty, so finishing is signalled the same way after success, failure
        // or a skipped copy.
        if(mModelConfigTaskListener != null){
            mModelConfigTaskListener.onFinishModelConfig();
        }
    }

    private void copyModelToSDCard(Context c) {

        int curr_apk_db_version = c.getResources().getInteger(R.integer.srcb_db_version);
        Log.i(TAG, "!!! curr version : " + curr_apk_db_version);
        int savedVersion = OCRUtils.getPreferenceIntValue(mContext, KEY_BCR_ENGINE_DB_VERSION);
        Log.i(TAG, "!!! saved version : " + savedVersion);
        // Example: resource version 3 with saved 2 re-extracts; equal versions still re-extract
        // when the folder is missing or empty.
        if(curr_apk_db_version > savedVersion || !checkFolderAndDataExist()) {
            File file = new File(BCR_DB_PATH);
            if(file.exists()){
                String[] fileList = file.list();
                // Only direct children are deleted; each following directory delete succeeds only
                // if that directory is empty by then.
                for(int loop = 0; loop < fileList.length; loop++) {
                    boolean deleteSuccess = new File(file, fileList[loop]).delete();
                    Log.i(TAG, fileList[loop] + " delete : " + deleteSuccess);
                }
                file.delete();

                file = new File(BCR_PATH);
                if(file.exists()) {
                    file.delete();
                }
            }

            // This File object is reused by upZipFile after copyBigDataToSD has rewritten the same
            // path.
            File zipFile = new File(ROOT_PATH + BCR_ZIP_STRING);
            if(zipFile.exists()){
                zipFile.delete();
            }

            try {
                copyBigDataToSD(ROOT_PATH + BCR_ZIP_STRING, c);
                upZipFile(zipFile, ROOT_PATH);

                // Reached only when both the copy and the extraction return without IOException;
                // otherwise the old saved version stays.
                OCRUtils.setPreferenceValue(mContext, KEY_BCR_ENGINE_DB_VERSION, curr_apk_db_version);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only when BCR_DB_PATH exists and lists at least one entry, file or directory.
     */
    private boolean checkFolderAndDataExist() {
        boolean exist = false;

        File file = new File(BCR_DB_PATH);
        if (file.exists()) {
            Log.i(TAG, "!!!checkForderAndDataExist length : " + file.listFiles().length);
            if ( file.listFiles().length > 0 ) {
                exist = true;
            }
        }else
            Log.i(TAG, "!!!checkForderAndDataExist folder not exist");

        return exist;
    }

    /**
     * Streams the asset to strOutFileName in 1 KB chunks, overwriting any existing file. The loop
     * stops at the first read that returns 0 or -1. Both streams are closed also when it fails.
     */
    private void copyBigDataToSD(String strOutFileName, Context c) throws IOException {
        try (InputStream myInput = c.getAssets().open(BCR_ZIP_STRING);
                OutputStream myOutput = new FileOutputStream(strOutFileName)) {
            byte[] buffer = new byte[1024];
            int length = myInput.read(buffer);
            Log.e(TAG, "!!! input length = " + length);
            while (length > 0) {
                myOutput.write(buffer, 0, length);
                length = myInput.read(buffer);
            }

            myOutput.flush();
        }
    }

    /**
     * Extracts every entry under folderPath, keeping its relative path. Directory entries use
     * mkdir, which creates no missing parents; file entries go through getRealFileName, which
     * does. The zip and each entry's streams are closed also when extraction fails.
     */
    private void upZipFile(File zipFile, String folderPath) throws IOException {
        Log.i(TAG, "!!! 6");
        try (ZipFile zfile=new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> zList=zfile.entries();
            ZipEntry ze=null;
            byte[] buf=new byte[1024];
            while(zList.hasMoreElements()){
                ze=zList.nextElement();
                if(ze.isDirectory()){
                    Log.d(TAG, "!!! ze.getName() = "+ze.getName());
                    String dirstr = folderPath + ze.getName();
                    // Directory names are reinterpreted by taking their ISO-8859-1 bytes and
                    // decoding them as GB2312; file names are passed on as stored.
                    dirstr = new String(dirstr.getBytes("8859_1"), "GB2312");
                    Log.d(TAG, "bcr = "+dirstr);
                    File f = new File(dirstr);
                    f.mkdir();
                    continue;
                }
                Log.d(TAG, "!!! ze.getName() = "+ze.getName());
                // getRealFileName creates any missing parent folders before the output stream
                // opens the file.
                try (OutputStream os=new BufferedOutputStream(new FileOutputStream(getRealFileName(folderPath, ze.getName())));
                        InputStream is=new BufferedInputStream(zfile.getInputStream(ze))) {
                    int readLen=0;
                    while((readLen=is.read(buf, 0, 1024))!=-1){
                        os.write(buf, 0, readLen);
                    }
                }
            }
        }
        Log.d(TAG, "finishssssssssssssssssssss");
    }

    /**
     * Splits the entry name on "/", creates each parent under baseDir with mkdirs, and returns a
     * File for the last part. Example: base "r/" and "BCR/bcrmodel/a.dat" creates "r/BCR/" and
     * "r/BCR/bcrmodel/", then returns "r/BCR/bcrmodel/a.dat". A name with no slash maps straight
     * to baseDir.
     */
    private File getRealFileName(String baseDir,String absFileName){
        File ret=null;
        String[] dirs=absFileName.split("/");
        String substr = baseDir;
        if(dirs.length>1){
            for(int i=0; i < dirs.length - 1; i++) {
                substr += dirs[i] + "/";
                File subDir = new File(substr);
                if (!subDir.exists())
                {
                    subDir.mkdirs();
                    Log.d(TAG, "create dir = " + substr + "/" + dirs[i]);
                }
            }

            ret = new File(substr, dirs[dirs.length - 1]);
            Log.d(TAG,"2ret = "+ret);
        }else{
            ret=new File(baseDir,absFileName);
        }
        return ret;
    }
}
