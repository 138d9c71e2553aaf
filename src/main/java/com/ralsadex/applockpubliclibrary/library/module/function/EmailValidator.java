package com.ralsadex.applockpubliclibrary.library.module.function;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks the security email typed by the user and finds the Google account of the device, which
 * can stand in for it when the password is forgotten.
 */
public class EmailValidator {

    private static final Pattern EMAIL =
            Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    public static boolean isValidEmail(String email) {
        // Spaces around the address are ignored for the check. Callers that store the address
        // should trim it themselves.
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email.trim()).matches();
    }

    public static boolean isGmailAddress(String email) {
        return isValidEmail(email) && email.trim().toLowerCase().endsWith("@gmail.com");
    }

    /**
     * The name of the first Google account on the device, or "" when there is none or the
     * GET_ACCOUNTS permission is missing.
     */
    public static String getGoogleAccount(Context context) {
        try {
            Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
            // Account names that are not shaped like an address are skipped, and the first valid
            // one wins.
            for (Account account : accounts) {
                if (isValidEmail(account.name)) {
                    return account.name;
                }
            }
        } catch (SecurityException e) {
            // no permission to read the accounts
        }
        return "";
    }

    public static boolean isGoogleAccountMissing(Context context) {
        // Also true when the accounts cannot be read for lack of permission.
        return TextUtils.isEmpty(getGoogleAccount(context));
    }
}
