/*
 * Robolectric tests of the SMS popup. A message is built here as a raw PDU and sent in the
 * SMS-received broadcast, and the popup that opens shows the sender's contact name or number, how
 * long ago the message was sent, the text and an ad. Two content providers registered under the
 * contacts authority answer the name lookup: one knows a single number, and the other refuses as
 * when the permission is missing. Reply and a tap on the text hand out a dial intent and close the
 * popup, while close and back only close it. A second message reuses the open popup, and with the
 * SMS switch off no popup opens.
 */
package com.horoscope.zodiac.astrology.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.Telephony;

import sms.SmsConfig;
import sms.ui.HoroSmsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SmsTest {

    private static final String NUMBER = "+15551234567";

    private final AppDriver driver = new AppDriver();
    private final Application app = RuntimeEnvironment.getApplication();

    /** A contacts provider that knows one number. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * The cursor uses the caller's columns and gets a row only when the looked-up number, the
         * URI's last segment, equals NUMBER, so any other number yields an empty cursor. addRow
         * needs as many values as the projection has columns, so this expects a two-column query.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (NUMBER.equals(uri.getLastPathSegment())) {
                cursor.addRow(new Object[]{"Anna Berg", null});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The contacts provider as it answers an app that was not given READ_CONTACTS. */
    public static class ContactsNotAllowed extends Contacts {
        /**
         * Throws as the platform does without READ_CONTACTS, and the popup must still show the raw
         * number.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            throw new SecurityException("Permission Denial: requires android.permission.READ_CONTACTS");
        }
    }

    /** An SMS-DELIVER PDU (3GPP TS 23.040) with no service centre, an international sender and UCS-2 text. */
    private static byte[] pdu(String number, String text, long time) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0); // service centre address length
        out.write(0x04); // SMS-DELIVER, no more messages
        // Drops the leading plus. The length byte counts digits, not bytes, so "+15551234567"
        // gives 11.
        String digits = number.substring(1);
        out.write(digits.length());
        out.write(0x91); // international number
        semiOctets(out, digits);
        out.write(0); // protocol identifier
        out.write(0x08); // data coding: UCS-2
        // The time stamp is seven semi-octet bytes: yyMMddHHmmss in UTC, then "00" for a zero zone
        // offset.
        SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        semiOctets(out, format.format(time) + "00"); // service centre time stamp, zone UTC
        // UCS-2 text is written as UTF-16 big-endian, and the length byte counts octets, so "Call
        // me" gives 14.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        out.write(body.length);
        out.write(body, 0, body.length);
        return out.toByteArray();
    }

    /**
     * Packs digits two per byte with the second digit in the high nibble, padding an odd length
     * with F. For example "155" becomes "155F" and is written as 0x51 and 0xF5.
     */
    private static void semiOctets(ByteArrayOutputStream out, String digits) {
        String even = digits.length() % 2 == 0 ? digits : digits + "F";
        for (int i = 0; i < even.length(); i += 2) {
            out.write(Character.digit(even.charAt(i + 1), 16) << 4 | Character.digit(even.charAt(i), 16));
        }
    }

    private void receive(String number, String text, long time) {
        // The PDU goes under "pdus" with format "3gpp", and the settle gives the popup time to
        // open.
        app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{pdu(number, text, time)})
                .putExtra("format", "3gpp"));
        driver.settle(1000);
    }

    private void assertDialed(String number) {
        // The newest recorded external intent must be a dial; for a tel URI the scheme-specific
        // part is the number itself.
        Intent dial = driver.external.get(driver.external.size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(number, dial.getData().getSchemeSpecificPart());
    }

    @Test
    public void anSmsPopsUpWithTheContactTheTextAndTheAdAndReplyDials() {
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        // Sent five minutes earlier, so the popup shows "5 min ago".
        receive(NUMBER, "See you at eight", System.currentTimeMillis() - 5 * 60 * 1000);
        assertTrue(driver.current() instanceof HoroSmsActivity);
        assertEquals(Arrays.asList("Anna Berg", "5 min ago", "See you at eight", "Reply", "Placeholder ad"),
                driver.texts().subList(0, 5));

        // A sender with no contact replaces the content in the same popup and is shown by number.
        receive("+15557654321", "Running late", System.currentTimeMillis() - 2 * 60 * 1000);
        assertEquals(1, driver.activities().size());
        assertEquals(Arrays.asList("+15557654321", "2 min ago", "Running late"), driver.texts().subList(0, 3));

        driver.tap("v_reply");
        assertDialed("+15557654321");
        assertNull(driver.current());
    }

    @Test
    public void withoutTheContactsPermissionThePopupShowsTheNumber() {
        Robolectric.setupContentProvider(ContactsNotAllowed.class, "com.android.contacts");
        receive(NUMBER, "See you at eight", System.currentTimeMillis() - 5 * 60 * 1000);
        assertEquals(Arrays.asList(NUMBER, "5 min ago", "See you at eight"), driver.texts().subList(0, 3));
    }

    @Test
    public void aTapOnTheTextDialsWhileCloseAndBackOnlyClose() {
        receive(NUMBER, "Call me", System.currentTimeMillis());
        driver.tap("tv_msg");
        assertDialed(NUMBER);
        assertNull(driver.current());

        receive(NUMBER, "Call me", System.currentTimeMillis());
        driver.tap("v_close");
        assertNull(driver.current());
        receive(NUMBER, "Call me", System.currentTimeMillis());
        driver.back();
        assertNull(driver.current());
        // Only the tap on the text dialed, so after close and back the external intents still
        // number one.
        assertEquals(1, driver.external.size());
    }

    @Test
    public void nothingShowsWithTheSmsSwitchOff() {
        // State 2 is the value the settings screen stores when its SMS switch is turned off.
        SmsConfig.getInstance().setSmsFuncState(2);
        receive(NUMBER, "Call me", System.currentTimeMillis());
        assertNull(driver.current());
    }
}
