/*
 * Drives the attendance screens under Robolectric against a stubbed API, logged in as one
 * employee. Marking attendance is checked for the employee details shown, the toast and the screen
 * closing. A report requested from a fixed start day to today must start the report screen, whose
 * day list, totals and symbol legend are compared with each other. Further cases restore the
 * report after process death, open a report id the server does not know, and make the API answer
 * 404.
 */
package com.calvanor.hrms;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvanor.hrms.activities.AttendanceReport;
import com.calvanor.hrms.activities.GenerateAttendanceActivity;
import com.calvanor.hrms.activities.MarkAttendance;
import com.calvanor.hrms.activities.fragments.FragmentAttendanceLeaveCategory;
import com.calvanor.hrms.activities.fragments.FragmentAttendanceReport;
import com.calvanor.hrms.activities.fragments.FragmentAttendanceSummary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.calvanor.hrms.StubApi.idle;
import static com.calvanor.hrms.StubApi.rows;
import static com.calvanor.hrms.StubApi.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {
    /**
     * Every report starts here; the per-day status checks below look up days shortly after it, so
     * those lookups miss if it moves.
     */
    private static final LocalDate FROM = LocalDate.of(2026, 11, 2);

    @Before
    public void setUp() throws Exception {
        StubApi.start();
        StubApi.login("EMP001");
    }

    private MarkAttendance markAttendance() {
        MarkAttendance screen = Robolectric.buildActivity(MarkAttendance.class).setup().get();
        idle();
        screen.findViewById(R.id.mark).performClick();
        idle();
        return screen;
    }

    private GenerateAttendanceActivity requestReport() {
        GenerateAttendanceActivity screen = Robolectric.buildActivity(GenerateAttendanceActivity.class).setup().get();
        StubApi.pick(screen, R.id.fromclick, FROM);
        StubApi.pick(screen, R.id.toclick, LocalDate.now());
        screen.findViewById(R.id.apply).performClick();
        idle();
        return screen;
    }

    private AttendanceReport openReport(Intent intent) {
        AttendanceReport report = Robolectric.buildActivity(AttendanceReport.class, intent).setup().get();
        idle();
        return report;
    }

    @Test
    public void markingAttendanceShowsWhoAndClosesTheScreen() {
        MarkAttendance screen = markAttendance();
        assertEquals("Asha Verma", text(screen, R.id.empname));
        assertEquals("EMP001", text(screen, R.id.e_code));
        assertEquals("Ravi Verma", text(screen, R.id.f_name));
        assertEquals("Human Resources", text(screen, R.id.department));
        assertEquals("Attendance successfully marked.", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void requestedReportShowsEveryDayASummaryThatAgreesAndTheSymbols() {
        markAttendance();
        // Robolectric does not launch started activities, so the intent is taken and opened by
        // hand so that its extras reach AttendanceReport.
        Intent opened = shadowOf(requestReport()).getNextStartedActivity();
        assertEquals(AttendanceReport.class.getName(), opened.getComponent().getClassName());
        AttendanceReport report = openReport(opened);

        List<View> days = rows((RecyclerView) report.findViewById(R.id.report_container).findViewById(R.id.holidayRecyclerView));
        // Both ends count: from a Monday to the Wednesday after, DAYS.between gives 2, so 3 rows
        // are expected.
        assertEquals(ChronoUnit.DAYS.between(FROM, LocalDate.now()) + 1, days.size());
        Map<String, Integer> counts = new HashMap<>();
        Map<String, String> status = new HashMap<>();
        for (View day : days) {
            // Tallies each status symbol, e.g. two P rows and one A give P=2 and A=1, while the
            // date map lets single days be checked.
            counts.merge(text(day, R.id.status), 1, Integer::sum);
            status.put(text(day, R.id.date), text(day, R.id.status));
        }
        // Rows must run oldest first: the last row is today, present with a clock-style in time,
        // because markAttendance ran at the start.
        View today = days.get(days.size() - 1);
        assertEquals(LocalDate.now().toString(), text(today, R.id.date));
        assertEquals("P", text(today, R.id.status));
        assertTrue(text(today, R.id.in_time).matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals("L", status.get("2026-11-02"));
        assertEquals("H", status.get("2026-11-04"));
        assertEquals("WO", status.get("2026-11-07"));
        assertEquals("A", status.get("2026-11-05"));

        // Each summary figure must equal the count of its symbol in the day list; Total_Presents
        // adds paid leave to presents, e.g. 10 P and 1 L show 11.
        assertEquals(String.valueOf(counts.get("P")), text(report, R.id.presents));
        assertEquals(String.valueOf(counts.get("A")), text(report, R.id.absent));
        assertEquals(String.valueOf(counts.get("WO")), text(report, R.id.week_off));
        assertEquals(String.valueOf(counts.get("H")), text(report, R.id.holidays));
        assertEquals(String.valueOf(counts.get("L")), text(report, R.id.paid_leaves));
        assertEquals(String.valueOf(counts.get("P") + counts.get("L")), text(report, R.id.Total_Presents));

        StringBuilder symbols = new StringBuilder();
        for (View symbol : rows((RecyclerView) report.findViewById(R.id.stats_container).findViewById(R.id.holidayRecyclerView))) {
            symbols.append(text(symbol, R.id.spinnertext)).append('=').append(text(symbol, R.id.balance)).append(';');
        }
        for (String symbol : new String[]{"P=Present;", "A=Absent;", "WO=Week Off;", "H=Holiday;", "L=Paid Leave;"}) {
            // Using contains rather than equality leaves the legend free to hold more entries or
            // use another order.
            assertTrue(symbols + " has " + symbol, symbols.toString().contains(symbol));
        }
    }

    @Test
    public void reportComesBackWhenTheSystemRestoresItAfterEndingTheProcess() throws Exception {
        Intent opened = shadowOf(requestReport()).getNextStartedActivity();
        // Recreates the report as after process death; the three fragment classes are the pages
        // expected to come back.
        AttendanceReport report = StubApi.restoreAfterProcessDeath(Robolectric.buildActivity(AttendanceReport.class, opened).setup(),
                FragmentAttendanceSummary.class, FragmentAttendanceReport.class, FragmentAttendanceLeaveCategory.class).get();
        assertEquals(ChronoUnit.DAYS.between(FROM, LocalDate.now()) + 1,
                rows((RecyclerView) report.findViewById(R.id.report_container).findViewById(R.id.holidayRecyclerView)).size());
        assertTrue(text(report, R.id.week_off).matches("\\d+"));
        // Six legend rows are expected after restore, one more than the five symbols checked
        // above.
        assertEquals(6, rows((RecyclerView) report.findViewById(R.id.stats_container).findViewById(R.id.holidayRecyclerView)).size());
    }

    @Test
    public void aReportTheServerDoesNotKnowShowsItsMessage() {
        AttendanceReport report = openReport(new Intent().putExtra("report_id", "no-such-report"));
        assertEquals("Report not found", ShadowToast.getTextOfLatestToast());
        // No page fragment may be added when the server rejects the report id.
        assertEquals(0, report.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void anAnswerOtherThan200IsAServerError() {
        StubApi.withApiAnswering404(() -> {
            GenerateAttendanceActivity screen = requestReport();
            assertEquals("Server Error", ShadowToast.getTextOfLatestToast());
            // A failed request must not open the report screen and must hide the progress bar
            // again.
            assertEquals(null, shadowOf(screen).getNextStartedActivity());
            assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
        });
    }
}
