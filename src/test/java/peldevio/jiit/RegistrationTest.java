/*
 * Robolectric tests for the registration activity. They cover how the event_name extra sets the
 * team-size limit and its toast, how the two checkboxes switch the input hints, how the size
 * spinner shows member rows, and how submit talks to the stub server. They check stored results
 * through the registrations file in the temporary folder.
 */
package peldevio.jiit;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends EventServerTest {

    /**
     * setup() runs the activity through create, start and resume, so its views and first toasts
     * exist when this returns.
     */
    static registration open(String event) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), registration.class).putExtra("event_name", event);
        return Robolectric.buildActivity(registration.class, intent).setup().get();
    }

    @Test
    public void eventNameSetsTheTeamSizeLimit() {
        // Each pair is an event name and the maxno it should produce. Startup_Weekend expects 0,
        // and the guard below means no toast is required for it.
        String[][] limits = {{"hackathon", "5"}, {"circuit_mania", "4"}, {"Execute", "3"}, {"hydrophilic", "2"}, {"Startup_Weekend", "0"}};
        for (String[] limit : limits) {
            registration activity = open(limit[0]);
            assertEquals(limit[0], ((TextView) activity.findViewById(R.id.event_name)).getText().toString());
            assertEquals(limit[0], Integer.parseInt(limit[1]), activity.maxno);
            if (activity.maxno > 0) {
                assertTrue(ShadowToast.showedToast("Max " + limit[1] + " members Allowed for this event"));
            }
        }
    }

    @Test
    public void checkboxesSetTheCollegeAndEnrollmentHints() {
        registration activity = open("hackathon");
        // The clicks step through the states: only jiit checked, then both checked (which toasts),
        // then only other checked, then neither. Each state has its own hint.
        View jiit = activity.findViewById(R.id.checkjiitian), other = activity.findViewById(R.id.checkother);

        jiit.performClick();
        assertHints(activity, "Enter Enrollment Number");
        other.performClick();
        assertEquals("Both cannot be checked", ShadowToast.getTextOfLatestToast());
        jiit.performClick();
        assertHints(activity, "Enter College Name");
        other.performClick();
        assertHints(activity, "Check Atleast one checkbox");
    }

    /**
     * The same hint must appear on the college field and on all four enrollment fields.
     */
    static void assertHints(registration activity, String hint) {
        for (int id : new int[] {R.id.college, R.id.member2_enrollment, R.id.member3_enrollment, R.id.member4_enrollment, R.id.member5_enrollment}) {
            assertEquals(hint, ((EditText) activity.findViewById(id)).getHint().toString());
        }
    }

    @Test
    public void teamSizeShowsMemberRowsUpToTheLimit() {
        // circuit_mania allows 4 members. Choosing Five must not widen the form: the rows stay at
        // 3 and no stays 3. Choosing One then hides every extra row.
        registration activity = open("circuit_mania");
        select(activity, "Three");
        assertRows(activity, 3);
        select(activity, "Five");
        assertRows(activity, 3);
        assertEquals(3, activity.no);
        select(activity, "One");
        assertRows(activity, 1);
    }

    static void select(registration activity, String size) {
        Spinner spinner = activity.findViewById(R.id.spinner);
        // The spinner's labels come from R.array.year, so the label is looked up there to get its
        // position.
        spinner.setSelection(Arrays.asList(activity.getResources().getStringArray(R.array.year)).indexOf(size));
    }

    static void assertRows(registration activity, int shown) {
        int[][] rows = {{R.id.member2, R.id.member2_enrollment}, {R.id.member3, R.id.member3_enrollment}, {R.id.member4, R.id.member4_enrollment}, {R.id.member5, R.id.member5_enrollment}};
        for (int member = 2; member <= 5; member++) {
            for (int id : rows[member - 2]) {
                // Hidden rows must be INVISIBLE, not GONE.
                assertEquals("member " + member, member <= shown ? View.VISIBLE : View.INVISIBLE, activity.findViewById(id).getVisibility());
            }
        }
    }

    @Test
    public void submitRegistersOnceAndNeedsTheRequiredFields() throws Exception {
        registration activity = open("hackathon");
        // Each required field gets a non-empty value, "x" plus its id. The team is then
        // overwritten with a name that contains a space.
        int[] required = {R.id.city, R.id.Name1, R.id.Name, R.id.Phone, R.id.college, R.id.Enrollment1, R.id.team};
        for (int id : required) {
            ((EditText) activity.findViewById(id)).setText("x" + id);
        }
        ((EditText) activity.findViewById(R.id.team)).setText("Byte Me");
        Path stored = dir.getRoot().toPath().resolve("registrations.txt");

        activity.findViewById(R.id.submit).performClick();
        // Waits until the success toast appears, for at most ten seconds.
        idle(10_000, () -> ShadowToast.showedToast("Successfully Registered"));
        assertEquals(1, Files.readAllLines(stored).size());
        // Form encoding turns the space into "+", so the stored line holds team=Byte+Me.
        assertTrue(Files.readAllLines(stored).get(0).contains("team=Byte+Me"));

        // The same team for the same event is a duplicate, so the server answers failure and the
        // app shows its retry toast.
        activity.findViewById(R.id.submit).performClick();
        idle(10_000, () -> ShadowToast.showedToast("Not registered Succsessfully please try again"));
        assertTrue(ShadowToast.showedToast("Not registered Succsessfully please try again"));

        ((EditText) activity.findViewById(R.id.city)).setText("");
        // Clears earlier toasts so the count below covers only this submit.
        ShadowToast.reset();
        activity.findViewById(R.id.submit).performClick();
        assertEquals("Fill the complete form first", ShadowToast.getTextOfLatestToast());
        // Waits a full second so any request that was wrongly sent would have time to show a
        // second toast or a second stored line.
        idle(1_000, () -> false);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(1, Files.readAllLines(stored).size());
    }
}
