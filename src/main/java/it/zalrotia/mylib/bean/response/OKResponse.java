/*
 * A successful server reply; callers test for it with instanceof before reading it.
 */
package it.zalrotia.mylib.bean.response;

import org.json.JSONObject;

public class OKResponse extends Response {
    public OKResponse(JSONObject content, int returnCode) { super(content, returnCode); }
}
