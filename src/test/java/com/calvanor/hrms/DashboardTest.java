/*
 * Opens the dashboard and profile screens under Robolectric against a stubbed API, logged in as
 * one employee, and checks what they show. The dashboard's navigation header, general page,
 * birthday list and holiday list are compared with expected values. The profile photo must start
 * the profile screen, and each page must survive a restore after process death. Two error cases
 * follow: a token the server refuses, and an API answering 404.
 */
package com.calvanor.hrms;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvanor.hrms.activities.Dashboard1;
import com.calvanor.hrms.activities.EmployeeProfile;
import com.calvanor.hrms.activities.fragments.FragmentBirthday;
import com.calvanor.hrms.activities.fragments.FragmentGeneral;
import com.calvanor.hrms.activities.fragments.FragmentHoliday;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.MonthDay;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.calvanor.hrms.StubApi.idle;
import static com.calvanor.hrms.StubApi.rows;
import static com.calvanor.hrms.StubApi.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Before
    public void setUp() throws Exception {
        StubApi.start();
        StubApi.login("EMP001");
    }

    /**
     * Generic over any Activity so the dashboard and profile tests share one build-then-idle step.
     */
    private <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    @Test
    public void headerShowsTheEmployeeAndItsPhotoOpensTheProfile() {
        Dashboard1 dashboard = open(Dashboard1.class);
        assertEquals("Asha Verma", text(dashboard, R.id.nav_name));
        assertEquals("HR Manager", text(dashboard, R.id.nav_designation));
        assertEquals("#EMP001", text(dashboard, R.id.nav_emp_code));
        assertEquals("Human Resources", text(dashboard, R.id.nav_department));

        dashboard.findViewById(R.id.profile_image).performClick();
        // Only the started intent's target is checked; Robolectric does not actually launch the
        // next activity.
        assertEquals(EmployeeProfile.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void generalPageShowsTheDetailsAndItsCheckInKeepsItsToast() {
        Dashboard1 dashboard = open(Dashboard1.class);
        View general = dashboard.findViewById(R.id.general_container);
        assertEquals("Asha Verma", text(general, R.id.empname));
        assertEquals("Human Resources", text(general, R.id.department));
        assertEquals("1988-03-14", text(general, R.id.dob));
        assertEquals("asha.verma@calvanor.example", text(general, R.id.email));
        assertEquals("9810000001", text(general, R.id.mobile));
        assertEquals("12 Lake Road, Pune", text(general, R.id.address));

        general.findViewById(R.id.checkin).performClick();
        // The check-in button is expected to show a not-implemented toast, here and again after
        // restore.
        assertEquals("Not yet implemented.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void birthdayPageListsEveryColleagueInNextBirthdayOrder() {
        Dashboard1 dashboard = open(Dashboard1.class);
        Map<String, MonthDay> birthdays = Map.of("Rahul Mehta", MonthDay.of(7, 2),
                "Neha Kapoor", MonthDay.of(11, 23), "Vikram Singh", MonthDay.of(1, 30));
        MonthDay today = MonthDay.now();
        List<String> expected = new ArrayList<>(birthdays.keySet());
        // Booleans sort false first, so reversed puts birthdays on or after today first, and ties
        // then go by month and day. With today in August, the November birthday leads, then
        // January, then July.
        expected.sort(Comparator.comparing((String name) -> !birthdays.get(name).isBefore(today))
                .reversed().thenComparing(birthdays::get));

        List<String> shown = new ArrayList<>();
        for (View row : rows((RecyclerView) dashboard.findViewById(R.id.birthdayRecyclerView))) {
            shown.add(text(row, R.id.emp_name));
        }
        assertEquals(expected, shown);
    }

    @Test
    public void holidayPageListsTheHolidaysWithTheirDayCounts() {
        Dashboard1 dashboard = open(Dashboard1.class);
        List<String> shown = new ArrayList<>();
        for (View row : rows((RecyclerView) dashboard.findViewById(R.id.holidayRecyclerView))) {
            // Each row is flattened to name, start - end, and day count so the whole list is
            // compared at once; both ends count, so a two-date holiday shows 2.
            shown.add(text(row, R.id.holiday_name) + " " + text(row, R.id.holiday_dates) + " " + text(row, R.id.holiday_days));
        }
        // Holidays are expected in the current year, so the expected strings are built from
        // today's year.
        int year = LocalDate.now().getYear();
        assertEquals(Arrays.asList(
                "New Year " + year + "-01-01 - " + year + "-01-01 1",
                "Foundation Day " + year + "-11-04 - " + year + "-11-04 1",
                "Diwali " + year + "-11-09 - " + year + "-11-10 2",
                "Christmas " + year + "-12-25 - " + year + "-12-25 1"), shown);
    }

    @Test
    public void pagesComeBackWhenTheSystemRestoresTheDashboardAfterEndingTheProcess() throws Exception {
        // Recreates the dashboard as after process death; the three fragment classes are the pages
        // expected to come back with their data.
        Dashboard1 dashboard = StubApi.restoreAfterProcessDeath(Robolectric.buildActivity(Dashboard1.class).setup(),
                FragmentGeneral.class, FragmentBirthday.class, FragmentHoliday.class).get();
        View general = dashboard.findViewById(R.id.general_container);
        assertEquals("Asha Verma", text(general, R.id.empname));
        general.findViewById(R.id.checkin).performClick();
        assertEquals("Not yet implemented.", ShadowToast.getTextOfLatestToast());
        // Three colleagues and four holidays, the same counts as the lists checked above.
        assertEquals(3, rows((RecyclerView) dashboard.findViewById(R.id.birthdayRecyclerView)).size());
        assertEquals(4, rows((RecyclerView) dashboard.findViewById(R.id.holidayRecyclerView)).size());
    }

    @Test
    public void profileShowsEveryField() {
        EmployeeProfile profile = open(EmployeeProfile.class);
        assertEquals("Asha Verma", text(profile, R.id.empname));
        assertEquals("EMP001", text(profile, R.id.code));
        assertEquals("HR Manager", text(profile, R.id.designation));
        assertEquals("Human Resources", text(profile, R.id.department));
        assertEquals("Ravi Verma", text(profile, R.id.father_name));
        assertEquals("1988-03-14", text(profile, R.id.dob));
        assertEquals("Female", text(profile, R.id.gender));
        assertEquals("asha.verma@calvanor.example", text(profile, R.id.email));
        assertEquals("9810000001", text(profile, R.id.mobile));
        assertEquals("12 Lake Road, Pune", text(profile, R.id.address));
    }

    @Test
    public void aSessionTheServerRefusesShowsItsMessage() {
        // Overwrites the stored token before the screen starts, so its requests carry a token the
        // server refuses.
        StubApi.preferences().edit().putString("api_token", "not-a-token").commit();
        Dashboard1 dashboard = open(Dashboard1.class);
        assertEquals("Your session has expired, please log in again", ShadowToast.getTextOfLatestToast());
        // On refusal nothing is filled in: the header name stays empty and the holiday list has no
        // rows.
        assertEquals("", text(dashboard, R.id.nav_name));
        assertEquals(0, ((RecyclerView) dashboard.findViewById(R.id.holidayRecyclerView)).getChildCount());
    }

    @Test
    public void anAnswerOtherThan200IsAServerError() {
        StubApi.withApiAnswering404(() -> {
            open(EmployeeProfile.class);
            assertEquals("Server Error", ShadowToast.getTextOfLatestToast());
            // Resetting clears the profile's toast, so the next count covers only the dashboard.
            ShadowToast.reset();
            Dashboard1 dashboard = open(Dashboard1.class);
            // Opening the dashboard under a 404 API is expected to show exactly four toasts.
            assertEquals(4, ShadowToast.shownToastCount());
            assertEquals("", text(dashboard.findViewById(R.id.general_container), R.id.empname));
        });
    }
}
