/*
 * Collects a team registration for the event named in the "event_name" intent extra and submits it
 * through Volley. onCreate binds the views and sets maxno, the member limit, from the event name.
 * It then wires three sets of listeners that share the activity's fields: the two checkboxes
 * change the hints on college_name and E2–E5, the spinner sets no and shows member rows up to the
 * chosen count, and submit checks seven fields before building a SendRegisterData from no and
 * every field's text. The request queue is created on the first accepted submit and stopped in
 * onDestroy.
 */
package peldevio.jiit;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

public class registration extends AppCompatActivity{
    /**
     * Backs the spinner with the year string array; the spinner listener matches the selected
     * item's text against "One" through "Five".
     */
    ArrayAdapter<CharSequence> adapter;
    CheckBox Jiit,other;
    EditText college_name,city,team,m1,m2,m3,m4,m5,E3,E2,E4,E5,year,email,phone;
    TextView event;
    Button submit;
    Spinner spinner;
    /**
     * Both are filled in onCreate; checkedItems gets one flag per eventList entry, all false at
     * creation.
     */
    String[] eventList;
    boolean[] checkedItems;
    ArrayList<Integer> mUserItems = new ArrayList<>();
    /**
     * Member count passed to SendRegisterData. It starts at 0 and changes only when a spinner
     * branch matches, so it keeps its last value when a choice above maxno is made.
     */
    int no=0;
    /**
     * Set once in onCreate from the event name. It stays 0 for a name that no branch matches,
     * which leaves only the spinner's "One" choice in effect.
     */
    int maxno;
    String events;
    /**
     * Created by the submit listener, so it stays null until a submission passes the field check;
     * onDestroy tests for that.
     */
    RequestQueue queue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        // The extras bundle must be present, because event_name is compared below and passed
        // unchanged to SendRegisterData.
        final String event_name = getIntent().getExtras().getString("event_name");

        Jiit=findViewById(R.id.checkjiitian);
        other=findViewById(R.id.checkother);
        event=findViewById(R.id.event_name);
        event.setText(event_name);
        E2=findViewById(R.id.member2_enrollment);
        city=findViewById(R.id.city);
        E3=findViewById(R.id.member3_enrollment);
        E4=findViewById(R.id.member4_enrollment);
        E5=findViewById(R.id.member5_enrollment);
        m2=findViewById(R.id.member2);
        email=findViewById(R.id.Name1);
        year=findViewById(R.id.Enrollment1);
        phone=findViewById(R.id.Phone);
        college_name=findViewById(R.id.college);
        team=findViewById(R.id.team);
        m1=findViewById(R.id.Name);
        m3=findViewById(R.id.member3);
        m4=findViewById(R.id.member4);
        m5=findViewById(R.id.member5);
        submit=findViewById(R.id.submit);
        spinner=findViewById(R.id.spinner);
        eventList=getResources().getStringArray(R.array.event_list);
        checkedItems=new boolean[eventList.length];
        // The spinner listener matches item text ignoring case, so the year array entries decide
        // which branch can fire.
        adapter=ArrayAdapter.createFromResource(this, R.array.year, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Branches are tried in order, and matching ignores case. For example, "Circuit_Mania"
        // gives maxno 4 and a toast with that limit, while "Startup_Weekend" from the startup
        // screen matches none, so maxno stays 0 and no toast appears.
        if(event_name.equalsIgnoreCase("hackathon"))
        {
            maxno=5;
            Toast.makeText(registration.this,"Max 5 members Allowed for this event",Toast.LENGTH_SHORT).show();
        }
        else if(event_name.equalsIgnoreCase("automated_robotics_challenge") || event_name.equalsIgnoreCase("circuit_mania")) {
            maxno = 4;
            Toast.makeText(registration.this, "Max 4 members Allowed for this event", Toast.LENGTH_SHORT).show();
        }
        else if(event_name.equalsIgnoreCase("code_simulate_debug") || event_name.equalsIgnoreCase("design_develop_defeat") || event_name.equalsIgnoreCase("execute") || event_name.equalsIgnoreCase("paper_presentation")) {

            maxno=3;
            Toast.makeText(registration.this,"Max 3 members Allowed for this event",Toast.LENGTH_SHORT).show();

        }
        else if(event_name.equalsIgnoreCase("code_of_codons") || event_name.equalsIgnoreCase("creative_design") || event_name.equalsIgnoreCase("hydrophilic") || event_name.equalsIgnoreCase("jaypee_premier_league") || event_name.equalsIgnoreCase("project_exhibition")) {
            maxno=2;
            Toast.makeText(registration.this,"Max 2 members Allowed for this event",Toast.LENGTH_SHORT).show();
        }
        else if(event_name.equalsIgnoreCase("paper_presentation")) {
            maxno=1;
            Toast.makeText(registration.this,"Max 1 members Allowed for this event",Toast.LENGTH_SHORT).show();

        }

        // Tests the current state of both boxes. Only Jiit checked gives enrollment hints, only
        // other gives college-name hints, both checked shows a toast and leaves the hints
        // unchanged, and neither asks the user to check one. Neither box is unchecked here, so
        // both can stay checked.
        Jiit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Jiit.isChecked()&&(!other.isChecked())) {
                    college_name.setHint("Enter Enrollment Number");
                    E2.setHint("Enter Enrollment Number");
                    E3.setHint("Enter Enrollment Number");
                    E4.setHint("Enter Enrollment Number");
                    E5.setHint("Enter Enrollment Number");
                }

                else if (!(Jiit.isChecked())&&other.isChecked()) {
                    college_name.setHint("Enter College Name");
                    E2.setHint("Enter College Name");
                    E3.setHint("Enter College Name");
                    E4.setHint("Enter College Name");
                    E5.setHint("Enter College Name");

                }
                else if((Jiit.isChecked())&&other.isChecked()){
                    Toast.makeText(registration.this,"Both cannot be checked",Toast.LENGTH_LONG).show();
                }
                else if(!(Jiit.isChecked())&&!other.isChecked()){
                    college_name.setHint("Check Atleast one checkbox");
                    E2.setHint("Check Atleast one checkbox");
                    E3.setHint("Check Atleast one checkbox");
                    E4.setHint("Check Atleast one checkbox");
                    E5.setHint("Check Atleast one checkbox");
                }
            }
        });

        // Runs the same tests as the Jiit listener, so the hints depend only on the pair of
        // states, not on which box was clicked; any change to one listener needs the same change
        // here.
        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Jiit.isChecked()&&(!other.isChecked())) {
                    college_name.setHint("Enter Enrollment Number");
                    E2.setHint("Enter Enrollment Number");
                    E3.setHint("Enter Enrollment Number");
                    E4.setHint("Enter Enrollment Number");
                    E5.setHint("Enter Enrollment Number");
                }

                else if (!(Jiit.isChecked())&&other.isChecked()) {
                    college_name.setHint("Enter College Name");
                    E2.setHint("Enter College Name");
                    E3.setHint("Enter College Name");
                    E4.setHint("Enter College Name");
                    E5.setHint("Enter College Name");

                }
                else if((Jiit.isChecked())&&other.isChecked()){
                    Toast.makeText(registration.this,"Both cannot be checked",Toast.LENGTH_LONG).show();
                }
                else if(!(Jiit.isChecked())&&!other.isChecked()){
                    college_name.setHint("Check Atleast one checkbox");
                    E2.setHint("Check Atleast one checkbox");
                    E3.setHint("Check Atleast one checkbox");
                    E4.setHint("Check Atleast one checkbox");
                    E5.setHint("Check Atleast one checkbox");
                }
            }
        });


        spinner.setAdapter(adapter);
        // Member rows 2–5 start hidden so the form opens for one person; INVISIBLE keeps their
        // layout space reserved.
        E2.setVisibility(View.INVISIBLE);
        E3.setVisibility(View.INVISIBLE);
        E4.setVisibility(View.INVISIBLE);
        E5.setVisibility(View.INVISIBLE);

        m2.setVisibility(View.INVISIBLE);
        m3.setVisibility(View.INVISIBLE);
        m4.setVisibility(View.INVISIBLE);
        m5.setVisibility(View.INVISIBLE);

        // Each branch sets the name field mX and its matching EX field together for rows 2–5. A
        // count above maxno matches no branch, so nothing changes: with maxno 3, picking "Four"
        // leaves the rows and no as the previous choice left them, while "Three" sets no to 3 and
        // shows m2, m3, E2 and E3.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if(spinner.getSelectedItem().toString().equalsIgnoreCase("Two") && maxno>=2) {
                    no = 2;
                    m2.setVisibility(View.VISIBLE);
                    m3.setVisibility(View.INVISIBLE);
                    m4.setVisibility(View.INVISIBLE);
                    m5.setVisibility(View.INVISIBLE);
                    E2.setVisibility(View.VISIBLE);
                    E3.setVisibility(View.INVISIBLE);
                    E4.setVisibility(View.INVISIBLE);
                    E5.setVisibility(View.INVISIBLE);
                    Toast.makeText(registration.this,"Max "+maxno+" members allowed",Toast.LENGTH_SHORT).show();
                }
                else if(spinner.getSelectedItem().toString().equalsIgnoreCase("Three") && maxno>=3) {
                    no=3;
                    m5.setVisibility(View.INVISIBLE);
                    m2.setVisibility(View.VISIBLE);
                    m3.setVisibility(View.VISIBLE);
                    m4.setVisibility(View.INVISIBLE);
                    Toast.makeText(registration.this,"Max "+maxno+" members allowed",Toast.LENGTH_SHORT).show();
                    E5.setVisibility(View.INVISIBLE);
                    E2.setVisibility(View.VISIBLE);
                    E3.setVisibility(View.VISIBLE);
                    E4.setVisibility(View.INVISIBLE);

                }
                else if(spinner.getSelectedItem().toString().equalsIgnoreCase("Four") && maxno>=4) {
                    no=4;
                    m5.setVisibility(View.INVISIBLE);
                    m2.setVisibility(View.VISIBLE);
                    m3.setVisibility(View.VISIBLE);
                    m4.setVisibility(View.VISIBLE);
                    Toast.makeText(registration.this,"Max "+maxno+" members allowed",Toast.LENGTH_SHORT).show();
                    E5.setVisibility(View.INVISIBLE);
                    E2.setVisibility(View.VISIBLE);
                    E3.setVisibility(View.VISIBLE);
                    E4.setVisibility(View.VISIBLE);

                }
                else if(spinner.getSelectedItem().toString().equalsIgnoreCase("One")) {
                    m5.setVisibility(View.INVISIBLE);
                    m2.setVisibility(View.INVISIBLE);
                    m3.setVisibility(View.INVISIBLE);
                    m4.setVisibility(View.INVISIBLE);
                    Toast.makeText(registration.this,"Max "+maxno+" members allowed",Toast.LENGTH_SHORT).show();
                    no=1;
                    E5.setVisibility(View.INVISIBLE);
                    E2.setVisibility(View.INVISIBLE);
                    E3.setVisibility(View.INVISIBLE);
                    E4.setVisibility(View.INVISIBLE);

                }
                else if(spinner.getSelectedItem().toString().equalsIgnoreCase("Five") && maxno>=5) {
                    no=5;
                    m5.setVisibility(View.VISIBLE);
                    m2.setVisibility(View.VISIBLE);
                    m3.setVisibility(View.VISIBLE);
                    m4.setVisibility(View.VISIBLE);
                    Toast.makeText(registration.this,"Max "+maxno+" members allowed",Toast.LENGTH_SHORT).show();
                    E5.setVisibility(View.VISIBLE);
                    E2.setVisibility(View.VISIBLE);
                    E3.setVisibility(View.VISIBLE);
                    E4.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only these seven fields are checked for empty text. Member rows 2–5 are not
                // checked, and their current text is passed to SendRegisterData even when the rows
                // are hidden.
                if(!city.getText().toString().equalsIgnoreCase("") && !email.getText().toString().equalsIgnoreCase("") && !m1.getText().toString().equalsIgnoreCase("") && !phone.getText().toString().equalsIgnoreCase("") && !college_name.getText().toString().equalsIgnoreCase("")&& !year.getText().toString().equalsIgnoreCase("") && !team.getText().toString().equalsIgnoreCase("")) {

                    Response.Listener<String> responseListener = new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // The reply is compared to "failure" ignoring case; any other text,
                            // including an empty body, is reported as success.
                            if (response.equalsIgnoreCase("failure")) {
                                Toast.makeText(registration.this, "Not registered Succsessfully please try again", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(registration.this, "Successfully Registered", Toast.LENGTH_SHORT).show();
                            }


                        }

                    };
                    // Field text is read at click time and passed in a fixed order: no, city,
                    // event name, college_name, team, m1, email, phone, year, then each name and E
                    // field for members 2 to 5, and last the listener.
                    SendRegisterData registerRequest = new SendRegisterData(no,city.getText().toString(), event_name, college_name.getText().toString(), team.getText().toString(), m1.getText().toString(), email.getText().toString(), phone.getText().toString(), year.getText().toString(), m2.getText().toString(), E2.getText().toString(), m3.getText().toString(), E3.getText().toString(),m4.getText().toString(), E4.getText().toString(),m5.getText().toString(), E5.getText().toString(), responseListener);
                    // The first submit that passes the check creates the queue, and later ones reuse it.
                    if(queue==null)
                        queue = Volley.newRequestQueue(registration.this);
                    queue.add(registerRequest);

                }
                else
                    {
                        // When any required field is empty, nothing is sent and the queue is not
                        // created.
                        Toast.makeText(registration.this,"Fill the complete form first",Toast.LENGTH_SHORT).show();
                    }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The null test covers screens closed before any accepted submit, when no queue exists.
        if(queue!=null)
            queue.stop();
        super.onDestroy();
    }
}
