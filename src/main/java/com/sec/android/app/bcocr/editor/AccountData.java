/*
 * Holds one account together with the two title strings the account dropdown shows for it; the
 * constructor leaves packageName null and titleId zero.
 */
package com.sec.android.app.bcocr.editor;

import android.accounts.Account;

public class AccountData {

    Account account;

    String primaryTitle;
    String secondaryTitle;
    String packageName;
    int titleId;

    public AccountData(Account account, String primaryTitle, String secondaryTitle) {
        this.account = account;
        this.primaryTitle = primaryTitle;
        this.secondaryTitle = secondaryTitle;
    }
}
