/*
 * Builds the Volley POST that sends a registration. The constructor copies every form value into a
 * map once, and Volley later reads that map through getParams to form-encode the body. The
 * server's text answer goes to the listener.
 */
package peldevio.jiit;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The registration that submit sends: every field of the form, POSTed as form parameters of the
 * same names to the event server's /api/register. The server answers "success" or "failure".
 */
public class SendRegisterData extends StringRequest {

    private final Map<String, String> params = new HashMap<>();

    public SendRegisterData(int no, String city, String event_name, String college_name, String team, String m1, String email, String phone, String year, String m2, String E2, String m3, String E3, String m4, String E4, String m5, String E5, Response.Listener<String> listener) {
        // The URL is fixed when the request is built. The error listener is null, so a request
        // that fails at the network level reaches no callback here.
        super(Method.POST, startup.server() + "/api/register", listener, null);
        // The member count is sent as its decimal text, so 3 becomes "3".
        params.put("no", String.valueOf(no));
        params.put("city", city);
        params.put("event_name", event_name);
        params.put("college_name", college_name);
        params.put("team", team);
        params.put("m1", m1);
        params.put("email", email);
        params.put("phone", phone);
        params.put("year", year);
        params.put("m2", m2);
        params.put("E2", E2);
        params.put("m3", m3);
        params.put("E3", E3);
        params.put("m4", m4);
        params.put("E4", E4);
        params.put("m5", m5);
        params.put("E5", E5);
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }
}
