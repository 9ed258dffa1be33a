/*
 * Lists the state switches that a loading container offers to callers.
 */
package com.pelvobex.common.ui;

public interface LoadingHelperUIManager {

    void showContent();

    void showEmpty();

    void showError(String error);

    void showLoading(String text);

    void showNoData(String msg);
}
