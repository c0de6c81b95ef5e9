package com.zenvolix.app.ui.tab;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenvolix.lib.FCore;

import java.util.ArrayList;
import java.util.List;

import space.dualmeta32.R;
import unnamed.BaseActivity;
import unnamed.UserInfo;

/** The spaces: pick one (RESULT_OK + "userID") or add one (113 + "userID" of the new space); "userID" in = the current one. */
public final class UserSelectActivity extends BaseActivity {
    public static final Companion companion = new Companion();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_select);
        setupToolbar(R.string.user_select, true);
        List<UserInfo> users = FCore.Companion.get().getUsers();
        List<String> names = new ArrayList<>();
        int current = getIntent().getIntExtra("userID", 0);
        ListView list = findViewById(R.id.userList);
        for (UserInfo user : users) {
            names.add(user.getName());
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        // This checks the row of the space passed in as "userID" (0 when absent). If no space has
        // that id, no row is checked.
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).getId() == current) {
                list.setItemChecked(i, true);
            }
        }
        // The position indexes users directly because names was filled from users in the same
        // order.
        list.setOnItemClickListener((parent, view, position, id) -> finishWith(RESULT_OK, users.get(position)));
        // Result code 113, unlike RESULT_OK, tells the caller that a new space was created.
        // createUser runs on the main thread.
        findViewById(R.id.addUser).setOnClickListener(v -> finishWith(113, FCore.Companion.get().createUser()));
    }

    private void finishWith(int resultCode, UserInfo user) {
        setResult(resultCode, new Intent().putExtra("userID", user.getId()));
        finish();
    }

    public static final class Companion {
    }
}
