/*
 * Declares the five display states a loading container can switch between.
 */
package com.pelvobex.chanjiaorong.teacher.widget;

public interface LoadingHelperUIManager {

	void showContent();

	void showLoading(String msg);

	void showError(String msg);

	void showEmpty();

	void showNoData(String msg);

}
