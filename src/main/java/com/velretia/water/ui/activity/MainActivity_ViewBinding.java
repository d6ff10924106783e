/*
 * Stores the control and user views in MainActivity fields and attaches a click listener to each.
 * The binding keeps its own references to both views. unbind detaches the two listeners, then
 * drops those references and target.
 */
package com.velretia.water.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.velretia.water.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  /**
   * These private copies of the two clicked views let unbind detach their listeners without
   * reading the activity's fields.
   */
  private View txtControlView;

  private View txtUserView;

  /**
   * txtControl and txtUser are typed as LinearLayout despite their names, so the activity fields
   * must be declared with that type. Both clicks reach the activity's one onClick(View).
   */
  public MainActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.txt_control, "field 'txtControl' and method 'onClick'");
    // castView throws here if the view found under txt_control is not a LinearLayout.
    target.txtControl = finder.castView(view, R.id.txt_control, "field 'txtControl'", LinearLayout.class);
    this.txtControlView = view;
    view.setOnClickListener(new MainControlClickListener(this, target));
    view = finder.findRequiredView(source, R.id.txt_user, "field 'txtUser' and method 'onClick'");
    target.txtUser = finder.castView(view, R.id.txt_user, "field 'txtUser'", LinearLayout.class);
    this.txtUserView = view;
    view.setOnClickListener(new MainUserClickListener(this, target));
  }

  @Override
  public void unbind() {
    txtControlView.setOnClickListener(null);
    txtControlView = null;
    txtUserView.setOnClickListener(null);
    txtUserView = null;
    target = null;
  }
}
