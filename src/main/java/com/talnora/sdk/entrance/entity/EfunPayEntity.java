/*
 * Immutable description of one payment request. Every field, the answer callback included, is
 * final and set once by the single constructor, then only read through getters. Amounts and ids
 * are kept as strings, so nothing here checks their format or range.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.core.callback.EfunPayCallBack;
import com.talnora.sdk.entrance.constant.EfunPayType;

/**
 * A payment: who pays, for what, and the callback that takes its answer.
 */
public class EfunPayEntity {

    private final EfunPayType payType;
    private final String userId;
    private final String serverCode;
    private final String roleId;
    private final String roleName;
    private final String roleLevel;
    private final String remark;
    private final String productId;
    /**
     * payStone and payMoney are separate strings; this class neither relates nor converts one to
     * the other.
     */
    private final String payStone;
    private final String payMoney;
    /**
     * The callback travels with the request, so the code that runs the payment can answer through
     * onPaySuccess or onPayFailure.
     */
    private final EfunPayCallBack efunPayCallBack;

    /**
     * Arguments go in by position and most are strings, so swapping two of them, such as payStone
     * and payMoney, compiles without complaint.
     */
    public EfunPayEntity(EfunPayType payType, String userId, String serverCode, String roleId, String roleName,
                         String roleLevel, String remark, String productId, String payStone, String payMoney,
                         EfunPayCallBack efunPayCallBack) {
        this.payType = payType;
        this.userId = userId;
        this.serverCode = serverCode;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.remark = remark;
        this.productId = productId;
        this.payStone = payStone;
        this.payMoney = payMoney;
        this.efunPayCallBack = efunPayCallBack;
    }

    public EfunPayType getPayType() {
        return payType;
    }

    public String getUserId() {
        return userId;
    }

    public String getServerCode() {
        return serverCode;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRemark() {
        return remark;
    }

    public String getProductId() {
        return productId;
    }

    public String getPayStone() {
        return payStone;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public EfunPayCallBack getEfunPayCallBack() {
        return efunPayCallBack;
    }
}
