package com.calvanor.hrms;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts the stub HR API (stubs/hr_api.py) at the address the build gives in
 * hrms.api, logs a seed employee in through it, and reads the screens.
 */
public final class StubApi {
    public static final String API = System.getProperty("hrms.api");
    public static final String COMPANY = "CALV01";
    private static Process stub;

    /**
     * Starts the stub once for the run, unless one already answers there, and runs the app's
     * AsyncTasks in place so that idle() delivers their results. Robolectric does not create the
     * manifest's content providers as Android does at start, so Picasso's is set up here.
     */
    public static void start() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.setupContentProvider(PicassoProvider.class, "com.calvanor.hrms.com.squareup.picasso");
        URL url = new URL(API);
        if (stub == null && !answers(url)) {
            stub = new ProcessBuilder("python3", "stubs/hr_api.py", "--port", String.valueOf(url.getPort()))
                    .redirectErrorStream(true).redirectOutput(new File("target/hr_api_stub.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
            for (int i = 0; i < 100 && !answers(url); i++) {
                Thread.sleep(100);
            }
        }
    }

    private static boolean answers(URL url) {
        try (Socket socket = new Socket(url.getHost(), url.getPort())) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static JSONObject post(String endpoint, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(API + endpoint).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * Logs the employee in at the stub and keeps the session as the login screens do.
     */
    public static void login(String empCode) throws Exception {
        JSONObject login = post("login", "company_id=" + COMPANY + "&emp_code=" + empCode).getJSONObject("data");
        String employeeId = login.getString("employee_id");
        JSONObject otp = post("otp", "company_id=" + COMPANY + "&employee_id=" + employeeId + "&otp=" + login.getInt("otp"));
        preferences().edit()
                .putString("company_unique_id", COMPANY)
                .putString("employee_id", employeeId)
                .putString("api_token", otp.getJSONObject("data").getString("api_token"))
                .putBoolean("isloggedin", true)
                .commit();
    }

    /**
     * Runs the steps with the app's requests sent to a path the stub does not serve: it answers 404.
     */
    public static void withApiAnswering404(Runnable steps) {
        System.setProperty("hrms.api", API.replace("/v_1_1/api/", "/missing/"));
        try {
            steps.run();
        } finally {
            System.setProperty("hrms.api", API);
        }
    }

    /**
     * Taps the button that opens a date picker, and returns the picker.
     */
    public static DatePickerDialog openPicker(Activity screen, int button) {
        screen.findViewById(button).performClick();
        idle();
        return (DatePickerDialog) ShadowDialog.getLatestDialog();
    }

    public static void pick(Activity screen, int button, LocalDate date) {
        DatePickerDialog dialog = openPicker(screen, button);
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * What Android does when it ends the app's process behind a screen and brings the screen back:
     * only the saved state is left, and the static fields of the given classes start out null.
     */
    public static <T extends Activity> ActivityController<T> restoreAfterProcessDeath(ActivityController<T> screen, Class<?>... classes) throws Exception {
        idle();
        Bundle saved = new Bundle();
        screen.saveInstanceState(saved).pause().stop().destroy();
        for (Class<?> type : classes) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        @SuppressWarnings("unchecked")
        ActivityController<T> restored = Robolectric.buildActivity((Class<T>) screen.get().getClass(), screen.getIntent()).setup(saved);
        idle();
        return restored;
    }

    public static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("myoffice", Context.MODE_PRIVATE);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every row of the list, laid out on a screen tall enough for all of them.
     */
    public static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
