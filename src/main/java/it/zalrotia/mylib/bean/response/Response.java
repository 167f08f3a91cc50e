package it.zalrotia.mylib.bean.response;

import org.json.JSONObject;

/** A reply of the library's server: its JSON object and HTTP status. */
public abstract class Response {
    private final JSONObject content;
    private final int returnCode;

    protected Response(JSONObject content, int returnCode) {
        this.content = content;
        this.returnCode = returnCode;
    }

    public JSONObject getContent() { return content; }

    /** ERR, else MSG, else null. */
    public String getMessage() { return content.optString("ERR", content.optString("MSG", null)); }

    public int getReturnCode() { return returnCode; }
}
