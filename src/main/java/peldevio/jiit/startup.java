/*
 * Shows the Startup Weekend event screen. On creation it fetches a status text from the event
 * server with a Volley GET, caches the reply in the "startup" preferences and shows it in the
 * time13 view, falling back to the cached text when the request fails. One button opens
 * registration with the event name "Startup_Weekend"; the other queues a download of the
 * instructions PDF through the system DownloadManager.
 */
package peldevio.jiit;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class startup extends AppCompatActivity {

    /**
     * Built when the activity object is constructed, so server() is read once per instance here; a
     * later property change reaches only new instances.
     */
    String url=server()+"/api/startup_weekend";
    DownloadManager downloadManager;
    RequestQueue requestQueue;

    /** The event server's base URL: the jiit.server property, read at each use, or the default. */
    static String server() {
        return System.getProperty("jiit.server","http://203.0.113.10:8080");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);

        fetchData();

        Button b=findViewById(R.id.button);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i=new Intent(startup.this,registration.class);
                // registration reads this extra in onCreate. The name matches none of its
                // member-limit branches, so maxno stays 0 there and only the one-member choice
                // takes effect.
                i.putExtra("event_name","Startup_Weekend");
                startActivity(i);
            }
        });

        Button b1 = findViewById(R.id.button2);
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(startup.this, "Downloading Instructions.....", Toast.LENGTH_LONG).show();
                downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                Uri uri = Uri.parse("http://www.techfest.example/pdf/Startup.pdf");
                DownloadManager.Request request = new DownloadManager.Request(uri);
                // The system shows a notification while the file downloads and keeps it after
                // completion.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                downloadManager.enqueue(request);

            }
        });
    }

    public  void saveData(String s)
    {
        // Stores the reply under key "sta"; apply() writes in the background and reports no
        // result.
        SharedPreferences startupData=getSharedPreferences("startup", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=startupData.edit();

        editor.putString("sta",s);
        editor.apply();
    }
    public String  getData()
    {
        SharedPreferences startupData=getSharedPreferences("startup",Context.MODE_PRIVATE);
        // Returns an empty string when nothing is cached, which the error handler treats as having
        // no fallback.
        return startupData.getString("sta","");
    }

    private void fetchData()
    {
        final TextView t=findViewById(R.id.time13);
        requestQueue= Volley.newRequestQueue(this);

        StringRequest stringRequest=new StringRequest( Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                // Every successful reply, including "comming soon", is cached before display, so a
                // later failed fetch shows the latest reply.
                saveData(response);
                if(response.equalsIgnoreCase("comming soon"))
                {
                    t.setText(response);
                }
                else {
                    saveData(response);
                    t.setText(response);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // An error with nothing cached leaves the view's text as the layout set it.
                if(!getData().equalsIgnoreCase(""))
                    t.setText(getData());
            }
        });

        requestQueue.add(stringRequest);

    }

    @Override
    protected void onDestroy() {
        // The queue's threads would otherwise outlive the screen, one set for each time it opens.
        requestQueue.stop();
        super.onDestroy();
    }
}
