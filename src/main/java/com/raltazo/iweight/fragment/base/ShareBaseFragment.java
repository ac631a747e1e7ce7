/*
 * Builds a share card for one user. onCreateView resolves the user from the arguments or the
 * stored current user, inflates the base layout with the subclass content in its slot, binds the
 * views, and fills the head with photo, name and today's date. It then adds one entry per share
 * platform and calls onBindView. Tapping an entry runs share, which lets the subclass adjust the
 * card, draws the card into a bitmap, writes it as a PNG into the cache directory and hands the
 * path to that platform. The fragment receives the platform's result and shows a toast on success
 * or failure.
 */
package com.raltazo.iweight.fragment.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfos;
import com.raltazo.iweight.utils.DateUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.T;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 分享图的基类：分享卡片（头部 shareHeadView + 子类布局）与分享平台一栏 shareWayView；
 * 点平台时把卡片画成图片，存成文件，交给该平台分享
 */
public abstract class ShareBaseFragment extends Fragment implements PlatformActionListener {
    /**
     * The order of this array sets the order of entries in the platform row, and each entry's
     * label is the platform name constant.
     */
    private static final String[] SHARE_PLATFORMS = {Wechat.NAME, QQ.NAME, SinaWeibo.NAME, Facebook.NAME, Twitter.NAME, Instagram.NAME};

    protected Context mContext;
    protected UserInfosSQLiteDAO usersSQLiteDAO;
    /**
     * The user of argument SHARE_USER_NAME (else the current user) of the logged-in account.
     */
    protected UserInfos userInfos_current;

    @BindView(R.id.share_card)
    View shareCardView;
    @BindView(R.id.share_head)
    protected View shareHeadView;
    @BindView(R.id.iv_share_head_photo)
    ImageView ivShareHeadPhoto;
    @BindView(R.id.tv_share_head_name)
    TextView tvShareHeadName;
    @BindView(R.id.share_way)
    protected View shareWayView;
    private Unbinder unbinder;

    /**
     * 卡片内容：a layout id (or a View).
     */
    protected abstract Object setLayout();

    /**
     * 视图已绑定，填入数据
     */
    protected abstract void onBindView();

    /**
     * 分享前调整卡片（画成图片之前）
     */
    protected void beforeShare() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept from attach for preferences, toasts, the cache directory and subclass use.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A missing or empty SHARE_USER_NAME falls back to the stored current user name.
        String name = getArguments() == null ? null : getArguments().getString("SHARE_USER_NAME");
        if (TextUtils.isEmpty(name)) {
            name = (String) SPUtils.get(mContext, StringConstant.SP_CurrentUserName, "");
        }
        usersSQLiteDAO = new UserInfosSQLiteDAO();
        // The lookup also uses the stored login email, defaulting to empty.
        userInfos_current = usersSQLiteDAO.getCurrentUser(name, (String) SPUtils.get(mContext, StringConstant.SP_Login_ADDRESS, ""));

        View root = inflater.inflate(R.layout.fragment_share_base, container, false);
        ViewGroup content = root.findViewById(R.id.fl_share_content);
        Object layout = setLayout();
        // setLayout may return a View, which is added as is; anything else is cast to an Integer
        // layout id, so any other type throws ClassCastException.
        content.addView(layout instanceof View ? (View) layout : inflater.inflate((Integer) layout, content, false));
        // Binding happens after the content is added so that the subclass's fields inside the
        // content are found too.
        unbinder = ButterKnife.bind(this, root);

        if (userInfos_current.getPhoto() != null) {
            ivShareHeadPhoto.setImageBitmap(userInfos_current.getPhoto());
        }
        // The head shows the name on the first line and today's date on the second.
        tvShareHeadName.setText(name + "\n" + DateUtils.getDate());
        for (final String platformName : SHARE_PLATFORMS) {
            TextView way = (TextView) inflater.inflate(R.layout.item_share_way, (ViewGroup) shareWayView, false);
            way.setText(platformName);
            // Each listener captures its own platform name through the final loop variable.
            way.setOnClickListener(v -> share(platformName));
            ((LinearLayout) shareWayView).addView(way);
        }
        // Subclasses fill their views only after binding and the head are done.
        onBindView();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * 分享到平台：the card as a PNG in the cache directory, handed over by its path.
     */
    protected void share(String platformName) {
        beforeShare();
        // Uses the card's current laid-out size, so the card must already be measured; a zero
        // width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(shareCardView.getWidth(), shareCardView.getHeight(), Bitmap.Config.ARGB_8888);
        shareCardView.draw(new Canvas(bitmap));
        // The file name is fixed, so each share overwrites the previous image.
        File file = new File(mContext.getCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // On a write error the platform is never called.
            T.showShort(mContext, R.string.share_failed);
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setImagePath(file.getAbsolutePath());
        Platform platform = ShareSDK.getPlatform(platformName);
        // The result comes back to onComplete, onError or onCancel on this fragment.
        platform.setPlatformActionListener(this);
        platform.share(params);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        T.showShort(mContext, R.string.share_success);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        T.showShort(mContext, R.string.share_failed);
    }

    /**
     * A cancelled share shows no message.
     */
    @Override
    public void onCancel(Platform platform, int action) {
    }
}
