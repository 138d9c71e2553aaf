package com.ralrobex.spaceplus.boost.engine.process.enricher;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.ralrobex.spaceplus.boost.engine.process.RunningProcess;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * What the packages of a process tell: persistent system apps and the home screen are never
 * touched, apps holding a signed-in account get "Accout" (value 0), messaging apps "SocialProc".
 */
public class PackageEnricher implements ProcessEnricher {

    private final PackageManager pm;
    private final Set<String> accountPackages = new HashSet<String>();
    private final Set<String> launchers = new HashSet<String>();
    private final Set<String> messengers = new HashSet<String>();

    /**
     * Everything is read once here. Installs, sign-ins or new launchers that appear later are not
     * seen by this instance.
     */
    public PackageEnricher(Context context) {
        pm = context.getPackageManager();
        try {
            // Keeps only account types that have a signed-in account and maps them to the packages
            // that authenticate them. If account access fails, the set stays empty and no "Accout"
            // flag is ever added.
            AccountManager accountManager = AccountManager.get(context);
            Set<String> types = new HashSet<String>();
            for (Account account : accountManager.getAccounts()) {
                types.add(account.type);
            }
            for (AuthenticatorDescription desc : accountManager.getAuthenticatorTypes()) {
                if (types.contains(desc.type)) {
                    accountPackages.add(desc.packageName);
                }
            }
        } catch (Exception e) {
            // no account access
        }
        // Every app able to be the home screen is kept, not only the default one.
        collect(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launchers);
        // Any app that resolves smsto: counts as a messenger.
        collect(new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("smsto:")), messengers);
    }

    /**
     * A failed query leaves the set as it was.
     */
    private void collect(Intent intent, Set<String> into) {
        try {
            List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
            if (list != null) {
                for (ResolveInfo info : list) {
                    if (info.activityInfo != null) {
                        into.add(info.activityInfo.packageName);
                    }
                }
            }
        } catch (Exception e) {
            // nothing resolved
        }
    }

    @Override
    public void enrich(RunningProcess process) {
        for (String pkg : process.pkgList) {
            if (launchers.contains(pkg)) {
                // Only ever raises the level to 2, the highest, so levels set by other enrichers
                // are never lowered.
                process.keepLevel = 2;
            }
            try {
                // If a package disappeared after listing, it skips only this check. Its account
                // and messenger flags are still added.
                ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
                if ((info.flags & ApplicationInfo.FLAG_PERSISTENT) != 0) {
                    process.keepLevel = 2;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // gone meanwhile
            }
            if (accountPackages.contains(pkg)) {
                process.addFlag("Accout", 0);
            }
            if (messengers.contains(pkg)) {
                process.addFlag("SocialProc", 1);
            }
        }
    }
}
