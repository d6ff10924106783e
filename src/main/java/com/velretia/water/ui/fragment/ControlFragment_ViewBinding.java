/*
 * Binds ControlFragment's list, refresh layout, no-data panel, message icon and count, network
 * error text and ad image from a layout source, and unbind nulls the same seven fields. No
 * listeners are attached, so teardown is only clearing references, and construction must come
 * first.
 */
package com.velretia.water.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.velretia.water.R;

/**
 * Fills ControlFragment's view fields in the constructor and clears them again in unbind.
 */
public class ControlFragment_ViewBinding<T extends ControlFragment> implements Unbinder{

   /**
    * Non-null between construction and the first unbind; null afterwards marks the binding as
    * cleared.
    */
   protected T target;

   /**
    * findRequiredViewAsType throws if an id is missing from the layout or has the wrong type. The
    * quoted field name appears in that error.
    */
   public ControlFragment_ViewBinding(T target, Finder finder, Object source){
      this.target = target;
      target.listview = finder.findRequiredViewAsType(source, R.id.listview, "field \'listview\'", ListView.class);
      target.swiperefreshlayout = finder.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field \'swiperefreshlayout\'", SwipeRefreshLayout.class);
      // Field and id names differ: noDataView comes from relativeLayoutNodata and, below,
      // textMessage from text_message_count.
      target.noDataView = finder.findRequiredViewAsType(source, R.id.relativeLayoutNodata, "field \'noDataView\'", RelativeLayout.class);
      target.imageMessage = finder.findRequiredViewAsType(source, R.id.image_message, "field \'imageMessage\'", ImageView.class);
      target.textMessage = finder.findRequiredViewAsType(source, R.id.text_message_count, "field \'textMessage\'", TextView.class);
      target.textNetError = finder.findRequiredViewAsType(source, R.id.text_neterror, "field \'textNetError\'", TextView.class);
      target.imageFarmAd = finder.findRequiredViewAsType(source, R.id.image_farmad, "field \'imageFarmAd\'", ImageView.class);
   }

   // Releases the bound views
   @Override
   public void unbind(){
      // A second unbind does nothing, because target is set to null at the end.
      if(target == null){
         return;
      }
      // These seven assignments mirror the seven in the constructor; a field added there needs a
      // matching null here.
      target.listview = null;
      target.swiperefreshlayout = null;
      target.noDataView = null;
      target.imageMessage = null;
      target.textMessage = null;
      target.textNetError = null;
      target.imageFarmAd = null;
      target = null;
   }
}
