/*
 * Shows the user's QR card: avatar, name, ID, sex icon and a QR image generated from a string sent
 * by the server. initData shows the loading state and sends one request. On success with data,
 * every view is filled. With empty data the layout returns to a loading state that shows a generic
 * error text, and on failure it shows the server message. The generated bitmap is kept in qrBitmap
 * and released in onDestroy.
 */
package com.pelvobex.chanjiaorong.teacher.fragment.mine;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.velsato.frame.base.BaseObserver;
import com.velsato.frame.common.ImgLoader;
import com.velsato.frame.http.HttpResult;
import com.velsato.frame.rxbase.utils.LogUtil;
import com.velsato.frame.rxbase.view.ClipCircleImageView;
import com.velsato.frame.util.Util;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.base.BaseFragment;
import com.pelvobex.chanjiaorong.teacher.bean.QrcodeBean;
import com.pelvobex.chanjiaorong.teacher.widget.LoadingLayout;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * Describe: 用户二维码
 */
public class QrcodeFragment extends BaseFragment {

    LoadingLayout loading_layout;
    ClipCircleImageView iv_user_face;
    TextView tv_show_name;
    TextView tv_show_id;
    ImageView iv_qrcode;
    ImageView iv_user_sex;

    Bitmap qrBitmap = null;

    public static QrcodeFragment newInstance(Bundle bundle) {
        QrcodeFragment fragment = new QrcodeFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_mine_user_qrcode;
    }

    @Override
    protected void initView(View view) {
        loading_layout = view.findViewById(R.id.loading_layout);
        iv_user_face = view.findViewById(R.id.iv_user_face);
        tv_show_name = view.findViewById(R.id.tv_show_name);
        tv_show_id = view.findViewById(R.id.tv_show_id);
        iv_qrcode = view.findViewById(R.id.iv_qrcode);
        iv_user_sex = view.findViewById(R.id.iv_user_sex);
    }

    @Override
    protected void initData() {
        loading_layout.showLoading(getString(R.string.loading));

        sendRequest();
    }

    private void sendRequest() {
        addDisposable(apiServer.getUserQrcode(), new BaseObserver<HttpResult<QrcodeBean>>(null, false) {
            @Override
            public void onSuccess(HttpResult<QrcodeBean> data) {
                LogUtil.e("用户二维码..." + GsonUtils.toJson(data));
                loading_layout.showContent();

                if (Util.isNotEmpty(data) && Util.isNotEmpty(data.getData())) {
                    loading_layout.showContent();
                    QrcodeBean qrcodeBean = data.getData();

                    // The avatar loads from photo_thumb, with R.mipmap.user_avator_def passed as
                    // the default image.
                    ImgLoader.display(mContext, qrcodeBean.getPhoto_thumb(), R.mipmap.user_avator_def, iv_user_face);

                    qrBitmap = CodeUtils.createImage(qrcodeBean.getQr_str(), 200, 200, null);

                    tv_show_id.setText("ID:" + qrcodeBean.getUnique_id());
                    // Falls back to the nickname when the name is empty.
                    tv_show_name.setText(Util.isNotEmpty(qrcodeBean.getName()) ? qrcodeBean.getName() : qrcodeBean.getNickname());
                    iv_qrcode.setImageBitmap(qrBitmap);

                    // Sex 1 shows the man icon and 2 the women icon; any other value hides the
                    // icon entirely.
                    if (qrcodeBean.getSex() == 1) {
                        iv_user_sex.setImageResource(R.mipmap.icon_sex_man);
                    } else if (qrcodeBean.getSex() == 2) {
                        iv_user_sex.setImageResource(R.mipmap.icon_sex_women);
                    } else {
                        iv_user_sex.setVisibility(View.GONE);
                    }
                } else {
                    // Empty data puts the layout back into its loading state, displaying the
                    // error_normal text in place of the loading text.
                    loading_layout.showLoading(getString(R.string.error_normal));
                }

            }

            // A failed request replaces the loading view with the error message.
            @Override
            public void onError(int errorCode, String msg) {
                loading_layout.showError(msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Recycling frees the bitmap's pixel memory, and the field is cleared so this fragment
        // never touches the recycled bitmap again.
        if (qrBitmap != null) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
    }
}
