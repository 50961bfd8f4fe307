/*
 * Checks two things on the menu. menudepan's three buttons must open Menujosh with sheets "1" to
 * "3". On menudepan, Menujosh and Mainactivity, a back press must ask before quitting. Only the
 * positive answer of that dialog may finish the screen.
 */
package vellania.mudikyes.mudiksweru.mudikasyik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class menudepanTest {

    @Test
    public void buttonsOpenTheirSheets() {
        menudepan menu = Robolectric.buildActivity(menudepan.class).setup().get();
        // The order matters: button5, button6 and button4 must give sheets "1", "2" and "3", which
        // is i + 1.
        int[] buttons = {R.id.button5, R.id.button6, R.id.button4};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            // Each call takes one intent off the queue, so each pass reads the intent its own
            // click started.
            Intent next = shadowOf(menu).getNextStartedActivity();
            assertEquals(Menujosh.class.getName(), next.getComponent().getClassName());
            assertEquals(String.valueOf(i + 1), next.getStringExtra("sheet"));
        }
        // The menu is already finishing after the clicks.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void backAsksBeforeQuittingOnEachScreenThatHasIt() {
        Intent sheet = new Intent(RuntimeEnvironment.getApplication(), Menujosh.class).putExtra("sheet", "1");
        // Menujosh opens on sheet 1, and Mainactivity opens without a "cse" extra.
        Activity[] screens = {
                Robolectric.buildActivity(menudepan.class).setup().get(),
                Robolectric.buildActivity(Menujosh.class, sheet).setup().get(),
                Robolectric.buildActivity(Mainactivity.class).setup().get()};
        for (Activity screen : screens) {
            // true means the back press was consumed and a dialog opened instead of the default
            // back action.
            assertTrue(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Are You Sure You Want To Quit?", shadowOf(dialog).getMessage());
            // The negative answer must leave the screen open.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Idling runs anything the click queued before isFinishing() is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(screen.isFinishing());

            // A second back press opens a new dialog, and its positive button must finish the
            // screen.
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screen.isFinishing());
        }
    }
}
