/*
 * Checks LocalToDoRead against the real DBAdapter under Robolectric. Each test seeds the local
 * to-do rows with one of the two make methods. It then polls with eventually until the background
 * writes show up, and only then asserts the read and done flags. setUp must call
 * DBAdapter.initInstance before it builds LocalToDoRead, and it fixes StaticObject's resist time
 * to one value.
 */
package jp.normelio.common.database;

import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import jp.normelio.common.property.StaticObject;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The local to-do flags that the Home tab's to-do list rests on. */
@RunWith(RobolectricTestRunner.class)
public class LocalToDoReadTest {
    private LocalToDoRead localToDoRead;

    @Before
    public void setUp() {
        DBAdapter.initInstance(RuntimeEnvironment.getApplication());
        StaticObject.setResistTime("2026-12-01 10:00:00");
        localToDoRead = new LocalToDoRead();
    }

    /** Writes run in the background (DBAdapter.execSQL): waits until the check holds. */
    private static boolean eventually(BooleanSupplier check) {
        // 250 rounds with a 20 ms sleep each wait about five seconds at most before giving up.
        for (int i = 0; i < 250; i++) {
            // Runs any work posted to the main looper before each check.
            shadowOf(getMainLooper()).idle();
            if (check.getAsBoolean()) return true;
            SystemClock.sleep(20);
        }
        return false;
    }

    @Test
    public void firstTimeRowsStartUnreadExceptShareAndKeepEachFlag() {
        localToDoRead.firstTimeMakeLocalDb();
        // Waits for both rows, so the assertions below never read a row that is not yet written.
        assertTrue(eventually(() -> localToDoRead.getLocalToDoRead(LocalTodoType.PROFILE_EDIT.name()) != null
                && localToDoRead.getLocalToDoRead(LocalTodoType.GUIDE.name()) != null));
        assertFalse(localToDoRead.isReadFlag(LocalTodoType.PROFILE_EDIT));
        assertFalse(localToDoRead.isActionDone(LocalTodoType.PROFILE_EDIT));
        // SHARE has no row on a first start, and a missing row counts as read and done
        assertTrue(localToDoRead.isReadFlag(LocalTodoType.SHARE));

        localToDoRead.setReadFlag(LocalTodoType.PROFILE_EDIT, true);
        assertTrue(eventually(() -> localToDoRead.isReadFlag(LocalTodoType.PROFILE_EDIT)));
        // Setting the read flag leaves the same type's action-done flag and other types' read
        // flags unchanged.
        assertFalse(localToDoRead.isActionDone(LocalTodoType.PROFILE_EDIT));
        assertFalse(localToDoRead.isReadFlag(LocalTodoType.GUIDE));
    }

    @Test
    public void takenOverRowsStartReadAndDone() {
        localToDoRead.inheringMakeLocalDb();
        // A missing row also counts as read and done, so this non-null check is what proves the
        // SHARE row was really inserted.
        assertTrue(eventually(() -> localToDoRead.getLocalToDoRead(LocalTodoType.SHARE.name()) != null));
        assertTrue(localToDoRead.isReadFlag(LocalTodoType.GUIDE));
        assertTrue(localToDoRead.isActionDone(LocalTodoType.SHARE));
    }
}
