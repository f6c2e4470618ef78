package com.lxj.xrefreshlayout.loadinglayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 刷新头部动画接口
 */
public interface ILoadingLayout {

    /**
     * 初始化或重置Header
     */
    void initAndResetHeader();

    /**
     * 当触发下拉时执行
     *
     * @param pullRatio 拉取进度
     */
    void onPullHeader(float pullRatio);

    /**
     * 当开始刷新时会执行
     */
    void onHeaderRefreshing();

    /**
     * 创建头部加载动画
     *
     * @param context 上下文
     * @param parent  父容器
     */
    View createLoadingHeader(Context context, ViewGroup parent);

    /**
     * 初始化或重置Footer
     */
    void initAndResetFooter();

    /**
     * 当触发上拉时执行
     *
     * @param pullRatio 拉取进度
     */
    void onPullFooter(float pullRatio);

    /**
     * 当开始加载更多时会执行
     */
    void onFooterRefreshing();

    /**
     * 创建底部加载动画
     *
     * @param context 上下文
     * @param parent  父容器
     */
    View createLoadingFooter(Context context, ViewGroup parent);
}
