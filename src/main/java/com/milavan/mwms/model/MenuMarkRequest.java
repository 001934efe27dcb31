/*
 * Request for the updateCustomizedMenu API carrying two comma-separated strings of menu codes,
 * built up by like and unLike calls.
 */
package com.milavan.mwms.model;

import com.milavan.base.network.WHost;
import com.milavan.base.network.WRequest;

public class MenuMarkRequest extends WRequest {
    public String likeMenus;
    public String unLikeMenus;
    public MenuMarkRequest(){
        if (WHost.SINGAPORE()){
            init("1.0.0","BASE","api/rf/menu/updateCustomizedMenu");
        }else{
            init("1.0.0","BASE_V2","api/rf/menu/updateCustomizedMenu");
        }
    }

    /**
     * The first code sets the field and later ones append after a comma: like("a") then like("b")
     * gives "a,b". Repeated codes are kept, and unLike works the same way on its own field.
     */
    public void like(String menuCode){
        if (this.likeMenus==null){
            this.likeMenus = menuCode;
        }else{
            this.likeMenus = this.likeMenus+","+menuCode;
        }
    }
    public void unLike(String menuCode){
        if (this.unLikeMenus==null){
            this.unLikeMenus = menuCode;
        }else{
            this.unLikeMenus = this.unLikeMenus+","+menuCode;
        }
    }
}
