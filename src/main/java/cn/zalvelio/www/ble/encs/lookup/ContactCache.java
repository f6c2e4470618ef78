/*
 * Caches the device's contacts as display name to a list of normalized numbers, so a phone number
 * can be matched to a name without querying the provider each time. loadContactsAsync fills the
 * map on a background thread; findContactName then scans it with PhoneNumberUtils.compare. The
 * class also reads the call log into CallLogEntry objects and reports whether more than one
 * contact or any SMS message exists. A single instance is created lazily by getInstance, and
 * getContacts hands out the same map it fills.
 */
package cn.zalvelio.www.ble.encs.lookup;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import cn.zalvelio.www.ble.BleConfig;
import cn.zalvelio.www.ble.encs.entity.CallLogEntry;

import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.PermissionUIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ContactCache {
    private static ContactCache instance;
    /**
     * Keyed by display name, so contacts sharing a name pool their numbers in one list; each list
     * holds no repeated number.
     */
    private HashMap<String, ArrayList<String>> contacts = new HashMap<>();


    private ContactCache() {

    }

    /**
     * Without READ_CONTACTS permission nothing is queried and the previous map stays as it was.
     */
    private void loadContacts(Context context) {
        if (!PermissionUIUtils.isGranted(context, "android.permission.READ_CONTACTS")) {
            return;
        }
        Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null,
                "display_name COLLATE LOCALIZED ASC");
        if (cursor != null) {
            // Clearing only after a cursor is returned keeps the old entries when the provider
            // gives null.
            this.contacts.clear();
            if (cursor.moveToFirst()) {
                int indexID = cursor.getColumnIndex(BaseColumns._ID);
                int indexName = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                do {
                    String contactID = cursor.getString(indexID);
                    String name = cursor.getString(indexName);
                    // Contacts with no phone number get no map entry at all.
                    int phoneCount = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    if (phoneCount > 0) {
                        ArrayList<String> numbers = this.contacts.get(name);
                        if (numbers == null) {
                            numbers = new ArrayList<String>();
                            contacts.put(name, numbers);
                        }
                        // Runs one phone query per contact, filtered by that contact's id.
                        Cursor c = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactID, null, null);
                        if (c != null) {
                            if (c.moveToFirst()) {
                                do {
                                    // Strips hyphens, plus signs and spaces before the duplicate
                                    // check, so "+86 138-0000" is stored as "861380000".
                                    String number = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                                            .replace("-", "").replace("+", "").replace(" ", "");
                                    if (!numbers.contains(number)) {
                                        numbers.add(number);
                                    }
                                } while (c.moveToNext());
                            }
                            c.close();
                        }
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    public static ContactCache getInstance() {
        if (instance == null) {
            instance = new ContactCache();
        }
        return instance;
    }

    public HashMap<String, ArrayList<String>> getContacts() {
        return contacts;
    }

    /**
     * Returns the first name, in the map's iteration order, with a number that
     * PhoneNumberUtils.compare matches; an empty string means no match or an empty cache.
     */
    public String findContactName(String numberNeedToBeMatched) {
        EZLog.d("getPeopleFromContacts  contacts: " + contacts + ",  numberNeedToBeMatched  :" + numberNeedToBeMatched);
        Set<String> people = contacts.keySet();
        for (String person : people) {
            ArrayList<String> numbers = contacts.get(person);
            for (String number : numbers) {
                if (PhoneNumberUtils.compare(number, numberNeedToBeMatched)) {
                    return person;
                }
            }
        }
        return "";
    }


    /**
     * Reads every call-log row, newest first, into CallLogEntry objects; any exception, including
     * a missing permission, is printed and the rows gathered so far are returned.
     */
    public List<CallLogEntry> getCallLogs(Context context) {
        ContentResolver cr = context.getContentResolver();
        List<CallLogEntry> callLogEntries = new ArrayList<>();
        try {
            Uri contactData = Uri.parse("content://call_log/calls");
            Cursor c = cr.query(contactData, null, null, null, "date desc");
            if (c != null) {
                while (c.moveToNext()) {
                    CallLogEntry entry = new CallLogEntry();
                    String name = c.getString(c.getColumnIndex(CallLog.Calls.CACHED_NAME));
                    String number = c.getString(c.getColumnIndex(CallLog.Calls.NUMBER));
                    int type = c.getInt(c.getColumnIndex(CallLog.Calls.TYPE));
                    long date = c.getLong(c.getColumnIndex(CallLog.Calls.DATE));
                    long duration = c.getLong(c.getColumnIndex(CallLog.Calls.DURATION));
                    int isNew = c.getInt(c.getColumnIndex(CallLog.Calls.NEW));
                    entry.setName(name);
                    entry.setNumber(number);
                    entry.setType(type);
                    entry.setDate(date);
                    entry.setDuration(duration);
                    entry.setNew(isNew);
                    EZLog.d("4Test", entry.toString());
                    callLogEntries.add(entry);
                }
                //记得在结束的时候关闭游标
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return callLogEntries;
    }

    /**
     * True only when the contacts provider lists at least two contacts; a null cursor or any
     * exception gives false.
     */
    public boolean hasMultipleContacts(Context context) {
        try {
            Cursor cursor = context.getContentResolver().query(
                    ContactsContract.Contacts.CONTENT_URI,
                    new String[]{ContactsContract.Contacts.DISPLAY_NAME},
                    null, null,
                    "display_name COLLATE LOCALIZED ASC");
            if (cursor != null) {
                int count = cursor.getCount();
                cursor.close();
                return count > 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True when the SMS provider holds at least one message; a null cursor or any exception gives
     * false.
     */
    public boolean hasSmsMessages(Context context) {
        try {
            Uri uri = Uri.parse("content://sms/");
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{"_id", "address", "person", "body", "date", "type"}, null, null, "date desc");
            if (cursor != null) {
                int count = cursor.getCount();
                cursor.close();
                return count > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Takes the application context from BleConfig, so it needs no Context argument; any exception
     * is printed and the thread ends.
     */
    public void loadContactsAsync() {
        Thread t = new Thread() {
            public void run() {
                try {
                    loadContacts(BleConfig.getApplication());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        t.start();
    }
}
