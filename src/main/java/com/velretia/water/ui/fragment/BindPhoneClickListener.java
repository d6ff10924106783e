/*
 * Click handler that UserFragment_ViewBinding attaches to llayout_bind_phone; doClick passes that
 * view unchanged to fragment.onClick, the same method the other row listeners call.
 */
package com.velretia.water.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The debouncing base class filters rapid repeat clicks. Every click that gets through goes to
 * fragment.onClick.
 */
class BindPhoneClickListener extends DebouncingOnClickListener {
   final UserFragment_ViewBinding binding;
   final UserFragment fragment;

   BindPhoneClickListener(UserFragment_ViewBinding binding, UserFragment fragment){
      this.binding = binding;
      this.fragment = fragment;
   }

   @Override
   public void doClick(View view){
      this.fragment.onClick(view);
   }
}
