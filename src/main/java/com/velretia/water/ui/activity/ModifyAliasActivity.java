/*
 * Renames one device: the device id arrives as the "devID" extra. A click checks that the alias is
 * not empty, then calls renameEquipment on an IO thread and hands the result, with the alias, to
 * ModifyAliasSubscriber on the main thread. The spinner methods are package-private and final, and
 * the dialog is created once and reused.
 */
package com.velretia.water.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.velretia.water.R;
import com.velretia.water.data.api.EquipmentRepository;
import com.velretia.water.util.LoadingDialog;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ModifyAliasActivity extends BaseActivity {

    @BindView(R.id.edit_alias)
    EditText editAlias;

    private String deviceId;
    private LoadingDialog progressDialog;
    private EquipmentRepository equipmentRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_alias);
        setTitleBar("自定义修改");

        // Null when the extra is missing. In that case saveAlias does nothing, and no message is
        // shown.
        deviceId = getIntent().getStringExtra("devID");
    }

    @OnClick
    public void onClick() {
        String alias = editAlias.getText().toString();
        // An empty alias only shows a prompt and sends nothing.
        if (TextUtils.isEmpty(alias)) {
            showToast("请输入别名");
        } else {
            saveAlias(alias);
        }
    }

    private void saveAlias(String alias) {
        if (!TextUtils.isEmpty(deviceId)) {
            // The repository is created on the first save and reused afterwards.
            if( equipmentRepository == null){
                equipmentRepository = new EquipmentRepository();
            }
            equipmentRepository.renameEquipment(deviceId,alias)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ModifyAliasSubscriber(this, alias));
        }
    }

    final void showLoading() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }
        progressDialog.show();
    }

    final void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
