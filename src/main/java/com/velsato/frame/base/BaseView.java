/*
 * Declares the loading and error callbacks that BaseObserver drives.
 */
package com.velsato.frame.base;

import com.velsato.frame.http.ResultBean;

public interface BaseView {

    void showLoading();

    void hideLoading();

    void onErrorCode(ResultBean model);


}
