/*
 * Wraps Android intents for adding a contact, dialling, emailing, texting and opening a web
 * address, each started from the given context. Every launch sits in a try/catch, so a failure
 * such as no app handling the intent shows a toast instead of crashing; email and website return
 * early on empty input.
 */
package com.privotia.mall.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.privotia.mall.R;
import com.alrolix.baseutils.utils.ToastUtil;

public class CallUtils {


    /**
     * Opens the system insert-contact screen prefilled with name and phone; it does not write the
     * contact itself.
     */
    public static void addContact(Context context, String name, String phone) {
        try {
            Intent i = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
            i.putExtra(ContactsContract.Intents.Insert.NAME, name);
            i.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
            context.startActivity(i);
        } catch (Exception e) {
            ToastUtil.show(R.string.tips_Error);
        }
    }

    public static void call(Context context, String phone) {
        try {
            // An empty or null phone throws here and lands in the catch, showing the call-error
            // toast. One leading "0" is dropped before the prefix is added: "021234" becomes
            // "21234" and dials "tel:+6421234".
            if (phone.substring(0, 1).equals("0")) {
                phone = phone.replaceFirst("0", "");
            }
            Intent dial = new Intent();
            // ACTION_DIAL only fills in the dialler; the user still has to press call.
            dial.setAction(Intent.ACTION_DIAL);
            // Numbers already starting with "+" are dialled as given; all others get "+64"
            // prepended.
            if (phone.startsWith("+")) {
                dial.setData(Uri.parse("tel:" + phone));
            } else {
                dial.setData(Uri.parse("tel:+64" + phone));
            }
            context.startActivity(dial);
        } catch (Exception e) {
            ToastUtil.show(R.string.tips_callPhone_Error);
        }
    }

    /**
     * Dials phone exactly as given, with no prefix or leading-zero handling, unlike call.
     */
    public static void callGlobal(Context context, String phone) {
        try {
            Intent dial = new Intent();
            dial.setAction(Intent.ACTION_DIAL);
            dial.setData(Uri.parse("tel:" + phone));
            context.startActivity(dial);
        } catch (Exception e) {
            ToastUtil.show(R.string.tips_callPhone_Error);
        }
    }

    public static void email(Context context, String email) {
        if (TextUtils.isEmpty(email)) return;
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            String data = String.format("mailto:%s", email);
            intent.setData(Uri.parse(data));
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show(R.string.tips_Error);
        }
    }

    public static void smsGlobal(Context context, String phone) {
        smsGlobal(context, phone, null);
    }

    public static void smsGlobal(Context context, String phone, String text) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("smsto:" + phone));
            // The body extra is set only for non-empty text, so the two-argument overload opens a
            // blank message.
            if (!TextUtils.isEmpty(text))
                intent.putExtra("sms_body", text);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show(R.string.tips_sms_Error);
        }
    }


    public static void website(Context context, String website) {
        if (TextUtils.isEmpty(website)) return;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // website goes to Uri.parse unchanged, with no scheme added.
            Uri content_url = Uri.parse(website);
            intent.setData(content_url);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show(R.string.tips_Error);
        }
    }
}
