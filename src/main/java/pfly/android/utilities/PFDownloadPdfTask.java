package pfly.android.utilities;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a PDF to external storage under CACHE_PATH, named by the listener, so it can be
 * attached to a mail. The listener's progress dialog is dismissed when the task ends.
 */
public class PFDownloadPdfTask extends AsyncTask<String, Void, Boolean> {

    public interface DownloadPDFListener {
        void dismissProgressDialog();

        void pdfDownloadedSuccessfully();

        String getFileName();
    }

    private DownloadPDFListener listener;
    private File file;

    public void setDownloadPDFListener(DownloadPDFListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        file = new File(Environment.getExternalStorageDirectory(), PFConstants.CACHE_PATH + "/" + listener.getFileName());
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        file.getParentFile().mkdirs();
        return download(urls[0], file);
    }

    @Override
    protected void onPostExecute(Boolean downloaded) {
        listener.dismissProgressDialog();
        if (downloaded) {
            listener.pdfDownloadedSuccessfully();
        }
    }

    /**
     * Copies the URL's body into the file; on failure the file is removed and false returned.
     */
    public static boolean download(String url, File file) {
        try {
            InputStream in = new URL(url).openStream();
            try {
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return true;
        } catch (Exception e) {
            file.delete();
            return false;
        }
    }
}
