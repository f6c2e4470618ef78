/*
 * Builds an in-memory map from contact display names to their phone numbers by reading the Android
 * contacts provider on a background thread, then turns a phone number back into a name. A caller
 * takes the shared instance from getInstance, calls load once with a Context, and later calls
 * getPeopleFromContacts. Until the background read has filled the map, lookups can return the
 * empty string.
 */
package cn.zalvelio.www.ble.encs.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ContactLoader {

    private static ContactLoader mInstance;
    private Context mContext;

    /**
     * Keyed by display name, so when two contacts share a name, the one read later (rows come
     * sorted by localized name) replaces the earlier entry. Each list holds every number of that
     * contact.
     */
    private HashMap<String, ArrayList<String>> contacts = new HashMap<>();

    private ContactLoader() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ContactLoader getInstance() {
        if (mInstance == null) {
            mInstance = new ContactLoader();
        }
        return mInstance;
    }

    /**
     * Stores the context for the background queries and returns at once. Any exception during the
     * read is printed and swallowed, leaving the map with whatever was added before it.
     */
    public void load(Context context) {
        this.mContext = context;
        new Thread() {
            @Override
            public void run() {
                try {
                    getAllContacts();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Walks every name and each of its numbers, and returns the first name whose number
     * PhoneNumberUtils.compare treats as equal to the argument, which is a looser match than
     * string equality. When several names match, HashMap iteration order decides which one is
     * returned. Returns the empty string, never null, when nothing matches.
     */
    public String getPeopleFromContacts(String numberNeedToBeMatched) {
        Set<String> displayNames = contacts.keySet();
        Iterator<String> iterator = displayNames.iterator();
        while (iterator.hasNext()) {
            String name = iterator.next();
            ArrayList<String> numbers = contacts.get(name);
            for (String number : numbers) {
                if (PhoneNumberUtils.compare(number, numberNeedToBeMatched)) {
                    return name;
                }
            }
        }
        return "";
    }

    /**
     * Runs one query for all contacts sorted by name. For each contact whose HAS_PHONE_NUMBER
     * value is positive, it runs a second query on the phone table limited to that contact id and
     * collects the data1 column of every row.
     */
    private void getAllContacts() {
        Cursor cur = mContext.getContentResolver().query(
                ContactsContract.Contacts.CONTENT_URI, null, null, null,
                ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
        if (cur.moveToFirst()) {
            int idColumn = cur.getColumnIndex(ContactsContract.Contacts._ID);
            int displayNameColumn = cur
                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            do {
                String contactId = cur.getString(idColumn);
                String disPlayName = cur.getString(displayNameColumn);
                int phoneCount = cur
                        .getInt(cur
                                .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                ArrayList<String> numbers = new ArrayList<>();
                if (phoneCount > 0) {
                    Cursor phones = mContext.getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
                            null, null);
                    if (phones.moveToFirst()) {
                        do {
                            String phoneNumber = phones
                                    .getString(phones.getColumnIndex("data1"));
                            phones.getString(phones.getColumnIndex("data2"));
                            numbers.add(phoneNumber);
                        } while (phones.moveToNext());

                    }
                    // A contact is stored only if it has at least one number and a non-empty name.
                    if (numbers.size() > 0 && !TextUtils.isEmpty(disPlayName)) {
                        // 联系人包含手机号和联系人名才加入
                        contacts.put(disPlayName, numbers);
                    }
                    // Each per-contact phone cursor is closed inside the loop, so only two cursors
                    // are open at any time.
                    phones.close();
                }
            } while (cur.moveToNext());

        }
        cur.close();
    }

}
