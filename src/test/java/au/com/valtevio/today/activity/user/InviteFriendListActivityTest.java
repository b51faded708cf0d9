/*
 * Tests the contact-invite list against AddressBook, a provider registered under the authority
 * com.android.contacts. It answers contact queries with Amy and Bob and phone queries with one
 * number each. The list must show both, put Bob (to invite) first and mark Amy with isFriend "1".
 * One test starts with READ_CONTACTS granted. The other denies it, lets the first look-up end,
 * then grants it and replays the permission callback. Both finish in listsBobToInviteAndTheMember,
 * which reads the private mContactsList by reflection.
 */
package au.com.valtevio.today.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendListActivityTest {

    /** The phone's address book: Amy (a member, 0400000002) and Bob (not yet). */
    public static class AddressBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String path = uri.getPath();
            if (path.startsWith("/contacts")) {
                MatrixCursor c = new MatrixCursor(new String[]{"_id", "display_name", "has_phone_number"});
                c.addRow(new Object[]{"1", "Amy", "1"});
                c.addRow(new Object[]{"2", "Bob", "1"});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{"contact_id", "data1"});
            if (path.startsWith("/data/phones")) { // selection: "contact_id = ?", args: the contact's id
                // Only id "1" counts as Amy; every other id, Bob's "2" included, gets Bob's
                // number. Amy's number is written with spaces, while the member number 0400000002
                // has none.
                boolean amy = "1".equals(args[0]);
                c.addRow(new Object[]{amy ? "1" : "2", amy ? "0400 000 002" : "0499000111"});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        UserSession.loginDemo();
        // AddressBook is registered before any activity is built, so the contact look-ups reach
        // it.
        Robolectric.setupContentProvider(AddressBook.class, "com.android.contacts");
        // Granted by default; the prompt test denies it again before building its activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    /** The contacts are checked against the members: both are listed, the one to invite first. */
    @Test
    public void contactsAreListedWithWhoCanBeInvited() throws Exception {
        InviteFriendListActivity list = Robolectric.buildActivity(InviteFriendListActivity.class).setup().get();
        listsBobToInviteAndTheMember(list);
    }

    /** Contacts allowed only at the prompt are checked against the members too: the one to invite first, the member marked. */
    @Test
    public void contactsAllowedAtThePromptAreChecked() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        InviteFriendListActivity list = Robolectric.buildActivity(InviteFriendListActivity.class).setup().get();
        // The dialog closing marks the end of that first look-up, so the grant below comes only
        // after it.
        assertTrue(UserSession.settleUntil(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing())); // the first look-up, with no contacts
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Request code 100 with a granted result replays what would arrive after the prompt; the
        // activity's own handler must then load the contacts.
        list.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        listsBobToInviteAndTheMember(list);
    }

    /** Both contacts are listed, Bob (to invite) first, then the member. */
    private static void listsBobToInviteAndTheMember(InviteFriendListActivity list) throws Exception {
        java.lang.reflect.Field f = InviteFriendListActivity.class.getDeclaredField("mContactsList");
        f.setAccessible(true);
        // Two rows in rv_contacts are waited for first, so the field is read only after the list
        // has been filled.
        assertTrue(UserSession.settleUntil(() -> UserSession.rows(list.getWindow().getDecorView(), R.id.rv_contacts) == 2));
        java.util.List<?> contacts = (java.util.List<?>) f.get(list);
        assertEquals("Bob", ((au.com.valtevio.today.beans.user.Contacts) contacts.get(0)).getName());
        assertEquals("1", ((au.com.valtevio.today.beans.user.Contacts) contacts.get(1)).getIsFriend());
    }
}
