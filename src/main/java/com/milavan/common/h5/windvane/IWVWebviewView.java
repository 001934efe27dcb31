/*
 * Contract for a web page host: close the page, open a URL in a new page, and reload after login.
 */
package com.milavan.common.h5.windvane;

public interface IWVWebviewView {

    /*
    * 关闭
    * */
    void finishPage();

    /*
    * 打开详情页
    * */
    void gotoUrlPage(String title, String url);

    /*
    * 登录成功
    * */
    void loginSuccess();

}
