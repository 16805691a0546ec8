// Stand-in for ClientSettings (com.google.android.gms:play-services-base, see GmsClient): not the
// real library. The account a client acts for and the class name it reports.
package com.google.android.gms.common.internal;

import android.accounts.Account;

public final class ClientSettings {
    private final Account account;
    private final String realClientClassName;

    public ClientSettings(Account account, String realClientClassName) {
        this.account = account;
        this.realClientClassName = realClientClassName;
    }

    public Account getAccount() {
        return account;
    }

    public String getRealClientClassName() {
        return realClientClassName;
    }
}
