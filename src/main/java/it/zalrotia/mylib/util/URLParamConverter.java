package it.zalrotia.mylib.util;

import android.net.Uri;
import android.util.Log;

public class URLParamConverter {
    private String path;
    private Uri.Builder params;

    public URLParamConverter(String url) {
        /* Init vars */
        this.params = new Uri.Builder();

        /* Get all params */
        String[] appendedURL = url.split("\\?");
        this.path = appendedURL[0];
        // The url must contain '?', or this index throws; text after a second '?' is dropped.
        String[] allParams = appendedURL[1].split("&");

        /* Parsing params */
        for (String param : allParams) {
            // Only the first '=' followed by a value splits: "a=" gives one element and is removed
            // below; "a=b=c" keeps "b=c".
            String[] couple = param.split("=(?=.)", 2);

            /* Checking if param is ok */
            try{
                // Uri.Builder encodes key and value.
                this.params.appendQueryParameter(couple[0], couple[1]);
            }
            catch (IndexOutOfBoundsException e)
            {   // if param is not ok it is automatically removed
                Log.d("URLParamConverter", "Param removed: " + couple[0]);
            }
        }
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Uri.Builder getParams() {
        return this.params;
    }

    public void setParams(Uri.Builder params) {
        this.params = params;
    }
}
