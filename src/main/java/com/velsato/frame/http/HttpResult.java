/*
 * Holds one parsed response: the typed data payload and its ResultBean status, each set and read
 * through plain accessors with no checks.
 */
package com.velsato.frame.http;

/**
 * 接口统一返回数据格式
 *
 * 标准结构｛"data": {"id": "", "name": ""}, "result":{"code":"0","message":""}｝
 * 其中data标签为实体类；result：为标准返回标签，主要包涵code成功或错误状态和Messag总提示，固定取值为result。
 */

public class HttpResult<T> {
    private T data;
    private ResultBean result;
    public void  setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }
}
