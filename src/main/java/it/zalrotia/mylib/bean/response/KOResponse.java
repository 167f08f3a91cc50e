package it.zalrotia.mylib.bean.response;

import org.json.JSONObject;

/** A reply that carries ERR. */
public class KOResponse extends Response {
    public KOResponse(JSONObject content, int returnCode) { super(content, returnCode); }
}
