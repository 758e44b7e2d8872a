package com.obvefen.fenlatec;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.obvefen.fenlatec.adapter.ChatingAdapter;
import com.obvefen.fenlatec.base.ContactIndexManager;
import com.obvefen.fenlatec.beans.ServiceResult;
import com.obvefen.fenlatec.db.cache.IndexCache;
import com.obvefen.fenlatec.holder.BaseHolder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.sql.SQLException;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the chat screen opened as the app opens it, with the stand-ins up, and its rows. */
final class ChatScreen {
    static final String[] PERMISSIONS = {Manifest.permission.READ_CONTACTS,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    final ActivityController<IndexActivity> controller;
    final IndexActivity activity;
    final RecyclerView list;
    final ChatingAdapter adapter;

    /**
     * Opens the chat screen as on a fresh install (no history; the app's database helper outlives a
     * test); the contacts and location requests are answered with the given grant.
     */
    static ChatScreen open(int contactsGrant) {
        Served.start();
        Device.setUp();
        ContactIndexManager.getInstance(RuntimeEnvironment.getApplication()).setPermission(true);
        try {
            new IndexCache(RuntimeEnvironment.getApplication()).clearTable();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return new ChatScreen(contactsGrant);
    }

    /** Closes this screen and opens it again, as on the next launch. */
    ChatScreen reopen() {
        controller.pause().stop().destroy();
        return new ChatScreen(PackageManager.PERMISSION_GRANTED);
    }

    private ChatScreen(int contactsGrant) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        controller = Robolectric.buildActivity(IndexActivity.class).setup();
        activity = controller.get();
        activity.onRequestPermissionsResult(124, PERMISSIONS,
                new int[]{contactsGrant, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        list = activity.findViewById(R.id.rcv_chating);
        adapter = (ChatingAdapter) list.getAdapter();
        idle();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the permission request
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the question, sends it with the keyboard's send action and waits for the answer row. */
    ServiceResult ask(String question) {
        activity.etQuery.setText(question);
        activity.etQuery.onEditorAction(EditorInfo.IME_ACTION_SEND);
        return awaitAnswer();
    }

    ServiceResult awaitAnswer() {
        Served.until(() -> adapter.isServerReturn() && last().getViewType() != -1);
        return last();
    }

    ServiceResult last() {
        List<ServiceResult> rows = adapter.getIndexBeanList();
        return rows.get(rows.size() - 1);
    }

    /** The texts a row shows, bound as the list binds it and laid out on a 400 px wide screen. */
    String texts(int row) {
        BaseHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(row));
        adapter.onBindViewHolder(holder, row);
        View view = holder.itemView;
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 400, view.getMeasuredHeight());
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /** One row of the list bound to each given row in turn, as the list reuses it. */
    static View reused(RecyclerView list, int... rows) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, 0);
        for (int r : rows) {
            adapter.onBindViewHolder(row, r);
        }
        return row.itemView;
    }

    static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
