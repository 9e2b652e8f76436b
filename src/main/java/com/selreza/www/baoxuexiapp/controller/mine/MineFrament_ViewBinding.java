/*
 * Connects MineFrament's eight view fields to views in an inflated layout and later disconnects
 * them. The constructor looks up each id in source with findRequiredViewAsType, which fails when
 * the view is absent or of another type, and writes the view into the fragment's package-visible
 * field. unbind sets the same eight fields back to null.
 */
package com.selreza.www.baoxuexiapp.controller.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selreza.www.baoxuexiapp.R;

public class MineFrament_ViewBinding implements Unbinder {
    /**
     * Non-null while bound. It is cleared first in unbind, so a second call throws.
     */
    private MineFrament target;

    @UiThread
    public MineFrament_ViewBinding(MineFrament target, View source) {
        this.target = target;

        // A missing or mistyped view stops binding here with an error naming the field from the
        // given description, so layout ids and field types must match.
        target.mEditRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_edit, "field 'mEditRelativeLayout'", RelativeLayout.class);
        target.mMyWealth = Utils.findRequiredViewAsType(source, R.id.ll_my_wealth, "field 'mMyWealth'", LinearLayout.class);
        target.MyGoldTask = Utils.findRequiredViewAsType(source, R.id.ll_gold_task, "field 'MyGoldTask'", LinearLayout.class);
        target.mHelpCenter = Utils.findRequiredViewAsType(source, R.id.ll_help_center, "field 'mHelpCenter'", LinearLayout.class);
        target.mShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'mShare'", LinearLayout.class);
        target.mBackGround = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'mBackGround'", SimpleDraweeView.class);
        target.mPersonicon = Utils.findRequiredViewAsType(source, R.id.personicon, "field 'mPersonicon'", SimpleDraweeView.class);
        target.mNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mNickName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineFrament target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields keeps the fragment from holding the old view tree after unbind.
        target.mEditRelativeLayout = null;
        target.mMyWealth = null;
        target.MyGoldTask = null;
        target.mHelpCenter = null;
        target.mShare = null;
        target.mBackGround = null;
        target.mPersonicon = null;
        target.mNickName = null;
    }
}
