/*
 * Stores the alias edit box in ModifyAliasActivity and routes clicks on the submit view to a
 * listener built from this binding and the target. unbind detaches that listener.
 */
package com.velretia.water.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.velretia.water.R;

public class ModifyAliasActivity_ViewBinding<T extends ModifyAliasActivity> implements Unbinder {
  protected T target;

  private View submitView;

  public ModifyAliasActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // editAlias is kept as a field. The submit view is bound for clicks only, so the activity
    // holds no reference to it.
    target.editAlias = finder.findRequiredViewAsType(source, R.id.edit_alias, "field 'editAlias'", EditText.class);
    view = finder.findRequiredView(source, R.id.txt_submit, "method 'onClick'");
    this.submitView = view;
    view.setOnClickListener(new ModifyAliasSubmitClickListener(this, target));
  }

  @Override
  public void unbind() {
    // A repeated unbind returns quietly here instead of throwing, because the first call nulled
    // target.
    if (target == null) {
      return;
    }
    submitView.setOnClickListener(null);
    submitView = null;
    target = null;
  }
}
