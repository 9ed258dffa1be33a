package com.pelvobex.chanjiaorong.teacher.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.velsato.frame.rxbase.utils.RxView;
import com.velsato.frame.view.HeaderLayout;
import com.pelvobex.chanjiaorong.teacher.R;
import com.pelvobex.chanjiaorong.teacher.base.BaseActivity;
import com.pelvobex.chanjiaorong.teacher.utils.ImageUtils;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public class ScannerActivity extends BaseActivity {


    ImageView iv_sel_img;
    HeaderLayout header_layout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scanner;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {


        header_layout = findViewById(R.id.header_layout);

        iv_sel_img = findViewById(R.id.iv_sel_img);

        CaptureFragment captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        header_layout.setOnLeftImageViewClickListener(new HeaderLayout.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.iv_sel_img) {
                    showToast("选择识别图~");
                    ImageUtils.doHandlerPhoto(mContext, 0);
                }
            }
        }, iv_sel_img);
    }

    /**
     * 二维码解析回调函数
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            String content=result.substring(result.indexOf("=")+1,result.length());

            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS);
            bundle.putString(CodeUtils.RESULT_STRING, content);
            resultIntent.putExtras(bundle);
            setResult(RESULT_OK, resultIntent);
            finish();



        }

        @Override
        public void onAnalyzeFailed() {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data.getData() != null) {
                String path = ImageUtils.getImageAbsolutePath(mContext, data.getData());
                CodeUtils.analyzeBitmap(path, new CodeUtils.AnalyzeCallback() {
                    @Override
                    public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                        showToast(result);

                        String content=result.substring(result.indexOf("=")+1,result.length());

                        Intent resultIntent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS);
                        bundle.putString(CodeUtils.RESULT_STRING, content);
                        resultIntent.putExtras(bundle);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }

                    @Override
                    public void onAnalyzeFailed() {
                        showToast("非二维码");
                    }
                });
            }
        }
    }



}
