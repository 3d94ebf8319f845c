package milk.calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import milk.calendar.Registration.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherIsDashBoardAndSendsSignedOutUserToLogin() {
        Backend.server();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(DashBoard.class.getName(), launch.getComponent().getClassName());

        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class, launch).setup().get();
        Backend.waitFor(() -> shadowOf(dashBoard).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(dashBoard).getNextStartedActivity().getComponent().getClassName());
    }
}
