/*
 * Turns an order bean into the flat string map of fields sent to create a payment order, then
 * writes a pipe-separated summary of the same order to the debug log. Several keys differ from the
 * bean's getters: creditName goes out as efunRole, pId as productId and moneyType as currency.
 * Remark and roleLevel are added only when non-empty, and every other key is put even if its value
 * is null.
 */
package com.talnora.wxpay.util;

import android.text.TextUtils;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.wxpay.bean.OrderBean;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * @category 公用工具类
* 参数建造者
 */
public class EfunParamsBuilder {

    /**
     *创建商品订单信息传入
     * @param bean   商品信息封装
     * @return   大对象等参数
     */
    public static Map<String, String> getCreateOrder(OrderBean bean) {
        // A capacity of 32 holds up to 24 entries at the default load factor of 0.75, and the map
        // gets at most 20 keys, so it never resizes.
        Map<String, String> hashMap = new HashMap<>(32); //管理好capicity的定义

        hashMap.put("userId", bean.getUserId());
        hashMap.put("body", bean.getBody());
        hashMap.put("detail", bean.getDetail());
        hashMap.put("attach", bean.getAttach());
        hashMap.put("spbillCreateIp", bean.getSpbillCreateIp());
        hashMap.put("goodsTag", bean.getGoodsTag());
        hashMap.put("creditId", bean.getCreditId());
        hashMap.put("efunRole", bean.getCreditName());
        hashMap.put("productId", bean.getpId());
        hashMap.put("serverCode", bean.getServerCode());
        hashMap.put("gameCode", bean.getGameCode());
        hashMap.put("payFrom", bean.getPayFrom());
        hashMap.put("currency", bean.getMoneyType());
        hashMap.put("payType", bean.getPayType());
        hashMap.put("language", bean.getLanguage());
        // The whole amount, without trailing zeros: 6.99 is sent as "6.99" and 6 as "6".
        hashMap.put("amount", new BigDecimal(String.valueOf(bean.getMoney())).stripTrailingZeros().toPlainString());
        hashMap.put("productName", bean.getpName());
        hashMap.put("packageName", bean.getPackageName());
        // An empty or null remark leaves the key out rather than sending an empty value, and the
        // level below is handled the same way.
        if (!TextUtils.isEmpty(bean.getRemark())) {
            hashMap.put("remark", bean.getRemark());
        }
        if (!TextUtils.isEmpty(bean.getEfunLevel())) {
            hashMap.put("roleLevel", bean.getEfunLevel());
        }
        // The log line uses the bean's own field names and the raw money value rather than the
        // stripped amount string, and prints a missing level as null.
        StringBuilder sb = new StringBuilder();
        sb.append("pName:");
        sb.append(bean.getpName()).append("|userId:");
        sb.append(bean.getUserId()).append("|creditId:");
        sb.append(bean.getCreditId()).append("|creditName:");
        sb.append(bean.getCreditName()).append("|pId:");
        sb.append(bean.getpId()).append("|serverCode:");
        sb.append(bean.getServerCode()).append("|gameCode:");
        sb.append(bean.getGameCode()).append("|payFrom:");
        sb.append(bean.getPayFrom()).append("|moneyType:");
        sb.append(bean.getMoneyType()).append("|payType:");
        sb.append(bean.getPayType()).append("|language:");
        sb.append(bean.getLanguage()).append("|level:");
        sb.append(bean.getEfunLevel()).append("|money:");
        sb.append(bean.getMoney()).append("|");
        EfunLogUtil.logD(sb.toString());
        return hashMap;
    }

}
