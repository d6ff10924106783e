/*
 * Lets a user pick a school from the list cached in SharedPrefs and sends the choice to the
 * server. onCreate reads the passed user, deserializes the cached School list and wires the close,
 * submit and school-text views to their click listeners. showSchoolPopup presents the schools in a
 * bottom popup. selectSchool posts the chosen ID as a form field through UserApi; the work runs on
 * the IO scheduler and SetSchoolSubscriber observes the result on the main thread. The popup, its
 * list and its adapter are built once and reused.
 */
package com.velretia.water.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velretia.water.R;
import com.velretia.water.entity.User;
import com.velretia.water.entity.setting.School;
import com.velretia.water.net.api.UserApi;
import com.velretia.water.net.retrofit.RetrofitClient;
import com.velretia.water.util.SerializeUtil;
import com.velretia.water.util.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectSchoolActivity extends android.support.v7.app.AppCompatActivity {

    TextView schoolText;
    private TextView submitText;
    private ImageView closeButton;
    private UserApi schoolApi;
    User user;
    List<School.Data> schools;
    School.Data selectedSchool;
    private View rootView;
    PopupWindow popupWindow;
    ListView schoolListView;
    SchoolAdapter schoolAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_select_school, null);
        setContentView(rootView);
        getSupportActionBar().hide();
        // The user arrives as a serializable extra named "user".
        user = (User) getIntent().getSerializableExtra("user");
        SharedPrefs sp = new SharedPrefs(this);
        Object o = SerializeUtil.deserialize(sp.getSchool());
        // The type check stops a missing or differently typed cache from being cast; in that case
        // schools stays null.
        if (o != null && o instanceof School) {
            School school = (School) o;
            schools = school.getData();
        }
        schoolText = (TextView) findViewById(R.id.text_school);
        submitText = (TextView) findViewById(R.id.text_submit);
        closeButton = (ImageView) findViewById(R.id.close);
        closeButton.setOnClickListener(new SelectSchoolCloseClick(this));
        submitText.setOnClickListener(new SelectSchoolSubmitClick(this));
        schoolText.setOnClickListener(new SelectSchoolReloadClick(this));
    }


    /**
     * Creates the UserApi service on the first call and keeps it for later calls. The request body
     * is a form with the single field schoolID.
     */
    public void selectSchool(String schoolID) {
        if (schoolApi == null) {
            schoolApi = RetrofitClient.createService(UserApi.class);
        }
        okhttp3.FormBody.Builder paramsBuilder = new okhttp3.FormBody.Builder();
        paramsBuilder.add("schoolID", schoolID);
        okhttp3.FormBody params = paramsBuilder.build();
        schoolApi.setSchool(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SetSchoolSubscriber(this));
    }

    /**
     * The popup is created on the first call and reused. It fills the screen width, wraps its
     * height, takes focus, dismisses on outside touches and uses the AnimBottom animation. Rows
     * come only from what setSchools has put in the adapter.
     */
    public void showSchoolPopup() {
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.pop_set_school, null, false);
            schoolListView = (ListView) contentView.findViewById(R.id.listview_school);
            schoolAdapter = new SchoolAdapter(this);
            schoolListView.setOnItemClickListener(new SchoolItemClickListener(this));
            schoolListView.setAdapter(schoolAdapter);
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.AnimBottom);
        }
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Keeps its own list; item IDs are plain positions.
     */
    class SchoolAdapter extends BaseAdapter {
        private List<School.Data> schoolList = new ArrayList<>();
        private Context context;

        public SchoolAdapter(Context context) {
            this.context = context;
        }

        /**
         * Copies the given list into the adapter's own list and notifies the ListView. Later
         * changes to the caller's list do not show until setSchools runs again.
         */
        public void setSchools(List<School.Data> schoolList) {
            if (!this.schoolList.isEmpty()) {
                this.schoolList.clear();
            }
            this.schoolList.addAll(schoolList);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return schoolList.size();
        }

        @Override
        public Object getItem(int i) {
            return schoolList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder kept in the view tag, so findViewById runs only
            // when a row is first inflated.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.textview_pop, viewGroup, false);
                holder.nameText = (TextView) view.findViewById(R.id.text);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            School.Data item = schoolList.get(i);
            // The name is written only for a non-null item with a non-empty name.
            if (item != null && !TextUtils.isEmpty(item.getName())) {
                holder.nameText.setText(item.getName());
            }
            return view;
        }

        class ViewHolder {
            TextView nameText;
        }
    }
}
