package com.norrovex.pay;

import java.util.List;

/**
 * 支付通过接口
 * 该接口定义了一组可以合作使用的方法来完成支付工作
 */
public interface PaymentProvider {

    /**
     * 安卓中支付初始化要做的
     *
     * @param listener 支付回调：在支付完成或者出现错误后可以通过调用内部的payListener进行自定义反馈
     */
    void init(List<ProductConfig> skuList, PayListener listener);

    /**
     * 支付处理逻辑
     *
     * @param payRequest 支付请求
     * @param payListener 支付回调
     */
    void pay(PayRequest payRequest, PayListener payListener);

    /**
     * 销毁其他的组件
     */
    void onDestroy();

    /**
     *
     * query current订阅
     *
     * @return json
     */
    String querySubPurchases();


    /**
     * @return json
     * query current未消耗的购买App
     */
    String queryAppPurchases();


}
