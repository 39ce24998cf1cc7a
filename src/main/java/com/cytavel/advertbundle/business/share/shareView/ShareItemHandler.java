package com.cytavel.advertbundle.business.share.shareView;

/**
 * 分享子方法的抽象接口
 */
public interface ShareItemHandler {
    /**
     * 设定所要监听处理的是什么分享选项
     *
     * @param shareType 分享选项,如{@link com.cytavel.advertbundle.business.share.base.model.entity.ShareTypeConfig}
     * @return 当前处理器是否支持该分享选项
     */
    boolean canHandleItem(int shareType);

    /**
     * 所要处理的具体事件
     *
     * @param shareType 分享选项,如{@link com.cytavel.advertbundle.business.share.base.model.entity.ShareTypeConfig}
     * @return 子个体是否消耗了这个事件.
     */
    boolean handleItem(int shareType);

    /**
     * BaseShareView never calls this. Handlers holding one via AbstractShareItemListener report
     * selections themselves.
     */
    interface ItemSelectionListener {
        void onItemSelected(int shareType, boolean success);
    }
}
