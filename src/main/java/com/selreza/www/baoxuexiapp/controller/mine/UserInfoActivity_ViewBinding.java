/*
 * Binds the views of the user info screen to UserInfoActivity fields through ButterKnife. The
 * bound views are a background image and a head image as SimpleDraweeView, a camera icon, and, for
 * each of nickname, sex, birthday, grade, school and identity, a TextView paired with an
 * ImageView. The constructor looks each view up by id and assigns it to the activity. unbind
 * releases the views and may be called only once.
 */
package com.selreza.www.baoxuexiapp.controller.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selreza.www.baoxuexiapp.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the bindings as cleared.
   */
  private UserInfoActivity target;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class. A missing id
    // or a wrong type throws an exception whose message carries the quoted field description.
    target.mBackgroud = Utils.findRequiredViewAsType(source, R.id.iv_userinfo_backgroud, "field 'mBackgroud'", SimpleDraweeView.class);
    target.mHeadImage = Utils.findRequiredViewAsType(source, R.id.iv_userinfo_userhead, "field 'mHeadImage'", SimpleDraweeView.class);
    target.mCamera = Utils.findRequiredViewAsType(source, R.id.iv_userinfo_camera, "field 'mCamera'", ImageView.class);
    target.mNickname = Utils.findRequiredViewAsType(source, R.id.tv_mine_userinfo_nickname, "field 'mNickname'", TextView.class);
    target.mNicknameGo = Utils.findRequiredViewAsType(source, R.id.iv_mine_userinfo_nickname, "field 'mNicknameGo'", ImageView.class);
    target.mSex = Utils.findRequiredViewAsType(source, R.id.tv_mine_userinfo_sex, "field 'mSex'", TextView.class);
    target.mSexGo = Utils.findRequiredViewAsType(source, R.id.iv_mine_userinfo_sex, "field 'mSexGo'", ImageView.class);
    target.mBirthday = Utils.findRequiredViewAsType(source, R.id.tv_mine_userinfo_birthday, "field 'mBirthday'", TextView.class);
    target.mBirthdayGo = Utils.findRequiredViewAsType(source, R.id.iv_mine_userinfo_birthday, "field 'mBirthdayGo'", ImageView.class);
    target.mGrade = Utils.findRequiredViewAsType(source, R.id.tv_mine_userinfo_grade, "field 'mGrade'", TextView.class);
    target.mGradeGo = Utils.findRequiredViewAsType(source, R.id.iv_mine_userinfo_grade, "field 'mGradeGo'", ImageView.class);
    target.mSchool = Utils.findRequiredViewAsType(source, R.id.tv_mine_userinfo_school, "field 'mSchool'", TextView.class);
    target.mSchoolGo = Utils.findRequiredViewAsType(source, R.id.iv_mine_userinfo_school, "field 'mSchoolGo'", ImageView.class);
    target.mIdentity = Utils.findRequiredViewAsType(source, R.id.tv_mine_userinfo_identity, "field 'mIdentity'", TextView.class);
    target.mIdentityGo = Utils.findRequiredViewAsType(source, R.id.iv_mine_userinfo_identity, "field 'mIdentityGo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second unbind throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views once they are unbound.
    target.mBackgroud = null;
    target.mHeadImage = null;
    target.mCamera = null;
    target.mNickname = null;
    target.mNicknameGo = null;
    target.mSex = null;
    target.mSexGo = null;
    target.mBirthday = null;
    target.mBirthdayGo = null;
    target.mGrade = null;
    target.mGradeGo = null;
    target.mSchool = null;
    target.mSchoolGo = null;
    target.mIdentity = null;
    target.mIdentityGo = null;
  }
}
