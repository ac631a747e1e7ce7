// Stand-in for Google Fit's HistoryClient: keeps each inserted DataSet, with its account, for a run to read.
package com.google.android.gms.fitness;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.tasks.Task;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HistoryClient {
    /** account e-mail and data set of every insert */
    public static final List<Map.Entry<String, DataSet>> INSERTED = new ArrayList<>();
    private final GoogleSignInAccount account;

    HistoryClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public Task<Void> insertData(DataSet dataSet) {
        if (account == null || account.getEmail() == null) {
            return Task.forException(new Exception("not signed in"));
        }
        INSERTED.add(new AbstractMap.SimpleEntry<>(account.getEmail(), dataSet));
        return Task.forResult(null);
    }
}
