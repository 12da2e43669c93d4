/*
 * Connects an AccountListActivity to its layout: the constructor finds the list view by id and
 * stores it in the activity's field, and unbind clears that field and drops the held activity
 * reference.
 */
package com.jaldezo.elneno.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;

import butterknife.internal.Utils;

public class AccountListActivity_ViewBinding implements Unbinder {
  private AccountListActivity target;

  public AccountListActivity_ViewBinding(AccountListActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    AccountListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
