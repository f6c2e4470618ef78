/*
 * Builds a popup on BasePopup whose content setup is handed to a caller: when the base class
 * reports the content view created, onViewCreated passes it with the popup to the
 * InitViewsListener, if one is set.
 */
package cn.zalvelio.www.ezonrunning.view;

import android.content.Context;
import android.view.View;

public class EasyPopup extends BasePopup<EasyPopup>{

    private InitViewsListener listener;

    public EasyPopup() {
        super();
    }

    public EasyPopup(Context context){
        setContext(context);
    }

    public static EasyPopup newInstance(){
        return new EasyPopup();
    }

    @Override
    protected void onPopupCreated() {
    }

    @Override
    protected void onViewCreated(View contentView, EasyPopup mPopup) {
        if(null!=listener){
            this.listener.initViews(contentView, mPopup);
        }
    }

    /**
     * Returns this so the call can be chained.
     */
    public EasyPopup setOnInitViewsListener(InitViewsListener listener){
        this.listener = listener;
        return this;
    }

    public interface InitViewsListener{
        void initViews(View contentView, EasyPopup mPopup);
    }
}
