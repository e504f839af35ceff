/*
 * Exercises the leave screen and its apply, history and report tabs under Robolectric against a
 * stubbed API, with a fresh LeaveActivity per test logged in as one employee. Applying leave must
 * clear the form, put a pending full-day entry at the top of the history and lower the Casual
 * Leave balance. The report must list the leaves in a range with status-coloured labels. Other
 * cases cover restoring each page after process death, an empty reason, a to date before the from
 * date, leave beyond the balance and a 404 answer.
 */
package com.calvanor.hrms;

import android.app.DatePickerDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.calvanor.hrms.activities.LeaveActivity;
import com.calvanor.hrms.activities.fragments.LeaveApplicationFragment;
import com.calvanor.hrms.activities.fragments.LeaveHistoryFragment;
import com.calvanor.hrms.activities.fragments.LeaveReportFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.calvanor.hrms.StubApi.idle;
import static com.calvanor.hrms.StubApi.rows;
import static com.calvanor.hrms.StubApi.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LeaveTest {
    private static final int YEAR = LocalDate.now().getYear();
    private LeaveActivity leave;

    @Before
    public void setUp() throws Exception {
        StubApi.start();
        StubApi.login("EMP001");
        leave = Robolectric.buildActivity(LeaveActivity.class).setup().get();
        idle();
    }

    private void pick(int button, LocalDate date) {
        StubApi.pick(leave, button, date);
    }

    /** Each leave type in the spinner as "name balance". */
    private List<String> leaveTypes() {
        Spinner spinner = (Spinner) leave.findViewById(R.id.leaveType);
        List<String> types = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            View row = spinner.getAdapter().getView(i, null, spinner);
            // Asks the adapter for each row view, so it reads what the spinner would draw, e.g.
            // "Casual Leave 12".
            types.add(text(row, R.id.spinnertext) + " " + text(row, R.id.balance));
        }
        return types;
    }

    private void apply(LocalDate from, LocalDate to, String reason) {
        pick(R.id.fromclick, from);
        pick(R.id.toclick, to);
        ((EditText) leave.findViewById(R.id.reason)).setText(reason);
        leave.findViewById(R.id.apply).performClick();
        idle();
    }

    private void tab(int tab) {
        leave.findViewById(tab).performClick();
        idle();
    }

    @Test
    public void appliedLeaveIsAnsweredShowsInTheHistoryAndLowersTheBalance() {
        List<String> before = leaveTypes();
        assertEquals(3, before.size());
        // The regex strips a trailing space and number, turning "Casual Leave 12" into "Casual
        // Leave"; the balance line below keeps only the text after the last space, "12".
        assertEquals("Casual Leave", before.get(0).replaceAll(" [0-9.]+$", ""));
        assertEquals("Sick Leave", before.get(1).replaceAll(" [0-9.]+$", ""));
        assertEquals("Leave Without Pay", before.get(2).replaceAll(" [0-9.]+$", ""));
        double casual = Double.parseDouble(before.get(0).replaceAll(".* ", ""));

        // the To picker opens at the from date
        pick(R.id.fromclick, LocalDate.of(YEAR, 1, 5));
        DatePickerDialog to = StubApi.openPicker(leave, R.id.toclick);
        // DatePicker months start at 0, so 0 here is January.
        assertEquals(Arrays.asList(YEAR, 0, 5), Arrays.asList(to.getDatePicker().getYear(), to.getDatePicker().getMonth(), to.getDatePicker().getDayOfMonth()));
        // Dismissing leaves the dates unchanged; apply picks them again anyway.
        to.dismiss();

        // Two days with both ends counted, which is why the balance must drop by 2 below.
        apply(LocalDate.of(YEAR, 1, 5), LocalDate.of(YEAR, 1, 6), "Wedding");
        assertEquals("Leave application submitted", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(leave, R.id.fromDate));
        assertEquals("", text(leave, R.id.toDate));
        assertEquals("", text(leave, R.id.reason));

        tab(R.id.history_tab);
        // The new application is expected at the top of the history list.
        View newest = rows((RecyclerView) leave.findViewById(R.id.leaveRecyclerView)).get(0);
        assertEquals(YEAR + "-01-05", text(newest, R.id.fromdate));
        assertEquals(YEAR + "-01-06", text(newest, R.id.todate));
        assertEquals("Casual Leave", text(newest, R.id.leave_name));
        assertEquals("Wedding", text(newest, R.id.leave_reason));
        assertEquals("pending", text(newest, R.id.leave_status));
        assertEquals("Full day", text(newest, R.id.half_day));

        tab(R.id.apply_tab);
        // A delta of 0 demands an exact match, e.g. 12.0 before and 10.0 after.
        assertEquals(casual - 2, Double.parseDouble(leaveTypes().get(0).replaceAll(".* ", "")), 0);
    }

    @Test
    public void reportListsTheLeavesInTheRangeWithTheirStatusBackgrounds() {
        apply(LocalDate.of(YEAR, 2, 2), LocalDate.of(YEAR, 2, 2), "Errand");
        tab(R.id.report_tab);
        // The range starts in a fixed year and runs to the end of this one, so it takes in both
        // the fixed-year entries checked below and the leave just applied.
        pick(R.id.fromclick, LocalDate.of(2026, 1, 1));
        pick(R.id.toclick, LocalDate.of(YEAR, 12, 31));
        leave.findViewById(R.id.apply).performClick();
        idle();

        List<String> shown = new ArrayList<>();
        for (View row : rows((RecyclerView) leave.findViewById(R.id.leave_report))) {
            TextView status = (TextView) row.findViewById(R.id.leave_status);
            // The label's background resource must match its text: accepted, rejected and pending
            // each have their own drawable, and any other resource yields "?" so the check fails.
            int background = shadowOf(status.getBackground()).getCreatedFromResId();
            assertEquals(status.getText().toString(), background == R.drawable.accepted ? "accepted"
                    : background == R.drawable.rejected ? "rejected" : background == R.drawable.pending ? "pending" : "?");
            shown.add(text(row, R.id.fromdate) + " " + text(row, R.id.leave_name) + " " + text(row, R.id.applied_date) + " " + status.getText());
        }
        assertTrue(shown.toString(), shown.contains("2026-11-02 Casual Leave 2 accepted"));
        assertTrue(shown.toString(), shown.contains("2026-10-12 Sick Leave 1 rejected"));
        assertTrue(shown.toString(), shown.contains(YEAR + "-02-02 Casual Leave 1 pending"));
    }

    @Test
    public void eachPageWorksWhenTheSystemRestoresItAfterEndingTheProcess() throws Exception {
        Class<?>[] pages = {LeaveApplicationFragment.class, LeaveHistoryFragment.class, LeaveReportFragment.class};
        // Each restore recreates the screen as after process death: first on the apply tab, then
        // on history, then on report with a date picker open.
        ActivityController<LeaveActivity> screen = StubApi.restoreAfterProcessDeath(Robolectric.buildActivity(LeaveActivity.class).setup(), pages);
        // leave must be reassigned after each restore, since the helpers read from it.
        leave = screen.get();
        assertEquals(3, leaveTypes().size());
        tab(R.id.history_tab);
        leave = (screen = StubApi.restoreAfterProcessDeath(screen, pages)).get();
        assertFalse(rows((RecyclerView) leave.findViewById(R.id.leaveRecyclerView)).isEmpty());
        tab(R.id.report_tab);
        // A picker left open across the restore must not stop the dates from being picked
        // afterwards.
        StubApi.openPicker(leave, R.id.fromclick);
        leave = StubApi.restoreAfterProcessDeath(screen, pages).get();
        pick(R.id.fromclick, LocalDate.of(2026, 1, 1));
        pick(R.id.toclick, LocalDate.of(YEAR, 12, 31));
        leave.findViewById(R.id.apply).performClick();
        idle();
        assertFalse(rows((RecyclerView) leave.findViewById(R.id.leave_report)).isEmpty());
    }

    @Test
    public void emptyReasonIsMarkedRequiredAndNothingIsSent() {
        apply(LocalDate.of(YEAR, 3, 2), LocalDate.of(YEAR, 3, 3), "");
        // Validation happens before sending: the error is on the field, no toast appears and the
        // picked to date stays in place.
        assertEquals("Required", ((EditText) leave.findViewById(R.id.reason)).getError().toString());
        assertNull(ShadowToast.getLatestToast());
        assertEquals(3 + "/3/" + YEAR, text(leave, R.id.toDate));
    }

    @Test
    public void toDateBeforeTheFromDateIsRefused() {
        pick(R.id.fromclick, LocalDate.of(YEAR, 3, 10));
        // An earlier to date is refused at pick time with a toast, and the field stays empty.
        pick(R.id.toclick, LocalDate.of(YEAR, 3, 9));
        assertEquals("To date must be greater than from date", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(leave, R.id.toDate));
    }

    @Test
    public void leaveLongerThanTheBalanceShowsTheServersMessage() {
        String balance = leaveTypes().get(0).replaceAll(".* ", "");
        // April to June is 91 days, above the balance, so the server's refusal quoting that
        // balance is shown and the reason is kept.
        apply(LocalDate.of(YEAR, 4, 1), LocalDate.of(YEAR, 6, 30), "Travel");
        assertEquals("Not enough Casual Leave: " + balance + " day(s) left", ShadowToast.getTextOfLatestToast());
        assertEquals("Travel", text(leave, R.id.reason));
    }

    @Test
    public void anAnswerOtherThan200IsAServerError() {
        StubApi.withApiAnswering404(() -> {
            // Switching to history is enough to send a request, which fails here.
            tab(R.id.history_tab);
            assertEquals("Server Error", ShadowToast.getTextOfLatestToast());
        });
    }
}
