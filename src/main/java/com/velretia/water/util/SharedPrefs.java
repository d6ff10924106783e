/*
 * Stores several settings strings in private SharedPreferences, with one preferences file and one
 * key for each kind: farm ad, recharge, tpl, base, ext and school. It also stores the
 * enableWxLogin int flag. Each save writes with commit. Each version getter reads a stored string,
 * turns it back into an object through SerializeUtil.deserialize, and reports that object's
 * version as a string, falling back to "0".
 */
package com.velretia.water.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velretia.water.entity.setting.Ext;
import com.velretia.water.entity.setting.Recharge;
import com.velretia.water.entity.setting.School;
import com.velretia.water.entity.setting.Tpl;

public class SharedPrefs {
    /**
     * Used only to reach the application context. Every method opens its preferences file again on
     * each call instead of caching it.
     */
    private Context context;

    public SharedPrefs( Context context ) {
        this.context = context;
    }

    /**
     * The farm ad is only written here; this class has no getter for it.
     */
    public void saveFarmAd( String farmad ) {
        SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences( "water_sp_farmad", Context.MODE_PRIVATE );
        SharedPreferences.Editor editor = sp.edit();
        editor.putString( "water_sp_key_farmad", farmad );
        // commit writes before returning, unlike apply; its boolean result is not used.
        editor.commit();
    }

    public void saveRecharge( String recharge ) {
        SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences( "water_sp_recharge", Context.MODE_PRIVATE );
        SharedPreferences.Editor editor = sp.edit();
        editor.putString( "water_sp_key_recharge", recharge );
        editor.commit();
    }

    public String getRecharge() {
        SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences( "water_sp_recharge", Context.MODE_PRIVATE );
        // Returns null when nothing has been saved under this key yet.
        return sp.getString( "water_sp_key_recharge", null );
    }

    /**
     * Reads the same file and key as getRecharge. A missing or empty string gives "0", and so does
     * a string that deserializes to null or to anything other than Recharge. Otherwise the version
     * is joined to "" to make a string, so version 3 gives "3".
     */
    public String getRechargeVersion() {
        SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences( "water_sp_recharge", Context.MODE_PRIVATE );
        String recharge = sp.getString( "water_sp_key_recharge", null );
        if ( TextUtils.isEmpty( recharge ) ) {
            return "0";
        }
        Object o = SerializeUtil.deserialize( recharge );
        if ( o != null && o instanceof Recharge ) {
            return ( ( Recharge ) o ).getVersion() + "";
        }
        return "0";
    }

    public void saveTpl( String tpl ) {
        SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences( "water_sp_tpl", Context.MODE_PRIVATE );
        SharedPreferences.Editor editor = sp.edit();
        editor.putString( "water_sp_key_tpl", tpl );
        editor.commit();
    }

    public String getTpl() {
        SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences( "water_sp_tpl", Context.MODE_PRIVATE );
        return sp.getString( "water_sp_key_tpl", null );
    }

    /**
     * Same steps as getRechargeVersion, applied to the tpl file and expecting a Tpl object.
     */
    public String getTplVersion() {
        SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences( "water_sp_tpl", Context.MODE_PRIVATE );
        String tpl = sp.getString( "water_sp_key_tpl", null );
        if ( TextUtils.isEmpty( tpl ) ) {
            return "0";
        }
        Object o = SerializeUtil.deserialize( tpl );
        if ( o != null && o instanceof Tpl ) {
            return ( ( Tpl ) o ).getVersion() + "";
        }
        return "0";
    }

    public void setEnableWxLogin( int enable ) {
        SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences( "water.sp.enablewxlogin", Context.MODE_PRIVATE );
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt( "enableWxLogin", enable );
        editor.commit();
    }

    /**
     * Returns 0 until setEnableWxLogin has stored a value.
     */
    public int getWxLoginEnabled() {
        SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences( "water.sp.enablewxlogin", Context.MODE_PRIVATE );
        return sp.getInt( "enableWxLogin", 0 );
    }


    /**
     * Base has a plain getter but, unlike recharge, tpl, ext and school, no version getter.
     */
    public void saveBase( String base ) {
        SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences( "water_sp_base", Context.MODE_PRIVATE );
        SharedPreferences.Editor editor = sp.edit();
        editor.putString( "water_sp_key_base", base );
        editor.commit();
    }

    public String getBase() {
        SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences( "water_sp_base", Context.MODE_PRIVATE );
        return sp.getString( "water_sp_key_base", null );
    }

    public void saveExt( String ext ) {
        SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences( "water_sp_ext", Context.MODE_PRIVATE );
        SharedPreferences.Editor editor = sp.edit();
        editor.putString( "water_sp_key_ext", ext );
        editor.commit();
    }

    public String getExt() {
        SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences( "water_sp_ext", Context.MODE_PRIVATE );
        return sp.getString( "water_sp_key_ext", null );
    }

    /**
     * Same steps as getRechargeVersion, applied to the ext file and expecting an Ext object.
     */
    public String getExtVersion() {
        SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences( "water_sp_ext", Context.MODE_PRIVATE );
        String ext = sp.getString( "water_sp_key_ext", null );
        if ( TextUtils.isEmpty( ext ) ) {
            return "0";
        }
        Object o = SerializeUtil.deserialize( ext );
        if ( o != null && o instanceof Ext ) {
            return ( ( Ext ) o ).getVersion() + "";
        }
        return "0";
    }

    public void saveSchool( String school ) {
        SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences( "water_sp_school", Context.MODE_PRIVATE );
        SharedPreferences.Editor editor = sp.edit();
        editor.putString( "water_sp_key_school", school );
        editor.commit();
    }

    public String getSchool() {
        SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences( "water_sp_school", Context.MODE_PRIVATE );
        return sp.getString( "water_sp_key_school", null );
    }

    /**
     * Same steps as getRechargeVersion, applied to the school file and expecting a School object.
     */
    public String getSchoolVersion() {
        SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences( "water_sp_school", Context.MODE_PRIVATE );
        String school = sp.getString( "water_sp_key_school", null );

        if ( TextUtils.isEmpty( school ) ) {
            return "0";
        }
        Object o = SerializeUtil.deserialize( school );
        if ( o != null && o instanceof School ) {
            return ( ( School ) o ).getVersion() + "";
        }
        return "0";
    }
}
