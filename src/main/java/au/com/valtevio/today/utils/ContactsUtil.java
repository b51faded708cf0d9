/*
 * Reads the device address book into Contacts beans and keeps only those whose stored number
 * matches an Australian-style number pattern. Each contact row drives two more queries by contact
 * id, one for phone numbers and one for emails. The first pass builds one bean per row, and the
 * second pass filters the beans with a regex. Without READ_CONTACTS permission on Android M and
 * above, it returns an empty list without querying.
 */
package au.com.valtevio.today.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;

import au.com.valtevio.today.beans.user.Contacts;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactsUtil {
    public static final String TAG = "ContactsUtil";

    public static List<Contacts> readContacts(Context context) {
        List<Contacts> list = new ArrayList<>();
        List<Contacts> mList = new ArrayList<>();
        final Uri ContactsUri = ContactsContract.Contacts.CONTENT_URI;// 联系人的Uri
        final Uri PhonesUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI; // 手机号码uri
        final Uri EmailsUri = ContactsContract.CommonDataKinds.Email.CONTENT_URI; // 邮箱的uri

        ContentResolver resolver = context.getContentResolver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判断有没有权限  有权限的话返回 PackageManager.PERMISSION_GRANTED
            if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                return mList;
            }
        }
        // 查询联系人
        Cursor cursor = resolver.query(ContactsUri, null, null, null, null);
        // 获取联系人数量
        int counts = cursor.getCount();
        // 联系人存在
        if (counts > 0) {
            // 遍历所有联系人
            while (cursor.moveToNext()) {
                // One bean per contact row; rows without a phone number are added with neither
                // name nor number and are dropped by the filter below.
                Contacts mContacts = new Contacts();
                // 获取每一条联系人的ID
                String ID = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                // 获取每一条联系人的名字
                String NAME = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                // 获取每一条联系人的号码数量
                int phones = Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));

                // 存在联系人的电话号码
                if (phones > 0) {
                    mContacts.setName(NAME);
                    // 根据Uri查询联系人已保存的电话号码
                    Cursor phoneCursor = resolver.query(PhonesUri, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                            + " = ?", new String[]{ID}, null);
                    // Iterate every contact's phones
                    while (phoneCursor.moveToNext()) {
                        // Extract the phone-number
                        String PhoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replaceAll("\\+61", "0");
                        // Each phone number overwrites the previous one, so only the last number
                        // read is kept. +61 is rewritten to 0 first; for example, +61400000000
                        // becomes 0400000000.
                        mContacts.setPhoneNumber(PhoneNumber);
                    }
                    phoneCursor.close();
                    // 根据Uri查询联系人登记的邮箱地址
                    Cursor emailCursor = resolver.query(EmailsUri, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID
                            + " = ?", new String[]{ID}, null);
                    // Iterate every contact's email address
                    while (emailCursor.moveToNext()) {
                        // Extract the email address
                        String EmailAddress = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                        // An email fills the number field only when no phone was stored, so the
                        // filter then tests the email as if it were a number.
                        if (mContacts.getPhoneNumber() == null) {
                            mContacts.setPhoneNumber(EmailAddress);
                        }
                    }
                    emailCursor.close();
                }
                list.add(mContacts);
            }

            // 清洗数据 剔除非国内手机号
            mList.clear();
            for (int i = 0; i < list.size(); i++) {
                // Matches 04, 61 or 08 followed by eight digits, each optionally preceded by
                // spaces or hyphens, anywhere in the string. For example, 0400 000 000 matches,
                // while 0 400 000 000 does not because 04 must be adjacent.
                Pattern pattern = Pattern.compile("(04|61|08)([\\s\\-]{0,}\\d){8}");
                if (list.get(i).getPhoneNumber() == null) {
                    continue;
                }
                Matcher matcher = pattern.matcher(list.get(i).getPhoneNumber());
                // find scans the whole string, so the contact is added once for each separate
                // match in its number.
                while (matcher.find()) {
                    mList.add(list.get(i));
                }
            }
        }
        cursor.close();
        return mList;
    }
}
