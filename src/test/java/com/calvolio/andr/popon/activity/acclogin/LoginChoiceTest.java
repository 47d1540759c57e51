/*
 * Checks that the login choice screen sends both its log-in tap and its sign-up tap on to the user
 * part's own screens.
 */
package com.calvolio.andr.popon.activity.acclogin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import com.calvolio.andr.popon.PoponTestBase;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.user.login.UserLoginActivity;
import com.calvolio.andr.user.sign.UserSignActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

public class LoginChoiceTest extends PoponTestBase {

    private static Activity open() {
        // A plain caller activity is built because start launches the screen from a caller; its
        // started intent is then built into the screen under test.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UserLoginSelectActivity.start(caller);
        return Robolectric.buildActivity(UserLoginSelectActivity.class,
                Shadows.shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    /**
     * Log in and sign up try the carrier's one-click login first; it can't be had here, so each
     * goes on to the user part's own screen for it.
     */
    @Test
    public void loginAndSignUpFallBackToTheirOwnScreens() {
        Activity choice = open();
        click(choice.findViewById(R.id.tv_login));
        Intent next = Shadows.shadowOf(choice).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the app's guard against double taps

        // a second tap within 0.8 s counts as a double tap; the user comes back later
        markRequests();
        choice = open();
        click(choice.findViewById(R.id.tv_signup));
        next = Shadows.shadowOf(choice).getNextStartedActivity();
        assertEquals(UserSignActivity.class.getName(), next.getComponent().getClassName());
    }
}
