/*
 * Lists discovered equipment for a ListView, kept ordered by signal strength with
 * EquipmentComparator. The constructor reads two serialized settings objects from SharedPrefs
 * once. One gives the name prefixes that isIgnored uses to accept equipment; the other gives the
 * two Tpl device entries whose x2 URLs supply row icons in getView. Callers check isIgnored before
 * add. add re-sorts the list and, if setKnownEquipments was called earlier, copies id, alias, used
 * count and type from the known entry with the same name.
 */
package com.velretia.water.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.velretia.water.R;
import com.velretia.water.entity.Equipment;
import com.velretia.water.entity.setting.Base;
import com.velretia.water.entity.setting.Tpl;
import com.velretia.water.util.SerializeUtil;
import com.velretia.water.util.SharedPrefs;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class EquipmentAdapter extends ListBaseAdapter<Equipment> {

    private SharedPrefs settingsStore;
    /**
     * Name substrings that make an equipment acceptable in isIgnored; stays null when the stored
     * Base or its data is missing.
     */
    private List<String> devPrefixes;

    /**
     * Each Tpl entry stays null when any level of the stored Tpl is missing, and getView then uses
     * the bundled icon.
     */
    private Tpl.Data.DevList.Dev washerDev;
    private Tpl.Data.DevList.Dev dispenserDev;

    public EquipmentAdapter(Context context) {
        super(context);
        settingsStore = new SharedPrefs(context);

        String baseData = settingsStore.getBase();
        if (!TextUtils.isEmpty(baseData)) {
            Object object = SerializeUtil.deserialize(baseData);
            if (object != null && object instanceof Base) {
                Base base = (Base) object;
                Base.Data data = base.getData();
                if (data != null) {
                    devPrefixes = data.getDevPrefix();
                }
            }
        }

        String tplData = settingsStore.getTpl();
        if (!TextUtils.isEmpty(tplData)) {
            Object object = SerializeUtil.deserialize(tplData);
            if (object != null && object instanceof Tpl) {
                Tpl tpl = (Tpl) object;
                Tpl.Data data = tpl.getData();
                if (data != null) {
                    Tpl.Data.DevList devList = data.getDevList();
                    if (devList != null) {
                        washerDev = devList.getXyj();
                        dispenserDev = devList.getYsj();
                    }
                }
            }
        }
    }

    /**
     * The whole list is re-sorted on every add, so rows follow descending rssi rather than arrival
     * order. The known data is copied after sorting into the same object already in the list, so
     * the single notifyDataSetChanged below shows both.
     */
    public void add(Equipment equipment) {
        items.add(equipment);
        Collections.sort(items, new EquipmentComparator());
        if (knownEquipments != null && !knownEquipments.isEmpty()) {
            String name = equipment.getName();
            Equipment known = knownEquipments.get(name);
            if (known != null) {
                equipment.setId(known.getId());
                equipment.setAlias(known.getAlias());
                equipment.setUsedCount(known.getUsedCount());
                equipment.setType(String.valueOf(known.getType()));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns false only when the name contains at least one prefix and no listed equipment has
     * exactly that name. With prefixes ["RX"], "RX01" is accepted the first time and ignored once
     * it is listed. With no prefixes loaded, every equipment is ignored.
     */
    public boolean isIgnored(Equipment equipment) {
        boolean ignored = true;

        String name = equipment.getName();
        if (devPrefixes != null) {
            for (int i = 0; i < devPrefixes.size(); i++) {
                String prefix = devPrefixes.get(i);
                if (name.contains(prefix)) {
                    ignored = false;
                    break;
                }
            }
        }

        //已存在的设备是否添加
        for (int i = 0; i < items.size(); i++) {
            Equipment e = items.get(i);
            if (e.getName().equals(name)) {
                ignored = true;
                break;
            }
        }
        return ignored;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        EquipmentViewHolder holder;

        if (view == null) {
            holder = new EquipmentViewHolder();
            view = inflater.inflate(R.layout.item_listview, viewGroup, false);
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.aliasView = (TextView) view.findViewById(R.id.alias);
            holder.iconView = (ImageView) view.findViewById(R.id.image_equipment_list_item);
            view.setTag(holder); // 存储对象
        } else {
            holder = (EquipmentViewHolder) view.getTag(); // 从缓存中获取对象
        }

        Equipment equipment = items.get(i);
        String name = equipment.getName();
        // Names containing "RX" take the washerDev icon and all other names take the dispenserDev
        // icon. In both cases a missing entry or an empty x2 URL falls back to the bundled mipmap
        // instead of a Picasso load.
        if (name.contains("RX")) {
            holder.nameView.setText(name);

            if (washerDev != null) {
                String x2 = washerDev.getX2();
                if (!TextUtils.isEmpty(x2)) {
                    Picasso.with(context).load(x2).into(holder.iconView);
                }else{
                    holder.iconView.setImageResource(R.mipmap.icon_xiyiji);
                }
            }else{
                holder.iconView.setImageResource(R.mipmap.icon_xiyiji);
            }
        } else {
            holder.nameView.setText(name);
            if (dispenserDev != null) {
                String x2 = dispenserDev.getX2();
                if (!TextUtils.isEmpty(x2)) {
                    Picasso.with(context).load(x2).into(holder.iconView);
                }else{
                    holder.iconView.setImageResource(R.mipmap.icon_yinshuiji);
                }
            }else{
                holder.iconView.setImageResource(R.mipmap.icon_yinshuiji);
            }
        }

        String alias = equipment.getAlias();
        // With no alias, the label shows the equipment name after the same prefix.
        if (TextUtils.isEmpty(alias)) {
            holder.aliasView.setText("设备别名：" + name);
        } else {
            holder.aliasView.setText("设备别名：" + alias);
        }

        return view;
    }

    /**
     * Keyed by equipment name, because add looks entries up with getName. Setting it affects only
     * equipment added afterwards.
     */
    private Map<String, Equipment> knownEquipments;

    public void setKnownEquipments(Map<String, Equipment> knownEquipments) {
        this.knownEquipments = knownEquipments;
    }

    class EquipmentViewHolder {
        TextView nameView;
        TextView aliasView;
        ImageView iconView;
    }

}
