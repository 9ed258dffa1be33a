/*
 * Shows the teacher's internship QR code with the school and teacher name, and lets the code be
 * saved to the gallery. initData starts two independent requests at once. The user info request
 * fills the two name fields. The QR request controls the loading layout and builds the bitmap from
 * the returned string. The save handler works only once that bitmap exists, so qrBitmap is the
 * state shared between the QR callback and the click handler.
 */
package com.pelvobex.chanjiaorong.teacher.fragment.mine;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.velsato.frame.base.BaseObserver;
import com.velsato.frame.http.HttpResult;
import com.velsato.frame.rxbase.utils.LogUtil;
import com.velsato.frame.rxbase.utils.RxView;
import com.velsato.frame.util.Util;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.base.BaseFragment;
import com.pelvobex.chanjiaorong.teacher.bean.InternsQrcodeBean;
import com.pelvobex.chanjiaorong.teacher.bean.UserBean;
import com.pelvobex.chanjiaorong.teacher.utils.ImageUtils;
import com.pelvobex.chanjiaorong.teacher.widget.LoadingLayout;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * Describe: 实习二维码
 */
public class InternsQrcodeFragment extends BaseFragment {

    LoadingLayout loading_layout;
    ImageView iv_qrcode;
    TextView tv_school_name;
    TextView tv_teacher_name;
    TextView tv_save_photo;

    /**
     * Stays null until a QR response carrying data arrives; the save handler checks it to tell the
     * user the code is not ready yet.
     */
    Bitmap qrBitmap = null;

    public static InternsQrcodeFragment newInstance(Bundle bundle) {
        InternsQrcodeFragment fragment = new InternsQrcodeFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_mine_interns_qrcode;
    }

    @Override
    protected void initView(View contentView) {
        loading_layout = contentView.findViewById(R.id.loading_layout);
        iv_qrcode = contentView.findViewById(R.id.iv_qrcode);
        tv_school_name = contentView.findViewById(R.id.tv_school_name);
        tv_teacher_name = contentView.findViewById(R.id.tv_teacher_name);
        tv_save_photo = contentView.findViewById(R.id.tv_save_photo);
    }


    @Override
    protected void initData() {
        super.initData();
        // Only the QR request later leaves this loading state, so the user info may arrive before
        // or after the screen shows content.
        loading_layout.showLoading(getString(R.string.loading));

        //获取用户个人信息
        getUserInfo();

        //获取实习二维码
        getInternsQrcode();
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_save_photo:
                        if (qrBitmap != null) {
                            // ImageUtils returns a boolean, and that result picks the success or
                            // the failure toast.
                            boolean result = ImageUtils.saveImageToGallery(mContext, qrBitmap);
                            if (result) {
                                showToast("二维码保存成功！");
                            } else {
                                showToast("二维码保存失败！");
                            }
                        } else {
                            showToast("二维码还未生成~");
                        }
                        break;
                }
            }
        }, tv_save_photo);
    }

    /**
     * 获取用户个人信息
     */
    private void getUserInfo() {
        // A failed user info request only shows a toast and leaves the loading layout to the QR
        // request; empty data leaves the name fields unchanged.
        addDisposable(apiServer.getUserInfo(), new BaseObserver<HttpResult<UserBean>>(null, false) {
            @Override
            public void onSuccess(HttpResult<UserBean> data) {
                LogUtil.e("用户信息....");
                LogUtil.e(GsonUtils.toJson(data.getData()));

                if (Util.isNotEmpty(data) && Util.isNotEmpty(data.getData())) {

                    UserBean userBean = data.getData();
                    initUserInfo(userBean);

                }

            }

            @Override
            public void onError(int errorCode, String msg) {
                showToast(msg);
            }
        });

    }

    private void initUserInfo(UserBean userBean) {
        tv_school_name.setText(userBean.getSchool_name());
        tv_teacher_name.setText(userBean.getRealname());
    }

    /**
     * 获取实习二维码
     */
    private void getInternsQrcode() {
        addDisposable(apiServer.getInternsQrcode(), new BaseObserver<HttpResult<InternsQrcodeBean>>(null, false) {
            @Override
            public void onSuccess(HttpResult<InternsQrcodeBean> data) {
                LogUtil.e("实习二维码....");
                LogUtil.e(GsonUtils.toJson(data.getData()));

                // Content is shown before the data check. An empty response therefore shows the
                // screen with no image, and qrBitmap stays null.
                loading_layout.showContent();

                if (Util.isNotEmpty(data) && Util.isNotEmpty(data.getData())) {


                    InternsQrcodeBean bean = data.getData();

                    // Encodes qr_str into a 200 by 200 bitmap, kept in the field so the save
                    // button writes the same image that is displayed.
                    qrBitmap = CodeUtils.createImage(bean.getQr_str(), 200, 200, null);
                    iv_qrcode.setImageBitmap(qrBitmap);
                }

            }

            @Override
            public void onError(int errorCode, String msg) {
                // On failure the loading layout shows the message, and the save button keeps
                // reporting that the code has not been generated.
                loading_layout.showError(msg);
            }
        });

    }

}
