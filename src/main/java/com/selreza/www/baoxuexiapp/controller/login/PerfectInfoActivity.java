/*
 * Collects the remaining registration details (nickname, password, one identity and one grade)
 * after the phone number and code were accepted, and submits them together with the phone and code
 * passed in by startInstance. Identity and grade options come from ConfigUser arrays and appear as
 * two RecyclerViews whose item clicks come back to onClick and are tracked by updateSelect through
 * two position fields. The finish button validates every field and posts the request. On success
 * perfectFinish stores the user id, token, database row and login flag, and posts events. It then
 * waits two seconds through MyHandler before finishing LoginActivity.
 */
package com.selreza.www.baoxuexiapp.controller.login;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.adapter.PersInfoAdapter;
import com.selreza.www.baoxuexiapp.application.MyApplication;
import com.selreza.www.baoxuexiapp.base.AbstractBaseActivity;
import com.selreza.www.baoxuexiapp.base.IBaseModel;
import com.selreza.www.baoxuexiapp.config.ConfigUser;
import com.selreza.www.baoxuexiapp.config.NetConfig;
import com.selreza.www.baoxuexiapp.db.DBHelperManager;
import com.selreza.www.baoxuexiapp.db.UserInfo;
import com.selreza.www.baoxuexiapp.db.UserInfoDBHelper;
import com.selreza.www.baoxuexiapp.event.DoCheckLoginEvent;
import com.selreza.www.baoxuexiapp.event.UpdateLearnInfoToken;
import com.selreza.www.baoxuexiapp.event.question.QuestionList;
import com.selreza.www.baoxuexiapp.model.login.PerfectInfoModel;
import com.selreza.www.baoxuexiapp.model.login.UserInfomationModel;
import com.selreza.www.baoxuexiapp.net_okhttp.RequestFlag;
import com.selreza.www.baoxuexiapp.observer.TokenSubject;
import com.selreza.www.baoxuexiapp.params.login.PerfectInfoParams;
import com.selreza.www.baoxuexiapp.util.CommonUtils;
import com.selreza.www.baoxuexiapp.util.ControllerUtils;
import com.selreza.www.baoxuexiapp.util.LogUtil;
import com.selreza.www.baoxuexiapp.util.SDCardUtils;
import com.selreza.www.baoxuexiapp.util.ToastHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 完善信息
 */
public class PerfectInfoActivity extends AbstractBaseActivity implements View.OnClickListener {
    private static final String TAG = "PerfectInfoActivity";

    @BindView(R.id.tv_login_input_one)
    TextView mNickname;

    @BindView(R.id.et_login_input_one)
    EditText mNicknameInput;

    @BindView(R.id.tv_login_input_two)
    TextView mPasswordText;

    @BindView(R.id.et_login_input_two)
    EditText mPasswordInput;

    @BindView(R.id.bt_login)
    Button mFinsih;

    @BindView(R.id.ll_juniorhigh_container)
    RecyclerView mJuniorhighRecycler;

    @BindView(R.id.ll_identity_container)
    RecyclerView mIdentityRecycler;

    private PersInfoAdapter mJuniorhighAdapter;
    private List<PerfectInfoModel> mJuniorhighData;
    private List<PerfectInfoModel> mHighData;
    /**
     * Option lists behind the two adapters; the adapters hold the same list instances, so marking
     * an item checked here is what they redraw after notifyDataSetChanged.
     */
    private List<PerfectInfoModel> mIndentityData;
    private PersInfoAdapter mIndentityAdapter;
    /**
     * Selected adapter positions, with -1 meaning nothing chosen yet; onClick refuses to submit
     * while either is still -1, and updateSelect is the only place that changes them.
     */
    private int mCurIndentityPosition = -1;
    private int mCurJuniorhighPosition = -1;

    /**
     * Phone and validation code taken from the launching Intent in initData and sent unchanged
     * with the registration request.
     */
    private String mPhone;
    private String mValidationCode;
    /**
     * Schedules the delayed finish after a successful registration; its pending message is removed
     * in onDestroy.
     */
    private MyHandler mMyHandler=new MyHandler(this);;
    /**
     * Message code for the delayed finish; DELAY_TIME gives the wait in milliseconds, so the
     * finish runs 2000 ms after perfectFinish.
     */
    private final int REQUEST_SUCCEED = 1;
    private final int DELAY_TIME = 2000;

    /**
     * Builds the Intent with the "phone" and "code" extras that initData reads back; if no
     * activity resolves for it, nothing is started and the call returns silently.
     */
    public static void startInstance(Context context, String phone, String codeStr) {
        Intent intent = new Intent(context, PerfectInfoActivity.class);
        intent.putExtra("phone",phone);
        intent.putExtra("code",codeStr);
        // Starting only after resolveActivity returns a match avoids a crash when the component
        // can't be found; the catch covers the same failure at start time.
        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
             try {
                 context.startActivity(intent);
             }catch (ActivityNotFoundException e){
                 LogUtil.e("ActivityNotFoundException","PerfectInfoActivity not found because of ActivityNotFoundException");
             }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_perfect_info;
    }

    @Override
    protected void initView() {
    }

    /**
     * Reads the extras, sets labels and hints, and creates the empty option lists; setData fills
     * these lists, so it must run after this method.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
         mPhone = intent.getStringExtra("phone");
         mValidationCode = intent.getStringExtra("code");

        setTitleName(getResources().getString(R.string.login_title_perfectinfo));
        mNickname.setText(getResources().getString(R.string.login_nickname) + "    ");
        mNicknameInput.setHint(getResources().getString(R.string.login_nickname_hine));
        // The length filter only caps typing at the maximum; the minimum length is checked later
        // in onClick.
        mNicknameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(ConfigUser.USER_NICKNAME_MAX_LENGTH)});
        mPasswordText.setText(getResources().getString(R.string.login_password) + "    ");
        mPasswordInput.setHint(getResources().getString(R.string.login_password_hint_limt));
        mPasswordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(ConfigUser.USER_PASSWORD_MAX_LENGTH)});
        mFinsih.setText(getResources().getString(R.string.login_finish));

        //准备身份与学龄的数据
        mIndentityData = new ArrayList<>();
        mHighData = new ArrayList<>();
        mJuniorhighData = new ArrayList<>();
    }

    /**
     * Fills each list with one unchecked item per ConfigUser entry, then attaches each list to its
     * own adapter, which carries a type flag so clicks can be told apart.
     */
    @Override
    protected void setData() {
        //初始化数据
        addItemToList(mIndentityData, ConfigUser.USER_IDENTITY);
        addItemToList(mJuniorhighData, ConfigUser.USER_GRADE);

        mIndentityAdapter = new PersInfoAdapter(this, R.layout.recycle_item_select_info);
        mIndentityAdapter.setData(mIndentityData);
        setAdapter(mIndentityAdapter, mIndentityData, ConfigUser.USER_IDENTITY_FLAG, mIdentityRecycler);

        mJuniorhighAdapter = new PersInfoAdapter(this, R.layout.recycle_item_select_info);
        mJuniorhighAdapter.setData(mJuniorhighData);
        setAdapter(mJuniorhighAdapter, mJuniorhighData, ConfigUser.USER_JUNIOR_HIGH_FLAG, mJuniorhighRecycler);
    }

    @Override
    protected void setListener() {
        mFinsih.setOnClickListener(this);
    }

    /**
     * Handles two kinds of click: the finish button and the option items, which the adapters
     * report through this same listener.
     */
    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.bt_login:
                    String nickname = mNicknameInput.getText().toString();
                    // Validation stops at the first failing check and shows a toast for it, in
                    // this order: nickname length, password length, identity chosen, grade chosen.
                    boolean rightNickname = CommonUtils.isRightLength(nickname, ConfigUser.USER_NICKNAME_MAX_LENGTH, ConfigUser.USER_NICKNAME_MIN_LENGTH);
                    if (!rightNickname) {
                        Toast.makeText(this, getResources().getString(R.string.login_nickname_error_length), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String password = mPasswordInput.getText().toString();
                    boolean rightPasswrod = CommonUtils.isRightLength(password, ConfigUser.USER_PASSWORD_MAX_LENGTH, ConfigUser.USER_PASSWORD_MIN_LENGTH);
                    if (!rightPasswrod) {
                        Toast.makeText(this, getResources().getString(R.string.login_password_error_length), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (mCurIndentityPosition == -1) {
                        Toast.makeText(this, getResources().getString(R.string.login_who_am_i_errot), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (mCurJuniorhighPosition == -1) {
                        Toast.makeText(this, getResources().getString(R.string.login_high_school_error), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    showProgressDialog();
                    // Reads the selected entries by their stored positions, which the -1 checks
                    // above guarantee are set.
                    netPerfectInfo(nickname,password,mIndentityData.get(mCurIndentityPosition).getId(),
                            mJuniorhighData.get(mCurJuniorhighPosition).getId(),mPhone,mValidationCode);
                    break;
                // Option items carry their list flag in tag_first and their adapter position in
                // tag_second; updateSelect uses the flag to pick which list to change.
                case R.id.rb_select_info:
                    Integer index = (Integer) v.getTag(R.id.tag_first);
                    Integer position= (Integer) v.getTag(R.id.tag_second);
                    updateSelect(index,position);
                    break;
            }
        }
    }

    /**
     * Only the complete-info request is handled here; results for other flags fall through to the
     * base class alone.
     */
    @Override
    public void onSucceed(IBaseModel iBaseModel, int id) {
        super.onSucceed(iBaseModel, id);
        switch (id) {
            case RequestFlag.FLAG_REGISTER_COMPLETEINFO:

                perfectFinish(iBaseModel);

                break;
        }
    }

    /**
     * 保存注册完成后的用户信息
     * @param iBaseModel
     */
    private void perfectFinish(IBaseModel iBaseModel) {
        // Casts the response to UserInfomationModel, so it must only be called for the
        // complete-info request; when the response carries no user data, nothing is saved and the
        // delayed finish is never scheduled.
        UserInfo userInfo = ((UserInfomationModel) iBaseModel).getData();
        if (userInfo != null) {
            //保存唯一的UserId
            MyApplication.setmCurrentUserId(userInfo.getId());
            //保存Token
            userInfo.setToken(iBaseModel.getToken());
            //把Token作为Subject的被观察者，保存新的token值
            TokenSubject.getInstance(this).updateStatus(iBaseModel.getToken());
            //保存对象到数据库
            DBHelperManager dbHelperManager=DBHelperManager.getInstance(this,MyApplication.getmCurrentUserId());
            UserInfoDBHelper userInfoDBHelper = dbHelperManager.getUserInfoDBHelper();
            // The save result is only logged; the steps below still run when it returns false.
            boolean upDataUserInfo =userInfoDBHelper.saveOrUpDataUserInfo(userInfo);
            LogUtil.e(TAG,"upDataUserInfo="+upDataUserInfo);
            // Marks this user as the logged-in user in the database kept for the current user id,
            // which was set just above.
            userInfoDBHelper.updateIsLogin(userInfo.getId());

            // commit writes the "isLogin" flag synchronously, so it is stored before the events
            // below are posted.
            SharedPreferences.Editor edit = MyApplication.getSharedPreferences().edit();
            edit.putBoolean("isLogin",true);
            edit.commit();

            // Requests a question list for the new user's grade, with an empty subject name.
            QuestionList event = new QuestionList();
            event.setGradeId(userInfo.getGrade()).setSubjectName("");
            EventBus.getDefault().post(event);

            UpdateLearnInfoToken updateLearnInfoToken = new UpdateLearnInfoToken();
            EventBus.getDefault().post(updateLearnInfoToken);

            // Creates the per-user file area keyed by the new user id.
            SDCardUtils.createUserFile(MyApplication.getMyApplicationcontext(),userInfo.getId());
            //发送登录事件
            EventBus.getDefault().post(new DoCheckLoginEvent(DoCheckLoginEvent.EVENT_LOGIN));
            //延迟结束页面
            mMyHandler.sendEmptyMessageDelayed(REQUEST_SUCCEED,DELAY_TIME);
        }
    }

    /**
     * Holds the activity only through a WeakReference, so a message that arrives after the
     * activity has been collected does nothing.
     */
    private class MyHandler extends Handler{
        private final WeakReference<PerfectInfoActivity> mActivity;
        public MyHandler(PerfectInfoActivity activity){
            mActivity=new WeakReference<PerfectInfoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PerfectInfoActivity activity = mActivity.get();
            if(activity!=null){
                switch (msg.what){
                    case REQUEST_SUCCEED:
                        dissmissProgressDialog();
                        // Hands LoginActivity.class to ControllerUtils.finishFromActivity after
                        // the progress dialog is dismissed, closing the login flow two seconds
                        // after success.
                        ControllerUtils.finishFromActivity(LoginActivity.class, null);
                        break;
                }

            }
        }
    }

    /**
     * Shows the server's message in a long toast, only for the complete-info request.
     */
    @Override
    public void onFailured(IBaseModel iBaseModel, int id) {
        super.onFailured(iBaseModel, id);
        switch (id) {
            case RequestFlag.FLAG_REGISTER_COMPLETEINFO:
                ToastHelper.longshow(iBaseModel.getMsg());
                break;
        }
    }

    @Override
    public void onNetFailured(Call call, Exception e, int flag) {
        super.onNetFailured(call, e, flag);
    }

    @Override
    public void onAgainLogin(int flag) {

    }

    /**
     * Appends one PerfectInfoModel per string, with the name set and the check flag false; only
     * the name and check flag are set here.
     */
    private void addItemToList(List<PerfectInfoModel> data, String[] array) {
        for (String text : array) {
            PerfectInfoModel perfectInfoModel = new PerfectInfoModel();
            perfectInfoModel.setName(text);
            perfectInfoModel.setCheck(false);
            data.add(perfectInfoModel);
        }
    }

    /**
     * Registers this activity as the click listener and tags the adapter with its flag, then picks
     * a layout by flag: the identity list scrolls horizontally, the grade list is a grid.
     */
    private void setAdapter(PersInfoAdapter adapter, List<PerfectInfoModel> data, int id, RecyclerView recycler) {
        adapter.setOnClickListener(this);
        adapter.setType(id);

        switch (id) {
            case ConfigUser.USER_IDENTITY_FLAG:
                LinearLayoutManager layoutManagerIdentity = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                recycler.setLayoutManager(layoutManagerIdentity);
                break;
            case ConfigUser.USER_JUNIOR_HIGH_FLAG:
                // Three columns, so seven grades would lay out as rows of 3, 3 and 1.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
                recycler.setLayoutManager(gridLayoutManager);
                break;
        }
        recycler.setAdapter(adapter);
    }

    /**
     * Keeps at most one checked item per list: unchecks the old item, checks the new one, then
     * redraws the whole adapter. Example: identity 0 selected, tap item 2, so item 0 is unchecked,
     * the position becomes 2 and item 2 is checked. Tapping the already chosen item leaves it
     * checked rather than toggling it off.
     */
    private void updateSelect(int index,Integer position) {
        LogUtil.e(TAG,"position="+position);
        switch (index){
            case ConfigUser.USER_IDENTITY_FLAG:
                LogUtil.e(TAG,"mCurIndentityPosition="+mCurIndentityPosition);
                // Skips unchecking when nothing was chosen yet (-1) or when the same item was
                // tapped again.
                if (mCurIndentityPosition != -1&& mCurIndentityPosition!=position) {
                    PerfectInfoModel infoModel = mIndentityAdapter.getItem(mCurIndentityPosition);
                    infoModel.setCheck(false);
                }
                mCurIndentityPosition=position;
                if (position != null) {
                    PerfectInfoModel infoModel = mIndentityAdapter.getItem(position);
                    infoModel.setCheck(true);
                }
                mIndentityAdapter.notifyDataSetChanged();
                break;
            case ConfigUser.USER_JUNIOR_HIGH_FLAG:
                LogUtil.e(TAG,"mCurJuniorhighPosition="+mCurJuniorhighPosition);
                if (mCurJuniorhighPosition != -1&& mCurJuniorhighPosition!=position) {
                    PerfectInfoModel infoModel = mJuniorhighAdapter.getItem(mCurJuniorhighPosition);
                    infoModel.setCheck(false);
                }
                mCurJuniorhighPosition=position;
                if (position != null) {
                    PerfectInfoModel infoModel = mJuniorhighAdapter.getItem(position);
                    infoModel.setCheck(true);
                }
                mJuniorhighAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Drops a pending finish message so it can't fire once the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if(mMyHandler!=null){
            mMyHandler.removeMessages(REQUEST_SUCCEED);
        }
        super.onDestroy();
    }


    /**
     * Builds the request from the form values and the forwarded phone and code; the reply is
     * parsed as UserInfomationModel and comes back under FLAG_REGISTER_COMPLETEINFO.
     */
    private void netPerfectInfo(String nickname, String password,String identity, String grade, String mobilePhone, String validationCode) {
        PerfectInfoParams perfectInfoParams = new PerfectInfoParams();
        // The grade value goes through Integer.parseInt, so it must be a decimal string, while the
        // identity is sent as text.
        perfectInfoParams.setNickname(nickname).setPassword(password).setIdentity(identity).setGrade(Integer.parseInt(grade))
                .setMobilePhone(mobilePhone).setValidationCode(validationCode);
        requestPost(NetConfig.POST_REGISTER_COMPLETEINFO, perfectInfoParams, RequestFlag.FLAG_REGISTER_COMPLETEINFO, UserInfomationModel.class);
    }

}
